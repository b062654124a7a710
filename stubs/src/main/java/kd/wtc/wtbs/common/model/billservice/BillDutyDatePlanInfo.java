/*
 * Stand-in for the work-time base's BillDutyDatePlanInfo: a file and date whose plan is looked up.
 */
package kd.wtc.wtbs.common.model.billservice;

import java.util.Date;
import kd.bos.dataentity.entity.DynamicObject;

public class BillDutyDatePlanInfo {

    private long attFileBoId;
    private Date queryDate;
    private DynamicObject planDy;

    public BillDutyDatePlanInfo(long attFileBoId, Date queryDate) {
        this.attFileBoId = attFileBoId;
        this.queryDate = queryDate;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public DynamicObject getPlanDy() {
        return planDy;
    }

    public void setPlanDy(DynamicObject planDy) {
        this.planDy = planDy;
    }
}

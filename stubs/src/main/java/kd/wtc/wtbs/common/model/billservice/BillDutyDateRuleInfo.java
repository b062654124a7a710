/*
 * Stand-in for the work-time base's BillDutyDateRuleInfo: a file and date with its plan, whose rule
 * and calculation rows are looked up.
 */
package kd.wtc.wtbs.common.model.billservice;

import java.util.Date;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;

public class BillDutyDateRuleInfo extends BillDutyDatePlanInfo {

    private DynamicObject ruleDy;
    private List<DynamicObject> ruleCalList;
    private DynamicObject currentAttFileBoDy;
    private DynamicObject attFileVersionDy;
    private String entryKey;
    private DynamicObject billDy;
    private int entryIndex;

    public BillDutyDateRuleInfo(long attFileBoId, Date queryDate, DynamicObject planDy, DynamicObject ruleDy) {
        super(attFileBoId, queryDate);
        setPlanDy(planDy);
        this.ruleDy = ruleDy;
    }

    public DynamicObject getRuleDy() {
        return ruleDy;
    }

    public void setRuleDy(DynamicObject ruleDy) {
        this.ruleDy = ruleDy;
    }

    public List<DynamicObject> getRuleCalList() {
        return ruleCalList;
    }

    public void setRuleCalList(List<DynamicObject> ruleCalList) {
        this.ruleCalList = ruleCalList;
    }

    public void setCurrentAttFileBoDy(DynamicObject currentAttFileBoDy) {
        this.currentAttFileBoDy = currentAttFileBoDy;
    }

    public void setAttFileVersionDy(DynamicObject attFileVersionDy) {
        this.attFileVersionDy = attFileVersionDy;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public void setBillDy(DynamicObject billDy) {
        this.billDy = billDy;
    }

    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }
}

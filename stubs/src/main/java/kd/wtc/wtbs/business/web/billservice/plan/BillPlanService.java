/*
 * Stand-in for the work-time base's BillPlanService: finds the file's schedule of a type that
 * covers each date and loads its plan.
 */
package kd.wtc.wtbs.business.web.billservice.plan;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.file.schedule.AttFileScheduleServiceImpl;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;
import kd.wtc.wtbs.common.model.billservice.BillDutyDatePlanInfo;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BillPlanService {

    public static BillPlanService getInstance() {
        return WTCAppContextHelper.getBean(BillPlanService.class);
    }

    public void fillPlanByAttFileAndDate(List<BillDutyDatePlanInfo> planInfos, AttFileScheduleEnum scheduleType, String planEntity) {
        AttFileScheduleQueryParam param = new AttFileScheduleQueryParam();
        param.setProperties("attfileid,startdate,enddate,plan");
        param.setFileBoIdSet(planInfos.stream().map(BillDutyDatePlanInfo::getAttFileBoId).collect(Collectors.toSet()));
        Map<Long, List<DynamicObject>> scheduleMap = AttFileScheduleServiceImpl.getInstance().queryAttFileSchedule(scheduleType, param);
        HRBaseServiceHelper planHelper = new HRBaseServiceHelper(planEntity);
        for (BillDutyDatePlanInfo planInfo : planInfos) {
            scheduleMap.getOrDefault(planInfo.getAttFileBoId(), Collections.emptyList()).stream()
                    .filter(dy -> WTCDateUtils.betweenDay(planInfo.getQueryDate(), dy.getDate("startdate"), dy.getDate("enddate")))
                    .findFirst()
                    .map(dy -> planHelper.loadDynamicObjectArray(new Object[]{WTCDynamicObjectUtils.getBaseDataId(dy, "plan")}))
                    .filter(planDys -> planDys.length > 0)
                    .ifPresent(planDys -> planInfo.setPlanDy(planDys[0]));
        }
    }
}

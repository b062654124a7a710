/*
 * Stand-in for the work-time base's AttFileScheduleServiceImpl: the stored file schedules
 * (wtp_attfileschedule) of one type, grouped by file bo id.
 */
package kd.wtc.wtbs.business.web.file.schedule;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;

public class AttFileScheduleServiceImpl {

    public static AttFileScheduleServiceImpl getInstance() {
        return WTCAppContextHelper.getBean(AttFileScheduleServiceImpl.class);
    }

    public Map<Long, List<DynamicObject>> queryAttFileSchedule(AttFileScheduleEnum scheduleType, AttFileScheduleQueryParam param) {
        QFilter filter = new QFilter("scheduletype", QCP.equals, scheduleType.name());
        if (param.getFileBoIdSet() != null) {
            filter.and("attfileid", QCP.in, param.getFileBoIdSet());
        }
        DynamicObject[] scheduleDys = new HRBaseServiceHelper("wtp_attfileschedule")
                .queryOriginalArray(param.getProperties(), new QFilter[]{filter}, "startdate");
        return Arrays.stream(scheduleDys).collect(Collectors.groupingBy(dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "attfileid")));
    }
}

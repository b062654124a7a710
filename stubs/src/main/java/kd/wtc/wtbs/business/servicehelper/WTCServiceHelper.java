/*
 * Stand-in for the work-time base's WTCServiceHelper, the platform's remote call to the attendance
 * module's services. Serves IAttStateInfoService.queryFrozenScopeByFileBoId from the stored
 * wtp_attfrozen rows (attfilebo, startdate, enddate); any other call throws.
 */
package kd.wtc.wtbs.business.servicehelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCServiceHelper {

    public static Object invokeWtcWtpBizService(String serviceName, String methodName, Object[] args) {
        if (!"IAttStateInfoService".equals(serviceName) || !"queryFrozenScopeByFileBoId".equals(methodName)) {
            throw new UnsupportedOperationException(serviceName + "." + methodName);
        }
        QFilter filter = new QFilter("attfilebo", QCP.in, (List<?>) args[0]);
        Map<Long, Map<Date, Date>> frozenMap = new HashMap<>();
        for (DynamicObject dy : new HRBaseServiceHelper("wtp_attfrozen").queryOriginalArray("attfilebo,startdate,enddate",
                new QFilter[]{filter}, "startdate")) {
            frozenMap.computeIfAbsent(dy.getLong("attfilebo"), key -> new HashMap<>()).put(dy.getDate("startdate"), dy.getDate("enddate"));
        }
        return frozenMap;
    }
}

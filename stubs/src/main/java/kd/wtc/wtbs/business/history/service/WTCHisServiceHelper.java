/*
 * Stand-in for the work-time base's WTCHisServiceHelper: the stored versions of history-kept
 * entities (boid, bsed, bsled), grouped by bo id, and the version in force on a date.
 */
package kd.wtc.wtbs.business.history.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.web.billservice.attfile.BillAttFileService;

public class WTCHisServiceHelper {

    /** Versions of the bo ids by bo id: whole objects, or the given properties only; the filter is added when given. */
    public static Map<Long, List<DynamicObject>> queryHisVersionDyMap(String entityNumber, Collection<Long> boIds,
                                                                      String properties, QFilter qFilter) {
        QFilter filter = new QFilter("boid", QCP.in, boIds);
        if (qFilter != null) {
            filter.and(qFilter);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        DynamicObject[] versionDys = helper.queryOriginalArray(properties == null ? "id" : properties, new QFilter[]{filter}, "bsed");
        if (properties == null) {
            versionDys = helper.loadDynamicObjectArray(Arrays.stream(versionDys).map(dy -> dy.getLong("id")).toArray());
        }
        return Arrays.stream(versionDys).collect(Collectors.groupingBy(dy -> dy.getLong("boid")));
    }

    public static DynamicObject getCurrVersionDy(Map<Long, List<DynamicObject>> versionDyMap, long boId, Date date) {
        List<DynamicObject> versionDys = versionDyMap.get(boId);
        return versionDys == null ? null : BillAttFileService.getInstance().getAttFileVersionByDate(versionDys, date);
    }
}

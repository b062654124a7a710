/*
 * Stand-in for the work-time base's DateTypeService: the stored date types (wtbd_datetype) by id.
 */
package kd.wtc.wtbs.business.web.datetype;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.common.DateType;

public class DateTypeService {

    public static DateTypeService getInstance() {
        return WTCAppContextHelper.getBean(DateTypeService.class);
    }

    public Map<Long, DateType> getDateTypeMapByIds(Collection<Long> dateTypeIds) {
        DynamicObject[] dateTypeDys = new HRBaseServiceHelper("wtbd_datetype").loadDynamicObjectArray(dateTypeIds.toArray());
        return Arrays.stream(dateTypeDys).collect(Collectors.toMap(dy -> dy.getLong("id"),
                dy -> new DateType(dy.getLong("id"), dy.getString("number"), dy.getString("name"))));
    }
}

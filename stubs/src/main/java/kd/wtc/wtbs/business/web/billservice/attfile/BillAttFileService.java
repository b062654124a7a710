/*
 * Stand-in for the work-time base's BillAttFileService: picks the version in force on a date.
 */
package kd.wtc.wtbs.business.web.billservice.attfile;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BillAttFileService {

    public static BillAttFileService getInstance() {
        return WTCAppContextHelper.getBean(BillAttFileService.class);
    }

    /** The version with bsed <= date <= bsled (a null bsled is open), or null. */
    public DynamicObject getAttFileVersionByDate(List<DynamicObject> versionDys, Date date) {
        return versionDys.stream().filter(dy -> WTCDateUtils.betweenDay(date, dy.getDate("bsed"), dy.getDate("bsled")))
                .findFirst().orElse(null);
    }
}

/*
 * Reads two yes-or-no flags from the roster system-parameter record.
 */
package kd.wtc.wts.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 排班系统参数查询
 */
public class RosterSysParamQueryUtil {

    /**
     * @return 是否启用冻结
     */
    public static boolean isEnableFrozen() {
        return getParam("enablefrozen");
    }

    /**
     * @return 是否允许在锁定排班操作调休
     */
    public static boolean allowSwInLock() {
        return getParam("allowswinlock");
    }

    // 无参数记录时为否
    private static boolean getParam(String key) {
        // Reads only the requested field, with no filter and no sort order, and uses the first
        // row. Only a stored Boolean true counts, so null or any other value gives false.
        DynamicObject[] paramDys = new HRBaseServiceHelper("wts_rostersysparam").queryOriginalArray(key, new QFilter[0], null);
        return paramDys.length > 0 && Boolean.TRUE.equals(paramDys[0].get(key));
    }
}

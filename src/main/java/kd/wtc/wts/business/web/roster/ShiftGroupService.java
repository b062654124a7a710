/*
 * Gathers, for each given admin org, the shift ids listed in the entry rows of that org's shift
 * groups.
 */
package kd.wtc.wts.business.web.roster;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * 班次组查询服务
 */
public class ShiftGroupService {

    private static final ShiftGroupService INS = WTCAppContextHelper.getBean(ShiftGroupService.class);

    public static ShiftGroupService getInstance() {
        return INS;
    }

    /**
     * @param adminOrgIds 行政组织ID
     * @return 行政组织ID-班次组的班次ID
     */
    public Map<Long, Set<Long>> getShiftIdsByAdminOrgIds(final Collection<Long> adminOrgIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wts_shiftgroup");
        // Queries only the ids first, then loads those groups in full so their entryentity rows
        // can be read.
        DynamicObject[] shiftGrpDys = helper.loadDynamicObjectArray(helper.queryOriginalCollection("id",
                new QFilter[]{new QFilter("adminorg", QCP.in, adminOrgIds)}).stream().map(dy -> dy.getLong("id")).toArray());
        Map<Long, Set<Long>> shiftGrpMap = Maps.newHashMapWithExpectedSize(adminOrgIds.size());
        for (DynamicObject shiftGrpDy : shiftGrpDys) {
            // Groups of the same org merge into one set, so a shared shift counts once. Group 1101
            // of org 3001 gives 3001 mapped to 401 and 403; orgs without groups get no key.
            Set<Long> shiftIds = shiftGrpMap.computeIfAbsent(WTCDynamicObjectUtils.getBaseDataId(shiftGrpDy, "adminorg"), key -> new HashSet<>(16));
            shiftGrpDy.getDynamicObjectCollection("entryentity").forEach(enDy -> shiftIds.add(WTCDynamicObjectUtils.getBaseDataId(enDy, "shift")));
        }
        return shiftGrpMap;
    }
}

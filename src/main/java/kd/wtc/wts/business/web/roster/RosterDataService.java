/*
 * Looks up roster data for attendance files. One method finds the person behind each file's
 * current version. The other fetches the roster rows of a set of files over a date range and sorts
 * them into per-file, per-day pairs of slots. Both build maps keyed by file business id, and files
 * with no data get no key.
 */
package kd.wtc.wts.business.web.roster;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;

/**
 * 排班日程查询服务
 */
public class RosterDataService {

    /**
     * The instance is taken from the application context once, when the class loads.
     */
    private static final RosterDataService INS = WTCAppContextHelper.getBean(RosterDataService.class);

    public static RosterDataService getInstance() {
        return INS;
    }

    /**
     * @param attFileBoIds 档案BoIds
     * @return 档案业务ID-当前档案的人员ID
     */
    public Map<Long, Long> queryAttPersonIds(final Collection<Long> attFileBoIds) {
        // Current files come from SwShiftBillDataService, and each is reduced to its attperson id.
        Map<Long, DynamicObject> attFileDys = SwShiftBillDataService.getInstance().getAttFileDys(attFileBoIds);
        Map<Long, Long> personIdMap = Maps.newHashMapWithExpectedSize(attFileDys.size());
        attFileDys.forEach((fileBoId, fileDy) -> personIdMap.put(fileBoId, WTCDynamicObjectUtils.getBaseDataId(fileDy, "attperson")));
        return personIdMap;
    }

    /**
     * @return 档案业务ID-日程日期-日程（0 当前对象，1 排班对象）
     */
    public Map<Long, Map<Date, DynamicObject[]>> queryRosterDataMap(final Collection<Long> attFileBoIds, Date startDate,
                                                                  Date endDate, QFilter qFilter) {
        // Both ends of the date range are inclusive; the caller's filter, when given, is ANDed on
        // top.
        QFilter rosterQFilter = new QFilter("attfilebo", QCP.in, attFileBoIds);
        rosterQFilter.and(new QFilter("rosterdate", QCP.greater_equals, startDate));
        rosterQFilter.and(new QFilter("rosterdate", QCP.less_equals, endDate));
        if (qFilter != null) {
            rosterQFilter.and(qFilter);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wts_roster");
        Map<Long, Map<Date, DynamicObject[]>> rosterDataMap = Maps.newHashMapWithExpectedSize(attFileBoIds.size());
        for (DynamicObject rosterDy : helper.queryOriginalCollection("attfilebo,rosterdate,rostertype,shift,datetype",
                new QFilter[]{rosterQFilter})) {
            // Each file and day gets two slots: type 1 goes to slot 1 and any other type to slot
            // 0, so a later row for the same slot replaces an earlier one. For file 201 on the
            // swap day, shift 401 lands in slot 0 and shift 402 in slot 1.
            DynamicObject[] rosterDys = rosterDataMap.computeIfAbsent(rosterDy.getLong("attfilebo"), key -> new HashMap<>(16))
                    .computeIfAbsent(rosterDy.getDate("rosterdate"), key -> new DynamicObject[2]);
            rosterDys["1".equals(rosterDy.getString("rostertype")) ? 1 : 0] = rosterDy;
        }
        return rosterDataMap;
    }
}

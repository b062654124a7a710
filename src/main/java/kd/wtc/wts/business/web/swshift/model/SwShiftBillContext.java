/*
 * Holds the bill headers and entry rows of one swap operation and loads, once per context, the
 * related attendance-file, version, roster, plan, rule and shift data, keyed by file business ID
 * and, inside, by a date string. fillDataInfo stamps each entry with its header's file and swap
 * type, resolves the switch-to file and copies roster shifts and date types onto the entries.
 * fillBillEntryInfo then derives version IDs and before/after values from those entries. The lazy
 * getters build on each other: getPersonIdMap feeds getAttFileBoDyMap, whose key set feeds the
 * version, roster, frozen and in-audit queries. Each cache is built from whatever the entries hold
 * at its first call and is never refreshed.
 */
package kd.wtc.wts.business.web.swshift.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.billservice.attfile.BillAttFileService;
import kd.wtc.wtbs.business.web.billservice.plan.BillPlanService;
import kd.wtc.wtbs.business.web.billservice.rule.BillRuleService;
import kd.wtc.wtbs.business.web.datetype.DateTypeService;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.enums.bill.PlanSceneEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.enums.file.AttStatusEnum;
import kd.wtc.wtbs.common.model.billservice.BillDutyDatePlanInfo;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRuleInfo;
import kd.wtc.wtbs.common.model.billservice.BillRuleField;
import kd.wtc.wtbs.common.model.common.DateType;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wts.business.web.roster.RosterDataService;
import kd.wtc.wts.business.web.roster.ShiftGroupService;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.common.util.RosterSysParamQueryUtil;

/**
 * 调休单操作上下文
 */
public class SwShiftBillContext implements Serializable {
    private static final long serialVersionUID = -6116182987879032233L;

    //权限控制参数： 应用Id
    private String appId;
    //权限控制参数： 表单ID
    private String mainFormId;
    //权限控制参数： 业务字段
    private String permField;

    //单据业务数据对象
    private List<DynamicObject> billDys;
    //单据分录数据对象
    private List<DynamicObject> billEntryDys;
    //保存时，弱提醒对非当前人的即将处理的单据的影响
    private List<DynamicObject> otherCurrBillEntryDys;

    //档案业务ID-人员ID
    private Map<Long, Long> personIdMap;
    //档案业务ID-档案业务对象
    private Map<Long, DynamicObject> attFileBoDyMap;
    //档案业务ID-档案版本对象集合（有权限）
    private Map<Long, List<DynamicObject>> attFileHasRightVersionDyMap;
    //档案业务ID-档案冻结考勤期间
    private Map<Long, Map<Date, Date>> frozenInfoMap;
    //档案业务ID-档案版本对象集合（无权限）
    private Map<Long, List<DynamicObject>> attFileVersionDyMap;
    //档案业务ID-日期-排班（计划）
    private Map<Long, Map<String, DynamicObject>> attFilePlanDyMap;
    //档案业务ID-日期-调休规则
    private Map<Long, Map<String, DynamicObject>> attFileConfigSwRuleDyMap;
    //档案业务ID-日期-考勤业务设置规则
    private Map<Long, Map<String, DynamicObject>> attFileConfigRuleDyMap;
    //档案业务ID-日期-考勤业务设置
    private Map<Long, Map<String, DynamicObject>> attFileBaseSetDyMap;
    //档案业务ID-在审单据涉及日期
    private Map<Long, Set<String>> inAuditWayMap;
    //档案业务Id、操作日期 、计划对象（0 当前对象，1 排班对象）
    private Map<Long, Map<String, DynamicObject[]>> fileRosterDyMap;
    //班次ID-班次对象
    private Map<Long, DynamicObject> shiftDyMap;
    //是否允许在锁定排班操作调休
    private Boolean isAllowSwInLock;
    //班次组班次
    private Map<Long, Set<Long>> shiftGrpMap;
    //日期类型
    private Map<Long, DateType> dateTypeMap;
    //附件key：单据id，value：附件信息
    private Map<Long, List<Map<String, Object>>> attachmentDataMap;
    //当前操作附件Map
    private Map<String, Object> currOpAttachmentMap;
    //弱提醒信息
    private List<SwValidateMsgVo> swValidateMsgVos;
    //忽略校验的分录标志
    private Set<String> ignoreValidateTypes;

    /**
     * Delegates with an empty list, so getBillDys is never null and the entry-based getters simply
     * return empty results.
     */
    public SwShiftBillContext() {
        this(new ArrayList<>(0));
    }

    /**
     * Leaves appId, mainFormId and permField null; those nulls are what the version queries
     * receive unless setRightAttr is called first.
     */
    public SwShiftBillContext(List<DynamicObject> billDys) {
        this.billDys = billDys;
    }

    public SwShiftBillContext(String appId, String mainFormId, String permField, List<DynamicObject> billDys) {
        this.appId = appId;
        this.mainFormId = mainFormId;
        this.permField = permField;
        this.billDys = billDys;
    }

    /**
     * 补充单据数据信息
     */
    public void fillDataInfo() {
        // Filled only from headers whose attfile is a loaded object, and used for one batch query
        // of attendance persons further down.
        List<Long> personIds = new ArrayList<>(16);
        //补充单据分录信息，选择人员
        for (DynamicObject billDy : getBillDys()) {
            // Headers without a loaded file object are skipped, so their entries get no
            // fromattfilebo or swtype stamp from this loop.
            if (!(billDy.get("attfile") instanceof DynamicObject)) {
                continue;
            }
            long personId = billDy.getLong("attfile.attperson.id");
            personIds.add(personId);
            DynamicObjectCollection enDys = billDy.getDynamicObjectCollection("entryentity");
            if (enDys != null) {
                String swShiftType = billDy.getString("swshifttype");
                for (DynamicObject enDy : enDys) {
                    // Stamping the header's file and swap type onto each entry lets every later
                    // step read fromattfilebo and swtype from the entry alone.
                    enDy.set("fromattfilebo", billDy.get("attfile"));
                    enDy.set("swtype", swShiftType);
                    String fromRosterType = enDy.getString("fromrostertype");
                    // An empty switch-to roster type defaults to the from-roster type.
                    if (HRStringUtils.isEmpty(enDy.getString("torostertype"))) {
                        enDy.set("torostertype", fromRosterType);
                    }
                }
            }
        }
        //补充基础员工信息
        Map<Long, List<DynamicObject>> attFileHasRightVersionDyMap = getAttFileHasRightVersionDyMap();
        // One query covers all collected persons; the result is keyed by person ID, and persons it
        // does not return end up with personid cleared below.
        Map<Long, DynamicObject> attendPersonDyMap = SwShiftBillDataService.getInstance().queryDyMap(personIds, "wtp_attendperson");
        for (DynamicObject billDy : getBillDys()) {
            long fileBoId = billDy.getLong("attfile.boid");
            long personId = billDy.getLong("attfile.attperson.id");
            // A missing person gives null, which setBaseDataValue turns into an empty personid
            // with personid_id 0.
            setBaseDataValue(billDy, "personid", attendPersonDyMap.get(personId));
            List<DynamicObject> attFileDys = attFileHasRightVersionDyMap.get(fileBoId);
            // With no permitted versions for the file, attfilebasef7 is left as it was.
            if (attFileDys == null || attFileDys.isEmpty()) {
                continue;
            }
            // Picks the first permitted version, in the order the data service returned them,
            // whose attendance status equals the normal-status code.
            Optional<DynamicObject> firstEffectOne = attFileDys.stream().filter(dy -> AttStatusEnum.ATT_NORMAL.getCode().equals(dy.getString("atttag.attendstatus"))).findFirst();
            firstEffectOne.ifPresent(dynamicObject -> setBaseDataValue(billDy, "attfilebasef7", dynamicObject));
        }
        //获取档案业务对象，补充档案业务对象--单据头
        for (DynamicObject billDy : getBillDys()) {
            // Replaces the header's attfile with the full object from the file map; if that map
            // has no such ID, the header's attfile is cleared to null.
            long attFileBoId = WTCDynamicObjectUtils.getBaseDataId(billDy, "attfile");
            DynamicObject attFileBoDy = getAttFileBoDyMap().get(attFileBoId);
            setBaseDataValue(billDy, "attfile", attFileBoDy);
        }
        //补充换到档案信息
        fillToAttFileBO();
        //排班信息
        fillRosterInfo();
    }

    /**
     * 补充日程信息
     */
    private void fillRosterInfo() {
        // For each entry, looks up the roster of the applying side (file and swdate) and of the
        // switch-to side (file and todate) and copies shift and date type.
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            long fromFileId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
            Date swDate = billEntryDy.getDate("swdate");
            String fromRosterType = billEntryDy.getString("fromrostertype");
            String swShiftType = billEntryDy.getString("swtype");
            if (fromFileId != 0 && swDate != null && HRStringUtils.isNotEmpty(fromRosterType)) {
                DynamicObject rosterDy = getRosterDy(fromFileId, swDate, fromRosterType);
                if (rosterDy != null) {
                    // Swap type "1" stores the applying-side roster as beforeshift/beforedatetype;
                    // any other type stores it as fromshift/fromdatetype.
                    if ("1".equals(swShiftType)) {
                        setBaseDataValue(billEntryDy, "beforeshift", rosterDy.get("shift"));
                        setBaseDataValue(billEntryDy, "beforedatetype", rosterDy.get("datetype"));
                    } else {
                        setBaseDataValue(billEntryDy, "fromshift", rosterDy.get("shift"));
                        setBaseDataValue(billEntryDy, "fromdatetype", rosterDy.get("datetype"));
                    }

                }
            }
            Date toDate = billEntryDy.getDate("todate");
            long toFileId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "toattfilebo");
            String toRosterType = billEntryDy.getString("torostertype");
            // All three of file, date and roster type are required; for swap type "1"
            // fillToAttFileBO has already set toattfilebo to 0, so this branch is skipped.
            if (toDate != null && toFileId != 0 && HRStringUtils.isNotEmpty(toRosterType)) {
                DynamicObject rosterDy = getRosterDy(toFileId, toDate, toRosterType);
                if (rosterDy != null) {
                    setBaseDataValue(billEntryDy, "toshift", rosterDy.get("shift"));
                    setBaseDataValue(billEntryDy, "todatetype", rosterDy.get("datetype"));
                }
            }
        }
    }

    /**
     * 补充分录信息
     */
    public void fillBillEntryInfo() {
        //填充单据头信息
        for (DynamicObject billDy : getBillDys()) {
            // Aligns each header's personid with the person of its file object, when that file is
            // in the file map.
            long fileBoId = WTCDynamicObjectUtils.getBaseDataId(billDy, "attfile");
            long personId = WTCDynamicObjectUtils.getBaseDataId(billDy, "personid");
            DynamicObject fileBoDy = getAttFileBoDyMap().get(fileBoId);
            if (fileBoDy != null) {
                long filePersonId = WTCDynamicObjectUtils.getBaseDataId(fileBoDy, "attperson");
                // An unset personid reads as 0 here, so any file with a person overwrites it.
                if (filePersonId != personId) {
                    // A Long is passed, so personid and personid_id both receive the bare ID
                    // rather than an object.
                    setBaseDataValue(billDy, "personid", filePersonId);
                }
            }
        }
        //档案业务ID、日期，返回对应的档案版本ID
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            long fromFileId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
            Date swDate = billEntryDy.getDate("swdate");
            if (fromFileId != 0 && swDate != null) {
                // Uses the version list without permission filtering, so a version is found even
                // where the user lacks rights to it.
                DynamicObject fileVersion = getFileVersion(fromFileId, swDate);
                if (fileVersion != null) {
                    // Stores the version ID as a Long; when no version covers the date,
                    // fromattfilebase keeps its previous value.
                    setBaseDataValue(billEntryDy, "fromattfilebase", fileVersion.getLong("id"));
                }
            }
            long toFileId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "toattfilebo");
            Date toDate = billEntryDy.getDate("todate");
            if (toFileId != 0 && toDate != null) {
                DynamicObject fileVersion = getFileVersion(toFileId, toDate);
                if (fileVersion != null) {
                    setBaseDataValue(billEntryDy, "toattfilebase", fileVersion.getLong("id"));
                }
            }
        }
        // Runs after the version loop and reads from/to shift and date type fields that
        // fillRosterInfo populated earlier.
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            String swapScope = billEntryDy.getString("swapscope");
            String swType = billEntryDy.getString("swtype");
            //调班时，补充调换对象信息
            if (!"1".equals(swType)) {
                //换到日程类型为空时，取申请日程类型
                String toRosterType = billEntryDy.getString("torostertype");
                if (HRStringUtils.isEmpty(toRosterType)) {
                    billEntryDy.set("torostertype", billEntryDy.getString("fromrostertype"));
                }
                //调整前班次、日期类型取申请信息
                setBaseDataValue(billEntryDy, "beforeshift", billEntryDy.get("fromshift"));
                setBaseDataValue(billEntryDy, "beforedatetype", billEntryDy.get("fromdatetype"));
                //调换范围包含A时，调整后班次取换到班次
                if (swapScope != null && swapScope.contains("A")) {
                    setBaseDataValue(billEntryDy, "aftershift", billEntryDy.get("toshift"));
                } else {
                    setBaseDataValue(billEntryDy, "aftershift", billEntryDy.get("fromshift"));
                }
                //调换范围包含B时，调整后日期类型取换到日期类型
                if (swapScope != null && swapScope.contains("B")) {
                    setBaseDataValue(billEntryDy, "afterdatetype", billEntryDy.get("todatetype"));
                } else {
                    setBaseDataValue(billEntryDy, "afterdatetype", billEntryDy.get("fromdatetype"));
                }
            } else {
                // Swap type "1" always gets scope "A" and "B", joined as "A,B".
                List<String> swapScopes = new LinkedList<>();
                swapScopes.add("A");
                swapScopes.add("B");
                billEntryDy.set("swapscope", String.join(",", swapScopes));
            }
        }

    }

    /**
     * 补充换到档案ID信息
     */
    private void fillToAttFileBO() {
        // Resolves the switch-to file per entry from its swap type; types other than "1" and "2"
        // are left untouched.
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            String swType = billEntryDy.getString("swtype");
            Date toDate = billEntryDy.getDate("todate");
            //1-本次调班
            if ("1".equals(swType)) {
                //调换为空
                setBaseDataValue(billEntryDy, "toattfilebo", 0L);
                //调换日期无版本
                setBaseDataValue(billEntryDy, "toattfilebase", 0L);
            }
            //2-本次调休
            if ("2".equals(swType)) {
                //调换默认为申请ID
                setBaseDataValue(billEntryDy, "toattfilebo", WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo"));
                //补充调换对象版本
                if (toDate != null) {
                    //根据调换日期取同一人员的档案
                    long fromFileId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
                    // The from file's person comes from personIdMap; if absent, toattfilebo stays
                    // equal to the from file.
                    Long personId = getPersonIdMap().get(fromFileId);
                    if (personId != null) {
                        // Lists every file business ID of the same person by inverting
                        // personIdMap, so the switch-to file may differ from the applying file.
                        List<Long> fileBoIds = getPersonIdFileBoMap().get(personId);
                        // Every file whose start–end range contains toDate overwrites the value,
                        // so with overlapping ranges the last one in list order wins; with no
                        // match the from file is kept.
                        for (Long fileBoId : fileBoIds) {
                            DynamicObject fileDy = getAttFileBoDyMap().get(fileBoId);
                            Date startDate = fileDy.getDate("startdate");
                            Date endDate = fileDy.getDate("enddate");
                            if (WTCDateUtils.betweenDay(toDate, startDate, endDate)) {
                                setBaseDataValue(billEntryDy, "toattfilebo", fileBoId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置基础资料值，值为null时置空，并将对应的_id设为0。
     */
    private void setBaseDataValue(DynamicObject dyObj, String key, Object baseDataObj) {
        // Three cases only: null clears the key, a DynamicObject stores the object and its id, a
        // Long stores the ID; any other value type changes nothing.
        if (baseDataObj == null) {
            dyObj.set(key, null);
            // The matching _id property is written only when the entity type declares it, so
            // entities without that property are left alone.
            if (dyObj.getDataEntityType().getProperties().containsKey(key + "_id")) {
                dyObj.set(key + "_id", 0L);
            }
        } else if (baseDataObj instanceof DynamicObject) {
            dyObj.set(key, baseDataObj);
            if (dyObj.getDataEntityType().getProperties().containsKey(key + "_id")) {
                // For an object value, the _id property receives the object's own "id".
                dyObj.set(key + "_id", ((DynamicObject) baseDataObj).get("id"));
            }
        } else if (baseDataObj instanceof Long) {
            dyObj.set(key, baseDataObj);
            if (dyObj.getDataEntityType().getProperties().containsKey(key + "_id")) {
                dyObj.set(key + "_id", baseDataObj);
            }
        }
    }

    public Map<Long, List<Map<String, Object>>> getAttachmentDataMap() {
        // Built once, keyed by bill ID; a later change to the headers' apply type does not reload
        // it.
        if (attachmentDataMap != null) {
            return attachmentDataMap;
        }
        attachmentDataMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        //填充自申请附件
        List<Long> selfPkIds = getBillDys().stream()
                .filter(billDy -> "0".equals(billDy.getString("applytyperadio")))
                .map(dy -> dy.getLong("id"))
                .collect(Collectors.toList());
        if (!selfPkIds.isEmpty()) {
            // Apply type "0" is read from wts_swshiftselfbill, "1" from wts_swshiftbill; headers
            // with any other value get no attachments.
            attachmentDataMap.putAll(SwShiftBillDataService.getInstance().queryAttachment("wts_swshiftselfbill", selfPkIds));
        }
        List<Long> otherPkIds = getBillDys().stream()
                .filter(billDy -> "1".equals(billDy.getString("applytyperadio")))
                .map(dy -> dy.getLong("id"))
                .collect(Collectors.toList());
        if (!otherPkIds.isEmpty()) {
            attachmentDataMap.putAll(SwShiftBillDataService.getInstance().queryAttachment("wts_swshiftbill", otherPkIds));
        }
        return attachmentDataMap;
    }

    /**
     * 获取日期类型对象
     */
    public Map<Long, DateType> getDateTypeMap() {
        // Uses beforedatetype and afterdatetype, which fillBillEntryInfo derives, so calling this
        // earlier caches a map without them.
        if (dateTypeMap != null) {
            return dateTypeMap;
        }
        Set<Long> dateTypeIds = Sets.newHashSetWithExpectedSize(16);
        // Entries lacking a value add ID 0 to the set, which is passed on as is.
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            dateTypeIds.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "beforedatetype"));
            dateTypeIds.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "afterdatetype"));
        }
        dateTypeMap = DateTypeService.getInstance().getDateTypeMapByIds(dateTypeIds);
        return dateTypeMap;
    }

    /**
     * 获取班次组的班次
     */
    public Map<Long, Set<Long>> getShiftGrpMap() {
        if (shiftGrpMap != null) {
            return shiftGrpMap;
        }
        // Admin orgs come from every version in the unrestricted version map, null lists skipped,
        // so all versions of every loaded file count.
        Set<Long> adminOrgIds = getAttFileVersionDyMap().values().stream().filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .map(dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "affiliateadminorg"))
                .collect(Collectors.toSet());
        shiftGrpMap = ShiftGroupService.getInstance().getShiftIdsByAdminOrgIds(adminOrgIds);
        return shiftGrpMap;
    }

    /**
     * 获取班次对象
     */
    public Map<Long, DynamicObject> getShiftDyMap() {
        if (shiftDyMap != null) {
            return shiftDyMap;
        }
        // Shift IDs come from both slots of every cached roster array plus four shift fields of
        // each entry, and the result is fetched in one query.
        Map<Long, Map<String, DynamicObject[]>> fileRosterDyMap = getFileRosterDyMap();
        Set<Long> shiftIdSet = Sets.newHashSetWithExpectedSize(16);
        for (Map<String, DynamicObject[]> rosterDyMap : fileRosterDyMap.values()) {
            if (rosterDyMap == null) {
                continue;
            }
            for (DynamicObject[] rosterDys : rosterDyMap.values()) {
                // Arrays with fewer than two slots are ignored, matching the rule getRosterDys
                // applies.
                if (rosterDys != null && rosterDys.length > 1) {
                    if (rosterDys[0] != null) {
                        shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(rosterDys[0], "shift"));
                    }
                    if (rosterDys[1] != null) {
                        shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(rosterDys[1], "shift"));
                    }
                }
            }
        }
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "beforeshift"));
            shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "aftershift"));
            shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "toshift"));
            shiftIdSet.add(WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromshift"));
        }
        shiftDyMap = SwShiftBillDataService.getInstance().queryShiftDyMap(shiftIdSet);
        return shiftDyMap;
    }


    public boolean isAllowSwInLock() {
        // The Boolean wrapper lets null mean not yet read, so the system parameter is queried at
        // most once per context.
        if (isAllowSwInLock == null) {
            isAllowSwInLock = RosterSysParamQueryUtil.allowSwInLock();
        }
        return isAllowSwInLock;
    }

    /**
     * 返回日期对应的档案版本对象
     *
     * @param attFileBoId 档案业务ID
     * @param date        取版本的日期
     * @return 档案版本对象
     */
    public DynamicObject getFileVersion(long attFileBoId, Date date) {
        Map<Long, List<DynamicObject>> attFileVersionDyMap = getAttFileVersionDyMap();
        List<DynamicObject> attFileVersionDys = attFileVersionDyMap.get(attFileBoId);
        // Returns null when the file has no versions; otherwise the service picks the version that
        // applies on the given date.
        if (WTCCollections.isEmpty(attFileVersionDys)) {
            return null;
        }
        return BillAttFileService.getInstance().getAttFileVersionByDate(attFileVersionDys, date);
    }

    public DynamicObject getRosterDy(long attFileBoId, Date rosterDate, String rosterType) {
        DynamicObject[] rosterDys = getRosterDys(attFileBoId, rosterDate);
        if (rosterDys == null) {
            return null;
        }
        // Type "1" prefers slot 1 when it exists and has a nonzero shift, else falls back to slot
        // 0; every other type always uses slot 0.
        if ("1".equals(rosterType)) {
            return rosterDys[1] != null && WTCDynamicObjectUtils.getBaseDataId(rosterDys[1], "shift") != 0 ? rosterDys[1] : rosterDys[0];
        } else {
            return rosterDys[0];
        }
    }

    public DynamicObject[] getRosterDys(long attFileBoId, Date rosterDate) {
        Map<Long, Map<String, DynamicObject[]>> fileRosterDyMap = getFileRosterDyMap();
        Map<String, DynamicObject[]> rosterDyMap = fileRosterDyMap.get(attFileBoId);
        if (rosterDyMap == null) {
            return null;
        }
        // Keys are made with the same date-to-string conversion used by addRosterData, so lookups
        // match stored entries.
        DynamicObject[] rosterDys = rosterDyMap.get(WTSDateUtils.defaultDate2Str(rosterDate));
        // An array with fewer than two slots counts as absent, which lets getRosterDy index slot 1
        // without a bounds check.
        if (rosterDys == null || rosterDys.length <= 1) {
            return null;
        }
        return rosterDys;
    }

    /**
     * @return 日程
     */
    public Map<Long, Map<String, DynamicObject[]>> getFileRosterDyMap() {
        if (fileRosterDyMap != null) {
            return fileRosterDyMap;
        }
        //档案ID集合
        List<Long> attFileBoIds = getAttFileBoIds();
        fileRosterDyMap = Maps.newHashMapWithExpectedSize(attFileBoIds.size());
        Set<Date> dates = getDates();
        // With no dates the empty map is cached and every later call returns it without querying.
        if (dates.isEmpty()) {
            return fileRosterDyMap;
        }
        Date minDate = dates.stream().min(Date::compareTo).get();
        Date maxDate = dates.stream().max(Date::compareTo).get();

        // The range is widened by a day on each side so that addRosterData finds the neighbouring
        // days; dates on the 5th and 9th query the 4th to the 10th.
        Map<Long, Map<Date, DynamicObject[]>> rosterDataMap = RosterDataService.getInstance().queryRosterDataMap(attFileBoIds, WTCDateUtils.addDays(minDate, -1), WTCDateUtils.addDays(maxDate, 1), null);

        for (DynamicObject billEntryDy : getBillEntryDys()) {
            //档案业务ID
            Date swDate = billEntryDy.getDate("swdate");
            long fromFileBoId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
            Date toDate = billEntryDy.getDate("todate");
            long toFileBoId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "toattfilebo");
            // Only the entry's own file and date pairs, each with its neighbours, are copied from
            // the query result into the cache.
            addRosterData(rosterDataMap, swDate, fromFileBoId);
            addRosterData(rosterDataMap, toDate, toFileBoId);
        }
        return fileRosterDyMap;
    }

    /**
     * Writes into the fileRosterDyMap field, so it may only be called after getFileRosterDyMap has
     * assigned that field.
     */
    private void addRosterData(Map<Long, Map<Date, DynamicObject[]>> rosterDataMap, Date rosterDate, long fileBoId) {
        if (fileBoId == 0 || rosterDate == null) {
            return;
        }
        // The day before, the day itself and the day after; a copy of rosterDate is used as the
        // middle key.
        Date[] dateArr = new Date[]{WTCDateUtils.addDays(rosterDate, -1), new Date(rosterDate.getTime()), WTCDateUtils.addDays(rosterDate, 1)};
        for (Date date : dateArr) {
            Map<Date, DynamicObject[]> fileRosterMap = rosterDataMap.get(fileBoId);
            if (fileRosterMap != null) {
                DynamicObject[] rosterDys = fileRosterMap.get(date);
                if (rosterDys != null) {
                    // The per-file map is created only when at least one of the three days has
                    // roster data.
                    Map<String, DynamicObject[]> rosterDyMap = fileRosterDyMap.computeIfAbsent(fileBoId, key -> Maps.newHashMap());
                    rosterDyMap.put(WTSDateUtils.defaultDate2Str(date), rosterDys);
                }
            }
        }
    }

    /**
     * 返回日程在审记录
     *
     * @return 档案业务ID-在审单据涉及日期
     */
    public Map<Long, Set<String>> getInAuditWayMap() {
        if (inAuditWayMap != null) {
            return inAuditWayMap;
        }
        //档案ID集合
        List<Long> attFileBoIds = getAttFileBoIds();
        //所有日期
        Set<Date> dates = getDates();
        // With no dates an empty map is cached, so later calls skip the query.
        if (dates.isEmpty()) {
            inAuditWayMap = new HashMap<>(0);
            return inAuditWayMap;
        }
        Date minDate = dates.stream().min(Date::compareTo).get();
        Date maxDate = dates.stream().max(Date::compareTo).get();
        // Queries between the earliest and latest entry date, without the one-day padding the
        // roster query uses.
        DynamicObjectCollection inAuditDetailDys = SwShiftBillDataService.getInstance().queryInAuditWayInfo(attFileBoIds, minDate, maxDate);
        inAuditWayMap = Maps.newHashMapWithExpectedSize(attFileBoIds.size());
        for (DynamicObject inAuditDetailDy : inAuditDetailDys) {
            Date swDate = inAuditDetailDy.getDate("swdate");
            long fileBoId = WTCDynamicObjectUtils.getBaseDataId(inAuditDetailDy, "attfilebo");
            Set<String> hasBillDates = inAuditWayMap.computeIfAbsent(fileBoId, key -> Sets.newHashSet());
            // Dates are stored as strings in the same format as the other date-keyed maps, so
            // callers can test with the same conversion.
            hasBillDates.add(WTSDateUtils.defaultDate2Str(swDate));
        }
        return inAuditWayMap;
    }

    private Set<Date> getDates() {
        // Gathers both swdate and todate from every entry, skipping nulls; the capacity assumes
        // two dates per entry.
        Set<Date> dates = new HashSet<>(getBillEntryDys().size() * 2);
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            Date swDate = billEntryDy.getDate("swdate");
            if (swDate != null) {
                dates.add(swDate);
            }
            Date toDate = billEntryDy.getDate("todate");
            if (toDate != null) {
                dates.add(toDate);
            }
        }
        return dates;
    }

    /**
     * 获取调休人员、调休日期的排班
     */
    public DynamicObject getSwShiftPlanDy(long attFileBoId, Date swDate) {
        Map<Long, Map<String, DynamicObject>> attFilePlanDyMap = getAttFilePlanDyMap();
        Map<String, DynamicObject> dyMap = attFilePlanDyMap.get(attFileBoId);
        if (dyMap == null) {
            return null;
        }
        // Returns null when the file has no plans or none for that date string.
        return dyMap.get(WTSDateUtils.defaultDate2Str(swDate));
    }

    /**
     * 获取调休人员、调休日期的调休规则
     */
    public DynamicObject getSwShiftRuleDy(long attFileBoId, Date swDate) {
        // Called for its side effect: attFileConfigSwRuleDyMap is only assigned inside
        // getAttFileConfigRuleDyMap and would otherwise still be null.
        getAttFileConfigRuleDyMap();
        Map<String, DynamicObject> dyMap = attFileConfigSwRuleDyMap.get(attFileBoId);
        if (dyMap == null) {
            return null;
        }
        return dyMap.get(WTSDateUtils.defaultDate2Str(swDate));
    }

    /**
     * 获取调休人员、调休日期的考勤业务设置规则
     */
    public DynamicObject getSwShiftConfigRuleDy(long attFileBoId, Date swDate) {
        Map<String, DynamicObject> dyMap = getAttFileConfigRuleDyMap().get(attFileBoId);
        if (dyMap == null) {
            return null;
        }
        return dyMap.get(WTSDateUtils.defaultDate2Str(swDate));
    }

    /**
     * 获取调休人员、调休日期的考勤业务设置
     */
    public DynamicObject getSwShiftBaseSetDy(long attFileBoId, Date swDate) {
        Map<Long, Map<String, DynamicObject>> attFileBaseSetDyMap = getAttFileBaseSetDyMap();
        Map<String, DynamicObject> baseSetDyMap = attFileBaseSetDyMap.get(attFileBoId);
        if (baseSetDyMap == null) {
            return null;
        }
        return baseSetDyMap.get(WTSDateUtils.defaultDate2Str(swDate));
    }

    public Map<Long, Map<String, DynamicObject>> getAttFileBaseSetDyMap() {
        if (attFileBaseSetDyMap != null) {
            return attFileBaseSetDyMap;
        }
        // Derived from the config rules: each rule's swshiftbaseset ID is resolved to the version
        // effective on that rule's date.
        attFileBaseSetDyMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        Map<Long, Map<String, DynamicObject>> attFileConfigRuleDyMap = getAttFileConfigRuleDyMap();
        Set<Long> baseSetBoIdSet = attFileConfigRuleDyMap.values().stream().flatMap(configMap -> configMap.values().stream()).map(configRuleDy -> WTCDynamicObjectUtils.getBaseDataId(configRuleDy, "swshiftbaseset")).collect(Collectors.toSet());
        // All base-set histories are loaded in one query before the loop picks a version per date.
        Map<Long, List<DynamicObject>> baseSetVersionDyMap = WTCHisServiceHelper.queryHisVersionDyMap("wtp_swshiftbaseset", baseSetBoIdSet, null, null);
        for (Map.Entry<Long, Map<String, DynamicObject>> fileConfigMapEntry : attFileConfigRuleDyMap.entrySet()) {
            for (Map.Entry<String, DynamicObject> configMapEntry : fileConfigMapEntry.getValue().entrySet()) {
                // The string key is turned back into a Date so the effective version can be chosen
                // for that day.
                Date date = WTSDateUtils.defaultStr2Date(configMapEntry.getKey());
                DynamicObject configRuleDy = configMapEntry.getValue();
                long baseSetBoId = WTCDynamicObjectUtils.getBaseDataId(configRuleDy, "swshiftbaseset");
                DynamicObject currVersionDy = WTCHisServiceHelper.getCurrVersionDy(baseSetVersionDyMap, baseSetBoId, date);
                // Dates with no effective version are left out, so the inner map can hold fewer
                // dates than the rule map.
                if (currVersionDy == null) {
                    continue;
                }
                Map<String, DynamicObject> baseSetMap = attFileBaseSetDyMap.computeIfAbsent(fileConfigMapEntry.getKey(), key -> new LinkedHashMap<>(4));
                baseSetMap.put(configMapEntry.getKey(), currVersionDy);
            }
        }
        return attFileBaseSetDyMap;

    }

    /**
     * 获取调休规则及考勤业务设置规则
     */
    public Map<Long, Map<String, DynamicObject>> getAttFileConfigRuleDyMap() {
        if (attFileConfigRuleDyMap != null) {
            return attFileConfigRuleDyMap;
        }
        // Both maps are assigned in the same call, but the cache test checks only
        // attFileConfigRuleDyMap, so they are always built together.
        attFileConfigSwRuleDyMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        attFileConfigRuleDyMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        List<BillDutyDateRuleInfo> ruleInfos = Lists.newArrayListWithExpectedSize(getBillEntryDys().size());
        Map<Long, DynamicObject> attFileBoDyMap = getAttFileBoDyMap();
        Map<Long, List<DynamicObject>> attFileVersionDyMap = getAttFileVersionDyMap();
        //排班
        Map<Long, Map<String, DynamicObject>> attFilePlanDyMap = getAttFilePlanDyMap();
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            long attFileBoId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
            Date swDate = billEntryDy.getDate("swdate");
            if (attFileBoId == 0 || swDate == null) {
                continue;
            }
            // Stays null when the file has no versions, and is passed to the rule info as null.
            DynamicObject attFileVersionDy = null;
            List<DynamicObject> versionDys = attFileVersionDyMap.get(attFileBoId);
            if (WTCCollections.isNotEmpty(versionDys)) {
                attFileVersionDy = BillAttFileService.getInstance().getAttFileVersionByDate(versionDys, swDate);
            }
            DynamicObject planDy = null;
            Map<String, DynamicObject> planDyMap = attFilePlanDyMap.get(attFileBoId);
            if (planDyMap != null) {
                planDy = planDyMap.get(WTSDateUtils.defaultDate2Str(swDate));
            }
            // One rule info per entry that has an applying file and a swdate; the plan may be null
            // when none was found.
            BillDutyDateRuleInfo billDutyDateRuleInfo = new BillDutyDateRuleInfo(attFileBoId, swDate, planDy, null);
            billDutyDateRuleInfo.setCurrentAttFileBoDy(attFileBoDyMap.get(attFileBoId));
            billDutyDateRuleInfo.setAttFileVersionDy(attFileVersionDy);
            billDutyDateRuleInfo.setEntryKey("entryentity");
            // The rule service needs a bill and an index that point at this entry. Seq 3 gives
            // index 2, and the parent is used directly when its collection holds this very object
            // at that index.
            if (billEntryDy.getParent() instanceof DynamicObject) {
                DynamicObject parentDy = (DynamicObject) billEntryDy.getParent();
                DynamicObjectCollection dyColl = parentDy.getDynamicObjectCollection("entryentity");
                int entryIndex = billEntryDy.getInt("seq") - 1;
                if (dyColl.size() > entryIndex && dyColl.get(entryIndex) == billEntryDy) {
                    billDutyDateRuleInfo.setBillDy(parentDy);
                    billDutyDateRuleInfo.setEntryIndex(entryIndex);
                } else {
                    // Otherwise a copy of the parent is built that holds only this entry, so index
                    // 0 refers to it and the real parent is not modified.
                    DynamicObject copyDy = (DynamicObject) parentDy.getDataEntityType().createInstance();
                    HRDynamicObjectUtils.copy(parentDy, copyDy);
                    DynamicObjectCollection copyDyColl = copyDy.getDynamicObjectCollection("entryentity");
                    copyDyColl.clear();
                    copyDyColl.add(billEntryDy);
                    billDutyDateRuleInfo.setBillDy(copyDy);
                    billDutyDateRuleInfo.setEntryIndex(0);
                }
            }
            ruleInfos.add(billDutyDateRuleInfo);
        }
        // With no rule infos both maps stay empty and are cached.
        if (ruleInfos.isEmpty()) {
            return attFileConfigRuleDyMap;
        }
        //获取调休规则
        BillRuleField ruleField = new BillRuleField();
        ruleField.setBillType(UnifyBillEnum.SWSHIFT.name());
        ruleField.setRuleInPlan("swshiftrule");
        ruleField.setRuleEntityName("wtp_swshiftrule");
        ruleField.setRuleCalEntryKeyName("entryentity");
        ruleField.setLimitJsonKeyName("limitscope");
        // Fills each info's rule object and rule calculation list for the swap plan scene.
        BillRuleService.getInstance().fillRuleCalByRetrieval(ruleInfos, PlanSceneEnum.SWS, ruleField, false);
        ruleInfos.forEach(ruleInfo -> {
            // Infos without a rule object are not recorded in the swap-rule map.
            if (ruleInfo.getRuleDy() == null) {
                return;
            }
            Map<String, DynamicObject> swRuleDyMap = attFileConfigSwRuleDyMap.computeIfAbsent(ruleInfo.getAttFileBoId(), key -> new LinkedHashMap<>(4));
            swRuleDyMap.put(WTSDateUtils.defaultDate2Str(ruleInfo.getQueryDate()), ruleInfo.getRuleDy());
        });
        //取规则计算结果的第一条
        ruleInfos.forEach(ruleInfo -> {
            // The per-file map is created before the empty check, so a file can appear with an
            // empty inner map.
            Map<String, DynamicObject> ruleDyMap = attFileConfigRuleDyMap.computeIfAbsent(ruleInfo.getAttFileBoId(), key -> new LinkedHashMap<>(4));
            if (WTCCollections.isEmpty(ruleInfo.getRuleCalList())) {
                return;
            }
            // Only the first calculation result is kept; two entries with the same file and date
            // overwrite each other, and the later one stays.
            ruleDyMap.put(WTSDateUtils.defaultDate2Str(ruleInfo.getQueryDate()), ruleInfo.getRuleCalList().get(0));
        });
        return attFileConfigRuleDyMap;
    }

    /**
     * 获取调休排班
     */
    public Map<Long, Map<String, DynamicObject>> getAttFilePlanDyMap() {
        if (attFilePlanDyMap != null) {
            return attFilePlanDyMap;
        }
        //获取排班
        List<BillDutyDatePlanInfo> billDutyDatePlanInfos = Lists.newArrayListWithExpectedSize(getBillEntryDys().size());
        for (DynamicObject billEntryDy : getBillEntryDys()) {
            long attFileBoId = WTCDynamicObjectUtils.getBaseDataId(billEntryDy, "fromattfilebo");
            Date swDate = billEntryDy.getDate("swdate");
            if (attFileBoId == 0 || swDate == null) {
                continue;
            }
            // Entries lacking an applying file or swdate are skipped, matching the filter in
            // getAttFileConfigRuleDyMap.
            BillDutyDatePlanInfo billDutyDatePlanInfo = new BillDutyDatePlanInfo(attFileBoId, billEntryDy.getDate("swdate"));
            billDutyDatePlanInfos.add(billDutyDatePlanInfo);
        }
        // Assigned before the empty check so an empty result is cached as well.
        this.attFilePlanDyMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        if (billDutyDatePlanInfos.isEmpty()) {
            return this.attFilePlanDyMap;
        }
        //补充排班信息
        BillPlanService.getInstance().fillPlanByAttFileAndDate(billDutyDatePlanInfos, AttFileScheduleEnum.SWSHIFT, "wtp_swshiftplan");
        for (BillDutyDatePlanInfo billDutyDatePlanInfo : billDutyDatePlanInfos) {
            Map<String, DynamicObject> planDyMap = this.attFilePlanDyMap.computeIfAbsent(billDutyDatePlanInfo.getAttFileBoId(), key -> new LinkedHashMap<>(4));
            // A missing plan is stored as a null value, so the file appears in the map but its
            // lookup returns null.
            planDyMap.put(WTSDateUtils.defaultDate2Str(billDutyDatePlanInfo.getQueryDate()), billDutyDatePlanInfo.getPlanDy());
        }
        return this.attFilePlanDyMap;
    }

    /**
     * @return 档案ID- 档案版本
     */
    public Map<Long, List<DynamicObject>> getAttFileVersionDyMap() {
        if (attFileVersionDyMap == null) {
            List<Long> attFileBoIds = getAttFileBoIds();
            // false requests versions without the permission filter, using the permission
            // parameters set at construction or in setRightAttr.
            this.attFileVersionDyMap = SwShiftBillDataService.getInstance().getAttFileVersionsMap(attFileBoIds, false, appId, mainFormId, permField);
        }
        return this.attFileVersionDyMap;
    }

    /**
     * @return 档案ID-档案冻结考勤期间
     */
    public Map<Long, Map<Date, Date>> getFrozenInfoMap() {
        if (this.frozenInfoMap == null) {
            List<Long> attFileBoIds = getAttFileBoIds();
            // Covers every file loaded for the bill's persons and is cached on first call.
            this.frozenInfoMap = SwShiftBillDataService.getInstance().queryAttFileFrozenData(attFileBoIds);
        }
        return this.frozenInfoMap;
    }

    /**
     * @return 档案ID- 档案版本，有档案版本权限
     */
    public Map<Long, List<DynamicObject>> getAttFileHasRightVersionDyMap() {
        if (attFileHasRightVersionDyMap == null) {
            List<Long> attFileBoIds = getAttFileBoIds();
            // true requests only versions the current permission parameters allow, using the same
            // file IDs as the unrestricted map.
            this.attFileHasRightVersionDyMap = SwShiftBillDataService.getInstance().getAttFileVersionsMap(attFileBoIds, true, appId, mainFormId, permField);
        }
        return attFileHasRightVersionDyMap;
    }

    public Map<Long, DynamicObject> getAttFileBoDyMap() {
        if (attFileBoDyMap == null) {
            Map<Long, Long> personIdMap = getPersonIdMap();
            // Queried by person, so it holds every file of those persons; its key set is what
            // getAttFileBoIds returns.
            this.attFileBoDyMap = SwShiftBillDataService.getInstance().getAttFileDysByPersonIds(personIdMap.values());
        }
        return attFileBoDyMap;
    }

    private Map<Long, Long> getPersonIdMap() {
        if (personIdMap != null) {
            return personIdMap;
        }
        // Gathers the header file and both entry files, drops zero IDs and keeps duplicates; the
        // result is cached, so switch-to files set later are not added.
        List<Long> attFileBoIds = Lists.newArrayListWithCapacity(getBillEntryDys().size() * 2);
        for (DynamicObject billDy : getBillDys()) {
            attFileBoIds.add(WTCDynamicObjectUtils.getBaseDataId(billDy, "attfile"));
        }
        for (DynamicObject entryDy : getBillEntryDys()) {
            attFileBoIds.add(WTCDynamicObjectUtils.getBaseDataId(entryDy, "fromattfilebo"));
            attFileBoIds.add(WTCDynamicObjectUtils.getBaseDataId(entryDy, "toattfilebo"));
        }
        attFileBoIds.removeIf(id -> id == 0);
        this.personIdMap = RosterDataService.getInstance().queryAttPersonIds(attFileBoIds);
        return this.personIdMap;
    }

    private Map<Long, List<Long>> getPersonIdFileBoMap() {
        // Inverts the file-to-person map on every call; for example {101→7, 102→7} becomes
        // {7→[101, 102]}.
        Map<Long, Long> personIdMap = getPersonIdMap();
        return personIdMap.entrySet().stream()
                .collect(Collectors.groupingBy(Map.Entry::getValue,
                        Collectors.mapping(Map.Entry::getKey, Collectors.toList())));
    }

    private List<Long> getAttFileBoIds() {
        // A fresh list on every call, so callers may change it without touching the cache.
        Map<Long, DynamicObject> attFileBoDyMap = getAttFileBoDyMap();
        return new ArrayList<>(attFileBoDyMap.keySet());
    }

    public List<DynamicObject> getBillEntryDys() {
        // Flattens the entries of every header once; entries added to headers later are only seen
        // after setBillEntryDys replaces this list.
        if (this.billEntryDys == null) {
            this.billEntryDys = Lists.newArrayList();
            for (DynamicObject billDy : billDys) {
                this.billEntryDys.addAll(billDy.getDynamicObjectCollection("entryentity"));
            }
        }
        return this.billEntryDys;
    }

    public List<DynamicObject> getBillDys() {
        return billDys;
    }

    public void setBillDys(List<DynamicObject> billDys) {
        this.billDys = billDys;
    }

    public void setBillEntryDys(List<DynamicObject> billEntryDys) {
        this.billEntryDys = billEntryDys;
    }

    public void setOtherCurrBillEntryDys(List<DynamicObject> otherCurrBillEntryDys) {
        this.otherCurrBillEntryDys = otherCurrBillEntryDys;
    }

    public List<DynamicObject> getOtherCurrBillEntryDys() {
        // The empty list is stored, so items added by callers are kept.
        if (otherCurrBillEntryDys == null) {
            otherCurrBillEntryDys = new ArrayList<>(0);
        }
        return otherCurrBillEntryDys;
    }

    public void setRightAttr(String appId, String mainFormId, String permField) {
        this.appId = appId;
        this.mainFormId = mainFormId;
        this.permField = permField;
    }

    public Map<String, Object> getCurrOpAttachmentMap() {
        // When unset, a new empty map is returned but not stored, so anything put into it is lost.
        if (currOpAttachmentMap == null) {
            return new HashMap<>(0);
        }
        return currOpAttachmentMap;
    }

    public void setCurrOpAttachmentMap(Map<String, Object> currOpAttachmentMap) {
        this.currOpAttachmentMap = currOpAttachmentMap;
    }

    public List<SwValidateMsgVo> getSwValidateMsgVos() {
        // Stored on first call so that messages added by callers accumulate in this context.
        if (swValidateMsgVos == null) {
            swValidateMsgVos = new ArrayList<>(0);
        }
        return swValidateMsgVos;
    }

    public Map<Long, List<DynamicObject>> getGroupByBillMap() {
        Map<Long, List<DynamicObject>> retMap = Maps.newHashMapWithExpectedSize(getBillDys().size());
        getBillEntryDys().forEach(entryDy -> {
            // Groups entries by parent bill ID; entries whose parent is not a DynamicObject are
            // left out.
            if (entryDy.getParent() instanceof DynamicObject) {
                DynamicObject parentDy = (DynamicObject) entryDy.getParent();
                List<DynamicObject> entryDys = retMap.computeIfAbsent(parentDy.getLong("id"), key -> new ArrayList<>(0));
                entryDys.add(entryDy);
            }
        });
        return retMap;
    }

    public Map<Long, DynamicObject> getBillDyMap() {
        // Bills with the same ID collapse to one, and the later one in the list wins.
        return getBillDys().stream().collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity(), (o1, o2) -> o2));
    }

    public Set<String> getIgnoreValidateTypes() {
        // No default is created here, so callers get null until setIgnoreValidateTypes is called.
        return ignoreValidateTypes;
    }

    public void setIgnoreValidateTypes(Set<String> ignoreValidateTypes) {
        this.ignoreValidateTypes = ignoreValidateTypes;
    }
}

/*
 * Gathers the records needed to display and check bills of the "wts_swshiftbill" entity:
 * attendance-file versions, the bill headers, their "wts_swshiftbilldetail" rows, shift records,
 * attachments, frozen date ranges and schedule rows. Most methods run one independent query
 * through a platform helper and re-key the rows into maps, usually by the file boid. The class
 * keeps no mutable state, so the methods can be called in any order. The parameter-driven bill
 * query path runs from querySwsBill(BillQueryParam) through convertQFilterByBillParam, which turns
 * the parameter object and the caller's permissions into a single QFilter.
 */
package kd.wtc.wts.business.web.swshift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.business.web.file.schedule.AttFileScheduleServiceImpl;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wts.business.web.util.WTSPermUtils;
import kd.wtc.wts.common.util.RosterSysParamQueryUtil;

public class SwShiftBillDataService {

    private static final Log LOG = LogFactory.getLog(SwShiftBillDataService.class);
    /**
     * Obtained once from the application context when the class loads; getInstance hands out this
     * bean rather than constructing a new service.
     */
    private static final SwShiftBillDataService INS = WTCAppContextHelper.getBean(SwShiftBillDataService.class);

    private static final String PERSON_PROP = "attperson,attperson.id,attperson.number,attperson.name";

    public static SwShiftBillDataService getInstance() {
        return INS;
    }

    /**
     * <p>
     * 根据档案基础boId 分组构造档案版本数据，各组按bsed降序
     * </p>
     *
     * @param attFileBaseBoIdSet 档案基础boId
     * @return {@link Map<Long, List<DynamicObject>>}
     */
    public Map<Long, List<DynamicObject>> getAttFileVersionsMap(final Collection<Long> attFileBaseBoIdSet,
                                                                boolean authCheck, String appId, String mainFormId, String permField) {
        // Logs only the auth-related arguments; the boid collection itself is not logged.
        LOG.info("SwShiftBillDataService.getAttFileVersionsMap.params:{},{},{},{}", authCheck, appId, mainFormId, permField);
        // With no boids there is nothing to filter on, so an empty map is returned without calling
        // the file service.
        if (WTCCollections.isEmpty(attFileBaseBoIdSet)) {
            return new HashMap<>(0);
        }
        // get file and auth
        final AttFileF7QueryParam attFileQueryParam = new AttFileF7QueryParam();
        attFileQueryParam.setProperties(null);
        // FALSE asks for every version rather than only the current one, and a null status is left
        // unrestricted, so disabled files are returned too.
        attFileQueryParam.setBeCurrent(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setSetBoIds(new HashSet<>(attFileBaseBoIdSet));
        attFileQueryParam.setOrgAuthCheck(authCheck);
        // The app, form and permission field are passed on only when the org auth check is on;
        // otherwise they are left unset.
        if (authCheck) {
            attFileQueryParam.setAppId(appId);
            attFileQueryParam.setFormId(mainFormId);
            attFileQueryParam.setPermField(permField);
        }
        final List<DynamicObject> attFileList = AttFileQueryServiceImpl.getInstance().queryAttFilesByCustomAuth(attFileQueryParam);
        // 筛选档案包括 禁用， 按bsed降序
        return attFileList.stream()
                .collect(Collectors.groupingBy(dy-> dy.getLong("boid"), Collectors.collectingAndThen(Collectors.toList(),
                        list ->
                                list.stream().sorted(Comparator.comparing(dy -> ((DynamicObject) dy).getDate("bsed")).reversed()).collect(Collectors.toList()))));
    }

    /**
     * Returns only the current version of each file, keyed by boid, with no auth check;
     * Collectors.toMap has no merge function here, so two rows with the same boid would throw
     * IllegalStateException.
     */
    public Map<Long, DynamicObject> getAttFileDys(final Collection<Long> attFileBoIds) {
        if (WTCCollections.isEmpty(attFileBoIds)) {
            return new HashMap<>(0);
        }
        final AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties(null); //查询所有字段
        attFileQueryParam.setBeCurrent(Boolean.TRUE); //查询生效版本
        attFileQueryParam.setSetBoIds(Sets.newHashSet(attFileBoIds));
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setUsableStatus(Sets.newHashSet("0", "-1")); //查询所有状态的档案
        return AttFileQueryServiceImpl.getInstance()
                .queryAttFiles(attFileQueryParam).stream().collect(
                        Collectors.toMap(dy->dy.getLong("boid"), Function.identity()));
    }


    /**
     * Same query as getAttFileDys but selected by person id; note that the result is still keyed
     * by file boid, not by person id, and a duplicate boid would make toMap throw.
     */
    public Map<Long, DynamicObject> getAttFileDysByPersonIds(final Collection<Long> personIds) {
        if (WTCCollections.isEmpty(personIds)) {
            return new HashMap<>(0);
        }
        final AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties(null); //查询所有字段
        attFileQueryParam.setBeCurrent(Boolean.TRUE); //查询生效版本
        attFileQueryParam.setAttPersonSetIds(Sets.newHashSet(personIds));
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        attFileQueryParam.setUsableStatus(Sets.newHashSet("0", "-1")); //查询所有状态的档案
        return AttFileQueryServiceImpl.getInstance()
                .queryAttFiles(attFileQueryParam).stream().collect(
                        Collectors.toMap(dy->dy.getLong("boid"), Function.identity()));
    }

    public Map<Long, Map<Date, Date>> queryAttFileFrozenData(final Collection<Long> attFileBaseBoIdList) {
        LOG.info("SwShiftBillDataService.queryAttFileFrozenData.params:{}", attFileBaseBoIdList);
        // The remote lookup runs only when the roster system parameter enables freezing; otherwise
        // an empty map is returned, so callers see no frozen ranges.
        if (RosterSysParamQueryUtil.isEnableFrozen()) {
            // The boids are copied into an ArrayList to form the single argument of the remote
            // call, and the untyped result is cast to the expected map shape.
            return (Map<Long, Map<Date, Date>>) WTCServiceHelper.invokeWtcWtpBizService("IAttStateInfoService", "queryFrozenScopeByFileBoId", new Object[]{new ArrayList<>(attFileBaseBoIdList)});
        }
        return new HashMap<>(0);
    }

    /**
     * Detail rows whose "swdate" falls in the inclusive range from startDate to endDate and whose
     * bill status is "B" or "D"; the same field list as queryDetailDys is selected.
     */
    public DynamicObjectCollection queryInAuditWayInfo(Collection<Long> attFileBaseBoIdList, Date startDate, Date endDate) {
        HRBaseServiceHelper detailHelper = new HRBaseServiceHelper("wts_swshiftbilldetail");
        return detailHelper.queryOriginalCollection("attfilebo,swdate,billid,billstatus,shift,datetype,rostertype,swapscope"
                , new QFilter[]{new QFilter("attfilebo", QCP.in, attFileBaseBoIdList)
                        , new QFilter("swdate", QCP.greater_equals, startDate)
                        , new QFilter("swdate", QCP.less_equals, endDate)
                        , new QFilter("billstatus", QCP.in, new String[]{"B", "D"})});
    }

    /**
     * Returns detail rows for the given bill ids with no status or date restriction.
     */
    public DynamicObjectCollection queryDetailDys(final Collection<Long> billDyIds) {
        HRBaseServiceHelper detailHelper = new HRBaseServiceHelper("wts_swshiftbilldetail");
        return detailHelper.queryOriginalCollection("attfilebo,swdate,billid,billstatus,shift,datetype,rostertype,swapscope",
                new QFilter[]{new QFilter("billid", QCP.in, billDyIds)});
    }

    public Map<Long, DynamicObject> queryShiftDyMap(final Collection<Long> shiftIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtbd_shift");
        DynamicObject[] shiftDys = helper.loadDynamicObjectArray(shiftIds.toArray(new Long[0]));
        // Keys each shift by its id; if two loaded records share an id, the later one replaces the
        // earlier.
        return Arrays.stream(shiftDys).collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity(), (o1, o2) -> o2));
    }

    public Map<Long, List<Map<String, Object>>> queryAttachment(String formId, final Collection<Long> billIds) {
        // Attachments are read from the "attachmentpanel" panel of the given form, and the service
        // returns them keyed by bill id as a string.
        Map<String, List<Map<String, Object>>> attachments =
                AttachmentServiceHelper.getAttachments(formId, billIds.toArray(new Long[0]), "attachmentpanel", true);
        Map<Long, List<Map<String, Object>>> retMap = Maps.newHashMapWithExpectedSize(attachments.size());
        for (Map.Entry<String, List<Map<String, Object>>> entry : attachments.entrySet()) {
            // Converts each string key back to a Long; a key that is not numeric would throw
            // NumberFormatException.
            retMap.put(Long.parseLong(entry.getKey()), entry.getValue());
        }
        return retMap;
    }

    /**
     * 根据档案查询调班档案排班数据
     *
     * @param attFileBoIds 档案BoIds
     * @return map
     */
    public Map<Long, List<DynamicObject>> querySwsPlanOfFileByFileBoId(List<Long> attFileBoIds) {
        AttFileScheduleQueryParam queryParam = new AttFileScheduleQueryParam();
        queryParam.setProperties("id, attfileid,attfileid.id,attfilevid, startdate, enddate,busistatus");
        // When attFileBoIds is null, no boid set is applied to the query, so the schedule
        // service's own default scope is used.
        if(attFileBoIds != null) {
            queryParam.setFileBoIdSet(new HashSet<>(attFileBoIds));
        }
        return AttFileScheduleServiceImpl.getInstance().queryAttFileSchedule(AttFileScheduleEnum.SWSHIFT, queryParam);
    }

    /**
     * 根据档案查询调班单
     *
     * @param attFileBoIds 档案BoIds
     * @return map
     */
    public Map<Long, List<DynamicObject>> querySwsBill(List<Long> attFileBoIds, Date startDate, Date endDate,
                                                       QFilter qFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wts_swshiftbill");
        // The always-true "id != 0" clause gives a root filter that the optional conditions below
        // can be added to.
        QFilter billQFilter = new QFilter("id", QCP.not_equals, 0L);
        if(attFileBoIds != null) {
            billQFilter.and(new QFilter("attfile", QCP.in, attFileBoIds));
        }
        // The date range is applied only when both ends are given; if one is null, no date
        // restriction is added at all.
        if(startDate != null && endDate != null){
            billQFilter.and(new QFilter("entryentity.swdate", QCP.greater_equals, startDate));
            billQFilter.and(new QFilter("entryentity.swdate", QCP.less_equals, endDate));
        }
        if(qFilter != null) {
            billQFilter.and(qFilter);
        }
        // Runs in two steps: first only the ids are fetched with the filter and the
        // "createtime"/"modifytime" order, then the full bill objects are loaded.
        DynamicObjectCollection billPkIdDys = helper.queryOriginalCollection("id", new QFilter[]{billQFilter},
                "createtime desc,modifytime desc");
        // distinct() drops repeated ids, for example when a bill matches on several entry rows
        // under the "entryentity.swdate" condition.
        DynamicObject[] billDys = helper.loadDynamicObjectArray(billPkIdDys.stream().map(dy -> dy.getLong("id")).distinct().toArray());
        // Groups the loaded bills by the id of their "attfile" base data.
        return Arrays.stream(billDys).collect(Collectors.groupingBy(dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "attfile")));
    }

    /**
     * Each condition is added only when its parameter is non-null and non-empty, so an empty
     * BillQueryParam filters on the default bill statuses alone.
     */
    private QFilter convertQFilterByBillParam(BillQueryParam billQueryParam){
        QFilter qFilter = new QFilter("id", QCP.not_equals,0L);

        if(billQueryParam.getOrgIdSet() != null && !billQueryParam.getOrgIdSet().isEmpty()){
            qFilter.and(new QFilter("org", QCP.in ,billQueryParam.getOrgIdSet()));
        }

        if(billQueryParam.getAttFileVId() != null && !billQueryParam.getAttFileVId().isEmpty()){
            qFilter.and(new QFilter("attfilebasef7", QCP.in, billQueryParam.getAttFileVId()));
        }

        if (billQueryParam.getAttFileBoIdSet() != null && !billQueryParam.getAttFileBoIdSet().isEmpty()){
            qFilter.and(new QFilter("attfile", QCP.in, billQueryParam.getAttFileBoIdSet()));
        }

        if (billQueryParam.getPersonIdSet() != null && !billQueryParam.getPersonIdSet().isEmpty()){
            qFilter.and(new QFilter("personid", QCP.in, billQueryParam.getPersonIdSet()));
        }

        if(billQueryParam.getBillNoSet() != null && !billQueryParam.getBillNoSet().isEmpty()){
            qFilter.and(new QFilter("billno", QCP.in, billQueryParam.getBillNoSet()));
        }

        if(billQueryParam.getBillStatusSet() != null && !billQueryParam.getBillStatusSet().isEmpty()){
            qFilter.and(new QFilter("billstatus", QCP.in, billQueryParam.getBillStatusSet()));
        }else {
            qFilter.and(new QFilter("billstatus", QCP.in,
                    Lists.newArrayList("B", "C", "D")));
        }

        List<String> applyTypeVal = billQueryParam.getApplyTypeVal();
        if (WTCCollections.isNotEmpty(applyTypeVal)){
            qFilter.and("applytyperadio", QCP.in, applyTypeVal);
        }

        // As in the other querySwsBill, a date range needs both start and end; a lone start or end
        // date is ignored.
        if(billQueryParam.getStartDate() != null && billQueryParam.getEndDate() != null){
            qFilter.and(new QFilter("entryentity.swdate", QCP.greater_equals, billQueryParam.getStartDate()));
            qFilter.and(new QFilter("entryentity.swdate", QCP.less_equals, billQueryParam.getEndDate()));
        }

        if(billQueryParam.getqFilter() != null){
            qFilter.and(billQueryParam.getqFilter());
        }
        if (billQueryParam.getBillPermQueryParam() != null){
            BillPermQueryParam billPermQueryParam = billQueryParam.getBillPermQueryParam();
            // Permission filtering is skipped when no user id is given or when that user is a
            // super user.
            if(billPermQueryParam.getUserId() != null && !PermissionServiceHelper.isSuperUser(billPermQueryParam.getUserId())){
                boolean havePerm = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(),
                        billPermQueryParam.getAppNumber(), billPermQueryParam.getEntityNumber(),
                        "47150e89000000ac");
                if(!havePerm){
                    // Combined with the seed "id != 0" clause, this "id = 0" clause makes the
                    // filter match no rows, so a user without the permission gets an empty result.
                    qFilter.and(new QFilter("id", QCP.equals, 0L));
                    LOG.info("BillUnifyQueryService_assembleQFilterOfPerm no view perm");
                }
                LOG.info("sws.convertQFilterByBillParam.dataruleparam:{}", billPermQueryParam);
                // Any data rule for the user, app, entity, org key and permission is added on top
                // of the other conditions.
                QFilter dataRuleQFilter = WTSPermUtils.getDataRule(
                        billPermQueryParam.getUserId(), billPermQueryParam.getAppNumber(),billPermQueryParam.getEntityNumber(),
                        billPermQueryParam.getOrgKey(), billPermQueryParam.getPerm(), billPermQueryParam.getCustomParam());
                if(dataRuleQFilter != null){
                    qFilter.and(dataRuleQFilter);
                }
            }
        }
        return qFilter;
    }

    public List<DynamicObject> querySwsBill(BillQueryParam param) {
        // A null parameter returns an empty list instead of querying every bill.
        if(param == null){
            return new ArrayList<DynamicObject>(0);
        }
        QFilter qFilter = convertQFilterByBillParam(param);
        String orderBy = param.getOrderBy();
        // Without an explicit order, the newest bills by creation time, then by modification time,
        // come first.
        if(HRStringUtils.isEmpty(orderBy)) {
            orderBy = "createtime desc,modifytime desc";
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wts_swshiftbill");
        // When properties are named, one query returns plain rows with just those fields;
        // otherwise the ids are fetched and the full objects are loaded.
        if(HRStringUtils.isNotEmpty(param.getProperties())){
            return Arrays.stream(helper.queryOriginalArray(param.getProperties(), new QFilter[]{qFilter},  orderBy)).collect(Collectors.toList());
        }
        DynamicObjectCollection billPkIdDys = helper.queryOriginalCollection("id", new QFilter[]{qFilter},  orderBy);
        return Arrays.stream(helper.loadDynamicObjectArray(
                billPkIdDys.stream().map(dy -> dy.getLong("id")).distinct().toArray())).collect(Collectors.toList());
    }

    /**
     * 根据ID获取DynamicObject对应字段内容
     * @param ids 数据ID
     * @param entityNumber 实体编码
     * @return 按ID索引的数据
     */
    public Map<Long,DynamicObject> queryDyMap(List<Long> ids, String entityNumber){
        // Works for any entity number; each record is keyed by its "id" field, and a repeated id
        // keeps the later record.
        HRBaseServiceHelper helper = HRBaseServiceHelper.create(entityNumber);
        DynamicObject[] dynamicObjects = helper.loadDynamicObjectArray(ids.toArray());
        return Arrays.stream(dynamicObjects).collect(Collectors.toMap(dy -> dy.getLong("id"), Function.identity(), (o1, o2) -> o2));
    }
}

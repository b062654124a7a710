/*
 * Runs the swap-shift bill services end to end against an in-memory store. loadData clears the
 * store and saves a small linked data set; main then sets the current user and prints what each
 * service and context lookup returns. Records are built by save, which keeps one DynamicObjectType
 * per entity number in TYPES, and entry rows by row, which all share one type. Both test classes
 * import loadData, save, date, permParam and the constants, so the ids and values saved here are
 * the fixtures their assertions are written against. main must call loadData before any query, and
 * must fill the context before reading its entry fields.
 */
package kd.wtc.wts.example;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;
import kd.wtc.wts.business.web.swshift.model.SwShiftBillContext;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.business.web.util.WTSPermUtils;

/**
 * 调班单服务示例：作为宿主装载一小套数据，设置当前用户，逐项调用模块的功能并打印结果
 */
public class SwShiftBillExample {

    /**
     * User whose permission row and data rule are saved in loadData; main and both tests set it as
     * the request user.
     */
    public static final long USER_ID = 9001L;
    public static final String APP = "wts";
    public static final String BILL_ENTITY = "wts_swshiftbill";
    public static final String VIEW_PERM = "47150e89000000ac";

    /**
     * Cache of record types by entity number, so later records of the same entity reuse one type.
     * It is static and never cleared, so types survive across loadData calls.
     */
    private static final Map<String, DynamicObjectType> TYPES = new HashMap<>();

    /**
     * 清空存储并装载示例数据：两名人员及其档案（档案201有一个另一组织的旧版本）、班次、日期类型、日程、
     * 调班排班、规则、业务设置、三张调班单及明细、附件、用户权限、数据规则、系统参数和冻结期间
     */
    public static void loadData() {
        // Clears the store first, so each call starts from the same data, including the tests'
        // per-test setUp.
        HRBaseServiceHelper.clear();
        DynamicObject zhang = save("wtp_attendperson", 101L, "number", "P001", "name", "Zhang San");
        DynamicObject li = save("wtp_attendperson", 102L, "number", "P002", "name", "Li Si");
        // File business id 201 has two versions sharing boid 201. Id 201 is current, in org 1001
        // and open-ended. Id 2011 is in org 1002, ends before 201 begins, and is flagged as not
        // current on the returned object.
        DynamicObject file201 = saveFile(201L, 201L, zhang, "2026-03-01", null, 1001L);
        saveFile(2011L, 201L, zhang, "2026-01-01", "2026-02-28", 1002L).set("iscurrentversion", false);
        saveFile(202L, 202L, li, "2026-01-01", null, 1001L);
        save("wtbd_shift", 401L, "number", "S01", "name", "Day 08:00-17:00");
        save("wtbd_shift", 402L, "number", "S02", "name", "Night 20:00-05:00");
        save("wtbd_shift", 403L, "number", "S03", "name", "Rest");
        save("wtbd_datetype", 501L, "number", "1", "name", "Workday");
        save("wtbd_datetype", 502L, "number", "2", "name", "Rest day");
        // Each row holds file boid, roster date, roster type, shift id and date type id. File 201
        // has both a type 0 row with shift 401 and a type 1 row with shift 402 on the same day,
        // which the roster lookups use to pick a slot.
        Object[][] rosters = {{201L, "2026-03-09", "0", 401L, 501L}, {201L, "2026-03-10", "0", 401L, 501L},
                {201L, "2026-03-10", "1", 402L, 501L}, {201L, "2026-03-11", "0", 403L, 502L},
                {202L, "2026-03-11", "0", 401L, 501L}, {202L, "2026-03-12", "0", 403L, 502L}, {202L, "2026-03-13", "0", 401L, 501L}};
        for (int i = 0; i < rosters.length; i++) {
            // Roster ids run from 1001 upward in row order, so the type 1 row of file 201 on the
            // swap day is id 1003, the one the context test clears.
            save("wts_roster", 1001L + i, "attfilebo", rosters[i][0], "rosterdate", date((String) rosters[i][1]),
                    "rostertype", rosters[i][2], "shift", rosters[i][3], "datetype", rosters[i][4]);
        }
        // Admin org 3001 is org 1001 plus 2000, the affiliateadminorg that saveFile derives for
        // files of org 1001, so this group's shifts 401 and 403 match those files.
        save("wts_shiftgroup", 1101L, "adminorg", 3001L).getDynamicObjectCollection("entryentity")
                .addAll(Arrays.asList(row("shift", 401L), row("shift", 403L)));
        // Links file 201 to plan 701 with no end date. File 202 gets no schedule, so plan lookups
        // for it come back null in the tests.
        save("wtp_attfileschedule", 601L, "scheduletype", "SWSHIFT", "attfileid", file201, "attfilevid", 201L,
                "startdate", date("2026-01-01"), "enddate", null, "busistatus", "1", "plan", 701L);
        // The rule chain runs from plan 701 to rule 801, and then to that rule's entry row naming
        // base set 901.
        save("wtp_swshiftplan", 701L, "name", "Swap plan A", "swshiftrule", 801L);
        save("wtp_swshiftrule", 801L, "name", "Swap rule A").getDynamicObjectCollection("entryentity")
                .add(row("limitscope", "", "swshiftbaseset", 901L));
        // Two versions of base set business id 901: 9011 covers the earlier year and 901 is
        // open-ended from the later one. A lookup on a day in the later year is therefore expected
        // to return 901.
        save("wtp_swshiftbaseset", 9011L, "boid", 901L, "bsed", date("2025-01-01"), "bsled", date("2025-12-31"), "name", "Swap settings 2025");
        save("wtp_swshiftbaseset", 901L, "boid", 901L, "bsed", date("2026-01-01"), "bsled", null, "name", "Swap settings 2026");
        // 本次调班（类型1）、本人调休（类型2）、与他人互换（类型3，另一组织）；单据302的第二条分录漏填了调班日期
        saveBill(301L, "1", "B", "0", 1001L, file201, zhang).add(row("seq", 1, "swdate", date("2026-03-10"),
                "fromrostertype", "1", "swapscope", "A"));
        // Keeps the entry list so that two rows can be added to bill 302.
        List<DynamicObject> entries302 = saveBill(302L, "2", "D", "1", 1001L, file201, zhang);
        entries302.add(row("seq", 1, "swdate", date("2026-03-10"), "todate", date("2026-03-11"), "fromrostertype", "0", "swapscope", "A"));
        entries302.add(row("seq", 2, "fromrostertype", "0", "swapscope", "A"));
        // Bill 303 is in org 1002 and swaps with file 202 with scope A,B.
        saveBill(303L, "3", "C", "1", 1002L, file201, zhang).add(row("seq", 1, "swdate", date("2026-03-10"),
                "todate", date("2026-03-12"), "toattfilebo", 202L, "fromrostertype", "0", "swapscope", "A,B"));
        // Detail rows as file boid, swap date, bill id and bill status; all three share shift 401,
        // date type 501 and roster type 0.
        Object[][] details = {{201L, "2026-03-10", 301L, "B"}, {201L, "2026-03-11", 302L, "D"}, {202L, "2026-03-12", 303L, "C"}};
        for (int i = 0; i < details.length; i++) {
            save("wts_swshiftbilldetail", 1201L + i, "attfilebo", details[i][0], "swdate", date((String) details[i][1]),
                    "billid", details[i][2], "billstatus", details[i][3], "shift", 401L, "datetype", 501L, "rostertype", "0", "swapscope", "A");
        }
        // Bill 301's attachment is filed under the self-service form id and bill 302's under the
        // bill entity. The query by form id and the context's attachment map therefore each find a
        // different one.
        save("bos_attachment", 1301L, "formid", "wts_swshiftselfbill", "pkid", 301L, "attachkey", "attachmentpanel",
                "name", "sick-note.pdf", "url", "/attachment/1301");
        save("bos_attachment", 1302L, "formid", BILL_ENTITY, "pkid", 302L, "attachkey", "attachmentpanel",
                "name", "agreement.pdf", "url", "/attachment/1302");
        // 9001 is an ordinary user and 9000 a super user; the tests expect the super user to
        // bypass both the view permission and the data rule.
        save("bos_user", USER_ID, "issuperuser", false);
        save("bos_user", 9000L, "issuperuser", true);
        // The view permission covers org 1001 only, so bill 303 and version 2011 of file 201, both
        // in org 1002, fall outside it.
        save("perm_userperm", 1401L, "user", USER_ID, "app", APP, "entity", BILL_ENTITY, "permitem", VIEW_PERM, "org", 1001L);
        // 维度数据规则：该用户只能看到代他人申请的单据
        save("hrcs_datarule", 1501L, "user", USER_ID, "app", APP, "entity", BILL_ENTITY, "permitem", VIEW_PERM,
                "rule", new QFilter("applytyperadio", QCP.equals, "1"));
        // One system-parameter row: frozen periods are enabled and swaps in locked rosters are not
        // allowed. RosterSysParamQueryUtil reads both flags from the first row.
        save("wts_rostersysparam", 1L, "enablefrozen", true, "allowswinlock", false);
        // Frozen period of file 201; the service and the context return it as a start-to-end map
        // per file.
        save("wtp_attfrozen", 1601L, "attfilebo", 201L, "startdate", date("2026-02-01"), "enddate", date("2026-02-28"));
    }

    /** 保存一条数据（宿主的保存），返回保存的对象 */
    public static DynamicObject save(String entityNumber, long id, Object... keyValues) {
        // Sets id before the other pairs, so a pair keyed id would override it. The same object is
        // returned for callers that keep editing it, as the version flag above does.
        DynamicObject dy = TYPES.computeIfAbsent(entityNumber, DynamicObjectType::new).createInstance();
        dy.set("id", id);
        setValues(dy, keyValues);
        HRBaseServiceHelper.saveOne(dy);
        return dy;
    }

    private static DynamicObject saveFile(long id, long boId, DynamicObject person, String bsed, String bsled, long orgId) {
        // Every version gets the same startdate and a null enddate, while bsed and bsled vary per
        // version. affiliateadminorg is derived as orgId plus 2000, so 1001 gives 3001.
        return save("wtp_attfilebase", id, "boid", boId, "iscurrentversion", true, "bsed", date(bsed), "bsled", date(bsled),
                "startdate", date("2026-01-01"), "enddate", null, "attperson", person, "atttag", row("attendstatus", "1"),
                "org", orgId, "affiliateadminorg", orgId + 2000, "usablestatus", "1");
    }

    private static List<DynamicObject> saveBill(long id, String swShiftType, String billStatus, String applyType, long orgId,
                                                DynamicObject file, DynamicObject person) {
        // The bill number is SW- plus the id. Created and modified days come from id minus 300, so
        // bills 301 to 303 get days 1 to 3 of the month; the string forms a one-digit day only for
        // ids 301 to 309. Returns the entry collection for the caller to fill.
        return save(BILL_ENTITY, id, "billno", "SW-" + id, "swshifttype", swShiftType, "billstatus", billStatus,
                "applytyperadio", applyType, "org", orgId, "attfile", file, "personid", person,
                "createtime", date("2026-03-0" + (id - 300)), "modifytime", date("2026-03-0" + (id - 300)))
                .getDynamicObjectCollection("entryentity");
    }

    private static DynamicObject row(Object... keyValues) {
        // All entry rows share one record type keyed entry, whatever record they are added to.
        DynamicObject dy = TYPES.computeIfAbsent("entry", DynamicObjectType::new).createInstance();
        setValues(dy, keyValues);
        return dy;
    }

    private static void setValues(DynamicObject dy, Object[] keyValues) {
        // Reads keyValues as key, value pairs. Keys must be Strings, and an odd length throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            dy.set((String) keyValues[i], keyValues[i + 1]);
        }
    }

    public static Date date(String dateStr) {
        // Passes null through, so open-ended ranges can be written as null.
        return dateStr == null ? null : WTSDateUtils.defaultStr2Date(dateStr);
    }

    public static void main(String[] args) {
        // Saves the data first, then sets the request user; the tests show the bill queries depend
        // on the request user's view permission.
        loadData();
        RequestContext.get().setCurrUserId(USER_ID);
        SwShiftBillDataService service = SwShiftBillDataService.getInstance();
        List<Long> fileBoIds = Arrays.asList(201L, 202L);

        // Without the org check, file 201 lists 201 then 2011. With the check only 201 is left,
        // because 2011 is in org 1002, where user 9001 has no permission row.
        print("1. File versions, newest first", map(service.getAttFileVersionsMap(fileBoIds, false, null, null, null), SwShiftBillExample::ids));
        print("1. File versions on permitted orgs", map(service.getAttFileVersionsMap(fileBoIds, true, APP, BILL_ENTITY, "org"), SwShiftBillExample::ids));
        print("2. Current files -> person", map(service.getAttFileDys(fileBoIds), dy -> dy.getString("attperson.name")));
        print("2. Current files of persons 101, 102", map(service.getAttFileDysByPersonIds(Arrays.asList(101L, 102L)), dy -> dy.getLong("id")));
        print("3. Frozen periods", map(service.queryAttFileFrozenData(fileBoIds), SwShiftBillExample::dates));
        print("4. In-audit details 03-10..03-12", service.queryInAuditWayInfo(fileBoIds, date("2026-03-10"), date("2026-03-12")).stream()
                .map(dy -> "bill " + dy.getLong("billid") + " " + dy.getString("billstatus") + " " + day(dy.getDate("swdate"))).collect(Collectors.toList()));
        print("4. Details of bill 303", service.queryDetailDys(Arrays.asList(303L)).stream()
                .map(dy -> "file " + dy.getLong("attfilebo") + " " + dy.getString("billstatus") + " " + day(dy.getDate("swdate"))).collect(Collectors.toList()));
        print("5. Shifts 401, 403", map(service.queryShiftDyMap(Arrays.asList(401L, 403L)), dy -> dy.getString("name")));
        print("5. Persons by id", map(service.queryDyMap(Arrays.asList(101L, 102L), "wtp_attendperson"), dy -> dy.getString("name")));
        print("6. Attachments of self-applied bill 301", service.queryAttachment("wts_swshiftselfbill", Arrays.asList(301L)));
        print("7. Swap-shift schedules of file 201", map(service.querySwsPlanOfFileByFileBoId(Arrays.asList(201L)), list -> list.stream()
                .map(dy -> "schedule " + dy.getLong("id") + " from " + day(dy.getDate("startdate"))).collect(Collectors.toList())));
        // Grouped by file: every bill points at file 201 and each has an entry on this day, so the
        // test expects 303, 302 and 301.
        print("8. Bills of files with swap date 03-10", map(service.querySwsBill(fileBoIds, date("2026-03-10"), date("2026-03-10"), null), SwShiftBillExample::billNos));

        // One param object is reused, so each later print keeps the settings made for the earlier
        // ones.
        BillQueryParam param = new BillQueryParam();
        print("9. Bills, no status given (B, C, D)", billNos(service.querySwsBill(param)));
        param.setBillPermQueryParam(permParam(USER_ID));
        // Expected SW-302 only: bill 301 is not applied for others and bill 303 is in org 1002.
        print("9. Bills that user 9001 may view (org 1001, applied for others)", billNos(service.querySwsBill(param)));
        param.setBillPermQueryParam(permParam(9000L));
        // Restricts the loaded fields, so only billno and billstatus are read below.
        param.setProperties("billno,billstatus");
        print("9. Bill rows for super user 9000", service.querySwsBill(param).stream()
                .map(dy -> dy.getString("billno") + ":" + dy.getString("billstatus")).collect(Collectors.toList()));

        // Bills are sorted by id, so entries print in the order 301, 302, 303. fillDataInfo runs
        // before fillBillEntryInfo, the same order the context test uses.
        SwShiftBillContext context = new SwShiftBillContext(APP, BILL_ENTITY, "org",
                service.querySwsBill(new BillQueryParam()).stream().sorted((o1, o2) -> Long.compare(o1.getLong("id"), o2.getLong("id"))).collect(Collectors.toList()));
        context.fillDataInfo();
        context.fillBillEntryInfo();
        System.out.println("10. Filled bills:");
        for (DynamicObject entryDy : context.getBillEntryDys()) {
            // An entry's parent is its bill header, where the filled person and file version are
            // read.
            DynamicObject billDy = (DynamicObject) entryDy.getParent();
            System.out.println("    " + billDy.getString("billno") + "#" + entryDy.getInt("seq") + " type " + entryDy.getString("swtype")
                    + ", " + billDy.getString("personid.name") + ", version " + billDy.getLong("attfilebasef7.id")
                    + ", from " + entryDy.getLong("fromattfilebase") + " on " + day(entryDy.getDate("swdate"))
                    + ", to file " + entryDy.getLong("toattfilebo") + " on " + day(entryDy.getDate("todate"))
                    + ", scope " + entryDy.getString("swapscope")
                    + ": before " + shift(context, entryDy, "beforeshift") + "/" + dateType(context, entryDy, "beforedatetype")
                    + ", after " + shift(context, entryDy, "aftershift") + "/" + dateType(context, entryDy, "afterdatetype"));
        }
        System.out.println("    (SW-302#2 has no swap date, so no roster or version was found for it)");

        Date swDate = date("2026-03-10");
        // For the same file and day, type 0 gives the day shift 401 and type 1 gives the night
        // shift 402.
        print("11. Roster of file 201 on 03-10, types 0 and 1", shift(context.getRosterDy(201L, swDate, "0")) + ", " + shift(context.getRosterDy(201L, swDate, "1")));
        // A mid-February day lies in version 2011's range, before version 201 begins.
        print("11. File 201 version on 2026-02-15", context.getFileVersion(201L, date("2026-02-15")).getLong("id"));
        print("11. Shift groups by admin org", context.getShiftGrpMap());
        print("11. Swap allowed in locked rosters", context.isAllowSwInLock());
        // Bill 302 has two entries; bills 301 and 303 have one each.
        print("11. Entries by bill", map(context.getGroupByBillMap(), List::size));
        print("11. Bills by id", map(context.getBillDyMap(), dy -> dy.getString("billno")));
        print("3. Frozen periods (context)", map(context.getFrozenInfoMap(), SwShiftBillExample::dates));
        print("4. In-audit dates (context)", context.getInAuditWayMap());
        print("6. Attachments (context)", map(context.getAttachmentDataMap(), list -> list.stream().map(m -> m.get("name")).collect(Collectors.toList())));
        // Follows file 201's schedule to plan 701, then rule 801, then the rule row naming base
        // set 901, and finally the base-set version valid on the day, which is 901 rather than
        // 9011.
        print("12. File 201 on 03-10: plan, swap rule, base set", context.getSwShiftPlanDy(201L, swDate).getString("name")
                + ", " + context.getSwShiftRuleDy(201L, swDate).getString("name")
                + " (calculation row -> base set " + context.getSwShiftConfigRuleDy(201L, swDate).getLong("swshiftbaseset") + ")"
                + ", " + context.getSwShiftBaseSetDy(201L, swDate).getString("name"));

        print("13. Date round trip", WTSDateUtils.defaultDate2Str(WTSDateUtils.defaultStr2Date("2026-03-10")));
        print("13. yyyy-MM-dd to dd/MM/yyyy", WTSDateUtils.getFmtDateStrByDateStr("2026-03-10", "yyyy-MM-dd", "dd/MM/yyyy"));
        // The quotes make an empty result visible, both for a string that does not match the input
        // pattern and for an empty string.
        print("13. Unparseable and empty input", "'" + WTSDateUtils.getFmtDateStrByDateStr("10.03.2026", "yyyy-MM-dd", "dd/MM/yyyy")
                + "', '" + WTSDateUtils.getFmtDateStrByDateStr("", "yyyy-MM-dd", "dd/MM/yyyy") + "'");
        print("13. User format", WTSDateUtils.userDate2Str(swDate));
        // Prints the filter built from user 9001's view permission and data rule on org-keyed
        // bills.
        print("14. Permission filter of user 9001", WTSPermUtils.getDataRule(USER_ID, APP, BILL_ENTITY, "org", VIEW_PERM, null));
    }

    public static BillPermQueryParam permParam(long userId) {
        // Fills all five fields the bill query needs for a permission check: user, app, entity,
        // org field key and permission item.
        BillPermQueryParam permParam = new BillPermQueryParam();
        permParam.setUserId(userId);
        permParam.setAppNumber(APP);
        permParam.setEntityNumber(BILL_ENTITY);
        permParam.setOrgKey("org");
        permParam.setPerm(VIEW_PERM);
        return permParam;
    }

    private static void print(String job, Object result) {
        System.out.println(job + ": " + result);
    }

    private static <V, R> Map<Long, R> map(Map<Long, V> source, Function<V, R> mapper) {
        // A TreeMap, so keys print in ascending id order whatever the source map's order.
        Map<Long, R> ret = new TreeMap<>();
        source.forEach((key, value) -> ret.put(key, mapper.apply(value)));
        return ret;
    }

    private static List<Long> ids(Collection<DynamicObject> dys) {
        return dys.stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    private static List<String> billNos(List<DynamicObject> billDys) {
        return billDys.stream().map(dy -> dy.getString("billno")).collect(Collectors.toList());
    }

    private static String dates(Map<Date, Date> dateMap) {
        // Each entry prints as start..end, joined by commas, in the source map's order.
        return dateMap.entrySet().stream().map(entry -> day(entry.getKey()) + ".." + day(entry.getValue())).collect(Collectors.joining(", "));
    }

    private static String day(Date date) {
        // Null prints as a dash, so open-ended dates and missing swap dates stay readable.
        return date == null ? "-" : WTSDateUtils.defaultDate2Str(date);
    }

    private static String shift(DynamicObject rosterDy) {
        // Runs a fresh shift query on each call, using the roster's shift id; a missing roster
        // prints as a dash.
        return rosterDy == null ? "-" : SwShiftBillDataService.getInstance().queryShiftDyMap(Arrays.asList(rosterDy.getLong("shift"))).get(rosterDy.getLong("shift")).getString("name");
    }

    private static String shift(SwShiftBillContext context, DynamicObject entryDy, String key) {
        // Looks up shifts already loaded into the context, with a dash when the entry's id is not
        // among them.
        DynamicObject shiftDy = context.getShiftDyMap().get(entryDy.getLong(key));
        return shiftDy == null ? "-" : shiftDy.getString("name");
    }

    private static String dateType(SwShiftBillContext context, DynamicObject entryDy, String key) {
        // Uses the same dash fallback for date types missing from the context.
        return context.getDateTypeMap().containsKey(entryDy.getLong(key)) ? context.getDateTypeMap().get(entryDy.getLong(key)).getName() : "-";
    }
}

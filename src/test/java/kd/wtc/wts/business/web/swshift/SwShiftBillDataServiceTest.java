/*
 * Checks SwShiftBillDataService, and a context built from its bills, against the data saved by
 * SwShiftBillExample.loadData. The data is reloaded before every test, with user 9001 as the
 * request user. Each test reads one service method or context map and compares ids, names or dates
 * with values that trace straight back to loadData. Some tests first change stored data, such as
 * the frozen flag, the request user or an extra bill, and rely on setUp to undo it.
 */
package kd.wtc.wts.business.web.swshift;

import static kd.wtc.wts.example.SwShiftBillExample.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wts.business.web.swshift.model.SwShiftBillContext;

public class SwShiftBillDataServiceTest {

    private final SwShiftBillDataService service = SwShiftBillDataService.getInstance();
    private final List<Long> fileBoIds = Arrays.asList(201L, 202L);

    @Before
    public void setUp() {
        // loadData clears the store, so changes made by one test never reach the next.
        loadData();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    private static List<Long> ids(List<DynamicObject> dys) {
        return dys.stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    private static BillQueryParam permQuery(long userId) {
        BillQueryParam param = new BillQueryParam();
        param.setBillPermQueryParam(permParam(userId));
        return param;
    }

    /**
     * Built from every bill returned for a default param; the tests read its maps without calling
     * the fill methods first.
     */
    private SwShiftBillContext context() {
        return new SwShiftBillContext(APP, BILL_ENTITY, "org", service.querySwsBill(new BillQueryParam()));
    }

    @Test
    public void fileVersionsNewestFirstWithAndWithoutOrgCheck() {
        // Version 2011 is in org 1002, outside user 9001's permission, so the org check drops it.
        assertEquals(Arrays.asList(201L, 2011L), ids(service.getAttFileVersionsMap(fileBoIds, false, null, null, null).get(201L)));
        assertEquals(Arrays.asList(201L), ids(service.getAttFileVersionsMap(fileBoIds, true, APP, BILL_ENTITY, "org").get(201L)));
    }

    @Test
    public void currentFilesByFileAndByPerson() {
        Map<Long, DynamicObject> files = service.getAttFileDys(fileBoIds);
        assertEquals(2, files.size());
        assertEquals(101L, files.get(201L).getLong("attperson.id"));
        assertEquals(Collections.singleton(202L), service.getAttFileDysByPersonIds(Arrays.asList(102L)).keySet());
    }

    @Test
    public void frozenPeriodsWhenParameterOn() {
        Map<Long, ?> expected = Collections.singletonMap(201L, Collections.singletonMap(date("2026-02-01"), date("2026-02-28")));
        assertEquals(expected, service.queryAttFileFrozenData(fileBoIds));
        assertEquals(expected, context().getFrozenInfoMap());
    }

    @Test
    public void frozenParameterOffGivesEmptyWithoutCall() {
        // Switches the frozen flag off on stored parameter row 1.
        new HRBaseServiceHelper("wts_rostersysparam").loadDynamicObjectArray(new Object[]{1L})[0].set("enablefrozen", false);
        // a null list would fail in the remote call
        assertTrue(service.queryAttFileFrozenData(null).isEmpty());
    }

    @Test
    public void inAuditDetailsInRangeAndByBill() {
        // Bill 303's detail also lies in the range, but it has status C and is not expected; bill
        // 301 has status B and bill 302 has status D.
        assertEquals(Arrays.asList(301L, 302L), service.queryInAuditWayInfo(fileBoIds, date("2026-03-10"), date("2026-03-12"))
                .stream().map(dy -> dy.getLong("billid")).collect(Collectors.toList()));
        assertEquals(202L, service.queryDetailDys(Arrays.asList(303L)).get(0).getLong("attfilebo"));
        // The context keeps only file 201, with its two detail dates as strings.
        assertEquals(Collections.singletonMap(201L, new HashSet<>(Arrays.asList("2026-03-10", "2026-03-11"))),
                context().getInAuditWayMap());
    }

    @Test
    public void objectsById() {
        assertEquals("Rest", service.queryShiftDyMap(Arrays.asList(401L, 403L)).get(403L).getString("name"));
        assertEquals("Li Si", service.queryDyMap(Arrays.asList(102L), "wtp_attendperson").get(102L).getString("name"));
    }

    @Test
    public void attachmentsBySelfAndOtherBills() {
        assertEquals("sick-note.pdf", service.queryAttachment("wts_swshiftselfbill", Arrays.asList(301L)).get(301L).get(0).get("name"));
        Map<Long, List<Map<String, Object>>> attachments = context().getAttachmentDataMap();
        assertEquals("agreement.pdf", attachments.get(302L).get(0).get("name"));
        // One attachment is found under the self form for bill 301, and one under the bill entity
        // for bill 302.
        assertEquals(2, attachments.size());
    }

    @Test
    public void swapShiftSchedulesOfFiles() {
        assertEquals(Arrays.asList(601L), ids(service.querySwsPlanOfFileByFileBoId(Arrays.asList(201L)).get(201L)));
    }

    @Test
    public void billsByFilesAndDatesGroupedByFile() {
        // Every bill's file is 201 and each has an entry on this day; the expected order falls by
        // id and by creation day alike.
        assertEquals(Arrays.asList(303L, 302L, 301L), ids(service.querySwsBill(fileBoIds, date("2026-03-10"), date("2026-03-10"), null).get(201L)));
        // Bill 302's to-date is this day, but its swap date is not, so no bill matches.
        assertTrue(service.querySwsBill(fileBoIds, date("2026-03-11"), date("2026-03-11"), null).isEmpty());
    }

    @Test
    public void billsByQueryParam() {
        // Only bill 302 passes both the org 1001 permission and the applied-for-others rule.
        assertEquals(Arrays.asList(302L), ids(service.querySwsBill(permQuery(USER_ID))));
        BillQueryParam param = new BillQueryParam();
        // Statuses B and D keep bills 301 and 302 and drop 303, which has status C.
        param.setBillStatusSet(new HashSet<>(Arrays.asList("B", "D")));
        param.setProperties("billno");
        param.setOrderBy("billno asc");
        assertEquals(Arrays.asList("SW-301", "SW-302"),
                service.querySwsBill(param).stream().map(dy -> dy.getString("billno")).collect(Collectors.toList()));
    }

    @Test
    public void billQueryRules() {
        // no view permission for the request user: no bill, though the data rule's user may see one
        RequestContext.get().setCurrUserId(9002L);
        assertTrue(service.querySwsBill(permQuery(USER_ID)).isEmpty());
        // a super user gets neither the view check nor the data rule
        assertEquals(Arrays.asList(303L, 302L, 301L), ids(service.querySwsBill(permQuery(9000L))));
        // no status given: B, C and D only
        save(BILL_ENTITY, 304L, "billstatus", "A");
        assertEquals(Arrays.asList(303L, 302L, 301L), ids(service.querySwsBill(new BillQueryParam())));
    }
}

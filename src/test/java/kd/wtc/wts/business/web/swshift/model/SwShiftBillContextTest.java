/*
 * Checks what SwShiftBillContext fills into stored bills and what its lookups return, using the
 * data of SwShiftBillExample.loadData reloaded before each test. filled builds a context from all
 * bills and calls fillDataInfo, then fillBillEntryInfo. The tests then read bills back through
 * stored and entry and compare the filled fields as base-data ids. Several tests edit a stored
 * record before filling to reach one case: another swap scope, a chosen to-roster type, a file
 * that ends, or a roster row without a shift.
 */
package kd.wtc.wts.business.web.swshift.model;

import static kd.wtc.wts.example.SwShiftBillExample.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;

public class SwShiftBillContextTest {

    private final Date swDate = date("2026-03-10");

    @Before
    public void setUp() {
        loadData();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    /**
     * Reads the record back from the store by id, so assertions see what the fill left there.
     */
    private static DynamicObject stored(String entityNumber, long id) {
        return new HRBaseServiceHelper(entityNumber).loadDynamicObjectArray(new Object[]{id})[0];
    }

    private static DynamicObject entry(long billId) {
        // Only the first entry is read, which is the one under test for each bill used here.
        return stored(BILL_ENTITY, billId).getDynamicObjectCollection("entryentity").get(0);
    }

    private static long id(DynamicObject dy, String key) {
        return WTCDynamicObjectUtils.getBaseDataId(dy, key);
    }

    private static SwShiftBillContext filled() {
        SwShiftBillContext context = new SwShiftBillContext(APP, BILL_ENTITY, "org",
                SwShiftBillDataService.getInstance().querySwsBill(new BillQueryParam()));
        context.fillDataInfo();
        context.fillBillEntryInfo();
        return context;
    }

    @Test
    public void fillBill() {
        filled();
        // Bill 302 gets person 101 and file version 201 from its file.
        DynamicObject bill = stored(BILL_ENTITY, 302L);
        assertEquals(101L, id(bill, "personid"));
        assertEquals(201L, id(bill, "attfilebasef7"));
        // type "1": no to-file, before from the roster's slot 1, full scope
        assertEquals(0L, id(entry(301L), "toattfilebo"));
        assertEquals(402L, id(entry(301L), "beforeshift"));
        assertEquals("A,B", entry(301L).getString("swapscope"));
        // type "2", scope "A": the same person's file; after shift from the to-day, date type kept
        DynamicObject entry = entry(302L);
        // Entry 1 of bill 302 swaps within file 201. Before shift 401 and date type 501 come from
        // the swap day's type 0 roster, and after shift 403 comes from the to-day. The date type
        // stays 501 rather than the to-day's 502.
        assertEquals(Arrays.asList(201L, 201L, 201L, 401L, 501L, 403L, 501L), Arrays.asList(id(entry, "fromattfilebase"),
                id(entry, "toattfilebo"), id(entry, "toattfilebase"), id(entry, "beforeshift"), id(entry, "beforedatetype"),
                id(entry, "aftershift"), id(entry, "afterdatetype")));
        // another type, scope "A,B": the entered file, after shift and date type from it
        entry = entry(303L);
        // The entry of bill 303 points to file 202, whose to-day roster gives shift 403 and date
        // type 502.
        assertEquals(Arrays.asList(202L, 202L, 403L, 502L), Arrays.asList(id(entry, "toattfilebo"), id(entry, "toattfilebase"),
                id(entry, "aftershift"), id(entry, "afterdatetype")));
    }

    @Test
    public void swapScopeBOnlyTakesToDateTypeAndKeepsShift() {
        // With scope B alone, the after date type becomes the to-day's 502 while the shift stays
        // 401.
        entry(302L).set("swapscope", "B");
        filled();
        assertEquals(401L, id(entry(302L), "aftershift"));
        assertEquals(502L, id(entry(302L), "afterdatetype"));
    }

    @Test
    public void chosenToRosterTypeIsKept() {
        // Moves the to-day onto the swap day and picks type 1, so the after shift is the night
        // shift 402 from slot 1.
        entry(302L).set("todate", swDate);
        entry(302L).set("torostertype", "1");
        filled();
        assertEquals("1", entry(302L).getString("torostertype"));
        assertEquals(402L, id(entry(302L), "aftershift"));
    }

    @Test
    public void swapType2TakesPersonsFileCoveringToDate() {
        // Ends file 201 on the swap day and adds file 203 for the same person from the next day.
        // Bill 304 references file 203, which puts it among the bills the context loads. Bill
        // 302's to-day then falls in file 203.
        stored("wtp_attfilebase", 201L).set("enddate", swDate);
        DynamicObject file203 = save("wtp_attfilebase", 203L, "boid", 203L, "iscurrentversion", true, "bsed", date("2026-03-11"),
                "startdate", date("2026-03-11"), "attperson", stored("wtp_attendperson", 101L), "org", 1001L);
        save(BILL_ENTITY, 304L, "billstatus", "B", "attfile", file203, "createtime", swDate);
        filled();
        assertEquals(203L, id(entry(302L), "toattfilebo"));
    }

    @Test
    public void contextLookUps() {
        SwShiftBillContext context = filled();
        assertEquals(402L, id(context.getRosterDy(201L, swDate, "1"), "shift"));
        assertEquals(401L, id(context.getRosterDy(201L, swDate, "0"), "shift"));
        // A mid-February day resolves to the older version 2011.
        assertEquals(2011L, context.getFileVersion(201L, date("2026-02-15")).getLong("id"));
        assertEquals("Night 20:00-05:00", context.getShiftDyMap().get(402L).getString("name"));
        assertEquals("Rest day", context.getDateTypeMap().get(502L).getName());
        assertEquals(Collections.singletonMap(3001L, new HashSet<>(Arrays.asList(401L, 403L))), context.getShiftGrpMap());
        assertFalse(context.isAllowSwInLock());
        // Bill 302's two entries are grouped together.
        assertEquals(2, context.getGroupByBillMap().get(302L).size());
        assertEquals(new HashSet<>(Arrays.asList(301L, 302L, 303L)), context.getBillDyMap().keySet());
    }

    @Test
    public void rosterType1FallsBackToSlot0WhenSlot1HasNoShift() {
        // Roster 1003 is file 201's type 1 row on the swap day; with its shift cleared, the lookup
        // is expected to fall back to the type 0 row.
        stored("wts_roster", 1003L).set("shift", null);
        assertEquals(401L, id(filled().getRosterDy(201L, swDate, "1"), "shift"));
    }

    @Test
    public void rulesByFileAndDate() {
        SwShiftBillContext context = filled();
        assertEquals(701L, context.getSwShiftPlanDy(201L, swDate).getLong("id"));
        assertEquals(801L, context.getSwShiftRuleDy(201L, swDate).getLong("id"));
        assertEquals(901L, context.getSwShiftConfigRuleDy(201L, swDate).getLong("swshiftbaseset"));
        assertEquals(901L, context.getSwShiftBaseSetDy(201L, swDate).getLong("id"));
        // File 202 has no schedule, so it has no plan.
        assertTrue(context.getSwShiftPlanDy(202L, swDate) == null);
    }
}

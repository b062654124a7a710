package kd.wtc.wts.business.web.util;

import static kd.wtc.wts.example.SwShiftBillExample.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTSPermUtilsTest {

    @Before
    public void setUp() {
        loadData();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    private static List<Long> billIds(long userId, String perm) {
        QFilter filter = WTSPermUtils.getDataRule(userId, APP, BILL_ENTITY, "org", perm, null);
        return new HRBaseServiceHelper(BILL_ENTITY).queryOriginalCollection("id", new QFilter[]{filter}, "id")
                .stream().map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    @Test
    public void dimensionRuleAndOrgRestriction() {
        // 301 is left out by the data rule, 303 by its org
        assertEquals(Arrays.asList(302L), billIds(USER_ID, VIEW_PERM));
    }

    @Test
    public void permissionFilterRules() {
        // no orgs for the permission: nothing
        assertTrue(billIds(USER_ID, "other").isEmpty());
        // every org: the data rule alone
        new HRBaseServiceHelper("perm_userperm").loadDynamicObjectArray(new Object[]{1401L})[0].set("org", 0L);
        assertEquals(Arrays.asList(302L, 303L), billIds(USER_ID, VIEW_PERM));
        // a super user builds the filter of user 9001: 9001's data rule still holds
        RequestContext.get().setCurrUserId(9000L);
        assertEquals(Arrays.asList(302L, 303L), billIds(USER_ID, VIEW_PERM));
        // the filter of a super user: no restriction
        assertEquals(Arrays.asList(301L, 302L, 303L), billIds(9000L, VIEW_PERM));
    }
}

/*
 * Stand-in for the platform's PermissionServiceHelper: reads super users from the stored bos_user
 * rows and granted permissions from the perm_userperm rows (user, app, entity, permitem, org; org 0
 * grants every org).
 */
package kd.bos.servicehelper.permission;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PermissionServiceHelper {

    public static boolean isSuperUser(long userId) {
        DynamicObject[] users = new HRBaseServiceHelper("bos_user").loadDynamicObjectArray(new Object[]{userId});
        return users.length > 0 && Boolean.TRUE.equals(users[0].get("issuperuser"));
    }

    public static boolean checkPermission(long userId, String appNumber, String entityNumber, String permItem) {
        return userPerms(userId, appNumber, entityNumber, permItem).length > 0;
    }

    public static HasPermOrgResult getAllPermOrgs(long userId, String appNumber, String entityNumber, String permItem) {
        List<Long> orgIds = Arrays.stream(userPerms(userId, appNumber, entityNumber, permItem))
                .map(dy -> dy.getLong("org")).distinct().collect(Collectors.toList());
        return new HasPermOrgResult(orgIds.contains(0L), orgIds);
    }

    private static DynamicObject[] userPerms(long userId, String appNumber, String entityNumber, String permItem) {
        QFilter filter = new QFilter("user", QCP.equals, userId);
        filter.and("app", QCP.equals, appNumber);
        filter.and("entity", QCP.equals, entityNumber);
        filter.and("permitem", QCP.equals, permItem);
        return new HRBaseServiceHelper("perm_userperm").queryOriginalArray("org", new QFilter[]{filter}, null);
    }
}

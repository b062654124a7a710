/*
 * Builds a query filter that limits rows to what a user may see. It starts from a true condition
 * and returns it as is for super users; otherwise it ANDs on the dimension data rule and an
 * organisation restriction taken from the permission service.
 */
package kd.wtc.wts.business.web.util;

import java.util.Collections;
import java.util.Map;

import kd.bos.entity.AppMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.wtc.wtbs.business.web.mservice.HRCSMServiceImpl;

/**
 * 工时权限工具类，提供维度过滤和组织权限过滤
 */
public class WTSPermUtils {

    private final static Log LOG = LogFactory.getLog(WTSPermUtils.class);
    /**
     * 构造带权限和维度过滤的查询条件
     *
     * @param userId
     * @param appNumber 应用编码
     * @param entityNumber  实体编码
     * @param orgKey    过滤的组织属性
     * @param perm      权限点
     * @param customParam   自定义参数(可为null)
     * @return -
     */
    public static QFilter getDataRule(long userId, String appNumber, String entityNumber,
        String orgKey, String perm, Map<String, Object> customParam) {
        // The 1 = 1 seed gives the and() calls below a base to join onto and, when nothing is
        // added, matches every row.
        QFilter qFilter = new QFilter("1", "=", 1);
        if (PermissionServiceHelper.isSuperUser(userId)) {
            return qFilter;
        }
        //数据规则(维度过滤)
        String appId = AppMetadataCache.getAppInfo(appNumber).getId();
        QFilter dimQfilter = HRCSMServiceImpl.getInstance().getDataRule(userId, appId, entityNumber, perm, customParam == null?Collections.emptyMap():customParam);
        if (dimQfilter != null) {
           qFilter.and(dimQfilter);
        }

        //组织权限
        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userId, appNumber, entityNumber, perm);
        // A null result or full organisation access adds no org condition; otherwise an empty
        // permitted set adds 1 <> 1 so that no rows match, instead of leaving rows unrestricted.
        if (allPermOrgs != null && !allPermOrgs.hasAllOrgPerm()) {
            //判断是否有组织权限的组织范围
            if (allPermOrgs.getHasPermOrgs() != null && !allPermOrgs.getHasPermOrgs().isEmpty()) {
                qFilter.and(new QFilter(orgKey, "in", allPermOrgs.getHasPermOrgs()));
            } else {
                //无组织权限范围时不返回任何数据
                qFilter.and(new QFilter("1", "<>", 1));
            }
        }
        return qFilter;
    }
}

/*
 * Stand-in for the work-time base's HRCSMServiceImpl, the HR data-rule service: the AND of the
 * stored hrcs_datarule rules (user, app, entity, permitem, rule as a QFilter) that match.
 */
package kd.wtc.wtbs.business.web.mservice;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;

public class HRCSMServiceImpl {

    public static HRCSMServiceImpl getInstance() {
        return WTCAppContextHelper.getBean(HRCSMServiceImpl.class);
    }

    /** The data rule of the user, or null when he has none. */
    public QFilter getDataRule(long userId, String appId, String entityNumber, String permItem, Map<String, Object> customParam) {
        QFilter filter = new QFilter("user", QCP.equals, userId);
        filter.and("app", QCP.equals, appId);
        filter.and("entity", QCP.equals, entityNumber);
        filter.and("permitem", QCP.equals, permItem);
        QFilter dataRule = null;
        for (DynamicObject dy : new HRBaseServiceHelper("hrcs_datarule").queryOriginalArray("rule", new QFilter[]{filter}, null)) {
            if (dataRule == null) {
                dataRule = new QFilter("1", QCP.equals, 1);
            }
            dataRule.and((QFilter) dy.get("rule"));
        }
        return dataRule;
    }
}

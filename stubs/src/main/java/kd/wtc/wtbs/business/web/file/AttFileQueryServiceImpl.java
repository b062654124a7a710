/*
 * Stand-in for the work-time base's AttFileQueryServiceImpl: queries the stored file versions
 * (wtp_attfilebase) by the criteria that are set, with the current user's org permission when asked.
 */
package kd.wtc.wtbs.business.web.file;

import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {

    public static AttFileQueryServiceImpl getInstance() {
        return WTCAppContextHelper.getBean(AttFileQueryServiceImpl.class);
    }

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        return query(filterOf(param));
    }

    /** As queryAttFiles; with the org check, only files whose permission field org the current user may view. */
    public List<DynamicObject> queryAttFilesByCustomAuth(AttFileF7QueryParam param) {
        QFilter filter = filterOf(param);
        if (param.isOrgAuthCheck()) {
            HasPermOrgResult permOrgs = PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(),
                    param.getAppId(), param.getFormId(), "47150e89000000ac");
            if (!permOrgs.hasAllOrgPerm()) {
                filter.and(param.getPermField(), QCP.in, permOrgs.getHasPermOrgs());
            }
        }
        return query(filter);
    }

    private static QFilter filterOf(AttFileQueryParam param) {
        QFilter filter = new QFilter("id", QCP.not_equals, 0L);
        if (param.getSetBoIds() != null) {
            filter.and("boid", QCP.in, param.getSetBoIds());
        }
        if (param.getAttPersonSetIds() != null) {
            filter.and("attperson", QCP.in, param.getAttPersonSetIds());
        }
        if (Boolean.TRUE.equals(param.getBeCurrent())) {
            filter.and("iscurrentversion", QCP.equals, Boolean.TRUE);
        }
        if (param.getAttStatus() != null) {
            filter.and("atttag.attendstatus", QCP.in, param.getAttStatus());
        }
        // "-1" among the usable statuses asks for files of every status.
        if (param.getUsableStatus() != null && !param.getUsableStatus().contains("-1")) {
            filter.and("usablestatus", QCP.in, param.getUsableStatus());
        }
        return filter;
    }

    private static List<DynamicObject> query(QFilter filter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_attfilebase");
        Object[] ids = helper.queryOriginalCollection("id", new QFilter[]{filter}).stream().map(dy -> dy.getLong("id")).toArray();
        return Arrays.asList(helper.loadDynamicObjectArray(ids));
    }
}

/*
 * Stand-in for the platform's AttachmentServiceHelper: reads the stored bos_attachment rows
 * (formid, pkid, attachkey, name, url) of a form's attachment panel.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AttachmentServiceHelper {

    /** The attachments of the bills, as maps, keyed by the bill id as a string. */
    public static Map<String, List<Map<String, Object>>> getAttachments(String formId, Long[] pkIds, String attachKey,
                                                                        boolean includeUrl) {
        QFilter filter = new QFilter("formid", QCP.equals, formId);
        filter.and("attachkey", QCP.equals, attachKey);
        filter.and("pkid", QCP.in, pkIds);
        Map<String, List<Map<String, Object>>> ret = new HashMap<>();
        for (DynamicObject dy : new HRBaseServiceHelper("bos_attachment").queryOriginalArray("pkid,name,url", new QFilter[]{filter}, null)) {
            Map<String, Object> attachment = new HashMap<>();
            attachment.put("name", dy.get("name"));
            if (includeUrl) {
                attachment.put("url", dy.get("url"));
            }
            ret.computeIfAbsent(dy.getString("pkid"), key -> new ArrayList<>()).add(attachment);
        }
        return ret;
    }
}

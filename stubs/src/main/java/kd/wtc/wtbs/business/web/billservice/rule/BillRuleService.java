/*
 * Stand-in for the work-time base's BillRuleService: loads the rule that each plan names and
 * keeps its calculation rows. Limit conditions are not evaluated here: only rows without one are
 * kept.
 */
package kd.wtc.wtbs.business.web.billservice.rule;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.enums.bill.PlanSceneEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRuleInfo;
import kd.wtc.wtbs.common.model.billservice.BillRuleField;

public class BillRuleService {

    public static BillRuleService getInstance() {
        return WTCAppContextHelper.getBean(BillRuleService.class);
    }

    public void fillRuleCalByRetrieval(List<BillDutyDateRuleInfo> ruleInfos, PlanSceneEnum scene, BillRuleField ruleField,
                                       boolean withLimit) {
        HRBaseServiceHelper ruleHelper = new HRBaseServiceHelper(ruleField.getRuleEntityName());
        for (BillDutyDateRuleInfo ruleInfo : ruleInfos) {
            if (ruleInfo.getPlanDy() == null) {
                continue;
            }
            DynamicObject[] ruleDys = ruleHelper.loadDynamicObjectArray(
                    new Object[]{WTCDynamicObjectUtils.getBaseDataId(ruleInfo.getPlanDy(), ruleField.getRuleInPlan())});
            if (ruleDys.length == 0) {
                continue;
            }
            ruleInfo.setRuleDy(ruleDys[0]);
            ruleInfo.setRuleCalList(ruleDys[0].getDynamicObjectCollection(ruleField.getRuleCalEntryKeyName()).stream()
                    .filter(dy -> HRStringUtils.isEmpty(dy.getString(ruleField.getLimitJsonKeyName())))
                    .collect(Collectors.toList()));
        }
    }
}

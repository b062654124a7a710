/*
 * Serializable message type with no fields beyond its serial version id.
 */
package kd.wtc.wts.business.web.swshift.model;

import java.io.Serializable;

/**
 * 调班弱提醒信息
 */
public class SwValidateMsgVo implements Serializable {

    private static final long serialVersionUID = 1L;
}

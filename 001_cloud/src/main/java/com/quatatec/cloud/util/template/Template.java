/*
 * Maps each named message kind to a template id string given to its constructor, which
 * getDisposeClassPath returns. order_paysuc_01 and order_paysuc_02 have the same description but
 * different ids.
 */
package com.quatatec.cloud.util.template;

/**
 * 微信模板消息(要按照微信提供的id配，如果用自己的模板消息，配好value)
 *
 */
public enum Template {

    /**
     * 下单成功，等待支付
     */
    order_off_paysuc("OPENTM200719230"),

    /**
     * Like the other constants this only carries a template id, but it has no description comment.
     */
    order_sure_goods("OPENTM202314085"),

    /**
     * 会员积分调整提醒
     */
    vip_integral_adjust("OPENTM202358123"),

    /**
     * 会员卡卡券核销
     */
    vip_coupon_use("OPENTM202654622"),

    /**
     * 退款处理结果通知（运营中心）
     */
    refund_result("OPENTM202735558"),

    /**
     * vip等级变更提醒
     */
    vip_grade("OPENTM203229391"),

    /**
     * 会员积分即将过期提醒
     */
    vip_integral_past("OPENTM205358696"),

    /**
     * 下单支付提醒
     */
    order_paysuc_01("OPENTM207128229"),

    /**
     * 获得优惠券通知
     */
    vip_coupon_get("OPENTM207444083"),

    /**
     * 卡券过期提醒
     */
    vip_coupon_past("OPENTM228321043"),

    /**
     * 账户变更提醒
     */
    vip_coupon_account("OPENTM401684051"),

    /**
     * 订单取消提醒（运营中心）
     */
    order_cancel("OPENTM400889287"),

    /**
     * 下单支付提醒
     */
    order_paysuc_02("OPENTM402074550"),

    /**
     * 发货提醒
     */
    order_send_goods("OPENTM402190428"),

    /**
     * 开卡成功通知
     */
    opencard_opencard("OPENTM200967175"),


    /**
     * 登录提醒
     */
    login_opencard("OPENTM201500859")
    ;


    /**
     * Set once in the constructor; no shown code changes it afterwards.
     */
    private String templateId;

    Template(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns the template id passed to the constant, not a class path.
     */
    public String getDisposeClassPath() {
        return templateId;
    }


}

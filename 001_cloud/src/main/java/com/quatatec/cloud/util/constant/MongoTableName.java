/*
 * Collection names for a MongoDB store, kept as strings. None of the fields is final, so any code
 * can reassign a name at runtime and change which collection later lookups use.
 */
package com.quatatec.cloud.util.constant;

/**
 * mongo 数据库表名称
 */
public class MongoTableName {
    /** 短信验证码 **/
    public static String LOG_SMS_CAPTCHA = "log_sms_captcha";
    /** 公众号 fans **/
    public static String DEF_FANS = "def_fans";
    /** vip持卡表 **/
    public static String DEF_VIP = "def_vip";
    /** vip礼品卡表 **/
    public static String DEF_VIP_GIFT_CARD = "def_vip_gift_card";
    /** vip礼品卡消费流水表 **/
    public static String DEF_VIP_GIFT_TRADE_LOG = "def_vip_gift_trade_log";
    /** vip 储值卡表 **/
    public static String DEF_VIP_PRE_CARD = "def_vip_pre_card";
    /** vip 储值卡消费流水表 **/
    public static String DEF_VIP_PRE_TRADE_LOG = "def_vip_pre_trade_log";
    /** wx 消息表 **/
    public static String DEF_WX_MESSAGE = "def_wx_message";
    /** 物流**/
    public static String LOG_LOGISTICS_TRACING = "log_logistics_tracing";

    /**
     * Coupon sends are stored in def_vip_send_coupon, while their log records go to the separate
     * def_sendcoupon_log collection.
     */
    public static String DEF_VIP_SEND_COUPON = "def_vip_send_coupon";
    //日志表
    public static String DEF_SENDCOUPON_LOG = "def_sendcoupon_log";
    //积分流水表
    public static String DEF_POINTS_LOG = "def_points_log";
    //预消费表
    public static String DEF_VIP_PRE_TRADE = "def_vip_pre_trade";

    //生日有礼活动表
    public static String DEF_VIP_BIRTHGIFT = "def_vip_birthgift";

}

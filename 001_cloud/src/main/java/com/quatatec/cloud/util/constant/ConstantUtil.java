/*
 * Shared constants: status and role codes, Y/N flags, date formats, period and type codes, service
 * endpoints, field and session key names, and request type numbers used across the application.
 */
package com.quatatec.cloud.util.constant;

import java.text.SimpleDateFormat;

import okhttp3.MediaType;

/**
 * Every member except EXPORTEXECLCOUNT is static final, so that one value can be changed at
 * runtime by any code.
 */
public class ConstantUtil {
    /** 身份核验头部属性 **/
    public static final String HEAD = "«";
    /** 身份核验尾部属性 **/
    public static final String FISHTAIL = "»";
    /** 请求数据记录 失败 **/
    public static final String DATABEAN_CODE_ERROR = "-1";
    /** 请求数据记录 成功 **/
    public static final String DATABEAN_CODE_SUCCESS = "0";
    /** 角色相关 **/
    /** 系统角色 **/
    public static final String ROLE_SYS = "10000";
    /** 集团角色 **/
    public static final String ROLE_JT = "20000";
    /** 品牌角色 **/
    public static final String ROLE_GM = "30000";
    /** 门店角色 **/
    public static final String ROLE_BM = "40000";
    /** 大区角色 **/
    public static final String ROLE_AM = "50000";
    /** 省份角色 **/
    public static final String ROLE_SM = "60000";
    /** 员工角色 **/
    public static final String ROLE_STAFF = "70000";
    /** 是否有效 "Y"有效，"N" 无效**/
    public static final String IS_ACTIVE_Y = "Y";
    /**
     * Y and N are plain strings, so comparisons must match case exactly. The same letter Y is also
     * the value of TIME_TYPE_YEAR.
     */
    public static final String IS_ACTIVE_N = "N";
    /** 是否授权 "Y"授权，"N" 无授权**/
    public static final String IS_AUTHORIZE_Y = "Y";
    /**
     * The authorization flags reuse the Y and N values of the active flags, so the two cannot be
     * told apart by value alone.
     */
    public static final String IS_AUTHORIZE_N = "N";
    /** 时间 **/
    /** 格式化日期 **/
    public static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Date-only pattern with dashes. DATETIME_FORMAT_DAY_NO drops the separators and gives eight
     * digits.
     */
    public static final SimpleDateFormat DATETIME_FORMAT_DAY = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATETIME_FORMAT_DAY_NO = new SimpleDateFormat("yyyyMMdd");
    /**
     * Packs date and time down to milliseconds into a 17-digit string: 4 for the year, 2 each for
     * month, day, hour, minute and second, and 3 for milliseconds.
     */
    public static final SimpleDateFormat DATETIME_FORMAT_DAY_NUM = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /** 时间期限 **/
    /** 天 **/
    public static final String TIME_TYPE_DAY = "D";
    /** 周 **/
    public static final String TIME_TYPE_WEEK = "W";
    /** 月 **/
    public static final String TIME_TYPE_MONTH = "M";
    /** 年 **/
    public static final String TIME_TYPE_YEAR = "Y";
    /** 特殊头部标志 **/
    public static final String SPECIAL_HEAD = "§";
    /** VIP标签相关 **/
    /** VIP标签类型 "sys"系统标签类型 **/
    public static final String VIP_LABEL_TYPE_SYS = "sys";
    /** vip 签到状态 "0"为签到 **/
    public static final String STATUS_SIGN_IN = "0";
    /** vip 签到状态 "-1"为签退 **/
    public static final String STATUS_SIGN_OUT = "-1";
    /** 导出excel总条数 **/
    public static int EXPORTEXECLCOUNT = 10000;
    /** 数据展示类型 "text"文本 ，"select"下拉框*/
    public static final String DATE_SHOW_TYPE_TEXT = "text";
    public static final String DATE_SHOW_TYPE_SELECT = "select";
    /**
     * date and longtext complete the set of display kinds, beyond the two named in the comment
     * above.
     */
    public static final String DATE_SHOW_TYPE_DATE = "date";
    public static final String DATE_SHOW_TYPE_LONGTEXT = "longtext";
    /** 操作流水标识 **/
    /** 新增流水 **/
    public static final String ACTION_ADD = "新增";
    /** 删除流水 **/
    public static final String ACTION_DEL = "删除";
    /** 修改流水 **/
    public static final String ACTION_UPD = "编辑";
    /** 发送模板消息接口地址 */
    public static final String SENDTEMPLATE_URL = "http://wechat.dev.example/app/wechat/sendTemplate";

    /** 推送文章信息接口地址 */
    public static final String SENDWXMASS_URL = "http://wechat.dev.example/app/wechat/sendWxMass";
    /** 请求json类型 **/
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 素材类型 **/
    public static final  String MATERIAL_TEXT_TYPE = "text";
    /**
     * Material kinds are lowercase strings. The text kind has the same value as
     * DATE_SHOW_TYPE_TEXT.
     */
    public static final  String MATERIAL_IMAGE_TYPE = "image";
    public static final  String MATERIAL_NEWS_TYPE = "news";
    public static final  String MATERIAL_VIDEO_TYPE = "video";
    public static final  String MATERIAL_VOICE_TYPE = "voice";
    /** 默认品牌标示 **/
    public static final  String DEF_CORP_ID = "def_corp_id";
    /** 创建人标示 **/
    public static final String CREATEID = "createid";
    /** 修改人标示 **/
    public static final String MODIFYID = "modifyid";
    /** 创建时间标示 **/
    public static final String CREATEDATE = "createdate";
    /** 修改时间标示 **/
    public static final String MODIFYDATE = "modifydate";
    /** 默认公众号ID标示 **/
    public static final String DEF_WX_PUBLIC_ID = "def_wx_public_id";
    /** 微信二维码路径 **/
    public static final String WX_QRCODE_WARN_URL = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=";
    /** 新的时间格式 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 会话key常量*/
    public static final String SESSION_USER_KEY = "user_id";
    /**
     * Names under which session attributes are stored. Lookups must use these exact strings.
     */
    public static final String SESSION_CORP_KEY  = "corp_id";
    public static final String SESSION_PUBLIC_KEY = "public_id";
    public static final String SESSION_KEY = "session_data";
    /** 管理中心 **/
    public static final String PLATEFORM_BAIO_CLIENT_UI = "baio-client-ui";

    //添加权限信息请求标识
    public static final int MOBILE_AUTH_ADD = 2;
    //修改权限信息请求标识
    public static final int MOBILE_AUTH_MOD = 4;
    //根据id查询权限信息
    public static final int MOBILE_AUTH_LIST = 5;

    /**
     * Sign-in period codes, daily or weekly, written as uppercase words rather than the single
     * letters of the TIME_TYPE constants.
     */
    public static final String SIGN_TYPE_DAY = "EVERYDAY";
    public static final String SIGN_TYPE_WEEK = "EVERYWEEK";

    /**
     * Single-letter send-type codes A to E. Only the constant names tie each letter to its kind,
     * so these lines fix what each letter means.
     */
    public static final String SEND_TYPE_SIGN = "A";
    public static final String SEND_TYPE_SCANCODE = "B";
    public static final String SEND_TYPE_BATCH = "C";
    public static final String SEND_TYPE_OPENCARD = "D";
    public static final String SEND_TYPE_BIRTHGIFT  = "E";
    /**
     * Voucher type value, lowercase like the material kinds.
     */
    public static final String VOU_TYPE_WECHAT = "wechat";
}

/*
 * App-wide constants: course server credentials, SDK ids, the publish date that gates ads, video and
 * course type codes, the login preference file and its keys, and broadcast actions. ENABLE_AD is set
 * by MyApplication at start-up.
 */
package com.aldevia.chuzhongshuxuejiaocheng;

public class AppConstants {
    public static boolean ENABLE_AD = false;

    public static final int APP_PUBLISH_YEAR = 2024;
    public static final int APP_PUBLISH_MON = 9;
    public static final int APP_PUBLISH_DAY = 1;
    public static final int APP_PUBLISH_HOU = 8;
    public static final int APP_PUBLISH_MIN = 0;
    public static final int APP_PUBLISH_SEC = 0;
    public static final int APP_AD_DISABLE_DAYS = 3;

    public static final String RED_APP_ID = "aldevia.czsx";
    public static final String RED_APP_SECRET = "czsx-standin-secret";
    public static final String GRADE = "czsx";

    public static final String QQ_APP_ID = "1100000000";
    public static final String WEAPP_ID = "wx0000000000000000";
    public static final String WEPAY_PARTNER_ID = "1000000000";

    public static final String VIP_GOODS_ID = "vip";
    public static final String SVIP_GOODS_ID = "svip";

    // the course server's new-user coupon kind, offered once per install by MainActivity
    public static final String NEW_USER_COUPON_ID = "new_user_cash";
    public static final String NEW_USER_COUPON_NAME = "新用户代金券";
    public static final int NEW_USER_COUPON_AMOUNT = 500;
    public static final int NEW_USER_COUPON_CNT = 1;

    public static final int VIDEO_TYPE_TENCENT = 0;
    public static final int VIDEO_TYPE_YOUKU = 1;
    public static final int VIDEO_TYPE_ALI_VOD = 2;

    public static final int COURSE_TYPE_SHUXUE = 0;
    public static final int COURSE_TYPE_HUAXUE = 1;
    public static final int COURSE_TYPE_WULI = 2;
    public static final int COURSE_TYPE_YINGYU = 3;
    public static final int COURSE_TYPE_SHENGWU = 4;

    public static final String SP_LOGIN_INFO_NAME = "login_info";
    public static final String SP_LOGIN_INFO_RED_SESSION_ID = "red_session_id";
    public static final String SP_LOGIN_INFO_RED_HEAD_IMG_URL = "red_head_img_url";
    public static final String SP_LOGIN_INFO_RED_NICK_NAME = "red_nick_name";
    public static final String SP_LOGIN_INFO_RED_VIP_LEVEL = "red_vip_level";
    public static final String SP_LOGIN_INFO_RED_VIP_PRICE = "red_vip_price";
    public static final String SP_LOGIN_INFO_RED_SVIP_PRICE = "red_svip_price";
    public static final String SP_LOGIN_INFO_NEW_USER_COUPON_OFFERED = "new_user_coupon_offered";

    public static final String ACTION_ID_USE_COUPON = "com.aldevia.chuzhongshuxuejiaocheng.action.USE_COUPON";
    public static final String ACTION_ID_WECHAT_LOGIN_SUCCESS = "com.aldevia.chuzhongshuxuejiaocheng.action.WECHAT_LOGIN_SUCCESS";
    public static final String ACTION_ID_WECHAT_PAY_SUCCESS = "com.aldevia.chuzhongshuxuejiaocheng.action.WECHAT_PAY_SUCCESS";
}

/*
 * Maps each kind of server endpoint to a relative path starting with a slash. The constructor
 * fills the map once per instance, and getUrl reads it. A constant without an entry yields an
 * empty string instead of null, so callers can concatenate the result without a null check.
 */
package com.lanbebex.sdk.Util;

import java.util.HashMap;
import java.util.Map;

public class LTUtilUrlConf {
    /**
     * The constants are used only as map keys. Nothing here depends on their order or ordinal
     * values.
     */
    public enum UrlType {
        CONF_URL,               // 获取配置地址
        LOGIN_URL,              // 登录地址
        REGISTER_URL,           // 注册地址
        UPDATE_URL,             // 更新地址
        SIGN_URL,               // 支付签名地址
        ALIVE_URL,              // 心跳检测
        SEND_CODE,              // 发送验证码地址
        REAL_NAME,              // 实名认证
        LOGOUT_GAME,            // 登出游戏
        PRIVACY_URL,            // 隐私政策
        CHECK_REAL_NAME,        // 查询实名认证的地址
        NEWS_CORE,              // 消息中心
        BILL_BOOK,              // 交易记录
        CARD_COUPONS,           // 游戏打开使用券券列表
        SEE_PLATFORM_MONEY,     // 查看平台币
        GIFT_BAG_NUMBER,        // 礼包号列表
        GIFT_BAG_RECEIVE,       // 礼包号领取
        GAME_CENTER,            // 游戏中心
        NOTICATION_CENTER,      // 公告中心
        CUSTUOM_SERVICE,        // 客服中心
        CARD_CENTER,            // 领券中心
        CREATE_ORDER_URL,       // 创建订单的地址
        ADVERT_INFO_URL,        // 广告位查询
        ADVERT_REWARD_URL,      // 广告发奖
    }

    /**
     * An instance field, so each LTUtilUrlConf builds its own table.
     */
    private Map<UrlType, String> urlMap = new HashMap<>();

    public LTUtilUrlConf(){
        urlMap.put(UrlType.CONF_URL, "/sdk/conf.php");           // 获取配置
        urlMap.put(UrlType.LOGIN_URL, "/user/login.php");        // 登录
        urlMap.put(UrlType.REGISTER_URL, "/user/register.php");  // 注册
        urlMap.put(UrlType.UPDATE_URL, "/user/update.php");      // 更新
        urlMap.put(UrlType.SIGN_URL, "/pay/open.php");           // 支付签名
        urlMap.put(UrlType.ALIVE_URL, "/user/alive.php");        // 心跳接口
        urlMap.put(UrlType.SEND_CODE, "/user/send_code.php");    // 发送验证码
        urlMap.put(UrlType.REAL_NAME, "/user/id_auth.php");      // 实名认证
        urlMap.put(UrlType.LOGOUT_GAME, "/user/logout_game.php");// 登出游戏
        urlMap.put(UrlType.PRIVACY_URL, "/sdk/privacy.php");     // 隐私政策
        urlMap.put(UrlType.CHECK_REAL_NAME, "/user/auth_message.php");      // 查询实名认证的地址
        urlMap.put(UrlType.NEWS_CORE, "/message/push_message.php"); // 消息中心
        urlMap.put(UrlType.BILL_BOOK, "/user/get_order.php"); // 交易记录
        urlMap.put(UrlType.CARD_COUPONS, "/coupon/user_usable_coupon_list.php"); // 游戏打开使用券券列表
        urlMap.put(UrlType.SEE_PLATFORM_MONEY, "/user/get_platform_currency.php"); // 查看平台币
        urlMap.put(UrlType.GIFT_BAG_NUMBER, "/gift/gift_list.php"); // 礼包号列表
        urlMap.put(UrlType.GIFT_BAG_RECEIVE, "/gift/game_gift_list.php"); // 礼包号领取
        urlMap.put(UrlType.GAME_CENTER, "/recommend/hot_game_list.php"); // 游戏中心
        urlMap.put(UrlType.NOTICATION_CENTER, "/notice/index.php"); // 公告中心
        // Holds a %s placeholder and needs String.format before use. LTGlobalConf builds its
        // customer-service default from the same pattern, with the app id.
        urlMap.put(UrlType.CUSTUOM_SERVICE, "/kf/%s/serviceapp_pwd.html"); // 客服中心
        urlMap.put(UrlType.CARD_CENTER, "/coupon/user_coupon_list.php"); // 领券中心
        urlMap.put(UrlType.CREATE_ORDER_URL, "/pay/create_order.php");  // 创建订单的地址
        urlMap.put(UrlType.ADVERT_INFO_URL, "/advert/get_order.php");  // 广告查询
        urlMap.put(UrlType.ADVERT_REWARD_URL, "/advert/verify_order.php");  // 广告发奖
    }

    /**
     * Every constant is put in the constructor. The empty-string fallback is therefore reached
     * only for a null argument, which HashMap.get answers with null, or for a constant added to
     * the enum without a matching put.
     */
    public String getUrl(UrlType t){
        String url = urlMap.get(t);
        if (url == null){
            url = "";
        }
        return url;
    }
}

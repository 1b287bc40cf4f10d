/*
 * Parses the global configuration from a JSON string, using a built-in default for each missing
 * key. It then copies the results into LTUtil's static fields, where other code reads them. A
 * string that fails to parse is treated as an empty object, so every field takes its default. The
 * no-argument constructor only creates an empty object and sets neither these fields nor LTUtil.
 */
package com.lanbebex.sdk.Util;

import com.lanbebex.sdk.LanbeBexManager;

import org.json.JSONObject;

public class LTGlobalConf {
    /**
     * Parsed source. The get helpers read it with opt lookups, so an absent key returns the given
     * default instead of throwing.
     */
    private JSONObject jObj;

    // 地址列表
    private String baseUrl;
    private String redpareperUrl;
    private String eventUrl;
    private String privacyUrl;
    private String protocolUrl;
    private String customerService;

    // 审核状态
    private int checkState;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getRedpareperUrl() {
        return redpareperUrl;
    }

    public void setRedpareperUrl(String redpareperUrl) {
        this.redpareperUrl = redpareperUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public LTGlobalConf() {
        jObj = new JSONObject();
    }

    public LTGlobalConf(String jsonStr) {
        try {
            jObj = new JSONObject(jsonStr);
        } catch (Exception e) {
            jObj = new JSONObject();
        }
        baseUrl = getString("base_url", "http://gw.sdk.example");
        redpareperUrl = getString("redpareper_url", "http://hb.sdk.example/index/index");
        eventUrl = getString("event_url", "http://log.sdk.example/log/event.php");
        privacyUrl = getString("privacy_url", "");
        protocolUrl = getString("protocol_url", "");
        // The default is built with LanbeBexManager.getAppId, so the app id must already be
        // correct when this constructor runs.
        customerService = getString("customer_service", String.format("http://gw.sdk.example/kf/%s/serviceapp_pwd.html", LanbeBexManager.getAppId()));
        checkState = getInt("check_state", 0);

        LTUtil.BASE_URL = baseUrl;
        LTUtil.REDPAPER_URL = redpareperUrl;
        LTUtil.EVENT_URL = eventUrl;
        LTUtil.CUSTUOM_SERVICE = customerService;
        LTUtil.USER_PRIVACY_URL = privacyUrl;
        LTUtil.USER_PROTOCOL_URL = protocolUrl;
        // Kept as an int here but published as a boolean. Only 1 counts as true, so 0, 2 or -1 all
        // give false.
        LTUtil.CHECK_STATE = checkState == 1;

    }

    /**
     * Non-string values, such as numbers, come back in string form rather than as the default.
     */
    public String getString(String key, String defaultValue) {
        return jObj.optString(key, defaultValue);
    }

    public Boolean getBool(String key, Boolean defaultValue) {
        return jObj.optBoolean(key, defaultValue);
    }

    /**
     * A numeric string such as "1" is coerced to 1. A value that cannot be read as a number yields
     * the default.
     */
    public int getInt(String key, int defaultValue) {
        return jObj.optInt(key, defaultValue);
    }

}

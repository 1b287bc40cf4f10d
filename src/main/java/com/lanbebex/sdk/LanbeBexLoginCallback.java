/*
 * Defines the login result callback and a Data holder for user id, session id and registration
 * flag, which converts to and from JSON.
 */
package com.lanbebex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长腾sdk登录后回调
 */
public interface LanbeBexLoginCallback {

    int SUCCEED = 0;
    int FAIL = -1;

    /**
     * @param code   SUCCEED/FAIL
     * @param desc   code为FAIL时返回码描述
     * @param result code为SUCCEED时的返回结果
     */
    void run(int code, String desc, Data result);

    class Data {
        public String userId;       // 用户唯一id
        public String sessionId;    // 会话id
        public Boolean isRegister;

        /**
         * The keys match those parseJson reads; JSONObject.put with a null value removes the key,
         * so a null field is left out of the output.
         */
        public String toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("userId", this.userId);
                jo.put("sessionId", this.sessionId);
                jo.put("isRegister", this.isRegister);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        /**
         * Fields are read in order, and a missing or mistyped key throws JSONException, which is
         * printed; that field and the ones after it stay null in the returned Data.
         */
        public static Data parseJson(String json) {
            Data data = new Data();
            try {
                JSONObject jo = new JSONObject(json);
                data.userId = jo.getString("userId");
                data.sessionId = jo.getString("sessionId");
                data.isRegister = jo.getBoolean("isRegister");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }
    }
}

/*
 * Stand-in for the AppLog analytics SDK (not served by any registry here): only the members the
 * SDK of this project calls. Nothing is sent; after init each call writes one line with its values
 * through the config's ILogger, before init nothing.
 */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String accountType, boolean isSuccess) {
        AppLog.log("onEventRegister accountType=" + accountType + " success=" + isSuccess);
    }

    public static void onEventPurchase(String itemType, String itemId, String paymentType, int amount,
                                       String currencyType, String code, boolean isConsumable, int count) {
        AppLog.log("onEventPurchase itemType=" + itemType + " itemId=" + itemId + " paymentType=" + paymentType
                + " amount=" + amount + " currencyType=" + currencyType + " code=" + code
                + " consumable=" + isConsumable + " count=" + count);
    }
}

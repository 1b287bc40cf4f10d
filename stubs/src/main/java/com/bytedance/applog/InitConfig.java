/*
 * Stand-in for the AppLog analytics SDK (not served by any registry here): only the members the
 * SDK of this project calls. Nothing is sent; after init each call writes one line with its values
 * through the config's ILogger, before init nothing.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    /**
     * These four setters ignore their values; AppLog's InitConfig stores and applies them.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}

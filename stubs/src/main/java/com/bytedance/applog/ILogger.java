/*
 * Stand-in for the AppLog analytics SDK (not served by any registry here): only the members the
 * SDK of this project calls. Nothing is sent; after init each call writes one line with its values
 * through the config's ILogger, before init nothing.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}

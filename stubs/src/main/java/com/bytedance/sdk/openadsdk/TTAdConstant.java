/*
 * Stand-in for the CSJ ad SDK (not served by any registry here): only the members the
 * SDK of this project calls. No network, no real ads; a load and a show play through their callbacks.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

/*
 * Initializes the CSJ (TTAdSdk) and GDT ad libraries from string resources, then loads and plays
 * reward videos through whichever of them are configured, as a lazily created singleton. init must
 * run first: it reads the app ids, starts each library whose id is non-empty, and sets is_init
 * when at least one started. registerAds does nothing until then. It records screen orientation in
 * a static flag and then dispatches by ad type, and only the reward-video path loads ads,
 * alternating between the two networks when both position ids exist. Each load plays its ad as
 * soon as it is cached and forwards the network's events to the caller's LTAdsCallback.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.ResId;
import com.lanbebex.sdk.impl.LTAdsCallback;
import com.lanbebex.sdk.impl.LTAdsImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class LTAdsManager implements LTAdsImpl {

    /**
     * Created by getInstance on first call; the flags and ad handles below are static, so they are
     * shared no matter which reference reaches them.
     */
    private static LTAdsManager instance;
    String ADS_APP_ID = "";

    String BANNER_POS_ID = "";
    String REWARD_VIDEO_POS_ID = "";
    String INTERSTITIAL_VIDEO_POS_ID = "";

    /**
     * Set by init when at least one network started and cleared by onExit; registerAds checks it
     * before doing anything.
     */
    static Boolean is_init = false;
    // 是否初始化过广点通广告
    static Boolean gdt_is_init = false;

    // 是否初始化过穿山甲广告
    static Boolean csj_is_init = false;

    /**
     * Rewritten on every registerAds call from the current display size and read by
     * loadRewardVideoCsj to choose the slot orientation.
     */
    static Boolean isLandscape = true;

    // 优先切换使用，true为走广点通，false为穿山甲
    private static Boolean reward_video_switch = false;

    //CSJ 广告appid
    String CSJ_APP_ID = "";
    //广点通 广告appid
    String GDT_APP_ID = "";
    String APP_NAME = "";
    /**
     * Holds the CSJ ad between onRewardVideoAdLoad and onRewardVideoCached, and is set back to
     * null once that ad has been shown.
     */
    static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Points to the most recent GDT ad; each new GDT load overwrites it.
     */
    static RewardVideoAD rewardVideoAD;
    /**
     * Set to false when a CSJ ad loads and to true once its video is cached.
     */
    static boolean mIsLoaded = false;
    /**
     * Set by the CSJ download listener while a download is active and cleared when it goes idle.
     */
    static boolean mHasShowDownloadActive = false;

    private LTAdsManager() {

    }

    public static LTAdsManager getInstance() {
        if (instance == null) {
            instance = new LTAdsManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // ResId must be initialized before the getResId lookups below.
        ResId.init(context);
        // Each read has its own try, so a missing one skips no other. Failed fields keep their
        // previous value, which is empty on the first call.
        try {
            CSJ_APP_ID = context.getString(ResId.getResId("string", "CSJ_APP_ID"));
        } catch (Exception e) {
        }
        try {
            GDT_APP_ID = context.getString(ResId.getResId("string", "GDT_APP_ID"));
        } catch (Exception e) {
        }
        try {
            APP_NAME = context.getString(ResId.getResId("string", "app_name"));
        } catch (Exception e) {
        }
        // The CSJ library starts only with a non-empty id; csj_is_init records the outcome, so a
        // later init that finds the id empty sets it back to false.
        if (!"".equals(CSJ_APP_ID)) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(CSJ_APP_ID)
                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(APP_NAME)
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(false)
                            .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                            .supportMultiProcess(true) //是否支持多进程，true支持
                            .build());
            TTAdSdk.getAdManager().requestPermissionIfNecessary(context); //主动请求权限
            csj_is_init = true;
        } else {
            Log.e("LanbebexSdk", "穿山甲广告AppId参数为空");
            csj_is_init = false;
        }

        // GDT follows the same rule, independently of whether CSJ started.
        if (!"".equals(GDT_APP_ID)) {
            GDTADManager.getInstance().initWith(context, GDT_APP_ID);
            gdt_is_init = true;
        } else {
            Log.e("LanbebexSdk", "腾讯广点通广告AppId参数为空");
            gdt_is_init = false;
        }
        // 至少存在一个广告平台
        if (csj_is_init == true || gdt_is_init == true) {
            is_init = true;
        } else {
            is_init = false;
        }
    }

    /**
     * Reflects the latest init or onExit call.
     */
    public boolean hasInit() {
        return is_init;
    }

    @Override
    public void registerAds(Activity activity, LTAdsType adsType, LTAdsCallback callback) {
        // Both guards return without invoking the callback, so the caller hears nothing when init
        // has not succeeded or no callback is given.
        if (!is_init) {
            return;
        }
        if (callback == null) {
            return;
        }

        // 获得屏幕尺寸
        // 检测机器当前是否为横屏
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: 1920x1080 gives landscape, while 1080x1920 or a square 1080x1080 gives
        // portrait, because equal sides fail the strict comparison.
        if (metrics.widthPixels > metrics.heightPixels) {
            //横屏
            isLandscape = true;
        } else {
            //竖屏
            isLandscape = false;
        }

        // Only REWARD_VIDEO loads and shows an ad; BANNER and INTERSTITIAL_VIDEO just read their
        // position id.
        switch (adsType) {
            case BANNER:
                registerBanner(activity, callback);
                break;
            case REWARD_VIDEO:
                registerRewardVideo(activity, callback);
                break;
            case INTERSTITIAL_VIDEO:
                registerInterstitialVideo(activity, callback);
                break;
            default:
                break;
        }
    }

    // banner广告位参数读取
    private void registerBanner(Activity activity, LTAdsCallback callback) {

        // getIdentifier returns 0 for a name absent from the app's string resources, and
        // getString(0) then throws Resources.NotFoundException out of registerAds; an empty string
        // is only logged.
        BANNER_POS_ID = activity.getString(activity.getResources().getIdentifier("BANNER_POS_ID", "string", activity.getPackageName()));
        if ("".equals(BANNER_POS_ID)) {
            Log.e("LanbebexSdk", "banner广告位参数未配置");
        }
    }

    // 激励视频广告加载
    private void registerRewardVideo(Activity activity, LTAdsCallback callback) {

        // Each network's position id is read by name from the host app's resources, and the two
        // booleans record which ids are non-empty; a missing resource name throws here before
        // either network is tried.
        String CSJ_REWARD_VIDEO_POS_ID = activity.getString(activity.getResources().getIdentifier("CSJ_REWARD_VIDEO_POS_ID", "string", activity.getPackageName()));
        Boolean csj_code = false;
        if ("".equals(CSJ_REWARD_VIDEO_POS_ID)) {
            Log.e("LanbebexSdk", "穿山甲激励视频广告位参数未配置");
        } else {
            csj_code = true;
        }

        String GDT_REWARD_VIDEO_POS_ID = activity.getString(activity.getResources().getIdentifier("GDT_REWARD_VIDEO_POS_ID", "string", activity.getPackageName()));
        Boolean gdt_code = false;
        if ("".equals(GDT_REWARD_VIDEO_POS_ID)) {
            Log.e("LanbebexSdk", "腾讯广点通激励视频广告位参数未配置");
        } else {
            gdt_code = true;
        }

        // 广点通和穿山甲广告位都已配置
        if (csj_code != false && gdt_code != false) {
            // 广点通和穿山甲交替加载
            if (reward_video_switch == true) {
                // Example with both ids set: the static switch starts false, so the first call
                // loads CSJ and sets it true, the second loads GDT and sets it false, and the
                // third loads CSJ again.
                loadRewardVideoGdt(activity, GDT_REWARD_VIDEO_POS_ID, callback);
                reward_video_switch = false;
            } else {
                loadRewardVideoCsj(activity, CSJ_REWARD_VIDEO_POS_ID, callback);
                reward_video_switch = true;
            }
        }
        //只配置了穿山甲广告位
        else if (csj_code != false) {
            // With only one id set, that network is used on every call and the switch is left
            // unchanged.
            loadRewardVideoCsj(activity, CSJ_REWARD_VIDEO_POS_ID, callback);
        }
        //只配置了广点通广告位
        else if (gdt_code != false) {
            // When neither id is set, no load starts and the callback is never invoked.
            loadRewardVideoGdt(activity, GDT_REWARD_VIDEO_POS_ID, callback);
        }

    }

    /**
     * 穿山甲广告
     *
     * @param mActivity           当前上下文
     * @param CSJ_REWARD_VIDEO_ID 穿山甲激励视频广告位ID
     */
    private static void loadRewardVideoCsj(Activity mActivity, String CSJ_REWARD_VIDEO_ID, LTAdsCallback callback) {
        // 2为横屏，1为竖屏
        int mOrientation = isLandscape ? 2 : 1;
        Log.i("LanbebexSdk", "广告横屏显示：" + isLandscape);
        // A new TTAdNative is created for each load, bound to the calling activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_REWARD_VIDEO_ID)
                .setSupportDeepLink(true)
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID(LTUserData.s_curUserId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(mOrientation) //设置横竖屏
                .build();

        // onRewardVideoAdLoad stores the ad and attaches its listeners, and onRewardVideoCached
        // then reports ready and shows it; the show needs the stored ad, so a cached event
        // arriving with no stored ad plays nothing.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LanbebexSdk", "Callback --> onError: " + code + ", " + String.valueOf(message));
                // message is passed on exactly as received, including when it is null.
                callback.onAdFailed(message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("LanbebexSdk", "Callback --> onRewardVideoCached");
                // onAdReady reaches the caller before the show attempt below.
                callback.onAdReady();
                mIsLoaded = true;

                //缓存完成后直接播放广告
                if (mttRewardVideoAd != null && mIsLoaded) {
                    Log.i("LanbebexSdk", "开始播放穿山甲广告");
                    mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Setting the field back to null stops a repeated cached event from showing
                    // the same ad a second time.
                    mttRewardVideoAd = null;
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("LanbebexSdk", "Callback --> onRewardVideoAdLoad");

                // The new ad counts as not loaded until its video is cached.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // These handlers turn CSJ interaction events into LTAdsCallback calls on the
                // callback captured by this load.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("LanbebexSdk", "Callback --> rewardVideoAd show");
                        callback.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("LanbebexSdk", "Callback --> rewardVideoAd bar click");
                        callback.onAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("LanbebexSdk", "Callback --> rewardVideoAd close");
                        callback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("LanbebexSdk", "Callback --> rewardVideoAd complete");
                        callback.onAdComplete();
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("LanbebexSdk", "Callback --> rewardVideoAd error");
                        callback.onAdFailed("video error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        String s = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName;
                        Log.e("LanbebexSdk", "Callback --> " + s);
                        // 回调给游戏开发者，给用户发奖
                        if (rewardVerify == true) {
                            // Only a verified reward reaches onReward; an unverified one is just
                            // logged.
                            callback.onReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is logged and not forwarded to the callback.
                        Log.e("LanbebexSdk", "Callback --> rewardVideoAd has onSkippedVideo");

                    }
                });
                // Download events are only logged, except that the active and idle events toggle
                // mHasShowDownloadActive.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("LanbebexSdk", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("LanbebexSdk", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("LanbebexSdk", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("LanbebexSdk", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("LanbebexSdk", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }
        });
    }

    /**
     * 广点通广告
     *
     * @param activity               当前上下文
     * @param GDT_REWARD_VIDEO_POSID 广点通激励视频广告位ID
     */
    private void loadRewardVideoGdt(Activity activity, String GDT_REWARD_VIDEO_POSID, LTAdsCallback callback) {

        // The listener is built inside the constructor call, before the new ad could be assigned
        // to a plain local; the one-element array gives it a captured final reference that is
        // filled as soon as construction returns.
        final RewardVideoAD[] thisAd = new RewardVideoAD[1];
        // The static field also receives this ad, and loadAD is called on it right after, so
        // loading starts on the ad just built.
        rewardVideoAD = thisAd[0] = new RewardVideoAD(activity, GDT_REWARD_VIDEO_POSID, new RewardVideoADListener() {

            @Override
            public void onVideoCached() {
                Log.i("LanbebexSdk", "开始播放广点通广告");
                // The GDT ad shows as soon as it is cached: the ad this load made, even if a newer
                // one is in the static field by then.
                thisAd[0].showAD();
            }

            @Override
            public void onADShow() {
                callback.onAdShow();
            }

            @Override
            public void onReward() {
                callback.onReward();
            }

            @Override
            public void onADClick() {
                callback.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                callback.onAdComplete();
            }

            @Override
            public void onADClose() {
                callback.onAdClose();
            }


            // onADLoad and onADExpose do nothing; the show waits for onVideoCached.
            @Override
            public void onADLoad() {

            }

            @Override
            public void onError(AdError adError) {
                // Errors reach the caller as onAdFailed with the SDK's message text.
                callback.onAdFailed(adError.getErrorMsg());
            }

            @Override
            public void onADExpose() {

            }
        });
        // 加载广告
        rewardVideoAD.loadAD();

    }

    // 插屏视频广告位参数读取
    private void registerInterstitialVideo(Activity activity, LTAdsCallback callback) {
        // The same lookup rules as for the banner id apply, including the throw on a missing
        // resource name.
        INTERSTITIAL_VIDEO_POS_ID = activity.getString(activity.getResources().getIdentifier("INTERSTITIAL_VIDEO_POS_ID", "string", activity.getPackageName()));
        if ("".equals(INTERSTITIAL_VIDEO_POS_ID)) {
            Log.e("LanbebexSdk", "插屏视频广告位参数未配置");
        }
    }

    /**
     * Only is_init is cleared; the libraries and the per-network flags stay as they are, so
     * registerAds returns early until init runs again.
     */
    public void onExit(Context context) {
        if (!is_init) {
            return;
        }
        is_init = false;
    }

    private int getPixelsFromDp(Activity activity, int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts dp to pixels with integer math: 50 dp at 480 dpi gives 50*480/160 = 150, and
        // multiplying before dividing keeps truncation to the final step.
        return (dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}

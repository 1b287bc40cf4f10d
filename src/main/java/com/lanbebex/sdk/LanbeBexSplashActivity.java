/*
 * A full-screen splash activity. It first shows a privacy dialog. Once the dialog is accepted, it
 * plays the drawables lanbebex_splash_0, lanbebex_splash_1, and so on, one at a time, each fading
 * in and out, and then hands control to the subclass through onSplashStop. startSplash collects
 * the drawable ids into resources. startAnimationFrom then walks that list by index, starting each
 * step from the previous animation's end callback, and inAnimation keeps two chains from running
 * at once. Subclasses supply the background colour and decide what happens when the splash ends.
 * Refusing the dialog exits the process.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbebex.sdk.Util.PrivacyMessageDialog;
import com.lanbebex.sdk.Util.ToutiaoUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LanbeBexSplashActivity extends Activity {
    private ImageView imageView;
    private RelativeLayout layout;
    /**
     * Drawable ids in display order. They are cleared and refilled on every startSplash, so a
     * restart shows the whole sequence again.
     */
    private List<Integer> resources = new ArrayList<>();
    /**
     * True while a fade animation is playing; startAnimationFrom returns without starting anything
     * while it is set.
     */
    private boolean inAnimation = false;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before any content view is set, because Android rejects
        // requestWindowFeature once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set before the dialog is shown, so the flag stays set even if the user refuses.
        LanbeBexManager.hasCallSplash = true;
        startPrivacyDialog();
    }

    public void startSplash()
    {
        // 如果第一张图片都没有的话，那么直接stop
        if (getResources().getIdentifier("lanbebex_splash_0", "drawable", getPackageName()) == 0) {
            onSplashStop();
            return;
        }

        // 依次收集图片
        resources.clear();
        int i = 0;
        // Probes consecutive names until the first missing one, so a gap ends the list: with _0,
        // _1 and _3 present, only _0 and _1 are shown.
        while (true) {
            int res = getResources().getIdentifier("lanbebex_splash_" + i, "drawable", getPackageName());
            if (res == 0) {
                break;
            }
            resources.add(res);
            ++i;
        }

        layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        // Starts hidden; startAnimationFrom shows it only after the animation is attached, and it
        // is hidden again after each image ends.
        layout.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, imageParams);
        setContentView(layout, params);
        startAnimationFrom(0);
    }

    public void stopSplash()
    {
        onSplashStop();
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    /**
     * One image's cycle: a 500 ms decelerating fade-in, then a fade-out that starts at 1500 ms and
     * lasts 500 ms, so each image takes about 2000 ms. Passing false keeps each part's own
     * interpolator.
     */
    private static Animation getAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        return animation;
    }

    /**
     * Shows resources[index] and moves to index + 1 when the animation ends. With three images the
     * calls go 0, 1, 2, 3, and the fourth call, where size <= index, calls onSplashStop.
     */
    private void startAnimationFrom(final int index) {
        if (resources.size() <= index) {
            onSplashStop();
            return;
        }

        if (inAnimation) {
            return;
        }

        inAnimation = true;
        imageView.setImageResource(resources.get(index));
        Animation animation = getAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {
                layout.setVisibility(View.INVISIBLE);
                // Cleared before the next call, or the inAnimation guard would reject that call
                // and the chain would stop.
                inAnimation = false;
                startAnimationFrom(index + 1);
            }
        });

        layout.startAnimation(animation);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls reach ToutiaoUtil only while the static toutiao_is_open flag is set;
        // onPause does the same.
        if (LanbeBexManager.toutiao_is_open) {
            Log.i("LanbebexSdk", "toutiao onResume()");
            ToutiaoUtil.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LanbeBexManager.toutiao_is_open) {
            Log.i("LanbebexSdk", "toutiao onPause()");
            ToutiaoUtil.onPause(this);
        }
    }

    // 接收到结果后重新开始闪屏
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startSplash rebuilds the layout and the image list, so the sequence begins again at
        // image 0.
        startSplash();
    }

    private void startPrivacyDialog() {
        new PrivacyMessageDialog(this, new PrivacyMessageDialog.Callback() {
            @Override
            public void onAccept() {
                // The Callback's own onAccept runs first, then the splash starts.
                super.onAccept();
                startSplash();
            }

            @Override
            public void onRefuse() {
                finish();
                // Ends the whole process, so onSplashStop is never reached on this path.
                System.exit(0);
            }
        }).show();
    }
}

/*
 * A minimal splash with a black background. When the splash ends, it starts the SDK and logs the
 * result code and description under ExampleGame, which ExampleRun waits for.
 */
package com.lanbebex.example;

import android.graphics.Color;
import android.util.Log;

import com.lanbebex.sdk.LanbeBexInitCallback;
import com.lanbebex.sdk.LanbeBexManager;
import com.lanbebex.sdk.LanbeBexSplashActivity;

/** The example game's first screen: the SDK's splash, then the SDK's start call. */
public class ExampleSplashActivity extends LanbeBexSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        LanbeBexManager.init(this, new LanbeBexInitCallback() {
            @Override
            public void run(int code, String desc) {
                Log.i("ExampleGame", "LanbeBexManager.init: code=" + code + " " + desc);
            }
        });
    }
}

/*
 * Hosts the SDK's user screens in one container view. Normally it puts a UserCenterFragment there,
 * but when started with is_anti_addiction set to 1 it shows only a notice dialog and closes. The
 * back key goes first to whatever LTBaseFragment sits in the container.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanbebex.sdk.Util.ResId;
import com.lanbebex.sdk.fragment.LTBaseFragment;
import com.lanbebex.sdk.fragment.UserCenterFragment;

public class LanbeBexActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResId needs a context before any lookup below, because getResId reads its stored
        // context.
        ResId.init(this);
        setContentView(ResId.getResId("layout", "lanbebex_activity"));

        // 防沉迷提示
        if (getIntent().getIntExtra("is_anti_addiction", 0) == 1) {
            new AlertDialog.Builder(this)
                    .setMessage(ResId.getResId("string", "lanbebex_anti_addiction_tips"))
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            // Returning here leaves the container empty, so no fragment is added behind the
            // notice. Because the dialog cannot be cancelled, the activity ends only through its
            // button.
            return;
        }

        getFragmentManager().beginTransaction()
                .replace(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment())
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragmentManager().findFragmentById(ResId.getResId("id", "lanbebex_midbriger_activity"));
            // A fragment that returns true from onReturn consumes the key. Otherwise the default
            // Activity handling runs.
            if (fragment instanceof LTBaseFragment && ((LTBaseFragment) fragment).onReturn()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

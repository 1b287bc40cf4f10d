/*
 * Shows one agreement page without a layout of its own. It hands the launching intent's extras to
 * a NetworkProcotolViewFragment placed directly in the window's content view. Callers choose the
 * page with USER_SERVER or PRIVACY_POLICY.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.lanbebex.sdk.Util.ResId;
import com.lanbebex.sdk.fragment.NetworkProcotolViewFragment;

/**
 * 用户服务协议与隐私政策页
 */
public class LanbeBexPrivacyActivity extends Activity {
    public static int USER_SERVER = NetworkProcotolViewFragment.USER_SERVER;
    public static int PRIVACY_POLICY = NetworkProcotolViewFragment.PRIVACY_POLICY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResId.init(this);

        NetworkProcotolViewFragment fragment = new NetworkProcotolViewFragment();
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}

/*
 * Inflates the user center layout. Tapping its modify-password button swaps a
 * ModifyPswdFloatFragment into the container LanbeBexActivity uses. If that container is absent,
 * replaceFragment finishes the activity instead.
 */
package com.lanbebex.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbebex.sdk.Util.ResId;

/**
 * 用户中心：修改密码的入口
 */
public class UserCenterFragment extends LTBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(ResId.getResId("layout", "lanbebex_user_center"), container, false);
		regClickListener(v, ResId.getResId("id", "user_center_modify_pswd"));
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResId.getResId("id", "user_center_modify_pswd")) {
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new ModifyPswdFloatFragment());
		}
	}
}

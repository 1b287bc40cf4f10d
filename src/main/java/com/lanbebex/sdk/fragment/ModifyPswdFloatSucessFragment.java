/*
 * Shows the confirmation screen after a password change. All three of its registered buttons
 * replace the lanbebex_midbriger_activity container with a new UserCenterFragment. Unlike the back
 * and close buttons on the form, none of them clears LTUtil.isLoadPlatCurrency.
 */
package com.lanbebex.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbebex.sdk.Util.ResId;

public class ModifyPswdFloatSucessFragment extends LTBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		try {
			// An inflate or lookup failure is only printed, and a null view may be returned.
			v = inflater.inflate(ResId.getResId("layout", "lanbebex_modify_pswd_sucess"), container, false);
			regClickListener(v, ResId.getResId("id", "modify_pswd_sucess_goback_image"));
			regClickListener(v, ResId.getResId("id", "modify_pswd_sucess_go_close"));
			regClickListener(v, ResId.getResId("id", "modify_pswd_return_home_page"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onClick(View v) {
		// Ids that were not registered fall through with no action.
		int cId = v.getId();
		if(cId == ResId.getResId("id", "modify_pswd_sucess_goback_image")) {
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment());
		} else if(cId == ResId.getResId("id", "modify_pswd_sucess_go_close")) {
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment());
		} else if(cId == ResId.getResId("id", "modify_pswd_return_home_page")) {
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment());
		}
	}
}

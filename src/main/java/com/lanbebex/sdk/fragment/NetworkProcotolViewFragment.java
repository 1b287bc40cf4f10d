/*
 * Shows either the user service agreement or the privacy policy, chosen by the "from_type"
 * argument. The same title is written to both title views. Closing it rebuilds a
 * RegisterViewFragment in the lanbebex_activity container. Its "typeNumber" argument depends on
 * the static RegisterViewFragment.register_type.
 */
package com.lanbebex.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbebex.sdk.Util.ResId;

public class NetworkProcotolViewFragment extends LTBaseFragment {
	/**
	 * These are public and not final, so a change anywhere alters how from_type is read here.
	 */
	public static int	USER_SERVER		= 1;
	public static int	PRIVACY_POLICY	= 2;
	private TextView    m_ContentTitleText;
	private TextView	m_ContentText;
	private TextView    m_TitleText;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(ResId.getResId("layout", "lanbebex_user_server_protocol"), container, false);
			regClickListener(view, ResId.getResId("id", "image_go_close"));
			m_ContentTitleText = view.findViewById(ResId.getResId("id", "protocal_content_title"));
			m_ContentText = view.findViewById(ResId.getResId("id", "protocal_user_content"));
			m_TitleText = view.findViewById(ResId.getResId("id", "text_bindphone_floatview"));
			String title,content;
			// A missing "from_type" key counts as USER_SERVER. Any value other than 1 (2 or 5,
			// say) shows the privacy policy. Null arguments throw inside the try, so all three
			// texts stay unset.
			if(getArguments().getInt("from_type", USER_SERVER) == USER_SERVER) {
				title = getResources().getString(ResId.getResId("string", "procatcol_user_titel"));
				content = getResources().getString(ResId.getResId("string", "procatcol_user_detail_content"));
				
			} else {
				title = getResources().getString(ResId.getResId("string", "privacy_policy_title"));
				content = getResources().getString(ResId.getResId("string", "privacy_detail_content"));
			}
			m_TitleText.setText(title);
			m_ContentTitleText.setText(title);
			m_ContentText.setText(content);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResId.getResId("id", "image_go_close")) {
			returnToRegisterFragment();
		}
	}
	
	public void returnToRegisterFragment() {
		// A register_type of 0 gives typeNumber 100, and 1 gives 2. Any other value does nothing,
		// so the close button leaves this screen in place.
		if (RegisterViewFragment.register_type == 0) {
			RegisterViewFragment registerViewFragment = new RegisterViewFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("typeNumber", 100);
			registerViewFragment.setArguments(bundle);
			replaceFragment(ResId.getResId("id", "lanbebex_activity"), registerViewFragment);
		} else if (RegisterViewFragment.register_type == 1) {
			RegisterViewFragment registerViewFragment = new RegisterViewFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("typeNumber", 2);
			registerViewFragment.setArguments(bundle);
			replaceFragment(ResId.getResId("id", "lanbebex_activity"), registerViewFragment);
		}
	}
	
	@Override
	public boolean onReturn() {
		// This always returns true, whatever the screen state.
		return true;
	}
}

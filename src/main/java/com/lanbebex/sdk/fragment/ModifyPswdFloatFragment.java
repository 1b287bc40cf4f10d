/*
 * Shows a password-change form, checks the three entries locally, then sends the change as request
 * code 4 through httpRequest and handles the reply in httpCallback. On a reply with ret 0 it
 * stores the new password in LTUserData and the saved user data, then swaps in
 * ModifyPswdFloatSucessFragment. The bind-phone prompt is shown or hidden from the static
 * LTUtil.s_phonesign when the view is built. Every screen change replaces the
 * lanbebex_midbriger_activity container, and onClick handles the ids passed to regClickListener.
 */
package com.lanbebex.sdk.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.ResId;

import org.json.JSONObject;

public class ModifyPswdFloatFragment extends LTBaseFragment {
	private EditText mEditTextOldPswd;
	private EditText mEditTextnewPswd;
	private EditText mEditTextAgainNewPswd;
	private TextView mTextMpromp;// 请完成手机认证
	private RelativeLayout mRelativeMprompLayout;// 需要去绑定手机
	private TextView mTextNeedMpromp;// 认证手机
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		try {
			// If any lookup or inflate throws, the exception is only printed, so v may be null or
			// only partly wired.
			v = inflater.inflate(ResId.getResId("layout", "lanbebex_modify_pswd"), container, false);
			mRelativeMprompLayout = v.findViewById(ResId.getResId("id", "need_bindphone_phone_layout"));
			mTextMpromp = v.findViewById(ResId.getResId("id", "prompt_need_bindphone"));
			mTextNeedMpromp = v.findViewById(ResId.getResId("id", "need_bindphone_phone_text"));
			mEditTextOldPswd = v.findViewById(ResId.getResId("id", "edit_modify_pswd_float"));
			mEditTextnewPswd = v.findViewById(ResId.getResId("id", "edit_modify_pswd_newfloat"));
			mEditTextAgainNewPswd = v.findViewById(ResId.getResId("id", "edit_modify_pswd_againnewfloat"));
			disPlayModifyPhoneStatus();
			regClickListener(v, ResId.getResId("id", "modify_pswd_goback_image"));
			regClickListener(v, ResId.getResId("id", "modify_pswd_sucess_go_close"));
			regClickListener(v, ResId.getResId("id", "need_bindphone_phone_text"));
			regClickListener(v, ResId.getResId("id", "modify_pswd_sure_modify"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * 设置是否绑定手机：
	 * 1.未绑定手机时显示去绑定手机的提示
	 * 2.绑定手机之后，隐藏该提示
	 */
	private void disPlayModifyPhoneStatus(){
		// Values other than 0 and 1 leave the prompt layout with whatever visibility the layout
		// file gives it.
		if(LTUtil.s_phonesign == 0) {
			// 需要显示请去绑定手机：
			mRelativeMprompLayout.setVisibility(View.VISIBLE);
			setUnderlinedTitle("lanbebex_binding_mobile_title");
		} else if (LTUtil.s_phonesign == 1){
			// 已绑定手机，直接隐藏
			mRelativeMprompLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置标题的样式：
	 * 1.设置字体的样式与下划线
	 */
	private void setUnderlinedTitle(String titleString){
		String stringTitle = getString(ResId.getResId("string", titleString));
		SpannableString spannableString = new SpannableString(stringTitle);
		// Both spans cover the whole text, from 0 to its length. The appearance span is exclusive
		// at both ends, so text added at either edge is not styled.
		spannableString.setSpan(new TextAppearanceSpan(getActivity(), ResId.getResId("style", "phoneStatus")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
		mTextNeedMpromp.setText(spannableString);
	}
	
	@Override
	public void onClick(View v) {
		int cId = v.getId();
		if(cId == ResId.getResId("id", "modify_pswd_goback_image")) {
			// Both back and close clear LTUtil.isLoadPlatCurrency before returning to
			// UserCenterFragment. The bind-phone link does not clear it.
			LTUtil.isLoadPlatCurrency = false;
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment());
		} else if(cId == ResId.getResId("id", "modify_pswd_sucess_go_close")) {
			LTUtil.isLoadPlatCurrency = false;
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new UserCenterFragment());
		} else if(cId == ResId.getResId("id", "need_bindphone_phone_text")){
			replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new BindingPhoneFragment());
		}else if(cId == ResId.getResId("id", "modify_pswd_sure_modify")) {
			submitSureModifyPswd();
		}
	}
	
	/**
	 * 提交确认修改
	 */
	private void submitSureModifyPswd() {
		String oldPswd = mEditTextOldPswd.getText().toString();
		String newPswd = mEditTextnewPswd.getText().toString();
		String againPswd = mEditTextAgainNewPswd.getText().toString();
		
		// The checks run in order: same as old, then LTUtil.checkPassword, then the confirmation
		// match. The first that fails stops the submit. For example, old and new both "abc123"
		// stop at the first check, before the confirmation is looked at. A false from
		// checkPassword returns without a message from this class.
		if(oldPswd.equals(newPswd)) {
			Toast.makeText(getActivity(), "新密码不能和旧密码相同！", Toast.LENGTH_SHORT).show();
			return;
		}else if(!LTUtil.checkPassword(getActivity(), newPswd)) {
			return;
		}
		
		if(!newPswd.equals(againPswd)) {
			Toast.makeText(getActivity(), "2次输入新密码不一致", Toast.LENGTH_LONG).show();
			return;
		}
		
		String sign = "";
		//提交后台
		httpRequest(4, LTUtil.getModifyUrl(getActivity(), LTUserData.s_curUserNameLogin, oldPswd, newPswd, sign, "passwd"));
		createWaitDialog("修改密码中...","");
	}
	@Override
	public void httpCallback(int requestCode, int status, String data) {
		if(requestCode == 4) {
			// Any status other than 0 is treated as a failed request. The raw data is added to the
			// toast, and the JSON is not parsed.
			if(status != 0) {
				Toast.makeText(getActivity(), "修改密码失败 " + data, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jObject = new JSONObject(data);
				if(jObject.getInt("ret") == 0) {
					// The new password is read again from the field when the reply arrives, not
					// taken from the value that was sent.
					String pswd = mEditTextnewPswd.getText().toString();
					LTUserData.s_curPassword = pswd;	//更新SDK内部账号缓存
					// The saved data is keyed by LTUserData.s_curUserName, while the request was
					// built with s_curUserNameLogin.
					LTUtil.getInstance().saveUserData(getActivity(), LTUserData.s_curUserName, pswd);
					Toast.makeText(getActivity(), "修改密码成功！", Toast.LENGTH_SHORT).show();
					replaceFragment(ResId.getResId("id", "lanbebex_midbriger_activity"), new ModifyPswdFloatSucessFragment());
				}else {
					Toast.makeText(getActivity(), "修改密码失败:"+jObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

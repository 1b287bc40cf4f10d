/*
 * Base for the SDK's fragments. Through it, subclasses register click handlers, start HTTP
 * requests and show a wait dialog, then override onClick, httpCallback and onReturn. Requests
 * carry a private wrapper callback that closes the wait dialog before forwarding to httpCallback.
 * onDestroy detaches that same wrapper and closes any dialog still open.
 */
package com.lanbebex.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;

import com.lanbebex.sdk.Util.LTHttpHandler;
import com.lanbebex.sdk.Util.LTUtil;

public class LTBaseFragment extends Fragment implements View.OnClickListener, LTUtil.HttpCallback {
	/**
	 * Only one dialog exists at a time, because createWaitDialog closes the previous one first.
	 */
	private ProgressDialog mWaitDialog;

	// 请求结果先关闭等待框，再交给子类处理
	private final LTUtil.HttpCallback mHttpCallback = new LTUtil.HttpCallback() {
		@Override
		public void httpCallback(int requestCode, int status, String data) {
			closeWaitDialog();
			LTBaseFragment.this.httpCallback(requestCode, status, data);
		}
	};

	/**
	 * A missing id is ignored, so a layout may leave out a button.
	 */
	protected void regClickListener(View v, int id) {
		View view = v.findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	// 当前界面没有该容器时关闭界面
	protected void replaceFragment(int containerId, Fragment fragment) {
		Activity activity = getActivity();
		if (activity.findViewById(containerId) == null) {
			activity.finish();
			return;
		}
		activity.getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	protected void httpRequest(int code, String url) {
		LTUtil.httpGet(code, url, mHttpCallback);
	}

	protected void createWaitDialog(String title, String message) {
		closeWaitDialog();
		mWaitDialog = ProgressDialog.show(getActivity(), title, message);
	}

	private void closeWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	// 返回键：true 表示已处理
	public boolean onReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void httpCallback(int requestCode, int status, String data) {
	}

	@Override
	public void onDestroy() {
		LTHttpHandler.disconnect(mHttpCallback);
		closeWaitDialog();
		super.onDestroy();
	}
}

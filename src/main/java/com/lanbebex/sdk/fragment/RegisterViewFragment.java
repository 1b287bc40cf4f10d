/*
 * An LTBaseFragment with no overrides, carrying only the static register_type, initially 0.
 */
package com.lanbebex.sdk.fragment;

/**
 * 注册界面（本SDK尚未提供）
 */
public class RegisterViewFragment extends LTBaseFragment {
	public static int register_type = 0;
}

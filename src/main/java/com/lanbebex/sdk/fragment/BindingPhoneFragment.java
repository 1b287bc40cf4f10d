package com.lanbebex.sdk.fragment;

/**
 * 绑定手机（本SDK尚未提供）
 */
public class BindingPhoneFragment extends LTBaseFragment {
}

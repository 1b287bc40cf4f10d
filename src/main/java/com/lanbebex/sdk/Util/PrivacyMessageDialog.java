/*
 * Shows a full-screen privacy consent dialog that cannot be cancelled and reports the user's
 * choice through a Callback. The constructor builds the views and the linked consent text. It then
 * accepts at once if the marker left by an earlier acceptance exists; otherwise it fetches the
 * privacy settings over HTTP, unless a fetch has already started. The HTTP callback stores the
 * status, switch and title, then calls updateView. updateView either accepts without asking or
 * shows or hides the dialog according to the flag set by show and hide. All state is static, so
 * every instance shares one dialog, callback, activity and request status.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanbebex.sdk.LanbeBexPrivacyActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyMessageDialog {
    private static Button btn_refuse, btn_accept;
    private static TextView tv_title, tv_content;

    private static Activity mActivity = null;
    private static Dialog m_privacyDialog = null;
    private static SpannableStringBuilder privacy_content_build;
    private static Callback m_callback = null;
    /**
     * NO_REQUEST covers both not yet fetched and a failed fetch, so the next constructor retries.
     * IS_REQUESTING stops a second constructor from starting a duplicate fetch. HAS_REQUEST means
     * the server answer was parsed.
     */
    private static enum RequestStatus {
        NO_REQUEST,
        IS_REQUESTING,
        HAS_REQUEST;
    }
    private static RequestStatus request_status = RequestStatus.NO_REQUEST;
    /**
     * Before the response arrives this only stores whether show or hide was called last, and
     * updateView applies it once the fetch ends.
     */
    private static boolean is_shown = false;
    /**
     * Starts at 0, but updateView auto-accepts only together with HAS_REQUEST, so this default
     * alone never skips the dialog.
     */
    private static int privacy_switch = 0;
    private static String privacy_title = "";
    private static String privacy_content = "";

    public static class Callback {
        // 接受时回调时创建标记文件
        public void onAccept() {
            try{
                // Needs mActivity, so it works only after a constructor has run.
                // hasPrivacyAccepted checks this path with exists(), which is also true for the
                // directory that mkdir creates. An override that does not call super writes no
                // marker.
                File privacy_accept_file = new File(mActivity.getFilesDir().getPath() + "/privacy_accept.txt");
                if (!privacy_accept_file.exists()) {
                    privacy_accept_file.mkdir();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        };
        // 拒绝回调
        public void onRefuse() {};
    }

    public PrivacyMessageDialog(Activity act, Callback callbk) {
        mActivity = act;
        // A null callback is replaced by the base Callback, which writes the marker on accept and
        // does nothing on refuse.
        m_callback = (callbk != null) ? callbk : new Callback();

        ResId.init(act);
        initView(act);
        initListener();

        // An earlier acceptance skips both the fetch and the dialog, and accept is reported again
        // on every construction.
        if (hasPrivacyAccepted(act)) {
            m_callback.onAccept();
            return;
        }

        // After a successful fetch, a new instance does not fetch again and relies on show to run
        // updateView with the stored answer.
        if(request_status == RequestStatus.NO_REQUEST) {
            requestPrivacyInfo(act);
        }
    }

    private void initView(Activity context) {
        m_privacyDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(ResId.getResId("layout", "lanbebex_privacy_message"), null);
        WindowManager.LayoutParams  layoutParams = m_privacyDialog.getWindow().getAttributes();

        int[] dialogSize = getAdjustScreenSize(context, 1.2, 0.8);

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width  = dialogSize[0];
        layoutParams.height = dialogSize[1];

        // The back key and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        m_privacyDialog.setCancelable(false);
        m_privacyDialog.setContentView(dialogView, layoutParams);

        tv_title = dialogView.findViewById(ResId.getResId("id", "lanbebex_privacy_message_title"));
        tv_content = dialogView.findViewById(ResId.getResId("id", "lanbebex_privacy_message_content"));
        btn_refuse = dialogView.findViewById(ResId.getResId("id", "lanbebex_privacy_message_button_refuse"));
        btn_accept = dialogView.findViewById(ResId.getResId("id", "lanbebex_privacy_message_button_accept"));


        privacy_content_build = new SpannableStringBuilder();
        // The consent text is a lead-in sentence, a link to the user service agreement, a link to
        // the privacy policy, then the notice about refusal and about the device-information and
        // storage permissions.
        privacy_content_build.append("感谢您使用本游戏，您使用本游戏应当仔细阅读并同意");

        SpannableString clickString_user_protocol = new SpannableString("《用户服务协议》");
        ClickableSpan clickSpan_user_protocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件
                Intent intent = new Intent(mActivity.getBaseContext(), LanbeBexPrivacyActivity.class);
                intent.putExtra("from_type", LanbeBexPrivacyActivity.USER_SERVER);
                mActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Because this override does not call super, it sets only the colour and the link
                // is drawn without the default underline.
                ds.setColor(Color.parseColor("#369EF5"));
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text appended right before or after the link out of the
        // clickable range.
        clickString_user_protocol.setSpan(clickSpan_user_protocol,0, clickString_user_protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy_content_build.append(clickString_user_protocol);

        privacy_content_build.append("和");

        SpannableString clickString_privacy = new SpannableString("《隐私政策》");
        ClickableSpan clickSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件
                Intent intent = new Intent(mActivity.getBaseContext(), LanbeBexPrivacyActivity.class);
                intent.putExtra("from_type", LanbeBexPrivacyActivity.PRIVACY_POLICY);
                mActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#369EF5"));
            }
        };
        clickString_privacy.setSpan(clickSpan_privacy,0, clickString_privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy_content_build.append(clickString_privacy);

        privacy_content_build.append("如您拒绝，将无法进入游戏。请点击“同意”开始接受我们的服务。\n\n" +
                "为向您提供游戏服务，我们可能在您使用过程中，获取以下权限及信息，您可以“设置”中查看并管理您的权限。 \n\n" +

                "      设备信息：为方便您找回丢失的账号密码，保障账号安全，我们将会收集您的设备信息；\n\n" +
                "      存储权限：用于访问您的存储空间，向您提供游戏资源缓存、下载游戏资源包的服务；");
    }

    /**
     * The short side is scaled by shortSideScale and the long side is that result times
     * longSideRatio. With 1920x1080 and 1.2, 0.8, the height is 864 and the width is 1036
     * (864*1.2 = 1036.8, truncated). A portrait 1080x1920 screen gives 864 wide by 1036 high.
     */
    private int[] getAdjustScreenSize(Activity context, double longSideRatio, double shortSideScale) {
        int[] result = new int[2];

        int width   = ScreenUtils.getScreenWidth(context);
        int height  = ScreenUtils.getScreenHeight(context);

        // A square screen takes the else branch: 1080x1080 gives 864 wide and 1036 high.
        if(width > height) {
            result[1] = (int) (height * shortSideScale);
            result[0] = (int) (result[1] * longSideRatio);
        } else {
            result[0] = (int) (width * shortSideScale);
            result[1] = (int) (result[0] * longSideRatio);
        }

        return  result;
    }

    private void initListener() {
        if(btn_refuse != null) {
            btn_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_privacyDialog.dismiss();
                    // Refusing writes no marker, so the next construction does not skip the
                    // dialog.
                    m_callback.onRefuse();
                }
            });
        }

        if(btn_accept != null) {
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_privacyDialog.dismiss();
                    // The base onAccept writes the marker here, so later constructions accept
                    // without showing the dialog.
                    m_callback.onAccept();
                }
            });
        }

        tv_content.setVerticalFadingEdgeEnabled(false);
        // Without this movement method the ClickableSpans in the content would not respond to
        // taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // displays the prompt for the Privacy Policy
    public void show() {
        is_shown = true;
        // Before the fetch ends this only records the flag, and the updateView call in the fetch
        // callback then shows the dialog.
        if (request_status == RequestStatus.HAS_REQUEST) {
            updateView();
        }
    }

    // hides the prompt for the Privacy Policy
    public void hide() {
        is_shown = false;
        if (request_status == RequestStatus.HAS_REQUEST) {
            updateView();
        }
    }

    private void setTitle(String str) {
        tv_title.setText(str);
    }

    private void setContent(String str) {
        tv_content.setText(privacy_content_build);
    }

    private void requestPrivacyInfo(Context act) {
        String url = LTUtil.getPrivacyUrl(act);
        // Marked as in progress before httpGet, so a constructor that runs while the request is
        // pending does not start another.
        request_status = RequestStatus.IS_REQUESTING;
        Log.i("LanbebexSdk", "getPrivacyInfo url = " + url);

        LTUtil.httpGet(25, url, new LTUtil.HttpCallback(){
            @Override
            public void httpCallback(int requestCode, int status, String rdata) {
                Log.i("LanbebexSdk", "getPrivacyInfo:" + rdata);

                if(status != 0){
                    // A failed request still calls updateView, which then shows the dialog.
                    request_status = RequestStatus.NO_REQUEST;
                    updateView();
                    return;
                }

                try {
                    // The body must hold an integer ret and, when ret is 0, a data value that is
                    // read as text and parsed again as its own object.
                    JSONObject json = new JSONObject(rdata);
                    int ret = json.getInt("ret");
                    if(ret == 0){
                        // The status is set before the fields are read. If a later key is missing,
                        // the catch resets it to NO_REQUEST, but fields already read keep their
                        // new values.
                        request_status = RequestStatus.HAS_REQUEST;

                        String data = json.getString("data");
                        JSONObject detailJson = new JSONObject(data);

                        privacy_switch = detailJson.getInt("privacy_switch");
                        privacy_title = detailJson.getString("privacy_title");
                        privacy_content = detailJson.getString("privacy_content");
                    }
                    else {
                        request_status = RequestStatus.NO_REQUEST;
                    }
                } catch (JSONException e) {
                    request_status = RequestStatus.NO_REQUEST;
                    e.printStackTrace();
                }

                // A non-zero ret and a parse failure also reach this call.
                updateView();
            }
        });
    }

    private void updateView() {
        Log.i("LanbebexSdk", "privacy_switch:" + privacy_switch + "; privacy_title:" + privacy_title + "; is_shown:" + is_shown);

        // A switch of 0 from the server skips the dialog and accepts at once, and the default
        // callback writes the marker. Without an answer the dialog is shown.
        if (privacy_switch == 0 && request_status == RequestStatus.HAS_REQUEST) {
            m_callback.onAccept();
        }
        else {
            setTitle(privacy_title);
            setContent(privacy_content);

            // For example, show called before the response sets is_shown, so a response with
            // privacy_switch 1 opens the dialog here, while hide called before it keeps the dialog
            // hidden.
            if (is_shown) {
                m_privacyDialog.show();
            }
            else {
                m_privacyDialog.hide();
            }
        }
    }

    /**
     * Any exception while building the path counts as not accepted, so the consent flow runs.
     */
    private boolean hasPrivacyAccepted(Activity act) {
        boolean hasAccepted = false;
        try {
            String accept_file_path = act.getFilesDir().getPath() + "/privacy_accept.txt";
            File privacy_accept_file = new File(accept_file_path);
            hasAccepted = privacy_accept_file.exists();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hasAccepted;
    }

}

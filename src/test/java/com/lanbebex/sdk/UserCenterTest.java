/*
 * Robolectric tests of the user center pages inside LanbeBexActivity: the password change through
 * SdkServer, the input checks that stop a request, navigation between pages, back-key handling and
 * the local account store in LTSQLiteHelper. Each page is the fragment in the activity's container
 * view, read with shown() after idling the main looper so that pending transactions and posted
 * answers have run. The server keeps an account.<name> property as that user's password. setUp
 * resets it because every test shares the same server object.
 */
package com.lanbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbebex.sdk.Util.LTSQLiteHelper;
import com.lanbebex.sdk.Util.LTUserData;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.fragment.BindingPhoneFragment;
import com.lanbebex.sdk.fragment.ModifyPswdFloatFragment;
import com.lanbebex.sdk.fragment.ModifyPswdFloatSucessFragment;
import com.lanbebex.sdk.fragment.NetworkProcotolViewFragment;
import com.lanbebex.sdk.fragment.UserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user center, the password change against the server, and the account store. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private Activity activity;
    private int container;

    @Before
    public void setUp() throws Exception {
        TestSupport.server().data.setProperty("account.lanbe001", "abc123");
        LTUserData.s_curUserName = "lanbe001";
        LTUserData.s_curUserNameLogin = "lanbe001";
        // With s_phonesign at 0, the password page shows the bind-phone prompt that the navigation
        // test checks, and its fields still accept a change.
        LTUtil.s_phonesign = 0;
        // setup() takes the activity through resume, so the user center is already in the
        // container when a test starts.
        activity = Robolectric.buildActivity(LanbeBexActivity.class).setup().get();
        container = activity.getResources().getIdentifier("lanbebex_midbriger_activity", "id", activity.getPackageName());
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(container);
    }

    private void tap(String idName) {
        TestSupport.view(shown().getView(), idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the password page from the user center, fills in the old, new and repeated password,
     * and submits. It does not idle, so the caller sees the state right after the click, before
     * any reply.
     */
    private void modify(String oldPswd, String newPswd, String again) {
        tap("user_center_modify_pswd");
        View page = shown().getView();
        TestSupport.<EditText>view(page, "edit_modify_pswd_float").setText(oldPswd);
        TestSupport.<EditText>view(page, "edit_modify_pswd_newfloat").setText(newPswd);
        TestSupport.<EditText>view(page, "edit_modify_pswd_againnewfloat").setText(again);
        TestSupport.view(page, "modify_pswd_sure_modify").performClick();
    }

    @Test
    public void passwordIsChangedOnTheServerAndKept() throws Exception {
        assertTrue(shown() instanceof UserCenterFragment);
        modify("abc123", "newpass1", "newpass1");
        // The progress dialog stays up while the request is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 修改密码成功！ means the password was changed. After it, the success page replaces the form and
        // the dialog is closed.
        TestSupport.await(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof ModifyPswdFloatSucessFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("newpass1", LTUserData.s_curPassword);
        assertEquals("newpass1", TestSupport.server().data.getProperty("account.lanbe001"));
        // The account store holds the single user with the new password.
        List<LTUserData> rows = new LTSQLiteHelper(activity).queryData(null, null);
        assertEquals(1, rows.size());
        assertEquals("lanbe001 newpass1", rows.get(0).userName + " " + rows.get(0).password);
    }

    @Test
    public void refusedInputsAreNotSent() {
        // Each case breaks one rule and must be refused with its toast: new equal to old, a length
        // outside 6 to 20 ("abc" has 3), a character other than letters and digits, and two
        // different new entries.
        String[][] cases = {
                {"abc123", "abc123", "abc123", "新密码不能和旧密码相同！"},
                {"abc123", "abc", "abc", "密码长度应为6-20位"},
                {"abc123", "abc_123", "abc_123", "密码只能由字母或数字组成"},
                {"abc123", "newpass1", "newpass2", "2次输入新密码不一致"},
        };
        for (String[] c : cases) {
            modify(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // Returns to the user center so the next case starts from there, as modify expects.
            tap("modify_pswd_goback_image");
        }
        // No dialog was ever created, so no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongOldPasswordOrAFailedRequestShowsTheReason() throws Exception {
        // The server refuses the wrong old password. The toast reads "change failed: old password
        // wrong", the form stays, and the stored password is unchanged.
        modify("wrong12", "newpass1", "newpass1");
        TestSupport.await(() -> "修改密码失败:原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof ModifyPswdFloatFragment);
        assertEquals("abc123", TestSupport.server().data.getProperty("account.lanbe001"));

        // The form still holds its entries, so tapping submit again sends the same change to a
        // failing path. That gives a failure toast with the reason after a space.
        LTUtil.BASE_URL = LTUtil.BASE_URL + "/gone";
        tap("modify_pswd_sure_modify");
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast().startsWith("修改密码失败 "));
    }

    @Test
    public void pagesLeadBackToTheUserCenterAndBackKeyAsksThePage() {
        // The bind-phone prompt shows the binding title, and tapping it opens the phone-binding
        // page.
        tap("user_center_modify_pswd");
        View prompt = TestSupport.view(shown().getView(), "need_bindphone_phone_layout");
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(activity.getString(activity.getResources().getIdentifier("lanbebex_binding_mobile_title", "string", activity.getPackageName())),
                TestSupport.<TextView>view(shown().getView(), "need_bindphone_phone_text").getText().toString());
        tap("need_bindphone_phone_text");
        assertTrue(shown() instanceof BindingPhoneFragment);

        // Each button is tried on a fresh form page placed straight into the container.
        for (String button : new String[] {"modify_pswd_goback_image", "modify_pswd_sucess_go_close"}) {
            activity.getFragmentManager().beginTransaction().replace(container, new ModifyPswdFloatFragment()).commit();
            tap(button);
            assertTrue(shown() instanceof UserCenterFragment);
        }
        // The same check for the three buttons of the success page.
        for (String button : new String[] {"modify_pswd_sucess_goback_image", "modify_pswd_sucess_go_close", "modify_pswd_return_home_page"}) {
            activity.getFragmentManager().beginTransaction().replace(container, new ModifyPswdFloatSucessFragment()).commit();
            tap(button);
            assertTrue(shown() instanceof UserCenterFragment);
        }

        // The protocol page, given empty arguments, handles the back key itself so the activity
        // stays open. On the user center, back finishes the activity.
        NetworkProcotolViewFragment keepsBack = new NetworkProcotolViewFragment();
        keepsBack.setArguments(new android.os.Bundle());
        activity.getFragmentManager().beginTransaction().replace(container, keepsBack).commit();
        shown();
        pressBack();
        assertFalse(activity.isFinishing());
        activity.getFragmentManager().beginTransaction().replace(container, new UserCenterFragment()).commit();
        shown();
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // Down and up are both sent because Activity runs onBackPressed on the key-up of a back
        // press it saw go down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountStoreKeepsTheNewestTenUsers() {
        LTSQLiteHelper store = new LTSQLiteHelper(activity);
        // Saves MAX_COUNT + 1 users, user0 through user<MAX_COUNT>. The store drops the oldest, so
        // ordered by ID it holds MAX_COUNT rows starting at user1.
        for (int i = 0; i <= LTSQLiteHelper.MAX_COUNT; i++) {
            LTUtil.getInstance().saveUserData(activity, "user" + i, "pass" + i);
        }
        List<LTUserData> rows = store.queryData(null, LTSQLiteHelper.ID);
        assertEquals(LTSQLiteHelper.MAX_COUNT, rows.size());
        assertEquals("user1", rows.get(0).userName);

        // Saving a name already stored updates that row. user5 sits at index 4 after user1, keeps
        // its id and takes the new password, and the count stays at MAX_COUNT.
        LTUtil.getInstance().saveUserData(activity, "user5", "changed5");
        List<LTUserData> after = store.queryData(null, LTSQLiteHelper.ID);
        assertEquals(LTSQLiteHelper.MAX_COUNT, after.size());
        assertEquals(rows.get(4).id, after.get(4).id);
        assertEquals("changed5", after.get(4).password);

        // deleteData removes one row by id, and clearData removes them all.
        store.deleteData(after.get(0).id);
        assertEquals(LTSQLiteHelper.MAX_COUNT - 1, store.queryData(null, null).size());
        store.clearData();
        assertEquals(0, store.queryData(null, null).size());
    }
}

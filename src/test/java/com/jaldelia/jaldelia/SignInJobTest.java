/*
 * Drives the login screens the way a user would, against the stub server: each test launches the
 * app, types into fields through type(), clicks buttons and waits through AppDriver until a toast,
 * dialog or next screen shows the answer. setUp starts the server before each test and tearDown
 * ends the screens after it, so every test begins again from the launcher. Picture and SMS codes
 * are read from LoginEndpoints, so a test types the code the server actually sent. The last test
 * edits the server's Store directly, first to make the saved token expire and then to revoke the
 * renewed one.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.mvp.view.Interface.login.ForGetPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.RegUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ResetPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ResetPwdSuccessActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.stubserver.LoginEndpoints;
import com.jaldelia.stubserver.Store;
import com.jaldelia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in (password with the company choice, phone with picture and SMS codes), registering,
 * resetting a forgotten password and keeping the session, from the login screen the launcher opens.
 * Register and reset use phones of their own (stubs/server-data-signin.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    /**
     * A missing password is reported at once, with no wait. A wrong one is answered by the server.
     * The right one opens a dialog listing the phone's two companies, and picking one stores its
     * name and user id before the main screen opens.
     */
    @Test
    public void passwordSignInAsksForTheCompany() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.login_phone, "13800000001");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong-password toast comes from the server's answer, so the test waits for it
        // instead of reading it at once.
        AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The company list arrives asynchronously after the correct password is accepted.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog companies = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(companies).getItems().length);
        // clickOnItem(1) picks the second of the two companies; the companyName and userId checked
        // below belong to that entry.
        shadowOf(companies).clickOnItem(1);
        assertTrue(AppDriver.next() instanceof FragmentActivity);
        assertEquals("嘉德联华南分公司", SpUtils.readData("companyName"));
        assertEquals(3, SpUtils.readIntData("userId"));
    }

    /**
     * Switches the screen to code sign-in and gets an SMS code after passing the picture code. A
     * wrong code must then be refused and the real one must sign in.
     */
    @Test
    public void phoneSignInWithPictureAndSmsCodes() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.login_phone, "13800000002");
        login.findViewById(R.id.switch_tv).performClick();
        sendSmsCode(login);
        TextView getcode = login.findViewById(R.id.getcode);
        // After a successful send, the button's text becomes a countdown ending in this suffix,
        // which shows that the timer started.
        AppDriver.waitFor(() -> getcode.getText().toString().endsWith("s后可重新获"));

        String code = LoginEndpoints.smsCode("13800000002");
        // Builds a code certain to differ from the one sent: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_code, code);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.next() instanceof FragmentActivity);
        assertEquals("lisi", SpUtils.readData("username"));
    }

    /**
     * Registers a new phone on one screen in two steps: name, phone and SMS code first, then the
     * password fields that appear. It then signs in on the login screen still held in login and
     * finds the registered name saved.
     */
    @Test
    public void registeredAccountSignsIn() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.reg_tv).performClick();
        Activity reg = AppDriver.next();
        assertTrue(reg instanceof RegUserActivity);
        type(reg, R.id.user_name, "孙七");
        type(reg, R.id.login_phone, "13800000092");
        reg.findViewById(R.id.getcode).performClick();
        // Here the code is requested straight from getcode, and the test waits until the server
        // holds a code for this phone.
        AppDriver.waitFor(() -> LoginEndpoints.smsCode("13800000092") != null);
        type(reg, R.id.login_code, LoginEndpoints.smsCode("13800000092"));
        reg.findViewById(R.id.login_log).performClick();
        // The password fields become visible only after the code step is accepted.
        AppDriver.waitFor(() -> reg.findViewById(R.id.setPwd_ll).getVisibility() == View.VISIBLE);
        type(reg, R.id.new_pwd, "Abc12345");
        type(reg, R.id.again_pwd, "Abc12345");
        reg.findViewById(R.id.login_log).performClick();
        // Registration ends by finishing the register screen, which leaves the earlier login
        // screen in place for the sign-in below.
        AppDriver.waitFor(reg::isFinishing);

        type(login, R.id.login_phone, "13800000092");
        type(login, R.id.login_pwd, "Abc12345");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.next() instanceof FragmentActivity);
        assertEquals("孙七", SpUtils.readData("user_nickname"));
    }

    /**
     * Resets the password through the forgotten-password screens. The reset must lead back to
     * login with CLEAR_TOP and the phone already filled in, and afterwards the old password must
     * be refused and the new one accepted.
     */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.login_phone, "13800000090");
        login.findViewById(R.id.forget_tv).performClick();
        Activity forget = AppDriver.next();
        assertTrue(forget instanceof ForGetPwdActivity);
        sendSmsCode(forget);
        type(forget, R.id.phone_code, LoginEndpoints.smsCode("13800000090"));
        forget.findViewById(R.id.next_btn).performClick();
        Activity reset = AppDriver.next();
        assertTrue(reset instanceof ResetPwdActivity);
        // The check box beside the new password switches the field to visible text, as the input
        // type checked next confirms.
        reset.findViewById(R.id.new_check).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) reset.findViewById(R.id.new_pwd)).getInputType());
        type(reset, R.id.new_pwd, "Xyz98765");
        type(reset, R.id.again_pwd, "Xyz98765");
        reset.findViewById(R.id.sub_btn).performClick();
        Activity success = AppDriver.next();
        assertTrue(success instanceof ResetPwdSuccessActivity);
        success.findViewById(R.id.sub_btn).performClick();
        // The success screen's button sends an intent back to login, so the test reads that intent
        // and starts it itself.
        Intent back = AppDriver.nextIntent();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Starting that intent shows the login screen again, and the phone typed at the very start
        // must come back prefilled.
        Activity again = AppDriver.start(back);
        assertEquals("13800000090", ((TextView) again.findViewById(R.id.login_phone)).getText().toString());
        type(again, R.id.login_pwd, "123456");
        again.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.login_pwd, "Xyz98765");
        again.findViewById(R.id.login_btn).performClick();
        assertTrue(AppDriver.next() instanceof FragmentActivity);
    }

    /**
     * Mints an already expired token straight in the Store and saves it as the app's token. The
     * main screen must renew it and carry on; once the renewed token is revoked, the next launch
     * must end up at login with the token cleared.
     */
    @Test
    public void expiredTokenIsRenewedAndAnEndedSessionSignsOut() throws Exception {
        AppDriver.signIn("13800000091", "123456");
        Store store = StubServer.store();
        long ttl = store.tokenTtl;
        // A zero lifetime makes the token minted next already expired. The old lifetime is put
        // back straight after, so later tokens get their normal lifetime.
        store.tokenTtl = 0;
        String expired = store.login(911, 91);
        store.tokenTtl = ttl;
        // Saved under the app's token key, the expired token is what the next launch sends.
        SpUtils.saveData("token_key", expired);
        // Counts the update dialogs already shown, so the wait below notices only a new one. That
        // new dialog is taken as the sign that the main screen got its answers after the renewal.
        int shown = updateDialogs();

        // the main screen's first request gets 401: the token is renewed and kept, the screen gets its answers
        AppDriver.launch();
        assertTrue(AppDriver.next() instanceof FragmentActivity);
        AppDriver.waitFor(() -> updateDialogs() > shown);
        String token = SpUtils.readData("token_key");
        // The renewed token differs from the expired one, yet still belongs to user 911, the user
        // it was minted for.
        assertNotEquals(expired, token);
        assertEquals(911, store.check(token).userId);

        // Revoking the renewed token gives the next launch an ended session.
        store.revoke(store.check(token));
        AppDriver.launch();
        // The first screen after the launch is passed over; the screen after it must be login.
        AppDriver.next();
        assertTrue(AppDriver.next() instanceof LoginActivity);
        // Signing out leaves the saved token empty.
        assertEquals("", SpUtils.readData("token_key"));
    }

    /** The login screen as the launcher opens it without a sign-in. */
    private static Activity loginScreen() throws Exception {
        // Gives the login screen only while no token is saved; with a token, the launcher opens
        // the main screen instead.
        AppDriver.launch();
        return AppDriver.next();
    }

    /** Types the code of the picture shown, asks for the SMS code and waits until it is sent. */
    private static void sendSmsCode(Activity screen) throws Exception {
        // Waits for the picture to load first, so that the code typed belongs to a picture the
        // screen has actually requested.
        ImageView picture = screen.findViewById(R.id.img_code);
        AppDriver.waitFor(() -> picture.getDrawable() != null);
        type(screen, R.id.img_code_ed, LoginEndpoints.pictureCode());
        screen.findViewById(R.id.getcode).performClick();
        // The send-success toast marks the SMS code as sent, so callers can read it from
        // LoginEndpoints right after.
        AppDriver.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts the shown dialogs that contain the update button, whatever other dialogs are open.
     */
    private static int updateDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.findViewById(R.id.update_start) != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Sets the text directly, with no key events. The id must name a TextView on that screen, or
     * the cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}

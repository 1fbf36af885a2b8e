/*
 * Drives the login, registration and password-reset screens under Robolectric, from the launcher
 * redirect through to the account stored on the device and the user record kept in server.data.
 * Phone numbers come from newPhone, and accounts a test needs beforehand are created on the server
 * with registerAccount instead of through the screens. Each screen change is followed by taking
 * the intent the last screen started with nextStarted and launching it. Toasts and asynchronous
 * replies are awaited with waitForToast and waitFor before anything is asserted.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.FindPwdByPhoneActivity;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.sm.SmLoginActivity;
import com.lanririo.guimi.ui.sm.SmRegisterActivity;
import com.lanririo.guimi.util.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginRegisterTest extends AppTestSupport {

    /**
     * With no account logged in on the device, MainActivity finishes during setup and starts the
     * login screen. This helper asserts both steps and returns the launched login activity, so
     * tests begin where a first-time user would.
     */
    private SmLoginActivity openLoginFromLauncher() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = nextStarted();
        assertEquals(SmLoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    @Test
    public void newPhoneRegistersAndLandsOnMainScreen() throws Exception {
        SmLoginActivity login = openLoginFromLauncher();
        click(login, R.id.register_txt);
        SmRegisterActivity register = launch(nextStarted());
        String tel = newPhone();
        type(register, R.id.tel_edit_txt, tel);
        // Sending a code toasts, then the button becomes a countdown whose label ends in "s" and
        // stays disabled. The waitFor covers the label changing after the toast.
        click(register, R.id.get_verification_btn);
        assertEquals("验证码已发送", waitForToast());
        waitFor(() -> text(register, R.id.get_verification_btn).endsWith("s"));
        assertFalse(register.findViewById(R.id.get_verification_btn).isEnabled());
        // The code is read back from what the server recorded for this number in smsCodes, so the
        // register call carries the matching code.
        type(register, R.id.verification_code_edit_txt, server.data.smsCodes.get(tel));
        type(register, R.id.password_edit_text, "secret1");
        // Register is enabled only once phone, code and password are all filled. The last test
        // shows it still disabled with the code missing.
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        click(register, R.id.btn_register);
        waitFor(() -> register.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Registering through this screen stores the new account on the device with the phone as
        // user name. The gender value 4 is asserted as the flow stores it.
        AccountInfo stored = DbUtil.getDbUtils().findFirst(AccountInfo.class);
        assertEquals(tel, stored.getUserName());
        assertEquals(4, stored.getGender());
        assertEquals(tel, server.data.userByTel(tel).tel);
    }

    @Test
    public void registeredPhoneLogsInAndStaysLoggedIn() throws Exception {
        String tel = newPhone();
        // The account exists only on the server at this point, so the launcher still redirects to
        // login below.
        String aiaiNum = registerAccount(tel, "secret1", 2);
        SmLoginActivity login = openLoginFromLauncher();
        type(login, R.id.tel_edit_txt, tel);
        type(login, R.id.password_edit_text, "secret1");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(aiaiNum, DbUtil.getDbUtils().findFirst(AccountInfo.class).getAiaiNum());
        // As after a restart: the stored account is read back and the launcher shows the main screen.
        AccountHandler.getInstance().load();
        // load reads the stored account back, and the access token saved at login must be
        // non-empty for the launcher to keep MainActivity open and start nothing.
        assertEquals(aiaiNum, AccountHandler.getInstance().getLoginUser().getAiaiNum());
        assertFalse(AccountHandler.getInstance().getAccessToken().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 1);
        SmLoginActivity login = openLoginFromLauncher();
        type(login, R.id.tel_edit_txt, tel);
        type(login, R.id.password_edit_text, "secret2");
        click(login, R.id.login_btn);
        // The toast carries the server's error message. The screen stays open and no account row
        // is written on the device.
        assertEquals("账号或密码错误", waitForToast());
        assertFalse(login.isFinishing());
        assertNull(DbUtil.getDbUtils().findFirst(AccountInfo.class));
    }

    @Test
    public void loginButtonAndEyeFollowTheInputRules() throws Exception {
        SmLoginActivity login = openLoginFromLauncher();
        // The eye toggle is hidden while the password is empty and shown once it has text, as the
        // last step checks again.
        assertFalse(visible(login, R.id.password_visible_layout));
        type(login, R.id.tel_edit_txt, "13900000000");
        // Worked rule: a password of 5 characters keeps login disabled, 6 enables it, 21 disables
        // it again and 20 is accepted.
        type(login, R.id.password_edit_text, "12345");
        assertTrue(visible(login, R.id.password_visible_layout));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.password_edit_text, "123456");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.password_edit_text, "123456789012345678901");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.password_edit_text, "12345678901234567890");
        // On this screen a 7-digit phone such as "1000001" passes while a 5-digit one fails,
        // unlike registration, which rejects the 7-digit number below.
        type(login, R.id.tel_edit_txt, "1000001");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.tel_edit_txt, "12345");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.password_edit_text, "");
        assertFalse(visible(login, R.id.password_visible_layout));
    }

    @Test
    public void registerRefusesBadPhoneBadCodeAndTakenPhone() throws Exception {
        SmRegisterActivity register = Robolectric.buildActivity(SmRegisterActivity.class).setup().get();
        // The phone check runs before any request, so only a toast appears and the send button
        // stays enabled with no countdown.
        type(register, R.id.tel_edit_txt, "1390000");
        click(register, R.id.get_verification_btn);
        assertEquals("请输入正确的手机号", waitForToast());
        assertTrue(register.findViewById(R.id.get_verification_btn).isEnabled());

        String tel = newPhone();
        type(register, R.id.tel_edit_txt, tel);
        type(register, R.id.password_edit_text, "secret1");
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        // "000000" is assumed not to match the server's code. It fills the field so the button
        // enables, and the server then refuses it without creating a user.
        type(register, R.id.verification_code_edit_txt, "000000");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        click(register, R.id.btn_register);
        assertEquals("验证码错误", waitForToast());
        assertNull(server.data.userByTel(tel));

        String taken = newPhone();
        registerAccount(taken, "secret1", 3);
        type(register, R.id.tel_edit_txt, taken);
        // An already registered phone is refused at the send-code step, before any code is issued.
        click(register, R.id.get_verification_btn);
        assertEquals("该手机号已注册", waitForToast());
        assertNotNull(server.data.userByTel(taken));
    }

    @Test
    public void forgottenPasswordIsSetAnewWithTheCodeSentToThePhone() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 1);
        SmLoginActivity login = openLoginFromLauncher();
        click(login, R.id.forget_password_text);
        FindPwdByPhoneActivity find = launch(nextStarted());
        render(find, "find_password");
        // A number that newPhone has just produced is not registered, so the reset screen refuses
        // to send a code.
        type(find, R.id.tel_edit_txt, newPhone());
        click(find, R.id.get_verification_btn);
        assertEquals("该手机号未注册", waitForToast());

        find = Robolectric.buildActivity(FindPwdByPhoneActivity.class).setup().get();
        type(find, R.id.tel_edit_txt, tel);
        click(find, R.id.get_verification_btn);
        assertEquals("验证码已发送", waitForToast());
        type(find, R.id.password_edit_text, "secret2");
        type(find, R.id.verification_code_edit_txt, "000000");
        click(find, R.id.btn_reset_password);
        assertEquals("验证码错误", waitForToast());
        type(find, R.id.verification_code_edit_txt, server.data.smsCodes.get(tel));
        click(find, R.id.btn_reset_password);
        assertEquals("密码已重置，请用新密码登录", waitForToast());
        assertTrue(find.isFinishing());
        // The old password is posted straight to the login endpoint after genPwdJni, the same
        // transform the tests apply whenever they call it directly, and must now be refused.
        assertEquals("账号或密码错误", call("api/v1/login/code", "tel", tel, "password",
                com.aifuns.lib.SysTools.genPwdJni("secret1")).getString("errormsg"));
        // logIn returns the intent started after login, so landing on MainActivity proves the new
        // password works.
        assertEquals(MainActivity.class.getName(), logIn(tel, "secret2").getComponent().getClassName());
    }
}

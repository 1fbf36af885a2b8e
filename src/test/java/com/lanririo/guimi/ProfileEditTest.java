/*
 * Covers the logged-in user's own profile screen with its gifts and the personal-info list,
 * including the editors that list opens. Every ProfileEditActivity mode is tested (nickname,
 * gender, age, signature, remark, password) for both save results and validation toasts, along
 * with the height and weight picker and the photo grid. Setup registers a user, sets a nickname
 * and signature through direct API calls with that user's token, and only then logs in, so the
 * account stored at login already carries them. Results are checked in three places: the server
 * record from mine(), the device's stored account from stored(), and what a newly opened screen
 * shows.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.CityListActivity;
import com.lanririo.guimi.ui.DraweeGalleryActivity;
import com.lanririo.guimi.ui.ExchangeActivity;
import com.lanririo.guimi.ui.HeadActivity;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.PersonalInfoActivity;
import com.lanririo.guimi.ui.ProfileEditActivity;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.SmModifyPersonInfoActivity;
import com.lanririo.guimi.ui.sm.widget.BaseHightWeightPicker;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.DbUtil;
import com.lanririo.guimi.vo.NicknameRemarkManager;
import com.lanririo.guimi.vo.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import stub.server.Data;

/** The logged-in user's own profile and its editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileEditTest extends AppTestSupport {
    /**
     * tel, me and token are filled by loggedIn, which each test calls first. token lets tests call
     * the API as this user without going through the screens.
     */
    private String tel;
    private String me;
    private String token;

    /**
     * The nickname and signature are changed on the server before logIn, so the login stores them
     * on the device and screens can show them without another fetch.
     */
    private void loggedIn() throws Exception {
        tel = newPhone();
        me = registerAccount(tel, "secret1", 1);
        token = tokenOf(tel, "secret1");
        call("api/v1/user/modify_nickname", "access_token", token, "nickName", "阿明");
        call("api/v1/user/modify_signature", "access_token", token, "signature", "天天开心");
        logIn(tel, "secret1");
    }

    /**
     * The server's record for this user, keyed by the aiaiNum registerAccount returned.
     */
    private Data.User mine() {
        return server.data.users.get(me);
    }

    /**
     * The first AccountInfo row on the device. Tests use it as the logged-in user's stored
     * account.
     */
    private static AccountInfo stored() throws Exception {
        return DbUtil.getDbUtils().findFirst(AccountInfo.class);
    }

    /**
     * Personal-info rows are included layouts, so the value is read from viic_content inside the
     * row with the given id.
     */
    private static String itemContent(Activity screen, int itemId) {
        return ((android.widget.TextView) screen.findViewById(itemId).findViewById(R.id.viic_content)).getText().toString();
    }

    /**
     * The "action" extra picks which field the editor handles. setup runs the full lifecycle so
     * the fields are pre-filled before a test types.
     */
    private static ProfileEditActivity editor(String action) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
    }

    /**
     * Remark mode is built through buildIntent with the other user and the value 11, as the editor
     * expects for remarks.
     */
    private static ProfileEditActivity remark(Userinfo other) {
        return Robolectric.buildActivity(ProfileEditActivity.class,
                ProfileEditActivity.buildIntent(RuntimeEnvironment.getApplication(), other, 11)).setup().get();
    }

    /**
     * Clearing earlier toasts first makes waitForToast return the toast raised by this save, not
     * one left from a previous step.
     */
    private static String save(ProfileEditActivity editor) {
        org.robolectric.shadows.ShadowToast.reset();
        editor.getTitleBar().getRightButton().performClick();
        return waitForToast();
    }

    /**
     * Routes to the own-profile screen, then follows its edit button to PersonalInfoActivity.
     */
    private PersonalInfoActivity openPersonalInfo() throws Exception {
        ARoutUtil.navigate("/ly/userinfo");
        LyUserinfoActivity own = launch(nextStarted());
        click(own, R.id.edit_txt);
        return launch(nextStarted());
    }

    @Test
    public void ownProfileShowsAccountAndOpensItsEditors() throws Exception {
        loggedIn();
        String giver = newPhone();
        registerAccount(giver, "secret2", 2);
        // Another user sends 4 of the same gift through the API, so the gift tab has something to
        // count and list.
        call("api/v1/gift/send", "access_token", tokenOf(giver, "secret2"), "uid", me, "name", "玫瑰", "amount", "4");
        ARoutUtil.navigate("/ly/userinfo");
        LyUserinfoActivity own = launch(nextStarted());
        idle();
        assertEquals("阿明", text(own, R.id.name_txt));
        assertTrue(visible(own, R.id.edit_txt));
        assertFalse(visible(own, R.id.more_img));
        assertEquals("天天开心", text(own, R.id.signature_txt));
        render(own, "profile_own");

        click(own, R.id.right_tag_txt);
        // Advances the main looper's clock by one second so work posted with a delay by the tab
        // switch runs before the wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(own, R.id.total_gift_num).equals("共收到4个礼物"));
        assertTrue(visible(own, R.id.exchange_btn));
        click(own, R.id.total_gift_num);
        ListView record = ((Activity) launch(nextStarted())).findViewById(R.id.gift_record_list);
        // The gift record list groups the four gifts into a single entry.
        waitFor(() -> record.getAdapter().getCount() == 1 && "玫瑰 ×4".equals(record.getAdapter().getItem(0)));
        click(own, R.id.exchange_btn);
        ExchangeActivity exchange = launch(nextStarted());
        waitFor(() -> text(exchange, R.id.exchange_total_txt).equals("共收到礼物4个"));

        click(own, R.id.edit_txt);
        PersonalInfoActivity info = launch(nextStarted());
        assertEquals("阿明", itemContent(info, R.id.api_view_nickname));
        // With no height or weight set yet, the row shows zeros as "0cm/0kg".
        assertEquals("0cm/0kg", itemContent(info, R.id.api_view_weight_height));
        assertEquals("天天开心", text(info, R.id.api_tv_signature));
        render(info, "personal_info");

        click(info, R.id.api_view_nickname);
        // Nickname and age both open ProfileEditActivity, told apart only by the "action" extra.
        assertEquals("nickname", nextStarted().getStringExtra("action"));
        click(info, R.id.api_view_age);
        assertEquals("age", nextStarted().getStringExtra("action"));
        click(info, R.id.api_view_weight_height);
        assertEquals(SmModifyPersonInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(info, R.id.api_layout_header);
        assertEquals(HeadActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(info, R.id.api_view_location);
        CityListActivity cities = launch(nextStarted());
        ListView list = cities.findViewById(R.id.city_list);
        // Picking the first city writes it to the server and to the stored account before the list
        // screen finishes. The result is then delivered by hand so the info screen refreshes its
        // location row.
        list.performItemClick(null, 0, 0);
        waitFor(cities::isFinishing);
        String city = (String) list.getAdapter().getItem(0);
        assertEquals(city, mine().city);
        assertEquals(city, stored().getCity());
        shadowOf(info).receiveResult(new Intent(info, CityListActivity.class), Activity.RESULT_OK, null);
        assertEquals(city, itemContent(info, R.id.api_view_location));
    }

    @Test
    public void editedFieldsReachServerAndAccount() throws Exception {
        loggedIn();
        ProfileEditActivity nickname = editor("nickname");
        assertEquals("阿明", text(nickname, R.id.input_value1));
        type(nickname, R.id.input_value1, "小明同学");
        assertEquals("成功", save(nickname));
        waitFor(() -> "小明同学".equals(mine().nickName));
        assertEquals("小明同学", stored().getNickName());
        // A newly opened nickname editor is pre-filled from the stored account, which the save
        // updated.
        assertEquals("小明同学", text(editor("nickname"), R.id.input_value1));

        ProfileEditActivity gender = editor("gender");
        // Choosing the female image saves gender 0 on both the server and the device.
        click(gender, R.id.ape_img_female);
        assertEquals("成功", save(gender));
        assertEquals(0, mine().gender);
        assertEquals(0, stored().getGender());

        ProfileEditActivity age = editor("age");
        click(age, R.id.ape_view_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so (1995, 6, 12) is 12 July 1995. It is stored as
        // "1995-7-12 00:00:00", with the age and constellation derived from it.
        picker.updateDate(1995, 6, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("成功", save(age));
        assertEquals("1995-7-12 00:00:00", mine().birthDay);
        assertEquals("巨蟹座", mine().constellation);
        assertEquals(String.valueOf(mine().age), stored().getAge());
        assertEquals(String.valueOf(mine().age), itemContent(editor("age"), R.id.ape_view_age));
        // Saving with no date picked keeps the stored birthday.
        assertEquals("生日没有变化", save(editor("age")));
        assertEquals("1995-7-12 00:00:00", stored().getBirthDay());

        ProfileEditActivity signature = editor("signature");
        // Leading and trailing spaces are trimmed before the signature is saved.
        type(signature, R.id.ape_et_signature, "  新的签名 ");
        assertEquals("成功", save(signature));
        assertEquals("新的签名", mine().signature);
        assertEquals("新的签名", stored().getSignature());
        assertEquals("新的签名", text(editor("signature"), R.id.ape_et_signature));

        Userinfo other = new Userinfo();
        other.setAiaiNum(registerAccount(newPhone(), "secret2", 2));
        ProfileEditActivity remark = remark(other);
        type(remark, R.id.input_value1, "闺蜜");
        assertEquals("修改成功", save(remark));
        // The remark is kept on the server in the user's remarks map, keyed by the other user's
        // aiaiNum, and in NicknameRemarkManager on the device. A new remark editor is pre-filled
        // with it.
        assertEquals("闺蜜", mine().remarks.get(other.getAiaiNum()));
        assertEquals("闺蜜", NicknameRemarkManager.getInstance().getRemarkName(other.getAiaiNum(), ""));
        assertEquals("闺蜜", text(remark(other), R.id.input_value1));

        ProfileEditActivity password = editor("password");
        type(password, R.id.input_value1, "secret1");
        type(password, R.id.input_value2, "secret9");
        type(password, R.id.input_value3, "secret9");
        assertEquals("成功", save(password));
        assertTrue(password.isFinishing());
        // After the change the new password logs in and the old one is refused by the login
        // endpoint.
        assertEquals("com.lanririo.guimi.ui.MainActivity", logIn(tel, "secret9").getComponent().getClassName());
        assertEquals("账号或密码错误", call("api/v1/login/code", "tel", tel, "password",
                com.aifuns.lib.SysTools.genPwdJni("secret1")).getString("errormsg"));
    }

    @Test
    public void editorsShowTheirValidationMessages() throws Exception {
        loggedIn();
        ProfileEditActivity nickname = editor("nickname");
        // The checks run in this order: unchanged, empty, containing a space, then containing a
        // special character.
        assertEquals("昵称不能与原来的相同", save(nickname));
        type(nickname, R.id.input_value1, "");
        assertEquals("昵称不能为空", save(nickname));
        type(nickname, R.id.input_value1, "a b");
        assertEquals("昵称不能包含空格", save(nickname));
        type(nickname, R.id.input_value1, "a☆b");
        assertEquals("昵称不能包含特殊字符", save(nickname));
        type(nickname, R.id.input_value1, "一二三四五六七八九");
        // Typing 9 characters keeps only 8, and the counter reads full.
        assertEquals("一二三四五六七八", text(nickname, R.id.input_value1));
        assertEquals("8/8字", text(nickname, R.id.txt_count_tip_txt));
        // None of the refused saves reached the server.
        assertEquals("阿明", mine().nickName);

        Userinfo other = new Userinfo();
        other.setAiaiNum(registerAccount(newPhone(), "secret2", 2));
        // With no remark set yet, saving the empty field counts as unchanged.
        assertEquals("备注名不能与原来的相同", save(remark(other)));

        // Saving the gender editor with nothing clicked is refused as unchanged.
        assertEquals("性别没有变化", save(editor("gender")));

        ProfileEditActivity age = editor("age");
        assertEquals("生日没有变化", save(age));
        click(age, R.id.ape_view_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Worked case: 1 January 1910 gives an age over 100, so the save is refused and the server
        // age stays 0.
        picker.updateDate(1910, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("年龄需在17到100岁之间", save(age));
        assertEquals(0, mine().age);

        ProfileEditActivity signature = editor("signature");
        // A signature of spaces only is trimmed to nothing and refused as empty.
        type(signature, R.id.ape_et_signature, "   ");
        assertEquals("签名不能为空", save(signature));
        StringBuilder longText = new StringBuilder();
        // 150 characters are typed, the field keeps 140, and the counter reads full.
        for (int i = 0; i < 150; i++) longText.append('字');
        type(signature, R.id.ape_et_signature, longText.toString());
        assertEquals(140, text(signature, R.id.ape_et_signature).length());
        assertEquals("140/140字", text(signature, R.id.signature_count_tip_txt));

        ProfileEditActivity password = editor("password");
        // Password checks in order: current password missing, new password shorter than 6, the two
        // new entries differing, then a wrong current password.
        assertEquals("请输入当前密码", save(password));
        type(password, R.id.input_value1, "secret1");
        type(password, R.id.input_value2, "12345");
        assertEquals("新密码长度为6-20位", save(password));
        type(password, R.id.input_value2, "123456");
        type(password, R.id.input_value3, "123457");
        assertEquals("两次输入的密码不一致", save(password));
        type(password, R.id.input_value1, "wrong1");
        type(password, R.id.input_value3, "123456");
        assertEquals("原密码错误", save(password));
        assertFalse(password.isFinishing());
        // The server keeps the genPwdJni form of the password, which is unchanged after every
        // refusal above.
        assertEquals(com.aifuns.lib.SysTools.genPwdJni("secret1"), mine().password);
    }

    @Test
    public void heightAndWeightArePickedSavedAndShownAfterRestart() throws Exception {
        loggedIn();
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.api_view_weight_height);
        SmModifyPersonInfoActivity modify = launch(nextStarted());
        click(modify, R.id.title_bar_menu_txt);
        // Saving before any height or weight is picked only toasts and stays on the screen.
        assertEquals("请选择身高/体重", waitForToast());
        click(modify, R.id.weight_hight_txt_tip);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        BaseHightWeightPicker height = dialog.findViewById(R.id.height_picker);
        BaseHightWeightPicker weight = dialog.findViewById(R.id.weight_picker);
        // With nothing saved yet, the pickers open at 175 and 65.
        assertEquals("175", height.getSelectedValue(height.getSelectedIndex()));
        assertEquals("65", weight.getSelectedValue(weight.getSelectedIndex()));
        height.setInitValue("180");
        weight.setInitValue("70");
        // Confirming closes the dialog and writes the chosen pair into the screen's text. The
        // server is updated only by the menu save that follows.
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("180cm/70kg", text(modify, R.id.weight_hight_txt));
        click(modify, R.id.title_bar_menu_txt);
        waitFor(modify::isFinishing);
        assertEquals(180, mine().height);
        assertEquals(70, mine().weight);
        // A newly built info screen reads the saved values from the stored account.
        assertEquals("180cm/70kg", itemContent(Robolectric.buildActivity(PersonalInfoActivity.class).setup().get(),
                R.id.api_view_weight_height));

        // Started again, the stored copy (the login's) shows until the main screen has asked the server for the account.
        call("api/v1/user/modify_nickname", "access_token", token, "nickName", "小明");
        AccountHandler.getInstance().load();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.my_layout);
        waitFor(() -> text(main, R.id.my_nick_txt).equals("小明"));
        assertEquals("180cm/70kg", itemContent(openPersonalInfo(), R.id.api_view_weight_height));
    }

    @Test
    public void photosAreShownAndChanged() throws Exception {
        loggedIn();
        // The picture is added on the server, and the second logIn stores an account that includes
        // it.
        ProfileTest.uploadPicture();
        logIn(tel, "secret1");
        String first = mine().pics.get(0);
        PersonalInfoActivity info = openPersonalInfo();
        click(info, R.id.api_layout_header);
        HeadActivity head = launch(nextStarted());
        GridView grid = head.findViewById(R.id.head_grid_view);
        // The grid holds the one uploaded photo, shown with the image URL prefix, plus a second
        // cell at index 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Define.IMAGE_URL_PREFIX + first, grid.getAdapter().getItem(0));
        render(head, "head");

        // Read-storage permission is granted so clicking the cell goes on to the dialog whose
        // album option starts a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        grid.getAdapter().getView(1, null, grid).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_head_album).performClick();
        idle();
        Intent album = nextStarted();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(java.io.File.createTempFile("picked", ".png")));
        // The album result hands back a temporary file's Uri as if it had been picked, and the
        // screen then starts a crop with an output Uri.
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS, uris));
        Intent crop = nextStarted();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = head.getContentResolver().openOutputStream(output)) {
            // A 30-by-30 JPEG is written to the crop's output Uri before the crop result is
            // delivered, so the screen has image data to show and upload.
            out.write(jpeg(30, 30));
        }
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The cropped image is inserted at index 1, ahead of the last cell, so the grid grows from
        // 2 to 3.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(output, grid.getAdapter().getItem(1));

        head.getTitleBar().getRightButton().performClick();
        assertEquals("修改成功", waitForToast());
        assertTrue(head.isFinishing());
        assertEquals(2, mine().pics.size());
        assertEquals(first, mine().pics.get(0));
        // stored() throws checked exceptions, which the lambda cannot rethrow, so a failed read
        // counts as not ready yet. The wait ends when the stored picList has two comma-separated
        // entries.
        waitFor(() -> {
            try {
                return stored().getPicList().split(",").length == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // The new picture's name on the server must match an uploaded file in server.data.files.
        assertTrue(server.data.files.containsKey(mine().pics.get(1)));
    }

    @Test
    public void meTabOpensThePasswordEditor() throws Exception {
        loggedIn();
        com.lanririo.guimi.ui.MainActivity main = Robolectric.buildActivity(com.lanririo.guimi.ui.MainActivity.class).setup().get();
        click(main, R.id.my_layout);
        click(main, R.id.change_password_txt);
        ProfileEditActivity password = launch(nextStarted());
        // The me tab entry opens the editor in password mode, as its title shows.
        assertEquals("修改密码", text(password, R.id.title_bar_title));
        type(password, R.id.input_value1, "secret1");
        type(password, R.id.input_value2, "secret9");
        type(password, R.id.input_value3, "secret9");
        assertEquals("成功", save(password));
        // The server now holds the genPwdJni form of the new password.
        assertEquals(com.aifuns.lib.SysTools.genPwdJni("secret9"), mine().password);
    }
}

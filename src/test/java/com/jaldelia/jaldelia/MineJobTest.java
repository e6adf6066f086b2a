/*
 * Drives the Mine tab's screens under Robolectric, signing in through AppDriver against StubServer
 * and then checking the screens, the local stores and the server's store. Before each test setUp
 * starts the server, and after it tearDown ends its screens. mineTab signs in and opens the fifth
 * bottom tab. Every click goes through tap, which spaces clicks in both wall time and main-looper
 * time so the app's double-tap guards let them through. Screens that would hand back a result are
 * never really started: their intents are captured and the result is fed back with
 * shadowOf(...).receiveResult.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.jaldelia.adapter.VpAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.DaoSession;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.db.FileDaoManager;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.DingUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.UserInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebClass;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.stubserver.StubServer;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mindrot.jbcrypt.BCrypt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Mine tab's jobs, from the tab, against the stand-in server (users 1601-1604 are this area's). */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Before
    public void setUp() throws Exception {
        // Every sign-in goes through AppDriver to StubServer, so the server must be up before any
        // test body runs.
        AppDriver.startServer();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void profilePageShowsMeAndLogsOut() throws Exception {
        FragmentActivity main = mineTab("13800001601", "123456");
        // my name as the server has it (another test renames me)
        String nickName = StubServer.store().find("users", "id", 1601).get("nickName").getAsString();
        TextView name = main.findViewById(R.id.mine_username);
        // The name arrives with a server reply after the tab opens, so the label is polled rather
        // than read at once.
        AppDriver.waitFor(() -> nickName.equals(name.getText().toString()));
        assertEquals("嘉德联财务中心", ((TextView) main.findViewById(R.id.mine_compayname)).getText().toString());
        // Only the end of the label is checked, so any text before ":1.6.1" passes.
        assertTrue(((TextView) main.findViewById(R.id.vastion_name)).getText().toString().endsWith(":1.6.1"));

        // Logging out must start LoginActivity, finish the main screen and leave the saved token
        // as an empty string.
        tap(main.findViewById(R.id.mine_outlog));
        assertTrue(AppDriver.next() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", SpUtils.readData("token_key"));
    }

    @Test
    public void profileIsEditedWithANewPictureAndShowsMyCode() throws Exception {
        FragmentActivity main = mineTab("13800001601", "123456");
        tap(main.findViewById(R.id.mine_userinfo));
        UserInfoActivity info = (UserInfoActivity) AppDriver.next();
        TextView post = info.findViewById(R.id.mine_post);
        // The post field is filled from a server reply, so the screen is waited on before any
        // field is read.
        AppDriver.waitFor(() -> "财务部".equals(post.getText().toString()));
        assertEquals("13800001601", ((TextView) info.findViewById(R.id.mine_phone)).getText().toString());
        assertEquals("会计", ((TextView) info.findViewById(R.id.mine_role)).getText().toString());

        // a new picture from the gallery, uploaded, then saved with a new nickname
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Tapping the avatar shows a popup window; its create_video_btn starts the gallery, and
        // that intent is captured so a result can be returned for it.
        tap(info.findViewById(R.id.user_info_hread));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.create_video_btn));
        Intent gallery = AppDriver.nextIntent();
        // A real 64×64 PNG is written to the cache directory so that the upload has a readable
        // image file.
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The gallery's answer is faked as RESULT_OK with one LocalMedia under
        // "extra_result_media", with both its path and real path pointing at the PNG.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        AppDriver.waitFor(() -> ShadowToast.showedToast("头像上传成功"));
        ((EditText) info.findViewById(R.id.mine_username)).setText("小王");
        View save = info.findViewById(R.id.finish_change);
        // Editing the nickname must reveal the save button, and a finished save hides it again.
        assertEquals(View.VISIBLE, save.getVisibility());
        tap(save);
        JsonObject me = StubServer.store().find("users", "id", 1601);
        // me is read again on every poll, so the wait ends only once that object shows the
        // server's new nickname.
        AppDriver.waitFor(() -> "小王".equals(me.get("nickName").getAsString()));
        // The photo field must name a file that the server's store actually holds.
        assertTrue(StubServer.store().file(me.get("photo").getAsString()) != null);
        // the saved profile is read back into the local store, whole
        AppDriver.waitFor(() -> me.get("photo").getAsString().equals(CallBackUtils.loadOneUser(1601).getPhoto()));
        assertEquals(View.GONE, save.getVisibility());
        // The copy read back into the local store keeps fields the screen never showed, such as
        // the full name.
        assertEquals("王五", CallBackUtils.loadOneUser(1601).getCnName());
        assertEquals("13800001601", ((TextView) info.findViewById(R.id.mine_phone)).getText().toString());

        tap(info.findViewById(R.id.my_code));
        Activity code = AppDriver.next();
        // The code image is drawn after the screen opens, so the wait ends once the ImageView has
        // a drawable.
        AppDriver.waitFor(() -> ((ImageView) code.findViewById(R.id.my_code_iv)).getDrawable() != null);
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() throws Exception {
        // This test changes user 1602's password, so sign-ins as 1601 in the other tests still
        // work with "123456".
        FragmentActivity main = mineTab("13800001602", "123456");
        tap(main.findViewById(R.id.mine_select));
        tap(AppDriver.next().findViewById(R.id.select_pwd));
        Activity pwd = AppDriver.next();
        fill(pwd, R.id.old_pwd, "Wrong#123");
        fill(pwd, R.id.new_pwd, "Jdl#2026new");
        fill(pwd, R.id.again_pwd, "Jdl#2026new");
        tap(pwd.findViewById(R.id.commit_btn));
        // With a wrong old password the server refuses: a toast is shown and the screen stays
        // open.
        AppDriver.waitFor(() -> ShadowToast.showedToast("原密码错误"));
        assertTrue(!pwd.isFinishing());

        // Only the old password is typed again; the new and repeated fields keep their earlier
        // text.
        fill(pwd, R.id.old_pwd, "123456");
        tap(pwd.findViewById(R.id.commit_btn));
        AppDriver.waitFor(pwd::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The server keeps a bcrypt hash, so the new password is checked against it with checkpw.
        assertTrue(BCrypt.checkpw("Jdl#2026new", StubServer.store().find("users", "id", 1602).get("password").getAsString()));
        tap(main.findViewById(R.id.mine_outlog));
        // Logging out and signing in again with the new password must reach the main screen.
        assertTrue(AppDriver.signIn("13800001602", "Jdl#2026new") instanceof FragmentActivity);
    }

    @Test
    @Config(shadows = ShortcutList.class)
    public void settingsSetTheSoundDropAShortcutClearChatsAndOpenTheAgreements() throws Exception {
        FragmentActivity main = mineTab("13800001601", "123456");
        // A chat row for account 1601 is put in the local message store so that clearing the chats
        // has something to remove.
        MessageBean chat = new MessageBean(300, 2, "", "m1");
        chat.setAccountId(1601);
        chat.setComId(1);
        chat.setMsg(new ArrayList<>());
        MessageDaoManager.getInstance().getDaoSession().insert(chat);
        tap(main.findViewById(R.id.mine_select));
        Activity select = AppDriver.next();

        // Robolectric's MediaPlayer needs media info for each source; every source here gets a 500
        // ms duration, so the sound previews can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(select.findViewById(R.id.select_sound));
        Activity sound = AppDriver.next();
        // Choosing the third sound stores index 2 and moves the tick from the first row to the
        // third.
        tap(sound.findViewById(R.id.sout_3));
        assertEquals(2, SpUtils.readIntData(JaldeLiaSPKey.SELECTSOUND));
        assertEquals(View.VISIBLE, sound.findViewById(R.id.iv_3).getVisibility());
        assertEquals(View.GONE, sound.findViewById(R.id.iv_1).getVisibility());

        // the launcher shortcuts the app made at start (scan, my QR code): drop the first
        tap(select.findViewById(R.id.select_top_menu));
        RecyclerView menu = AppDriver.next().findViewById(R.id.menu_rv);
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // The app made two dynamic shortcuts at start; deleting the first row must remove it from
        // the list and from ShortcutManager, which the ShortcutList shadow lets the app change.
        assertEquals(2, menu.getAdapter().getItemCount());
        tap(menu.getChildAt(0).findViewById(R.id.menu_delete));
        assertEquals(1, menu.getAdapter().getItemCount());
        assertEquals(1, shortcuts.getDynamicShortcuts().size());

        tap(select.findViewById(R.id.delete_msg));
        // delete_msg must remove every MessageBean row, including the one inserted above.
        assertEquals(0, MessageDaoManager.getInstance().getDaoSession().loadAll(MessageBean.class).size());

        // the agreement pages open at the server, which has them
        tap(select.findViewById(R.id.user_));
        // Only the intents are captured; the URL each one carries is checked against
        // HttpImpl.WebUrl.
        assertEquals(HttpImpl.WebUrl + "userAgree", AppDriver.nextIntent().getStringExtra("url"));
        tap(select.findViewById(R.id.conceal));
        String privacy = AppDriver.nextIntent().getStringExtra("url");
        assertEquals(HttpImpl.WebUrl + "privacyAgree", privacy);
        // A real HTTP request to the privacy URL must get status 200 from the server.
        assertEquals(200, ((HttpURLConnection) new URL(privacy).openConnection()).getResponseCode());
    }

    @Test
    public void cardsAreListedAndACheckedCardIsAdded() throws Exception {
        FragmentActivity main = mineTab("13800001601", "123456");
        tap(main.findViewById(R.id.mine_card));
        Activity list = AppDriver.next();
        RecyclerView cards = list.findViewById(R.id.card_lv);
        // The list fills from a server reply, so the wait ends when the adapter exists and holds
        // the user's one card.
        AppDriver.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        tap(list.findViewById(R.id.add_card));
        Activity add = AppDriver.next();
        TextView bank = add.findViewById(R.id.card_bank_ed);
        // a number that fails the check digit finds no bank; a good one finds its bank
        fill(add, R.id.card_card_num_ed, "6225880123456789018");
        assertEquals("", bank.getText().toString());
        fill(add, R.id.card_card_num_ed, "6225880123456789017");
        assertEquals("招商银行", bank.getText().toString());
        fill(add, R.id.card_user_name_ed, "王五");
        fill(add, R.id.card_user_num_ed, "110101199001011234");
        fill(add, R.id.card_master_name_ed, "王五");
        fill(add, R.id.card_tipo_ed, "信用卡");
        fill(add, R.id.card_branch_ed, "0755");
        fill(add, R.id.card_uid_ed, "U1601B");
        fill(add, R.id.card_key_ed, "sm4");
        fill(add, R.id.card_publickey_ed, "pub");
        fill(add, R.id.card_privitikey_ed, "priv");
        ((CheckBox) add.findViewById(R.id.check_box)).setChecked(true);
        tap(add.findViewById(R.id.add_card));

        // the list, opened again, has the new card
        tap(add.findViewById(R.id.toolbar_back));
        tap(main.findViewById(R.id.mine_card));
        RecyclerView again = AppDriver.next().findViewById(R.id.card_lv);
        // Reopening the list must show two cards. The idle call then lets the rows bind before
        // their texts are read.
        AppDriver.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        AppDriver.idle();
        assertTrue(AppDriver.texts(again).contains("6225880123456789017"));
    }

    @Test
    public void pickedFilesGoToPickedContactsAsChatMessages() throws Exception {
        // sunqi sends to zhouba, who never signs in here: no one else shows this conversation
        FragmentActivity main = mineTab("13800001603", "123456");
        // the files on the phone, two of one type: one opened from a page, two kept earlier
        DaoSession store = FileDaoManager.getInstance().getDaoSession();
        // The file table is emptied so that only the three files added here are listed.
        store.getFileBeanDao().deleteAll();
        // putFile returns the server's id for a small PDF; that id is passed to the page as the
        // file to download and is later expected in the message.
        String budget = StubServer.store().putFile("预算.pdf", "application/pdf", "%PDF-1.4".getBytes());
        // The page's JavaScript interface named "android" is called directly, with JSON-quoted
        // arguments. The viewer intent started after the download is consumed so it is not taken
        // for a later screen.
        Activity page = AppDriver.start(new Intent(main, WebViewActivity.class).putExtra("url", HttpImpl.WebUrl + "appOA").putExtra("title", "预算"));
        ((WebClass) shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("android")).downLoadFile("\"" + budget + "\"", "\"预算.pdf\"");
        AppDriver.nextIntent();
        // With the downloaded PDF this makes three files of two types, so the picker shows two
        // tabs and the PDF tab lists two files.
        store.insert(new FileBean(null, "f2", "f2", "报表.xlsx", "/files/报表.xlsx", "xlsx", 4096));
        store.insert(new FileBean(null, "f3", "f3", "总结.pdf", "/files/总结.pdf", "pdf", 1024));
        tap(main.findViewById(R.id.my_file));
        Activity all = AppDriver.next();
        assertEquals(2, ((CommonTabLayout) all.findViewById(R.id.tablayout)).getTabCount());
        ViewPager pages = all.findViewById(R.id.file_vp);
        // The pager's first fragment holds the PDF list.
        RecyclerView pdfs = ((VpAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.file_rv);
        assertEquals(2, pdfs.getAdapter().getItemCount());

        // a long press starts picking (a second one picks the file again); taps then pick and unpick
        for (int i = 0; i < 2; i++) {
            pdfs.getChildAt(0).findViewById(R.id.file_itme_rl).performLongClick();
            AppDriver.idle();
        }
        tap(pdfs.getChildAt(0).findViewById(R.id.file_itme_rl));
        tap(pdfs.getChildAt(0).findViewById(R.id.file_itme_rl));
        tap(pdfs.getChildAt(1).findViewById(R.id.file_itme_rl));
        tap(pdfs.getChildAt(1).findViewById(R.id.file_itme_rl));
        // Tracing the clicks above, the picked count goes 1 (long presses), 0, 1, 2, 1, so only
        // the first file is picked at the end.
        assertEquals("1", ((TextView) all.findViewById(R.id.checked)).getText().toString());

        // the people come from the org tree of the picker shown in place of the list
        tap(all.findViewById(R.id.commit_btn));
        tap(all.findViewById(R.id.org_structure));
        Intent org = AppDriver.nextIntent();
        String picked = "{\"checkUserList\":[{\"id\":1604,\"label\":\"周八\"}]}";
        // The org tree's answer arrives with request code 102 and a JSON list of one user, 1604.
        // The screen must then finish without starting another.
        shadowOf(all).receiveResult(org, 102, new Intent().putExtra("addressCheck", picked));
        assertTrue(all.isFinishing());
        assertNull(shadowOf(all).getNextStartedActivity());

        // the message went out to the server, which acknowledged it
        DaoSession chats = MessageDaoManager.getInstance().getDaoSession();
        // The wait ends when exactly one message to user 1604 is stored and its sendSuc is 1.
        AppDriver.waitFor(() -> {
            List<MessageDaoEntity> sent = sentTo(chats, 1604);
            return sent.size() == 1 && sent.get(0).getSendSuc() == 1;
        });
        MessageDaoEntity sent = sentTo(chats, 1604).get(0);
        assertEquals(4, sent.getDataType());
        // The message body is JSON that parses into the message FileBean, whose fid must be the
        // server's id for the PDF.
        com.jaldelia.jaldelia.entity.messga.msgClass.FileBean file = new Gson().fromJson(sent.getMsg(), com.jaldelia.jaldelia.entity.messga.msgClass.FileBean.class);
        assertEquals(budget, file.getFileFid());

        // opened from the chat, the kept copy goes to the viewer whole
        Activity chat = AppDriver.start(new Intent(main, com.jaldelia.jaldelia.msg.activity.chat.ChatActivity.class)
                .putExtra("targetid", 1604).putExtra("name", "周八").putExtra("avatar", "").putExtra("type", 0));
        RecyclerView rows = chat.findViewById(R.id.lv_chat);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        tap(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.file_card));
        AppDriver.nextIntent();
        // The file the chat kept at the message's file URL must hold exactly the bytes the server
        // was given.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(file.getFileUrl()).toPath())));
    }

    @Test
    public void dingRecipientsAreEditedAndFilesArePickedFromDingTalk() throws Exception {
        // Only signing in is needed here: both screens are started directly with their intents.
        AppDriver.signIn("13800001601", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // the ding screen hands over the people chosen so far; one is left out
        List<GrideBean> chosen = new ArrayList<>();
        chosen.add(new GrideBean("张三", 1, ""));
        chosen.add(new GrideBean("李四", 2, ""));
        // The two people are passed as JSON under "allUser". Unticking the first leaves only user
        // 2 in the JSON handed back with result code 2132.
        Activity ding = AppDriver.start(new Intent(app, DingUserActivity.class).putExtra("allUser", new Gson().toJson(chosen)));
        RecyclerView people = ding.findViewById(R.id.user_rv);
        tap(people.getChildAt(0).findViewById(R.id.user_item_check));
        tap(ding.findViewById(R.id.finish_change));
        assertEquals(2132, shadowOf(ding).getResultCode());
        List<GrideBean> kept = new Gson().fromJson(shadowOf(ding).getResultIntent().getStringExtra("allUser"), new TypeToken<List<GrideBean>>() {
        }.getType());
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getUserId());

        // the picker's outside-files tab lists what DingTalk received; one file is picked
        File received = new File(Environment.getExternalStorageDirectory(), "DingTalk");
        assertTrue(received.mkdirs());
        Files.write(new File(received, "合同.pdf").toPath(), new byte[2048]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker is started with a 100 MB size limit.
        Activity picker = AppDriver.start(new Intent(app, FilePickerActivity.class).putExtra("fileSize", 100).putExtra("sizeUnit", "MB"));
        // The third child of the tab strip's first child is the outside-files tab.
        tap(((ViewGroup) ((ViewGroup) picker.findViewById(R.id.file_tab)).getChildAt(0)).getChildAt(2));
        tap(picker.findViewById(com.jaldelia.filepicker.R.id.choice_sp));
        // Choosing the second spinner entry switches to the source folder that holds the written
        // PDF, so the list shows one file.
        shadowOf(app).getLatestListPopupWindow().performItemClick(1);
        AppDriver.idle();
        RecyclerView files = picker.findViewById(com.jaldelia.filepicker.R.id.rl_all_file);
        assertEquals(1, files.getAdapter().getItemCount());
        tap(files.getChildAt(0));
        assertEquals("合同.pdf", PickerManager.getInstance().files.get(0).getFile().getName());
        tap(picker.findViewById(R.id.tv_confirm));
        // Confirming with one file picked finishes the picker with result code 2.
        assertEquals(2, shadowOf(picker).getResultCode());
    }

    /** The messages kept in my conversation with the user. */
    private static List<MessageDaoEntity> sentTo(DaoSession chats, int userId) {
        // Returns the messages of the first conversation whose opposite id is userId and whose
        // fromType is 0. Its msg text is parsed as a JSON list, and an empty list comes back when
        // no conversation matches.
        for (MessageBean chat : chats.loadAll(MessageBean.class)) {
            if (chat.getOppositeId() == userId && chat.getFromType() == 0) {
                return new Gson().fromJson(chat.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
            }
        }
        return new ArrayList<>();
    }

    /** Android's ShortcutManager hands out a list of the caller's own; Robolectric's can't be changed. */
    @Implements(ShortcutManager.class)
    public static class ShortcutList extends ShadowShortcutManager {
        @Implementation
        @Override
        protected List<ShortcutInfo> getDynamicShortcuts() {
            // Returns a new list each time, so the app can remove entries from what it gets.
            return new ArrayList<>(super.getDynamicShortcuts());
        }
    }

    /**
     * Signs in, clicks the fifth child of the bottom tab bar (the Mine tab) and lets the main
     * looper run until the tab is shown.
     */
    private static FragmentActivity mineTab(String phone, String password) throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn(phone, password);
        ViewGroup tabs = main.findViewById(R.id.tabTwoType);
        tabs.getChildAt(4).performClick();
        AppDriver.idle();
        return main;
    }

    /**
     * Sets the text directly, without a tap, so text watchers run at once; the bank lookup above
     * depends on this.
     */
    private static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The time of the last tap, shared by all tests in the class; it starts at 0, so the first tap
     * does not sleep.
     */
    private static long lastTap;

    /**
     * A tap as a person makes it: not sooner than the double-tap guards allow (the app's counts
     * wall time, the gallery's the device's uptime).
     */
    private static void tap(View view) throws InterruptedException {
        // Example: a tap 100 ms after the last one sleeps 420 ms. The main looper clock is then
        // moved on 620 ms, so guards based on uptime also see a gap.
        Thread.sleep(Math.max(0, lastTap + 520 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(620));
        view.performClick();
        // The time is taken after the click, so the next gap is measured from the moment this tap
        // ended.
        lastTap = System.currentTimeMillis();
        AppDriver.idle();
    }
}

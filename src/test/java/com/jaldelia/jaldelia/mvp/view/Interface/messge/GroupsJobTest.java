/*
 * Robolectric tests that drive the group-chat screens as user 1201 against the local StubServer,
 * opening each screen by Intent and tapping its views with the shared tap helper. Each test then
 * checks three things: the Intents the screens start, the server's tables through
 * StubServer.store(), and the app's local store through CallBackUtils. setUp starts the server and
 * signs in before any test body runs, and tearDown ends every screen afterwards. The static
 * helpers at the end are reused by other tests in this package: they cache colleagues locally,
 * find RecyclerView rows by their text, take the last started-for-result Intent, read group
 * members from the server, and reach popup windows and private fields.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import static com.jaldelia.jaldelia.mvp.view.Interface.messge.MessagesJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldelia.jaldelia.AppDriver;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Group chats as 周明 (1201) runs them: creating one, its settings and members, leaving and
 * dissolving, the one-to-one settings, dings and the local history search
 * (stubs/server-data-groups.json).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {
    /**
     * The main screen that the sign-in returns; the ding test reads the floating notice views from
     * it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The server comes up before the sign-in below.
        AppDriver.startServer();
        // Signs in with user 1201's fixed test credentials and keeps the resulting main screen for
        // the tests.
        main = AppDriver.signIn("13800001201", "123456");
        // no chat screen is open yet: screens of earlier tests are gone
        new CallBackUtils().setChatInterface(null);
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void createdGroupHasTheMembersAndAPictureOfTheirsAndItsChatOpens() throws Exception {
        // addGroup caches the three users and opens the create form with them already picked, in
        // this order.
        Activity form = addGroup(1201, 1202, 1203);
        ((TextView) form.findViewById(R.id.addgroup_et)).setText("周末小组");
        tap(form.findViewById(R.id.addgroup_commit));

        // The screen the form started after commit; a "type" of 1 marks a group chat, as openChat
        // in MessagesJobTest also uses.
        Intent chat = AppDriver.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("type", 0));
        assertEquals("周末小组", chat.getStringExtra("name"));
        // The group id is whatever the server assigned, so the group is found on the server
        // through the targetid the chat Intent carries.
        JsonObject group = StubServer.store().find("groups", "groupId", chat.getIntExtra("targetid", 0));
        assertEquals("周末小组", group.get("name").getAsString());
        assertEquals(1201, group.get("owner").getAsInt());
        assertEquals(3, group.getAsJsonArray("groupUsers").size());
        // no picture was picked: the members' pictures in a grid, uploaded (15)
        assertNotNull(StubServer.store().file(group.get("photo").getAsString()));
        // loadGroup reads the local store, so this checks that the group was also saved on the
        // device.
        assertEquals("周末小组", CallBackUtils.loadGroup(chat.getIntExtra("targetid", 0)).getName());
        // the chat opens on the group's first notice
        Activity opened = AppDriver.start(chat);
        // A laid-out row at position 0 shows that the history has at least one entry.
        assertNotNull(MessagesJobTest.laidOut(opened.findViewById(R.id.lv_chat), 0));
    }

    @Test
    public void groupWithoutANameIsNamedAfterItsMembersAndKeepsThePickedPicture() throws Exception {
        Activity form = addGroup(1201, 1202, 1205);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(form.findViewById(R.id.addgroup_camer));
        // the picture comes from the camera (PhotoActivity, request 1)
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        // A real 60x60 PNG is needed because the result below hands over only its path, and the
        // form reads the picture from that file.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // popupView searches every window, newest first, for the popup's camera entry.
        tap(popupView(R.id.create_live_btn));
        // The camera screen's answer is handed back by hand: RESULT_OK with the file path under
        // "path", for the Intent forResult took.
        shadowOf(form).receiveResult(forResult(form), Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));
        // fid is the form's private field holding the uploaded picture's id; waiting for it keeps
        // the commit from running before the upload answers.
        AppDriver.waitFor(() -> field(form, "fid") != null);
        tap(form.findViewById(R.id.addgroup_commit));

        Intent chat = AppDriver.nextIntent();
        // With no name typed, the chat name is the members' names joined with "、" in pick order,
        // starting with the signed-in user.
        assertEquals("周明、吴芳、陈杰", chat.getStringExtra("name"));
        JsonObject group = StubServer.store().find("groups", "groupId", chat.getIntExtra("targetid", 0));
        // The group keeps exactly the id the form uploaded, rather than a grid of member pictures.
        assertEquals(field(form, "fid"), group.get("photo").getAsString());
    }

    @Test
    public void settingsChangeMembersNameApprovalPinAndMuteAndListTheMembers() throws Exception {
        // Group 1201 is passed under the "id" extra.
        Activity settings = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("id", 1201));
        RecyclerView grid = settings.findViewById(R.id.group_user_rv);
        // Members load asynchronously; the grid lists their names followed by the "添加" and "删除"
        // tiles.
        AppDriver.waitFor(() -> AppDriver.texts(grid).containsAll(Arrays.asList("周明", "吴芳", "郑强", "冯丽", "添加", "删除")));

        // add 陈杰 (34): the people picker answers 1030
        tap(tile(grid, "添加"));
        // forResult also drops the Intent from the plain started list, so a later nextIntent does
        // not return it again.
        Intent pick = forResult(settings);
        assertEquals(AddPersonActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's answer is the JSON form of an AddGroupEntity holding only the one new user,
        // under "addgroup".
        AddGroupEntity added = new AddGroupEntity();
        added.setGroupUsers(Arrays.asList(new AddGroupEntity.GroupUsersBean(1205, "陈杰")));
        shadowOf(settings).receiveResult(pick, 1030, new Intent().putExtra("addgroup", new Gson().toJson(added)));
        AppDriver.waitFor(() -> AppDriver.texts(grid).contains("陈杰"));

        // remove 冯丽 (32): only the one ticked in the picker goes
        tap(tile(grid, "删除"));
        Intent remove = forResult(settings);
        // The remove picker is started for real so that its row and commit button can be tapped;
        // its result is then passed back to the settings screen by hand.
        Activity picker = AppDriver.start(remove);
        RecyclerView people = picker.findViewById(R.id.delete_rv);
        // The picker loads the members asynchronously, so the test waits for the row before
        // tapping its check area.
        AppDriver.waitFor(() -> row(people, "冯丽") != null);
        tap(row(people, "冯丽").findViewById(R.id.delete_person_rea));
        tap(picker.findViewById(R.id.commit_btn));
        // The picker's own result code and Intent are relayed to the settings screen for the
        // request forResult recorded.
        shadowOf(settings).receiveResult(remove, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.waitFor(() -> !AppDriver.texts(grid).contains("冯丽"));
        // Server order after both steps: the three remaining members, then the added user 1205 at
        // the end.
        assertEquals(Arrays.asList(1201, 1202, 1203, 1205), members(1201));

        // rename (35): the members are told by a name-change notice (3009)
        tap(settings.findViewById(R.id.change_name));
        // The rename dialog is the latest AlertDialog Robolectric recorded.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.group_name_ed)).setText("研发一部");
        tap(dialog.findViewById(R.id.group_sub));
        // The label, the server's group record and the local notice are checked in turn; the
        // notice is a group-history entry (type 1) with dataType 15 that contains the new name.
        AppDriver.waitFor(() -> "研发一部".equals(((TextView) settings.findViewById(R.id.group_name_tv)).getText().toString()));
        assertEquals("研发一部", StubServer.store().find("groups", "groupId", 1201).get("name").getAsString());
        AppDriver.waitFor(() -> MessagesJobTest.entries(1201, 1).stream().anyMatch(e -> e.getDataType() == 15 && e.getMsg().contains("研发一部")));

        // join approval (35), pin (63), mute and clear (here only)
        tap(settings.findViewById(R.id.chat_group_all_user_add));
        // Approval is saved under groupConf.needAllow in the server's group record.
        AppDriver.waitFor(() -> StubServer.store().find("groups", "groupId", 1201).getAsJsonObject("groupConf").get("needAllow").getAsBoolean());
        tap(settings.findViewById(R.id.chat_group_top));
        // loadCont(1201, 1) is the group's conversation row; it may not exist until the pin answer
        // arrives, hence the null check.
        AppDriver.waitFor(() -> CallBackUtils.loadCont(1201, 1) != null && CallBackUtils.loadCont(1201, 1).getTop());
        tap(settings.findViewById(R.id.chat_group_disturb));
        // No waiting is needed here: as the comment above says, mute and clear are handled only on
        // this device, so they hold right after the tap's idle.
        assertTrue(CallBackUtils.loadGroup(1201).getNotDisturb());
        tap(settings.findViewById(R.id.group_clear_msg));
        // Clearing drops the group's whole message row, so loadMessage returns null rather than an
        // empty history.
        assertNull(CallBackUtils.loadMessage(1201, 1));

        // all members, sorted, without the add and remove tiles
        tap(settings.findViewById(R.id.group_alluser));
        // The members screen the tap started.
        Activity all = AppDriver.next();
        AppDriver.waitFor(() -> AppDriver.texts(all.findViewById(R.id.rv)).containsAll(Arrays.asList("周明", "吴芳", "郑强", "陈杰")));
        // Only the add tile is checked as absent.
        assertTrue(!AppDriver.texts(all.findViewById(R.id.rv)).contains("添加"));
    }

    @Test
    public void ownerDissolvesAGroupAndAMemberLeavesOne() throws Exception {
        // Group 1202 is owned by the signed-in user, so the dissolve button becomes visible once
        // the group has loaded.
        Activity own = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("id", 1202));
        AppDriver.waitFor(() -> own.findViewById(R.id.group_dissolve).getVisibility() == View.VISIBLE);
        tap(own.findViewById(R.id.group_dissolve));
        // The screen closes itself with result code 1050, and the server deletes the group record.
        AppDriver.waitFor(own::isFinishing);
        assertEquals(1050, shadowOf(own).getResultCode());
        assertNull(StubServer.store().find("groups", "groupId", 1202));

        Activity member = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("id", 1203));
        // Waiting for the local group as well as the hidden button ensures the screen has already
        // worked out the role before "group_out" is tapped.
        AppDriver.waitFor(() -> CallBackUtils.loadGroup(1203) != null && member.findViewById(R.id.group_dissolve).getVisibility() == View.GONE);
        tap(member.findViewById(R.id.group_out));
        AppDriver.waitFor(member::isFinishing);
        // After leaving, user 1201 no longer appears in the member list; the two other members
        // remain.
        assertEquals(Arrays.asList(1202, 1204), members(1203));
    }

    @Test
    public void oneToOneSettingsPinMuteAndStartAGroupWithThePerson() throws Exception {
        // Cached beforehand so that the screen can show the name at once; the check two lines down
        // does not wait.
        cache(1202);
        Activity settings = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleActivity.class).putExtra("userid", 1202));
        assertEquals("吴芳", ((TextView) settings.findViewById(R.id.chat_sing_name)).getText().toString());
        tap(settings.findViewById(R.id.chat_sing_top));
        // loadCont(1202, 0) is the one-to-one conversation row, created or updated when the pin
        // answer comes back.
        AppDriver.waitFor(() -> CallBackUtils.loadCont(1202, 0) != null && CallBackUtils.loadCont(1202, 0).getTop());
        tap(settings.findViewById(R.id.chat_sing_disturb));
        assertTrue(CallBackUtils.loadOneUser(1202).getNotDisturb());

        tap(settings.findViewById(R.id.chat_sing_msg));
        // The history search opens for this person, who is named by the "userId" extra.
        Intent search = AppDriver.nextIntent();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1202, search.getIntExtra("userId", 0));
        tap(settings.findViewById(R.id.send_group_chat));
        Intent group = AppDriver.nextIntent();
        assertEquals(AddPersonActivity.class.getName(), group.getComponent().getClassName());
        // The picker opens with this person preselected in its "selectedUser" JSON.
        assertTrue(group.getStringExtra("selectedUser").contains("\"id\":1202"));

        // a colleague whose record the server never dated is asked for once: the head drawn from
        // the answer is not drawn again
        AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChatSingleActivity.class).putExtra("userid", 201));
        // User 201 is not cached beforehand, so the screen's own fetch has to fill the store.
        AppDriver.waitFor(() -> CallBackUtils.loadOneUser(201) != null);
        // getInitialHead holds the path of the drawn head file.
        File head = new File(CallBackUtils.loadOneUser(201).getInitialHead());
        assertTrue(head.delete());
        // About half a second of sleeping and idling, 25 rounds of 20 ms, gives the app time to
        // draw the head again if it were going to; the file must stay deleted.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        assertFalse(head.exists());
    }

    @Test
    public void dingForMePopsUpAndOneIsSentReadListedAndDiscussed() throws Exception {
        // Both senders are cached so that the ding notice and the compose screen can show names.
        cache(1202);
        cache(1203);
        // 郑强 (not muted here) sends 周明 a ding: it floats over the main screen; 去处理 opens his chat
        post(1203, "api/groupTask/create", "{\"type\":4,\"remark\":\"请回电话\",\"receiverIds\":[1201]}");
        // The floating notice is added to the main screen's views only when the ding arrives, so
        // the test waits until it can be found.
        AppDriver.waitFor(() -> main.findViewById(R.id.ding_to) != null);
        assertTrue(AppDriver.texts(main.findViewById(R.id.ding_not_bg)).contains("郑强:请回电话"));
        tap(main.findViewById(R.id.ding_to));
        // "去处理" opens the chat with the ding's sender and removes the floating view.
        assertEquals(1203, AppDriver.nextIntent().getIntExtra("targetid", 0));
        assertNull(main.findViewById(R.id.ding_to));

        // 周明 sends one from a message's menu (the receiver comes with it): quota (91), create (51)
        MessagesJobTest.Phone wu = MessagesJobTest.Phone.open(1202);
        Activity compose = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StartDingActivity.class).putExtra("userIds", "[1202,1203]"));
        // The quota line is filled in from the server; the pattern accepts any count.
        AppDriver.waitFor(() -> ((TextView) compose.findViewById(R.id.ding_num)).getText().toString().matches("本月剩余可发送条数：\\d+ 条"));
        ((TextView) compose.findViewById(R.id.for_ed)).setText("明早九点评审");
        tap(compose.findViewById(R.id.finish_change));
        AppDriver.waitFor(compose::isFinishing);
        // The server stores receiverIds exactly as the screen received them in its "userIds"
        // extra.
        assertEquals("[1202,1203]", StubServer.store().find("dings", "remark", "明早九点评审").get("receiverIds").toString());
        // Receiver 1202 gets the ding as a frame with dataType 20.
        assertEquals(20, wu.next(f -> f.toString().contains("明早九点评审")).get("dataType").getAsInt());
        wu.closeBlocking();

        // the ding list opens its detail (85): receivers, not read yet, and comments (86, 89)
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DingListActivity.class));
        RecyclerView dings = list.findViewById(R.id.ding_list_rv);
        AppDriver.waitFor(() -> row(dings, "明早九点评审") != null);
        // Opens the ding's detail screen, which the next call picks up.
        tap(row(dings, "明早九点评审").findViewById(R.id.ding_ll));
        Activity info = AppDriver.next();
        // Waits until the receiver summary line shows its expected text.
        AppDriver.waitFor(() -> "吴芳等1人接收".equals(((TextView) info.findViewById(R.id.contacts_tv)).getText().toString()));
        // The detail screen's keyboard sends the comment, and the comment list shows it once the
        // server answers.
        ChatKeyBoard keys = info.findViewById(R.id.key_bar);
        keys.getEtChat().setText("带上原型");
        tap(keys.getBtnSend());
        AppDriver.waitFor(() -> AppDriver.texts(info.findViewById(R.id.comment_rv)).contains("带上原型"));
        tap(info.findViewById(R.id.contacts_tv));
        // The read list is the screen that the summary line starts for a result.
        Activity read = AppDriver.start(forResult(info));
        // Two receivers have not read the ding yet, and the unread list includes user 1202.
        assertEquals("未读（2）", ((TextView) read.findViewById(R.id.ding_unread_tv)).getText().toString());
        assertTrue(AppDriver.texts(read.findViewById(R.id.ding_unread_rv)).contains("吴芳"));
    }

    @Test
    public void historySearchFindsTextsPicturesAndLinksOfAChat() throws Exception {
        cache(1202);
        MessagesJobTest.Phone wu = MessagesJobTest.Phone.open(1202);
        // Three frames are sent from user 1202's phone: two texts, a picture (dataType 2) and a
        // link to the server's userAgree page.
        wu.send(1201, 0, 0, MessagesJobTest.text("周会改到周四"));
        wu.send(1201, 0, 0, MessagesJobTest.text("会议室(3楼)"));
        JsonObject picture = new JsonObject();
        picture.addProperty("imgFileId", "f1201");
        wu.send(1201, 0, 2, picture);
        String link = HttpImpl.WebUrl + "userAgree";
        wu.send(1201, 0, 0, MessagesJobTest.text(link));
        // The test waits for the link, the last one sent, to be stored in the local one-to-one
        // history.
        AppDriver.waitFor(() -> MessagesJobTest.entries(1202, 0).stream().anyMatch(e -> e.getMsg().contains("userAgree")));
        wu.closeBlocking();

        // from the one-to-one settings (formType 0): the chat with a hit, its hits, the hit in the chat
        Activity search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("userId", 1202).putExtra("formType", 0));
        ((TextView) search.findViewById(R.id.eidt)).setText("周四");
        RecyclerView chats = search.findViewById(R.id.search_rv);
        // formType 0 limits the search to this person's chat, so exactly one chat row matches the
        // key.
        AppDriver.waitFor(() -> chats.getChildCount() == 1);
        tap(chats.getChildAt(0).findViewById(R.id.search_msg_ll));
        Activity hits = AppDriver.next();
        RecyclerView found = hits.findViewById(R.id.searchinfo_rv);
        AppDriver.waitFor(() -> row(found, "周会改到周四") != null);
        tap(row(found, "周会改到周四").findViewById(R.id.search_info_item_ll));
        Intent chat = AppDriver.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the hit's msgId, and that msgId must belong to the stored entry
        // with the found text.
        assertTrue(MessagesJobTest.entries(1202, 0).stream().anyMatch(e -> e.getMsgId().equals(chat.getStringExtra("msgId")) && e.getMsg().contains("周会改到周四")));

        // a key with a bracket finds the text as it is written
        ((TextView) search.findViewById(R.id.eidt)).setText("(3楼");
        // The bracket in the key is matched as a plain character, so the row still finds the text
        // as written.
        AppDriver.waitFor(() -> chats.getChildCount() == 1);
        tap(chats.getChildAt(0).findViewById(R.id.search_msg_ll));
        RecyclerView bracketed = AppDriver.next().findViewById(R.id.searchinfo_rv);
        AppDriver.waitFor(() -> row(bracketed, "会议室(3楼)") != null);

        // a cleared key leaves no hit: its row, still shown, opens nothing
        ((TextView) search.findViewById(R.id.eidt)).setText("");
        // The row from the previous key is still shown; tapping it with an empty key starts
        // nothing.
        tap(chats.getChildAt(0).findViewById(R.id.search_msg_ll));
        assertNull(shadowOf(search).getNextStartedActivity());

        // the chat's pictures and its links (the page's title read from the server)
        tap(search.findViewById(R.id.search_img));
        // The picture screen holds at least the one picture sent above.
        Activity pictures = AppDriver.start(AppDriver.nextIntent());
        assertTrue(((RecyclerView) pictures.findViewById(R.id.search_img_rv)).getAdapter().getItemCount() >= 1);
        tap(search.findViewById(R.id.search_url));
        Activity links = AppDriver.start(AppDriver.nextIntent());
        // The link row shows both the URL and "用户协议", the title of that server page.
        AppDriver.waitFor(() -> AppDriver.texts(links.findViewById(R.id.search_url_rv)).containsAll(Arrays.asList(link, "用户协议")));
    }

    /** Calls the server as the user would from another phone. */
    public static void post(int userId, String path, String json) throws Exception {
        // Each call is a one-off POST to HttpImpl.WebUrl plus the path, with a fresh login token
        // for the user; the request is sent when the response code is read.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpImpl.WebUrl + path).openConnection();
        c.setRequestMethod("POST");
        // The token comes from the server store's login for this user.
        c.setRequestProperty("Authorization", StubServer.store().login(userId, 1));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails the calling test.
        assertEquals(200, c.getResponseCode());
    }

    /** The create form as the people picker opens it: the picked colleagues, cached here. */
    static Activity addGroup(int... ids) throws Exception {
        // Each id is cached first, because getCnName reads the local record; the users keep the
        // order of ids.
        List<AddGroupEntity.GroupUsersBean> users = new ArrayList<>();
        for (int id : ids) {
            cache(id);
            users.add(new AddGroupEntity.GroupUsersBean(id, CallBackUtils.loadOneUser(id).getCnName()));
        }
        AddGroupEntity picked = new AddGroupEntity();
        picked.setGroupUsers(users);
        // The picked users go in as AddGroupEntity JSON under "addgroup", the same extra the
        // people picker uses.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class)
                .putExtra("addgroup", new Gson().toJson(picked)));
    }

    /** Fetches a colleague into the local store, as the app does for an unknown sender. */
    static void cache(int userId) throws InterruptedException {
        // Does nothing when the user is already stored; otherwise requests the record and waits
        // until it is stored.
        if (CallBackUtils.loadOneUser(userId) == null) {
            CallBackUtils.requestOneUser(userId);
            AppDriver.waitFor(() -> CallBackUtils.loadOneUser(userId) != null);
        }
    }

    /** The grid tile or list row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only the children currently attached are searched, so rows scrolled out of layout are
        // not found; callers wait while this returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View tile(RecyclerView grid, String name) {
        // Throws NullPointerException when no tile shows the name.
        return row(grid, name).findViewById(R.id.group_user_ll);
    }

    /** The screen the activity started for a result (taken from both of its started lists). */
    static Intent forResult(Activity activity) {
        // Robolectric records a started-for-result Intent in both lists; this call removes it from
        // the plain list so a later nextIntent does not return it.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The ids of the group's members on the server. */
    static List<Integer> members(int groupId) {
        // The ids come back in the order the server record lists them.
        List<Integer> ids = new ArrayList<>();
        for (JsonElement u : StubServer.store().find("groups", "groupId", groupId).getAsJsonArray("groupUsers")) {
            ids.add(u.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** Picks the item in the spinner's drop-down list. */
    static void choose(View spinner, String item) throws InterruptedException {
        // The tap opens the drop-down list, which is taken from the newest window holding a
        // ListView.
        tap(spinner);
        ListView list = (ListView) popupView(ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf text, exactly.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The click passes a fresh view from the adapter, with the position used as both
                // position and id, and idles so the selection takes effect.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.idle();
                return;
            }
        }
        // Fails the test when the list has no such item.
        throw new AssertionError("no " + item);
    }

    /** The first text view under the root that shows the text. */
    static View withText(View root, String text) {
        // Depth-first: the whole text must match, and the first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A view of the popup window shown last. */
    static View popupView(int id) {
        // Every window root is searched, newest first, so when an id appears in several windows
        // the latest one wins.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no popup shows " + id);
    }

    /** The first view of the class in the popup window shown last. */
    static View popupView(Class<?> cls) {
        // Same newest-first order as popupView(int), but it matches by view class.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = GroupTaskJobTest.find(roots.get(i), cls);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no popup shows a " + cls.getSimpleName());
    }

    /**
     * getDeclaredField sees only fields declared on the object's own runtime class, not those
     * inherited.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test.
            throw new AssertionError(e);
        }
    }
}

/*
 * Robolectric tests of the Messages tab and the chat, with user 1101 signed in on this app and
 * other users played by Phone socket clients. Each Phone connects to the port after the HTTP
 * server's port and sends frames as JSON objects that carry msgCode 300, a msgType, a msgSubCode
 * and a dataType. Each Phone queues every frame it receives for next() to match. The tests send
 * from a Phone and wait through AppDriver.waitFor until the app's local store, read by entries(),
 * shows the message. They drive ChatActivity through its keyboard, its popups and
 * onActivityResult, and check what the Phones receive. The helpers lay out RecyclerViews at
 * 1080x1920 to reach item views, and they turn stored history rows back into MessageDaoEntity
 * lists; as the tests check them, sendSuc is 1 once acked, 2 when sending failed and 3 once
 * withdrawn.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.AppDriver;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatNavigationActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GsyActivity;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.jaldelia.stubserver.StubServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The Messages tab and the chat, as two people use them on one stand-in server: 王五 (1101) signs in
 * on this app; 赵六 (1102) is on another phone, a socket client with his own token.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    /**
     * User ids in the server's data; GROUP is a group, so it is always used with type 1.
     */
    private static final int ME = 1101;
    private static final int PEER = 1102;
    private static final int SUN = 1103;
    private static final int QIAN = 1104;
    private static final int GROUP = 1110;
    /** The company's work notices (its system group). */
    private static final int NOTICES = 1190;

    /** The other person's phone: a chat socket that keeps the frames it gets. */
    static class Phone extends WebSocketClient {
        /**
         * Written as the sender in every frame this phone sends.
         */
        final int userId;
        /**
         * Sent as Authorization on both the socket handshake and the HTTP posts.
         */
        final String token;
        /**
         * Every text frame received is parsed and queued here; next() drains it, and some tests
         * read it directly.
         */
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        Phone(int userId, String token) {
            super(URI.create("ws://127.0.0.1:" + (Integer.parseInt(System.getProperty("jaldelia.server").replaceAll(".*:", "")) + 1)),
                    Collections.singletonMap("Authorization", token));
            this.userId = userId;
            this.token = token;
        }

        static Phone open(int userId) throws InterruptedException {
            // Logs in through the server store to get the token, then fails the test if the socket
            // is not open within 5 seconds.
            Phone phone = new Phone(userId, StubServer.store().login(userId, 1101));
            assertTrue(phone.connectBlocking(5, TimeUnit.SECONDS));
            return phone;
        }

        /**
         * Opens, closes and errors are not recorded, so a dropped socket shows up only as frames
         * that never arrive.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Runs on the socket's thread; each incoming frame has to be a JSON object.
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** Asks the server as this phone's user. */
        void post(String path, JsonObject body) throws IOException {
            // The path is appended to the server property after a "/"; the connection is closed
            // once the 200 check passes.
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("jaldelia.server") + "/" + path).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("Authorization", token);
            http.setRequestProperty("Content-Type", "application/json");
            http.setDoOutput(true);
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            assertEquals(200, http.getResponseCode());
            http.disconnect();
        }

        /** Sends a frame to a user (type 0) or a group (type 1); returns its uid. */
        String send(int to, int type, int dataType, Object msg) {
            // The sub code follows the receiver kind: 3001 for a user and 3002 for a group.
            return send(to, type, type == 0 ? 3001 : 3002, dataType, msg);
        }

        String send(int to, int type, int subCode, int dataType, Object msg) {
            JsonObject frame = new JsonObject();
            // The uid is the sender's own key for the message; msgId goes out empty and is
            // assigned by the server, so tests find stored entries by uid.
            String uid = UUID.randomUUID().toString();
            frame.addProperty("msgCode", 300);
            frame.addProperty("msgType", 0);
            frame.addProperty("msgSubCode", subCode);
            frame.addProperty("time", System.currentTimeMillis());
            frame.addProperty("dataType", dataType);
            frame.addProperty("msgId", "");
            frame.addProperty("uid", uid);
            frame.add("receiver", party(to, type));
            frame.add("sender", party(userId, 0));
            // toJsonTree accepts both JsonObject bodies and plain objects.
            frame.add("msg", new Gson().toJsonTree(msg));
            send(frame.toString());
            return uid;
        }

        /** The next frame that matches, skipping others (acks, receipts...); the app runs meanwhile. */
        JsonObject next(Predicate<JsonObject> matches) throws InterruptedException {
            // A one-element array so that the lambda can hand out the match.
            JsonObject[] found = new JsonObject[1];
            AppDriver.waitFor(() -> {
                // Polls until a frame matches or the queue is empty; frames that do not match are
                // dropped for good. If the queue holds an ack, a receipt and the wanted text, the
                // ack and receipt are discarded and the text is returned.
                for (JsonObject f; found[0] == null && (f = frames.poll()) != null; ) {
                    found[0] = matches.test(f) ? f : null;
                }
                return found[0] != null;
            });
            return found[0];
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server is started before each test; signing in is left to the tests, since some of
        // them send frames before it.
        AppDriver.startServer();
    }

    /** The chat screens would otherwise still take the frames of the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void framesAreStoredAckedAndReadOnBothSides() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        // The app's own socket must be open before the peer writes, or the message would wait
        // offline.
        AppDriver.waitFor(() -> MyWebSocketClientService.client != null && MyWebSocketClientService.client.isOpen());
        Phone phone = Phone.open(PEER);

        // 赵六 writes first: the message is stored, his details are fetched (10)
        String hiUid = phone.send(ME, 0, 0, text("在吗"));
        // The entry has to be stored and the sender's details fetched before the chat is opened.
        AppDriver.waitFor(() -> entry(PEER, 0, hiUid) != null && CallBackUtils.loadOneUser(PEER) != null);
        // The stored msgId is the server's id, and the read receipt below must name it.
        String hiId = entry(PEER, 0, hiUid).getMsgId();

        // opening the chat shows it and tells 赵六 it was read
        ChatActivity chat = openChat(PEER, 0);
        assertTrue(AppDriver.texts(chat.findViewById(R.id.lv_chat)).contains("在吗"));
        // Opening the chat sends a msgType 2 frame from this user listing the read msgIds.
        JsonObject receipt = phone.next(f -> f.get("msgType").getAsInt() == 2);
        assertEquals(ME, receipt.getAsJsonObject("sender").get("id").getAsInt());
        assertTrue(receipt.getAsJsonObject("msg").getAsJsonArray("msgIds").toString().contains(hiId));

        // the answer goes out, is acked with the server's id, and read by 赵六
        type(chat, "在的");
        JsonObject got = phone.next(f -> f.get("msgType").getAsInt() == 0);
        assertEquals("在的", got.getAsJsonObject("msg").get("msgContent").getAsString());
        // The frame the peer got carries the uid chosen here and the msgId from the server; the
        // local entry must take that msgId once it is marked sent.
        String uid = got.get("uid").getAsString();
        AppDriver.waitFor(() -> entry(PEER, 0, uid).getSendSuc() == 1);
        assertEquals(got.get("msgId").getAsString(), entry(PEER, 0, uid).getMsgId());
        // The read receipt is built by hand. msgIds holds objects, and groupId is the two user ids
        // joined with "-", here "1101-1102".
        JsonObject read = new JsonObject();
        read.add("msgIds", JsonParser.parseString("[{\"msgId\":\"" + got.get("msgId").getAsString() + "\"}]"));
        read.addProperty("groupId", ME + "-" + PEER);
        JsonObject frame = new JsonObject();
        frame.addProperty("msgCode", 300);
        frame.addProperty("msgType", 2);
        frame.addProperty("msgSubCode", 3001);
        frame.add("receiver", party(ME, 0));
        frame.add("msg", read);
        phone.send(frame.toString());
        // The peer's receipt marks the sent entry as read.
        AppDriver.waitFor(() -> entry(PEER, 0, uid).isRead());

        // with the socket down a message fails and is marked so
        MyWebSocketClientService.client.closeBlocking();
        type(chat, "还在吗");
        // With the socket closed, the entry is stored with sendSuc 2.
        AppDriver.waitFor(() -> entries(PEER, 0).stream().anyMatch(e -> e.getMsg().contains("还在吗") && e.getSendSuc() == 2));
        phone.close();
    }

    @Test
    public void conversationsArriveOfflineAndArePinnedAndDeleted() throws Exception {
        // 王五 is signed out (no socket): what 赵六 writes waits on the server
        if (MyWebSocketClientService.client != null) {
            // Closes a socket left open from an earlier test, so the frames below have to wait on
            // the server.
            MyWebSocketClientService.client.closeBlocking();
        }
        Phone phone = Phone.open(PEER);
        phone.send(ME, 0, 0, text("离线的一句"));
        // Gives the group frame a later time than the one-to-one frame; the row order checked
        // below follows those times.
        Thread.sleep(5);
        phone.send(GROUP, 1, 0, text("群里的一句"));
        phone.closeBlocking();

        // after sign-in: fetched (31), the unknown group looked up (33), the welcome (59) first
        Activity main = AppDriver.signIn("13800001101", "123456");
        RecyclerView rows = main.findViewById(R.id.recent_dialogue_rv);
        // The rows fill in asynchronously, so the test waits for three of them including the
        // group.
        AppDriver.waitFor(() -> names(rows).size() >= 3 && names(rows).contains("项目群"));
        // The work-notices row (fromType 2) comes first, then the newer group message, then the
        // older chat.
        assertEquals(Arrays.asList("智能工作通知", "项目群", "赵六"), names(rows).subList(0, 3));
        assertEquals("欢迎使用星河云智能管理系统", ((ContactsBean) adapter(rows).getData().get(0)).getLastMessage());
        assertEquals(1, contact(rows, "项目群").getUnreadNum());
        // The row texts include the unread count "1" and the last message.
        assertTrue(AppDriver.texts(row(rows, "赵六")).containsAll(Arrays.asList("1", "离线的一句")));

        // pinning 赵六 (63) puts him first; the server keeps it for the next offline list
        tap(row(rows, "赵六").findViewById(R.id.btn_top));
        // The pinned row moves first, and its button switches to "取消置顶".
        AppDriver.waitFor(() -> names(rows).get(0).equals("赵六"));
        assertTrue(AppDriver.texts(row(rows, "赵六")).contains("取消置顶"));
        // The pin is saved on the server under the pair's groupId "1101-1102" with
        // singleConf.stick true.
        assertTrue(StubServer.store().table("chatSettings").toString().contains("\"groupId\":\"1101-1102\",\"singleConf\":{\"stick\":true"));

        // deleting the group's row drops it and its messages here
        tap(row(rows, "项目群").findViewById(R.id.btn_dele));
        AppDriver.waitFor(() -> !names(rows).contains("项目群"));
        // Deleting the row also drops the group's stored history.
        assertNull(CallBackUtils.loadMessage(GROUP, 1));

        // no connection: the banner shows
        MyWebSocketClientService.client.closeBlocking();
        // The banner appears once the app sees its socket closed.
        AppDriver.waitFor(() -> main.findViewById(R.id.net_work_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatOpensFromProfileRowAndSearchAndPagesBackThroughHistory() throws Exception {
        // 孙七's 25 messages went to 王五's other phone: on the server, not on this one
        if (MyWebSocketClientService.client != null) {
            // This device stays offline, so the 25 messages are not stored here.
            MyWebSocketClientService.client.closeBlocking();
        }
        // A second socket as user 1101 receives the messages; that delivery is what keeps them
        // from waiting offline for this app.
        Phone otherPhone = Phone.open(ME);
        Phone sun = Phone.open(SUN);
        for (int i = 1; i <= 25; i++) {
            sun.send(ME, 0, 0, text("第" + i + "条"));
        }
        // Waiting for the 25th frame on that socket ensures all 25 have passed through the server
        // before the sign-in.
        otherPhone.next(f -> f.toString().contains("第25条"));
        otherPhone.closeBlocking();
        sun.closeBlocking();

        // from the profile: the newest 20 come from the server (61), a pull brings the 5 before
        Activity main = AppDriver.signIn("13800001101", "123456");
        Activity profile = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userid", SUN));
        // The profile's user record has to be stored before the send-message button is used.
        AppDriver.waitFor(() -> CallBackUtils.loadOneUser(SUN) != null);
        tap(profile.findViewById(R.id.user_send_msg));
        ChatActivity chat = (ChatActivity) AppDriver.next();
        // The server's page holds the newest 20 messages, numbers 6 to 25.
        AppDriver.waitFor(() -> shown(chat).size() == 20);
        assertEquals("第6条", shown(chat).get(0));
        assertEquals("第25条", shown(chat).get(19));
        // A pull prepends the 5 older messages, so "第1条" moves to the top.
        chat.onRefresh(chat.findViewById(R.id.refresh_layout));
        AppDriver.waitFor(() -> shown(chat).size() == 25);
        assertEquals("第1条", shown(chat).get(0));
        // The reply makes 26 stored messages: the 25 received plus this one.
        type(chat, "都收到了");
        chat.finish();

        // from the conversation row: the history kept here, in order
        RecyclerView rows = main.findViewById(R.id.recent_dialogue_rv);
        AppDriver.waitFor(() -> names(rows).contains("孙七"));
        tap(row(rows, "孙七").findViewById(R.id.msg_ll));
        ChatActivity again = (ChatActivity) AppDriver.next();
        // From local storage the chat shows the newest 20 of the 26: positions 18 and 19 are the
        // 25th message and the reply, so "第7条" is at the top.
        assertEquals(20, shown(again).size());
        assertEquals(Arrays.asList("第25条", "都收到了"), shown(again).subList(18, 20));
        again.onRefresh(again.findViewById(R.id.refresh_layout));
        // The pull brings in the remaining 6, numbers 1 to 6: "第6条" lands at position 5 and "第7条"
        // at 6.
        assertEquals(26, shown(again).size());
        assertEquals(Arrays.asList("第6条", "第7条"), shown(again).subList(5, 7));

        // from a search hit: the chat opens where the found message is
        Activity search = AppDriver.start(new Intent(main, SearchActivity.class).putExtra("formType", -1));
        ((TextView) search.findViewById(R.id.eidt)).setText("第3条");
        RecyclerView hits = search.findViewById(R.id.search_rv);
        // formType -1 searches every chat, and only the chat with user 1103 holds the key.
        AppDriver.waitFor(() -> hits.getAdapter().getItemCount() == 1);
        tap(laidOut(hits, 0).findViewById(R.id.search_msg_ll));
        Activity info = AppDriver.next();
        RecyclerView found = info.findViewById(R.id.searchinfo_rv);
        // Only one message in that chat matches.
        AppDriver.waitFor(() -> found.getAdapter().getItemCount() == 1);
        tap(laidOut(found, 0).findViewById(R.id.search_info_item_ll));
        ChatActivity atHit = (ChatActivity) AppDriver.next();
        // The chat opens around the found message instead of on the newest page.
        assertTrue(shown(atHit).contains("第3条"));

        // at a hit further back, a pull brings the messages before it, each once
        String twentieth = entries(SUN, 0).stream().filter(e -> e.getMsg().contains("第20条")).findFirst().get().getMsgId();
        ChatActivity deep = (ChatActivity) AppDriver.start(new Intent(main, ChatActivity.class).putExtra("targetid", SUN)
                .putExtra("name", "").putExtra("avatar", "").putExtra("type", 0).putExtra("msgId", twentieth));
        assertTrue(shown(deep).contains("第20条"));
        deep.onRefresh(deep.findViewById(R.id.refresh_layout));
        assertEquals(26, shown(deep).size());
        // The set has the same size as the list, so the pull added no message twice.
        assertEquals(26, new java.util.HashSet<>(shown(deep)).size());
    }

    @Test
    public void groupTextCarriesMentionQuoteAndLinkCardButNotAnEmptyMessage() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        Phone phone = Phone.open(PEER);
        // a mention from a member not yet known here is kept
        JsonObject callMe = text("@王五 在吗");
        // remindUsers names the signed-in user. The sender is not known on this device yet, and
        // the mention must still be stored.
        callMe.add("remindUsers", JsonParser.parseString("[{\"userName\":\"王五\",\"userId\":" + ME + ",\"type\":0}]"));
        String callUid = phone.send(GROUP, 1, 0, callMe);
        AppDriver.waitFor(() -> entry(GROUP, 1, callUid) != null);
        String helloUid = phone.send(GROUP, 1, 0, text("大家好"));
        // The group record is loaded too, so openChat finds it.
        AppDriver.waitFor(() -> entry(GROUP, 1, helloUid) != null && CallBackUtils.loadGroup(GROUP) != null);
        ChatActivity chat = openChat(GROUP, 1);

        // nothing but spaces is not sent
        type(chat, "   ");
        // No entry from this user holds the blank text, so nothing was stored or sent.
        assertFalse(entries(GROUP, 1).stream().anyMatch(e -> e.getWhoSend() == ME && e.getMsg().contains("\"msgContent\":\"   \"")));

        // "@" lists the members; the one picked goes with the text
        AppDriver.waitFor(() -> CallBackUtils.loadOneUser(PEER) != null);
        // The chat keyboard; typing "@" alone opens the member popup.
        ChatKeyBoard keyBoard = chat.findViewById(R.id.ek_bar);
        keyBoard.getEtChat().setText("@");
        RecyclerView members = popup().findViewById(R.id.remind_rv);
        int zhao = 0;
        // Finds the member's index in the popup's data; an absent member makes get throw.
        while (!"赵六".equals(((GrideBean) adapter(members).getData().get(zhao)).getName())) {
            zhao++;
        }
        tap(laidOut(members, zhao));
        keyBoard.getEtChat().append("看一下");
        keyBoard.getBtnSend().performClick();
        // Picking the member inserts "@" and the name ahead of the typed words.
        JsonObject mention = peerGets(phone, "@赵六 看一下");
        // The picked member is the first entry of remindUsers in the frame.
        assertEquals(PEER, mention.getAsJsonObject("msg").getAsJsonArray("remindUsers").get(0).getAsJsonObject().get("userId").getAsInt());

        // a quote reply carries the quoted message
        View hello = bubble(chat, "大家好");
        // A long press on the bubble's text opens the message menu popup.
        hello.findViewById(R.id.content_tv).performLongClick();
        popup().findViewById(R.id.quote).performClick();
        type(chat, "好的");
        // The quote rides along as messageDaoEntity inside the msg object.
        JsonObject quoted = peerGets(phone, "好的").getAsJsonObject("msg").getAsJsonObject("messageDaoEntity");
        // The quoted msgId is the server id stored for the message being quoted.
        assertEquals(entry(GROUP, 1, helloUid).getMsgId(), quoted.get("msgId").getAsString());
        // my rows leave the sender's name on his
        assertTrue(AppDriver.texts(bubble(chat, "大家好")).contains("赵六"));

        // a link goes as a card with the page's title
        String page = System.getProperty("jaldelia.server") + "/api/custom/getFile/"
                + StubServer.store().putFile("report.html", "text/html", "<html><head><title>项目周报</title></head><body>本周</body></html>".getBytes("UTF-8"));
        // The link is the server's own file URL for the stored HTML page, so the app can fetch its
        // title.
        type(chat, page);
        JsonObject card = peerGets(phone, page).getAsJsonObject("msg");
        // textType 1 marks the link card, and webTitle is taken from the page's <title>.
        assertEquals(1, card.get("textType").getAsInt());
        assertEquals("项目周报", card.get("webTitle").getAsString());

        // a merged record from here is titled after the group (1854 to 钱八)
        Phone qian = Phone.open(QIAN);
        bubble(chat, "大家好").findViewById(R.id.content_tv).performLongClick();
        // "choice" turns on multi-select; the bubble's check area then ticks it.
        popup().findViewById(R.id.choice).performClick();
        bubble(chat, "大家好").findViewById(R.id.check_msg_ll).performClick();
        chat.findViewById(R.id.transmit_ll).performClick();
        // Discards the picker Intent, because the answer is handed over through result() instead.
        AppDriver.nextIntent();
        // The picker's answer: request 1854, result 1040, with the receiver list as JSON under
        // "addgroup".
        result(chat, 1854, 1040, new Intent().putExtra("addgroup", "{\"groupUsers\":[{\"id\":" + QIAN + "}]}"));
        // Item 1 of the follow-up dialog sends the picked messages merged into one record.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The record arrives with dataType 12, titled with the sender's name and the group's name.
        assertEquals("王五在项目群中的聊天记录", qian.next(f -> f.get("dataType").getAsInt() == 12).getAsJsonObject("msg").get("title").getAsString());
        phone.close();
        qian.close();
    }

    @Test
    public void picturesVideoFilesVoiceAndPlacesAreUploadedThenSent() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        Phone phone = Phone.open(PEER);
        ChatActivity chat = openChat(PEER, 0);
        // The app's external files folder holds all the files this test picks.
        File dir = chat.getExternalFilesDir(null);

        // a picture and a video from the album (109)
        File picture = jpeg(new File(dir, "photo.jpg"));
        // The video is a few bytes of text, not a playable file; the shadow below supplies its
        // frame.
        File video = write(new File(dir, "clip.mp4"), "mp4 bytes");
        // The frame at time 1 is the decoded picture, so a thumbnail can be made from the clip.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, BitmapFactory.decodeFile(picture.getPath()));
        ArrayList<LocalMedia> album = new ArrayList<>();
        album.add(media(video, "video/mp4"));
        album.add(media(picture, "image/jpeg"));
        // putIntentResult wraps the picked media the way the album screen returns them, for
        // request 109.
        result(chat, 109, Activity.RESULT_OK, PictureSelector.putIntentResult(album));
        // each goes as its upload ends, in either order
        Map<Integer, JsonObject> sent = new HashMap<>();
        // The predicate records each frame by dataType and returns true once both 2 and 3 are
        // present. With the video's frame first: the first put returns null and 2 is still
        // missing, so false; the picture's put makes both present, so true.
        phone.next(f -> sent.put(f.get("dataType").getAsInt(), f) == null && sent.containsKey(2) && sent.containsKey(3));
        assertUploaded(sent.get(2).getAsJsonObject("msg").get("imgFileId"), picture);
        // The video frame carries the clip's id and a separately stored thumbnail id.
        JsonObject clip = sent.get(3).getAsJsonObject("msg");
        assertUploaded(clip.get("videoFid"), video);
        assertNotNull(StubServer.store().file(clip.get("videoThumbFId").getAsString()));

        // two files from the file picker (2455): each frame carries its own
        File doc = write(new File(dir, "方案.pdf"), "%PDF plan");
        File sheet = write(new File(dir, "报价.txt"), "price list");
        // The picker's shared list is cleared first, since it may keep files from an earlier use;
        // each file is added marked as selected.
        PickerManager.getInstance().files.clear();
        PickerManager.getInstance().files.add(new FileEntity(doc.getPath(), doc, true));
        PickerManager.getInstance().files.add(new FileEntity(sheet.getPath(), sheet, true));
        result(chat, 2455, Activity.RESULT_OK, new Intent());
        for (int i = 0; i < 2; i++) {
            JsonObject file = phone.next(f -> f.get("dataType").getAsInt() == 4).getAsJsonObject("msg");
            // The two frames may arrive in either order, so each one's own file is found by its
            // fileName.
            assertUploaded(file.get("fileFid"), file.get("fileName").getAsString().equals("方案.pdf") ? doc : sheet);
        }

        // a voice message as the recorder leaves it
        File voice = write(new File(dir, "v1.aac"), "aac bytes");
        // sendAudioMessage is private, so it is called by reflection with a file name, a duration
        // of 3 and the file path.
        Method sendAudio = ChatActivity.class.getDeclaredMethod("sendAudioMessage", String.class, int.class, String.class);
        sendAudio.setAccessible(true);
        sendAudio.invoke(chat, "v1.aac", 3, voice.getPath());
        JsonObject audio = phone.next(f -> f.get("dataType").getAsInt() == 1).getAsJsonObject("msg");
        assertEquals(3, audio.get("duration").getAsInt());
        assertUploaded(audio.get("fid"), voice);

        // a place with its map picture (1002 -> 1003)
        File map = jpeg(new File(dir, "map.jpg"));
        // Request 1002 answered with 1003, with the coordinates, the address and the map picture's
        // path.
        result(chat, 1002, 1003, new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47)
                .putExtra("address", "上海市黄浦区").putExtra("path", map.getPath()));
        JsonObject place = phone.next(f -> f.get("dataType").getAsInt() == 6).getAsJsonObject("msg");
        assertEquals("上海市黄浦区", place.get("locationDesc").getAsString());
        assertEquals(31.23, place.get("latitude").getAsDouble(), 1e-9);
        // The map picture is uploaded first, so the frame's path points at the server's file URL.
        assertTrue(place.get("path").getAsString().startsWith(HttpImpl.FileUrl));

        // every one of them is stored here as sent
        AppDriver.waitFor(() -> entries(PEER, 0).stream().filter(e -> e.getSendSuc() == 1).count() >= 7);
        phone.close();
    }

    @Test
    public void messagesTabFindsColleaguesAndGroupsAndItsMenuStartsAGroupChat() throws Exception {
        Activity main = AppDriver.signIn("13800001101", "123456");
        // The search box on the Messages tab.
        TextView search = main.findViewById(R.id.messge_ed);

        // users (49) and groups (64) found by a part of their names
        search.setText("孙");
        RecyclerView users = main.findViewById(R.id.search_rv);
        // The key matches one colleague, found by part of a name.
        AppDriver.waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertTrue(AppDriver.texts(laidOut(users, 0)).contains("孙七"));
        // one tap opens the chat, though there is no conversation yet (an earlier test's is dropped)
        if (CallBackUtils.loadCont(SUN, 0) != null) {
            // Deletes the conversation row straight through the DAO session, so the tap below
            // starts from no conversation.
            ContactsDaoManager.getInstance().getDaoSession().delete(CallBackUtils.loadCont(SUN, 0));
        }
        tap(laidOut(users, 0));
        // The screen opened by the tap is titled with the colleague's name.
        assertEquals("孙七", ((TextView) AppDriver.next().findViewById(R.id.toolbar_title)).getText().toString());
        search.setText("项目");
        RecyclerView groups = main.findViewById(R.id.search_group_rv);
        // A new key replaces both lists: one group matches, and the user list empties.
        AppDriver.waitFor(() -> groups.getAdapter().getItemCount() == 1 && users.getAdapter().getItemCount() == 0);
        assertTrue(AppDriver.texts(laidOut(groups, 0)).contains("项目群"));

        // "+": a group chat starts from the people picker, with me already picked
        tap(main.findViewById(R.id.show_menu));
        // The menu's popup holds the group-chat entry.
        tap(popup().findViewById(R.id.send_group));
        Intent picker = AppDriver.nextIntent();
        assertEquals(AddPersonActivity.class.getName(), picker.getComponent().getClassName());
        // selectedUser parses as a CheckBean whose first checked user is the signed-in user.
        assertEquals(ME, new Gson().fromJson(picker.getStringExtra("selectedUser"), CheckBean.class).getCheckUserList().get(0).getId());
    }

    @Test
    public void messagesAreCopiedWithdrawnForwardedAndResent() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        AppDriver.waitFor(() -> MyWebSocketClientService.client != null && MyWebSocketClientService.client.isOpen());
        Phone phone = Phone.open(PEER);
        Phone qian = Phone.open(QIAN);
        ChatActivity chat = openChat(PEER, 0);
        type(chat, "第一句");
        type(chat, "第二句");
        // The first message's server id is kept for the withdraw check below.
        String first = peerGets(phone, "第一句").get("msgId").getAsString();
        peerGets(phone, "第二句");
        // Both messages have to be acked before they are copied, forwarded or withdrawn.
        AppDriver.waitFor(() -> entries(PEER, 0).stream().filter(e -> e.getSendSuc() == 1).count() >= 2);

        // copy
        bubble(chat, "第一句").findViewById(R.id.content_tv).performLongClick();
        popup().findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the message text on the clipboard.
        assertEquals("第一句", clipboard.getText().toString());

        // forward one, then another: each goes alone to 钱八 (1855)
        for (String text : new String[]{"第一句", "第二句"}) {
            // Each forward takes its own menu, picker and result; the frame reaching user 1104 is
            // checked before the next forward.
            bubble(chat, text).findViewById(R.id.content_tv).performLongClick();
            popup().findViewById(R.id.transpond).performClick();
            assertEquals(AddPersonActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
            // Request 1855 with result 1040 is the people picker's answer; its "addgroup" JSON
            // names user 1104.
            result(chat, 1855, 1040, new Intent().putExtra("addgroup", "{\"groupUsers\":[{\"id\":" + QIAN + "}]}"));
            assertEquals(text, qian.next(f -> f.get("msgType").getAsInt() == 0).getAsJsonObject("msg").get("msgContent").getAsString());
        }
        // forward many (1854): picked in multi-select, one by one, then the next pick merged into a record
        for (int which = 0; which < 2; which++) {
            bubble(chat, "第二句").findViewById(R.id.content_tv).performLongClick();
            popup().findViewById(R.id.choice).performClick();
            // In the first round both messages are ticked; in the second round only the second one
            // is.
            if (which == 0) {
                bubble(chat, "第一句").findViewById(R.id.check_msg_ll).performClick();
            }
            bubble(chat, "第二句").findViewById(R.id.check_msg_ll).performClick();
            chat.findViewById(R.id.transmit_ll).performClick();
            assertEquals(AddPersonActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
            result(chat, 1854, 1040, new Intent().putExtra("addgroup", "{\"groupUsers\":[{\"id\":" + QIAN + "}]}"));
            // Dialog item 0 sends the picked messages one by one; item 1 merges them into one
            // record.
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            // The idle lets the sends finish before the next round opens its menu.
            AppDriver.idle();
        }
        // The one-by-one round delivers two frames in bubble order, then the merged round delivers
        // one record holding only the second message.
        assertEquals("第一句", qian.next(f -> f.get("msgType").getAsInt() == 0).getAsJsonObject("msg").get("msgContent").getAsString());
        assertEquals("第二句", qian.next(f -> f.get("msgType").getAsInt() == 0).getAsJsonObject("msg").get("msgContent").getAsString());
        JsonObject record = qian.next(f -> f.get("msgType").getAsInt() == 0).getAsJsonObject("msg");
        assertEquals(1, record.get("msgNum").getAsInt());
        assertTrue(record.getAsJsonArray("messageDaoEntities").get(0).getAsJsonObject().get("msg").getAsString().contains("第二句"));
        type(chat, "第三句");
        peerGets(phone, "第三句");
        // A text sent to user 1102 has arrived, and no further msgType 0 frame is queued for user
        // 1104, so nothing extra was forwarded.
        assertTrue(qian.frames.stream().noneMatch(f -> f.get("msgType").getAsInt() == 0));
        // forward one to the group (1545): its members get it there
        bubble(chat, "第一句").findViewById(R.id.content_tv).performLongClick();
        popup().findViewById(R.id.transpond).performClick();
        AppDriver.nextIntent();
        // Result 1545 with a "groupId" extra answers the same forward request with a group instead
        // of people.
        result(chat, 1855, 1545, new Intent().putExtra("groupId", GROUP));
        // User 1102 is a member, so the forwarded text reaches that phone as a group frame
        // addressed to GROUP.
        assertEquals(GROUP, phone.next(f -> f.get("dataType").getAsInt() == 0 && f.getAsJsonObject("receiver").get("type").getAsInt() == 1)
                .getAsJsonObject("receiver").get("id").getAsInt());

        // withdraw (42): 赵六 is told, both sides mark it
        bubble(chat, "第一句").findViewById(R.id.content_tv).performLongClick();
        popup().findViewById(R.id.withdraw).performClick();
        // The withdraw goes out with sub code 3010 and names the message's server msgId.
        JsonObject withdrawn = phone.next(f -> f.get("msgSubCode").getAsInt() == 3010);
        assertEquals(first, withdrawn.getAsJsonObject("msg").get("msgId").getAsString());
        // The local entry is marked withdrawn with sendSuc 3.
        AppDriver.waitFor(() -> entries(PEER, 0).stream().anyMatch(e -> first.equals(e.getMsgId()) && e.getSendSuc() == 3));

        // resend: what failed with the socket down goes out once it is back
        MyWebSocketClientService.client.closeBlocking();
        type(chat, "断线时写的");
        // The test waits until the app has reopened its socket and stored the message as failed,
        // so the resend below goes out over a live connection.
        AppDriver.waitFor(() -> MyWebSocketClientService.client.isOpen()
                && entries(PEER, 0).stream().anyMatch(e -> e.getMsg().contains("断线时写的") && e.getSendSuc() == 2));
        // The status icon of a failed message opens a confirm dialog; its positive button sends
        // the message again.
        bubble(chat, "断线时写的").findViewById(R.id.msg_status_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        peerGets(phone, "断线时写的");
        // After the resend, the same entry turns into a sent one.
        AppDriver.waitFor(() -> entries(PEER, 0).stream().anyMatch(e -> e.getMsg().contains("断线时写的") && e.getSendSuc() == 1));
        phone.close();
        qian.close();
    }

    @Test
    public void picturesVideoPlacesAndMergedRecordsReceivedOpen() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        Phone phone = Phone.open(PEER);
        // putFile returns the id under which the server keeps the bytes, and the frames refer to
        // that id.
        String photo = StubServer.store().putFile("photo.jpg", "image/jpeg", "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        JsonObject img = new JsonObject();
        img.addProperty("imgFileId", photo);
        img.addProperty("uid", "img-1");
        String imgUid = phone.send(ME, 0, 2, img);
        String clip = StubServer.store().putFile("clip.mp4", "video/mp4", "mp4 bytes".getBytes(StandardCharsets.UTF_8));
        JsonObject video = new JsonObject();
        video.addProperty("videoFid", clip);
        video.addProperty("videoName", "clip.mp4");
        String videoUid = phone.send(ME, 0, 3, video);
        JsonObject place = new JsonObject();
        place.addProperty("latitude", 31.23);
        place.addProperty("longitude", 121.47);
        place.addProperty("locationDesc", "上海市黄浦区");
        place.addProperty("uuid", UUID.randomUUID().toString());
        String placeUid = phone.send(ME, 0, 6, place);
        String plan = StubServer.store().putFile("plan.pdf", "application/pdf", "%PDF plan".getBytes(StandardCharsets.UTF_8));
        JsonObject file = new JsonObject();
        file.addProperty("fileFid", plan);
        file.addProperty("fileName", "plan.pdf");
        String fileUid = phone.send(ME, 0, 4, file);
        // Each entry of the record carries its message body as a JSON string nested inside, hence
        // the escaped quotes.
        JsonObject record = JsonParser.parseString("{\"title\": \"赵六和孙七的聊天记录\", \"msgNum\": 1, \"messageDaoEntities\": "
                + "[{\"dataType\": 0, \"whoSend\": " + SUN + ", \"msg\": \"{\\\"msgContent\\\": \\\"会议改到三点\\\"}\"}]}").getAsJsonObject();
        String recordUid = phone.send(ME, 0, 12, record);
        // The test waits for the record, the last frame sent, before opening the chat.
        AppDriver.waitFor(() -> entry(PEER, 0, recordUid) != null);
        ChatActivity chat = openChat(PEER, 0);

        // the picture opens full screen, from the server
        received(chat, imgUid).findViewById(R.id.msg_img).performClick();
        // The picture opens in a dialog, not a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the video plays from the server (GsyActivity), the place opens its map
        received(chat, videoUid).findViewById(R.id.video_img).performClick();
        Intent player = AppDriver.nextIntent();
        assertEquals(GsyActivity.class.getName(), player.getComponent().getClassName());
        // The player screen gets the clip's server id under "fid".
        assertEquals(clip, player.getStringExtra("fid"));
        received(chat, placeUid).findViewById(R.id.location_card).performClick();
        Intent map = AppDriver.nextIntent();
        assertEquals(ChatNavigationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.23, map.getDoubleExtra("lat", 0), 1e-9);

        // a file is fetched, then handed to a viewer
        received(chat, fileUid).findViewById(R.id.file_card).performClick();
        Intent viewer = AppDriver.nextIntent();
        // Earlier Intents from the download are skipped until the chooser appears.
        while (!Intent.ACTION_CHOOSER.equals(viewer.getAction())) {
            viewer = AppDriver.nextIntent();
        }
        // The chooser wraps the viewer Intent, whose type comes from the file.
        viewer = viewer.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", viewer.getType());

        // a merged record shows the messages it holds
        received(chat, recordUid).findViewById(R.id.bubble_rl).performClick();
        Activity merged = AppDriver.next();
        // The merged-record screen lists the message carried inside the record.
        assertTrue(AppDriver.texts(laidOut(merged.findViewById(R.id.msg_rv), 0)).contains("会议改到三点"));
        phone.close();
    }

    /** The chat's row of the message with this uid, laid out. */
    private static View received(ChatActivity chat, String uid) {
        // The row is found by uid, not by text, since these messages carry no msgContent.
        List<?> data = ((BaseQuickAdapter<?, ?>) ((RecyclerView) chat.findViewById(R.id.lv_chat)).getAdapter()).getData();
        int at = 0;
        // An absent uid runs past the end of the data and throws.
        while (!uid.equals(((MessageDaoEntity) data.get(at)).getUid())) {
            at++;
        }
        return laidOut(chat.findViewById(R.id.lv_chat), at);
    }

    @Test
    public void approvalsAreAnsweredFromCardAndPanelAndAJoinRequestIsAccepted() throws Exception {
        AppDriver.signIn("13800001101", "123456");
        Phone phone = Phone.open(PEER);
        // 赵六 shares his purchase request: the card asks its details (processDetail)
        JsonObject shared = new JsonObject();
        // The shared card's "id" is the flow's id, passed as a string; the card loads the flow's
        // details from it.
        shared.addProperty("id", "1101");
        shared.addProperty("title", "采购申请");
        String cardUid = phone.send(ME, 0, 5, shared);
        AppDriver.waitFor(() -> entry(PEER, 0, cardUid) != null);
        ChatActivity chat = openChat(PEER, 0);

        // the side panel (50) lists his two flows waiting for me
        RecyclerView panel = chat.findViewById(R.id.chat_flow_rv);
        // The panel fills asynchronously with the peer's two flows that wait for this user.
        AppDriver.waitFor(() -> adapter(panel).getData().size() == 2);
        // approved from the card (29)
        AppDriver.waitFor(() -> received(chat, cardUid).findViewById(R.id.yes_no_ll).getVisibility() == View.VISIBLE);
        received(chat, cardUid).findViewById(R.id.examine_yes).performClick();
        // Approving sets the flow's status on the server to 2; rejecting, below, sets it to 3.
        AppDriver.waitFor(() -> StubServer.store().find("flows", "id", 1101).get("status").getAsInt() == 2);
        // rejected from the panel
        int other = 0;
        // The panel's order is not assumed; the reimbursement flow is found by its item text.
        while (!((ChatFlowEntity) adapter(panel).getData().get(other)).getItem().contains("报销申请")) {
            other++;
        }
        laidOut(panel, other).findViewById(R.id.flow_no).performClick();
        AppDriver.waitFor(() -> StubServer.store().find("flows", "id", 1102).get("status").getAsInt() == 3);

        // the group's panel (53) holds its task and its notice
        phone.send(GROUP, 1, 0, text("拉人进群"));
        AppDriver.waitFor(() -> CallBackUtils.loadGroup(GROUP) != null && CallBackUtils.loadOneUser(PEER) != null);
        ChatActivity group = openChat(GROUP, 1);
        RecyclerView tasks = group.findViewById(R.id.chat_flow_rv);
        // The order of the two group items is not fixed, so the task is looked for in either row.
        AppDriver.waitFor(() -> adapter(tasks).getData().size() == 2);
        assertTrue(AppDriver.texts(laidOut(tasks, 0)).contains("周报汇总") || AppDriver.texts(laidOut(tasks, 1)).contains("周报汇总"));

        // 赵六 brings 孙七 into the group, which asks for approval: the request reaches me with the
        // work notices (3006), and I accept it (45)
        phone.post("api/group/addUser", JsonParser.parseString("{\"groupId\": \"" + GROUP + "\", \"users\": [{\"id\": " + SUN
                + ", \"nickName\": \"孙七\"}]}").getAsJsonObject());
        // The join request lands in the work-notices chat (type 2) as an entry with dataType 11.
        AppDriver.waitFor(() -> entries(NOTICES, 2).stream().anyMatch(e -> e.getDataType() == 11));
        String askUid = entries(NOTICES, 2).stream().filter(e -> e.getDataType() == 11).findFirst().get().getUid();
        // Accepting the request from the notices chat adds the user to the group on the server.
        received(openChat(NOTICES, 2), askUid).findViewById(R.id.invite_yes).performClick();
        AppDriver.waitFor(() -> StubServer.store().find("groups", "groupId", GROUP).getAsJsonArray("groupUsers").toString().contains("\"id\":" + SUN));
        // The stored request entry is updated to "condition":1 once it has been accepted.
        AppDriver.waitFor(() -> entry(NOTICES, 2, askUid).getMsg().contains("\"condition\":1"));
        phone.close();
    }

    /** Hands a result to the screen as the picker it started would. */
    static void result(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is protected, so it is called by reflection; the screen's own override
        // still runs.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        // This skips Robolectric's started-activity records, so callers drop the picker Intent
        // themselves with nextIntent.
        onResult.invoke(activity, requestCode, resultCode, data);
        // The idle lets the work the result starts on the main thread run before the caller checks
        // it.
        AppDriver.idle();
    }

    private static LocalMedia media(File file, String mimeType) {
        LocalMedia media = LocalMedia.create();
        // The real and compressed paths both point at the same file, and it is flagged as
        // original, so whichever path the app reads finds these bytes.
        media.setRealPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setFileName(file.getName());
        media.setMimeType(mimeType);
        media.setOriginal(true);
        media.setSize(file.length());
        return media;
    }

    static File write(File file, String content) throws IOException {
        // Overwrites any existing file with the content in UTF-8.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static File jpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap saved as JPEG at quality 90, a real image that BitmapFactory can
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The server keeps the file under the id the frame names, with the same bytes. */
    private static void assertUploaded(JsonElement fid, File file) throws IOException {
        // The server's bytes for the frame's file id must equal the local file's bytes exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), StubServer.store().file(fid.getAsString()).data));
    }

    /** The popup shown last. */
    static View popup() {
        // This takes Robolectric's latest PopupWindow, unlike GroupsJobTest.popupView, which
        // searches the window views.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The frame the peer gets whose text is this. */
    private static JsonObject peerGets(Phone phone, String content) throws InterruptedException {
        // Frames without msgContent, such as files or records, are skipped instead of failing on a
        // null.
        return phone.next(f -> f.get("msgType").getAsInt() == 0 && f.getAsJsonObject("msg").has("msgContent")
                && content.equals(f.getAsJsonObject("msg").get("msgContent").getAsString()));
    }

    /** The chat's row showing this text, laid out. */
    private static View bubble(ChatActivity chat, String content) {
        // indexOf gives the first row with this text, so duplicate texts resolve to the earliest
        // one.
        return laidOut(chat.findViewById(R.id.lv_chat), shown(chat).indexOf(content));
    }

    /** The texts of the messages the chat shows, top first. */
    private static List<String> shown(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (Object e : ((BaseQuickAdapter<?, ?>) ((RecyclerView) chat.findViewById(R.id.lv_chat)).getAdapter()).getData()) {
            // Each entry's msg is a JSON string; messages without text count as "", so list
            // indexes stay aligned with the adapter's positions.
            JsonObject msg = JsonParser.parseString(((MessageDaoEntity) e).getMsg()).getAsJsonObject();
            texts.add(msg.has("msgContent") ? msg.get("msgContent").getAsString() : "");
        }
        return texts;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rows) {
        return (BaseQuickAdapter<?, ?>) rows.getAdapter();
    }

    /** The names of the conversation rows, top first. */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (Object c : adapter(rows).getData()) {
            // Work-notice rows (fromType 2) are named by their fixed label; every other row is
            // named by userNick.
            names.add(((ContactsBean) c).getFromType() == 2 ? "智能工作通知" : ((ContactsBean) c).getUserNick());
        }
        return names;
    }

    private static ContactsBean contact(RecyclerView rows, String name) {
        // An absent name gives index -1, and get then throws.
        return (ContactsBean) adapter(rows).getData().get(names(rows).indexOf(name));
    }

    /** The conversation row's view. */
    private static View row(RecyclerView rows, String name) {
        return laidOut(rows, names(rows).indexOf(name));
    }

    /** The list's item view at the position, laid out. */
    static View laidOut(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView attach its item
        // views; only positions that fit on that screen come back as views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap, a moment after the one before (quick second taps are dropped as double taps). */
    static void tap(View view) throws InterruptedException {
        // The half-second sleep runs on every call, so taps add noticeably to test time.
        Thread.sleep(500);
        view.performClick();
        AppDriver.idle();
    }

    /** Opens the chat as a conversation row does. */
    static ChatActivity openChat(int targetId, int type) throws Exception {
        // Name and avatar go in empty, and existGroup is set to true for every chat type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetid", targetId).putExtra("name", "").putExtra("avatar", "")
                .putExtra("type", type).putExtra("existGroup", true);
        return (ChatActivity) AppDriver.start(intent);
    }

    /** Types the text into the chat's input and taps send. */
    static void type(Activity chat, String text) {
        ChatKeyBoard keyBoard = chat.findViewById(R.id.ek_bar);
        keyBoard.getEtChat().setText(text);
        // The send is clicked directly, without tap's pause; callers wait for results through
        // Phone.next or entries.
        keyBoard.getBtnSend().performClick();
        AppDriver.idle();
    }

    static JsonObject text(String content) {
        JsonObject t = new JsonObject();
        t.addProperty("msgContent", content);
        return t;
    }

    static JsonObject party(int id, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        // The tenant id is always 1101, whichever party is described.
        p.addProperty("tenantId", 1101);
        p.addProperty("type", type);
        return p;
    }

    /** The conversation's stored entries, oldest first. */
    static List<MessageDaoEntity> entries(int id, int type) {
        // No stored row means an empty list, not null.
        MessageBean row = CallBackUtils.loadMessage(id, type);
        if (row == null) {
            return new ArrayList<>();
        }
        // The row's msg holds the whole history as a JSON array of entries, oldest first.
        List<MessageDaoEntity> list = new Gson().fromJson(row.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
        }.getType());
        // Null array elements are removed, so callers can read every entry without null checks.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /** The stored entry with this uid, or null. */
    static MessageDaoEntity entry(int id, int type, String uid) {
        // Returns the first entry whose uid matches.
        for (MessageDaoEntity e : entries(id, type)) {
            if (uid.equals(e.getUid())) {
                return e;
            }
        }
        return null;
    }
}

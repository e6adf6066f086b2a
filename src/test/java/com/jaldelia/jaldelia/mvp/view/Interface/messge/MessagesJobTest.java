package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.AppDriver;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.stubserver.StubServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The Messages tab and the chat, as two people use them on one stand-in server: 王五 (21) signs in
 * on this app; 赵六 (22) is on another phone, a socket client with his own token.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    private static final int ME = 21;
    private static final int PEER = 22;
    private static final int SUN = 23;
    private static final int GROUP = 201;

    /** The other person's phone: a chat socket that keeps the frames it gets. */
    static class Phone extends WebSocketClient {
        final int userId;
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        Phone(int userId) {
            super(URI.create("ws://127.0.0.1:" + (Integer.parseInt(System.getProperty("jaldelia.server").replaceAll(".*:", "")) + 1)),
                    Collections.singletonMap("Authorization", StubServer.store().login(userId, 1)));
            this.userId = userId;
        }

        static Phone open(int userId) throws InterruptedException {
            Phone phone = new Phone(userId);
            assertTrue(phone.connectBlocking(5, TimeUnit.SECONDS));
            return phone;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** Sends a frame to a user (type 0) or a group (type 1); returns its uid. */
        String send(int to, int type, int dataType, Object msg) {
            return send(to, type, type == 0 ? 3001 : 3002, dataType, msg);
        }

        String send(int to, int type, int subCode, int dataType, Object msg) {
            JsonObject frame = new JsonObject();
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
            frame.add("msg", new Gson().toJsonTree(msg));
            send(frame.toString());
            return uid;
        }

        /** The next frame that matches, skipping others (acks, receipts...). */
        JsonObject next(Predicate<JsonObject> matches) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            JsonObject f;
            while ((f = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (matches.test(f)) {
                    return f;
                }
            }
            throw new AssertionError("no such frame");
        }
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void framesAreStoredAckedAndReadOnBothSides() throws Exception {
        AppDriver.signIn("13800000021", "123456");
        AppDriver.waitFor(() -> MyWebSocketClientService.client != null && MyWebSocketClientService.client.isOpen());
        Phone phone = Phone.open(PEER);

        // 赵六 writes first: the message is stored, his details are fetched (10)
        String hiUid = phone.send(ME, 0, 0, text("在吗"));
        AppDriver.waitFor(() -> entry(PEER, 0, hiUid) != null && CallBackUtils.loadOneUser(PEER) != null);
        String hiId = entry(PEER, 0, hiUid).getMsgId();

        // opening the chat shows it and tells 赵六 it was read
        ChatActivity chat = openChat(PEER, 0);
        assertTrue(AppDriver.texts(chat.findViewById(R.id.lv_chat)).contains("在吗"));
        JsonObject receipt = phone.next(f -> f.get("msgType").getAsInt() == 2);
        assertEquals(ME, receipt.getAsJsonObject("sender").get("id").getAsInt());
        assertEquals(hiId, receipt.getAsJsonObject("msg").getAsJsonArray("msgIds").get(0).getAsJsonObject().get("msgId").getAsString());

        // the answer goes out, is acked with the server's id, and read by 赵六
        type(chat, "在的");
        JsonObject got = phone.next(f -> f.get("msgType").getAsInt() == 0);
        assertEquals("在的", got.getAsJsonObject("msg").get("msgContent").getAsString());
        String uid = got.get("uid").getAsString();
        AppDriver.waitFor(() -> entry(PEER, 0, uid).getSendSuc() == 1);
        assertEquals(got.get("msgId").getAsString(), entry(PEER, 0, uid).getMsgId());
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
        AppDriver.waitFor(() -> entry(PEER, 0, uid).isRead());

        // with the socket down a message fails and is marked so
        MyWebSocketClientService.client.closeBlocking();
        type(chat, "还在吗");
        AppDriver.waitFor(() -> entries(PEER, 0).stream().anyMatch(e -> e.getMsg().contains("还在吗") && e.getSendSuc() == 2));
        phone.close();
    }

    @Test
    public void conversationsArriveOfflineAndArePinnedAndDeleted() throws Exception {
        // 王五 is signed out (no socket): what 赵六 writes waits on the server
        if (MyWebSocketClientService.client != null) {
            MyWebSocketClientService.client.closeBlocking();
        }
        Phone phone = Phone.open(PEER);
        phone.send(ME, 0, 0, text("离线的一句"));
        Thread.sleep(5);
        phone.send(GROUP, 1, 0, text("群里的一句"));
        phone.closeBlocking();

        // after sign-in: fetched (31), the unknown group looked up (33), the welcome (59) first
        Activity main = AppDriver.signIn("13800000021", "123456");
        RecyclerView rows = main.findViewById(R.id.recent_dialogue_rv);
        AppDriver.waitFor(() -> names(rows).size() >= 3 && names(rows).contains("项目群"));
        assertEquals(Arrays.asList("智能工作通知", "项目群", "赵六"), names(rows).subList(0, 3));
        assertEquals("欢迎使用星河云智能管理系统", ((ContactsBean) adapter(rows).getData().get(0)).getLastMessage());
        assertEquals(1, contact(rows, "项目群").getUnreadNum());
        assertTrue(AppDriver.texts(row(rows, "赵六")).containsAll(Arrays.asList("1", "离线的一句")));

        // pinning 赵六 (63) puts him first; the server keeps it for the next offline list
        tap(row(rows, "赵六").findViewById(R.id.btn_top));
        AppDriver.waitFor(() -> names(rows).get(0).equals("赵六"));
        assertTrue(AppDriver.texts(row(rows, "赵六")).contains("取消置顶"));
        assertTrue(StubServer.store().table("chatSettings").toString().contains("\"groupId\":\"21-22\",\"singleConf\":{\"stick\":true"));

        // deleting the group's row drops it and its messages here
        tap(row(rows, "项目群").findViewById(R.id.btn_dele));
        AppDriver.waitFor(() -> !names(rows).contains("项目群"));
        assertNull(CallBackUtils.loadMessage(GROUP, 1));

        // no connection: the banner shows
        MyWebSocketClientService.client.closeBlocking();
        AppDriver.waitFor(() -> main.findViewById(R.id.net_work_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatOpensFromProfileRowAndSearchAndPagesBackThroughHistory() throws Exception {
        // 孙七's 25 messages went to 王五's other phone: on the server, not on this one
        if (MyWebSocketClientService.client != null) {
            MyWebSocketClientService.client.closeBlocking();
        }
        Phone otherPhone = Phone.open(ME);
        Phone sun = Phone.open(SUN);
        for (int i = 1; i <= 25; i++) {
            sun.send(ME, 0, 0, text("第" + i + "条"));
        }
        otherPhone.next(f -> f.toString().contains("第25条"));
        otherPhone.closeBlocking();
        sun.closeBlocking();

        // from the profile: the newest 20 come from the server (61), a pull brings the 5 before
        Activity main = AppDriver.signIn("13800000021", "123456");
        Activity profile = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userid", SUN));
        AppDriver.waitFor(() -> CallBackUtils.loadOneUser(SUN) != null);
        tap(profile.findViewById(R.id.user_send_msg));
        ChatActivity chat = (ChatActivity) AppDriver.next();
        AppDriver.waitFor(() -> shown(chat).size() == 20);
        assertEquals("第6条", shown(chat).get(0));
        assertEquals("第25条", shown(chat).get(19));
        chat.onRefresh(chat.findViewById(R.id.refresh_layout));
        AppDriver.waitFor(() -> shown(chat).size() == 25);
        assertEquals("第1条", shown(chat).get(0));
        type(chat, "都收到了");
        chat.finish();

        // from the conversation row: the history kept here, in order
        RecyclerView rows = main.findViewById(R.id.recent_dialogue_rv);
        AppDriver.waitFor(() -> names(rows).contains("孙七"));
        tap(row(rows, "孙七").findViewById(R.id.msg_ll));
        ChatActivity again = (ChatActivity) AppDriver.next();
        assertEquals(20, shown(again).size());
        assertEquals(Arrays.asList("第25条", "都收到了"), shown(again).subList(18, 20));
        again.onRefresh(again.findViewById(R.id.refresh_layout));
        assertEquals(26, shown(again).size());
        assertEquals(Arrays.asList("第6条", "第7条"), shown(again).subList(5, 7));

        // from a search hit: the chat opens where the found message is
        Activity search = AppDriver.start(new Intent(main, SearchActivity.class).putExtra("formType", -1));
        ((TextView) search.findViewById(R.id.eidt)).setText("第3条");
        RecyclerView hits = search.findViewById(R.id.search_rv);
        AppDriver.waitFor(() -> hits.getAdapter().getItemCount() == 1);
        tap(laidOut(hits, 0).findViewById(R.id.search_msg_ll));
        Activity info = AppDriver.next();
        RecyclerView found = info.findViewById(R.id.searchinfo_rv);
        AppDriver.waitFor(() -> found.getAdapter().getItemCount() == 1);
        tap(laidOut(found, 0).findViewById(R.id.search_info_item_ll));
        ChatActivity atHit = (ChatActivity) AppDriver.next();
        assertTrue(shown(atHit).contains("第3条"));
    }

    /** The texts of the messages the chat shows, top first. */
    private static List<String> shown(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (Object e : ((BaseQuickAdapter<?, ?>) ((RecyclerView) chat.findViewById(R.id.lv_chat)).getAdapter()).getData()) {
            texts.add(JsonParser.parseString(((MessageDaoEntity) e).getMsg()).getAsJsonObject().get("msgContent").getAsString());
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
            names.add(((ContactsBean) c).getFromType() == 2 ? "智能工作通知" : ((ContactsBean) c).getUserNick());
        }
        return names;
    }

    private static ContactsBean contact(RecyclerView rows, String name) {
        return (ContactsBean) adapter(rows).getData().get(names(rows).indexOf(name));
    }

    /** The conversation row's view. */
    private static View row(RecyclerView rows, String name) {
        return laidOut(rows, names(rows).indexOf(name));
    }

    /** The list's item view at the position, laid out. */
    static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap, a moment after the one before (quick second taps are dropped as double taps). */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(500);
        view.performClick();
        AppDriver.idle();
    }

    /** Opens the chat as a conversation row does. */
    static ChatActivity openChat(int targetId, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetid", targetId).putExtra("name", "").putExtra("avatar", "")
                .putExtra("type", type).putExtra("existGroup", true);
        return (ChatActivity) AppDriver.start(intent);
    }

    /** Types the text into the chat's input and taps send. */
    static void type(Activity chat, String text) {
        ChatKeyBoard keyBoard = chat.findViewById(R.id.ek_bar);
        keyBoard.getEtChat().setText(text);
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
        p.addProperty("tenantId", 1);
        p.addProperty("type", type);
        return p;
    }

    /** The conversation's stored entries, oldest first. */
    static List<MessageDaoEntity> entries(int id, int type) {
        MessageBean row = CallBackUtils.loadMessage(id, type);
        if (row == null) {
            return new ArrayList<>();
        }
        List<MessageDaoEntity> list = new Gson().fromJson(row.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
        }.getType());
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /** The stored entry with this uid, or null. */
    static MessageDaoEntity entry(int id, int type, String uid) {
        for (MessageDaoEntity e : entries(id, type)) {
            if (uid.equals(e.getUid())) {
                return e;
            }
        }
        return null;
    }
}

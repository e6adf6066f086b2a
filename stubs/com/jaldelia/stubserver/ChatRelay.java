package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's chat socket (Java-WebSocket), on the port after the HTTP one (the app's
 * HttpImpl.ws). The app's MyWebSocketClientService connects with its token in the Authorization
 * header; an expired token is closed with 4401 (the app refreshes it), a revoked session with 4028.
 * Each chat frame (ChatEntity JSON) is stamped with its sender and a msgId, acked to the sender and
 * delivered to the receiver, or to every other member of a group (table "groups": groupId,
 * groupUsers[].id); frames for users who are not connected wait for api/chat/offlineList. Read
 * receipts (msgType 2) and withdrawals (api/chat/withdraw, sub-code 3010) go to those connected.
 * Acks, group receipts and group withdrawals carry as "sender" the conversation as their receiver
 * keeps it (the peer, or the group with type 1), which is where CallBackUtils looks for it.
 */
public class ChatRelay extends WebSocketServer {
    private final Store store;
    private final Map<Integer, Set<WebSocket>> online = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> offline = new HashMap<>();
    private final List<JsonObject> history = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() << 8);
    private final CompletableFuture<Void> started = new CompletableFuture<>();

    private ChatRelay(Store store, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        setReuseAddr(true);
    }

    /** Starts the relay and waits until it listens. */
    static ChatRelay start(Store store, int port) throws IOException {
        ChatRelay relay = new ChatRelay(store, port);
        relay.start();
        try {
            relay.started.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            relay.close();
            throw new IOException("chat socket on port " + port + ": " + e.getMessage(), e);
        }
        return relay;
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.complete(null);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        try {
            Store.Session session = store.check(handshake.getFieldValue("Authorization"));
            conn.setAttachment(session);
            online.computeIfAbsent(session.userId, k -> ConcurrentHashMap.newKeySet()).add(conn);
        } catch (StubServer.Fail f) {
            conn.close(f.code == 401 ? 4401 : 4028, f.getMessage());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Store.Session session = conn.getAttachment();
        if (session != null && online.containsKey(session.userId)) {
            online.get(session.userId).remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.completeExceptionally(ex);
        } else {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Store.Session me = conn.getAttachment();
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        JsonObject receiver = frame.getAsJsonObject("receiver");
        // heartbeats (sub-code 1001) and frames without a receiver need no answer
        if (me == null || receiver == null) {
            return;
        }
        JsonObject sender = frame.has("sender") && frame.get("sender").isJsonObject()
                ? frame.getAsJsonObject("sender") : new JsonObject();
        sender.addProperty("id", me.userId);
        sender.addProperty("tenantId", me.tenantId);
        sender.addProperty("type", 0);
        frame.add("sender", sender);
        int type = receiver.get("type").getAsInt();
        int to = receiver.get("id").getAsInt();
        if (frame.has("msgType") && frame.get("msgType").getAsInt() == 2) {
            // read receipt: only to those connected (the offline list carries messages only)
            JsonObject passed = type == 1 ? asConversation(frame, party(to, me.tenantId, 1)) : frame;
            for (int user : receivers(type, to, me.userId)) {
                sendLive(user, passed);
            }
            return;
        }
        frame.addProperty("msgId", nextId());
        history.add(frame);
        for (int user : receivers(type, to, me.userId)) {
            deliver(user, frame);
        }
        JsonObject ack = asConversation(frame, party(to, me.tenantId, type));
        ack.add("receiver", party(me.userId, me.tenantId, 0));
        conn.send(ack.toString());
    }

    /** api/chat/offlineList: the frames kept for the signed-in user, one entry per conversation. */
    Object offlineList(StubServer.Call c) {
        int myId = c.session.userId;
        List<JsonObject> frames;
        synchronized (offline) {
            frames = offline.remove(myId);
        }
        Map<String, JsonObject> conversations = new LinkedHashMap<>();
        for (JsonObject frame : frames != null ? frames : new ArrayList<JsonObject>()) {
            JsonObject receiver = frame.getAsJsonObject("receiver");
            int type = receiver.get("type").getAsInt();
            int peer = frame.getAsJsonObject("sender").get("id").getAsInt();
            String groupId = type == 0
                    ? Math.min(myId, peer) + "-" + Math.max(myId, peer)
                    : receiver.get("id").getAsString();
            JsonObject item = conversations.get(groupId);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("groupId", groupId);
                item.addProperty("groupType", type);
                item.add("msgs", new JsonArray());
                JsonObject conf = new JsonObject();
                conf.addProperty("stick", MessagesEndpoints.stick(myId, groupId));
                item.add("conf", conf);
                conversations.put(groupId, item);
            }
            item.getAsJsonArray("msgs").add(frame);
            item.addProperty("lastMsgId", frame.get("msgId").getAsString());
        }
        return new ArrayList<>(conversations.values());
    }

    /**
     * api/chat/msgList ?groupId ("a-b" or the group id), lastMsgId, size: the conversation's
     * frames older than lastMsgId (all when it is absent), newest first.
     */
    Object msgList(StubServer.Call c) {
        String groupId = c.query("groupId");
        MessagesEndpoints.conversation(c, groupId);
        String[] ids = groupId.split("-");
        String lastMsgId = c.query("lastMsgId");
        int size = Integer.parseInt(c.query("size"));
        List<JsonObject> page = new ArrayList<>();
        synchronized (history) {
            boolean older = lastMsgId == null || lastMsgId.isEmpty();
            for (int i = history.size() - 1; i >= 0 && page.size() < size; i--) {
                JsonObject f = history.get(i);
                JsonObject receiver = f.getAsJsonObject("receiver");
                int from = f.getAsJsonObject("sender").get("id").getAsInt();
                int to = receiver.get("id").getAsInt();
                boolean inIt = ids.length == 2
                        ? receiver.get("type").getAsInt() == 0 && (ids[0] + "-" + ids[1]).equals(Math.min(from, to) + "-" + Math.max(from, to))
                        : receiver.get("type").getAsInt() == 1 && receiver.get("id").getAsString().equals(groupId);
                if (inIt && older) {
                    page.add(f);
                }
                older |= inIt && f.get("msgId").getAsString().equals(lastMsgId);
            }
        }
        return page;
    }

    /** The frame the relay gave this msgId, or null. */
    JsonObject find(String msgId) {
        synchronized (history) {
            for (JsonObject f : history) {
                if (f.get("msgId").getAsString().equals(msgId)) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * api/chat/withdraw {msgId, groupId}: the sender takes a message back. Those who have not
     * fetched it yet never get it; those connected get a 3010 frame {msgId, isDeleted}.
     */
    Object withdraw(StubServer.Call c) {
        String msgId = c.json().has("msgId") ? c.json().get("msgId").getAsString() : "";
        JsonObject frame = find(msgId);
        if (frame == null) {
            throw new StubServer.Fail(400, "No such message");
        }
        if (frame.getAsJsonObject("sender").get("id").getAsInt() != c.session.userId) {
            throw new StubServer.Fail(403, "Not your message");
        }
        synchronized (offline) {
            for (List<JsonObject> frames : offline.values()) {
                frames.remove(frame);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("msgId", msgId);
        data.addProperty("isDeleted", true);
        JsonObject receiver = frame.getAsJsonObject("receiver");
        int type = receiver.get("type").getAsInt();
        int to = receiver.get("id").getAsInt();
        JsonObject notice = new JsonObject();
        notice.addProperty("msgCode", 300);
        notice.addProperty("msgType", 0);
        notice.addProperty("msgSubCode", 3010);
        notice.addProperty("time", System.currentTimeMillis());
        notice.addProperty("dataType", 0);
        notice.addProperty("msgId", nextId());
        notice.addProperty("uid", UUID.randomUUID().toString());
        notice.add("receiver", receiver.deepCopy());
        notice.add("sender", type == 1 ? party(to, c.session.tenantId, 1) : frame.get("sender").deepCopy());
        notice.add("msg", data);
        for (int user : receivers(type, to, c.session.userId)) {
            sendLive(user, notice);
        }
        return data;
    }

    /** Who gets a frame addressed to (type, id): the group's other members, or the one receiver. */
    private List<Integer> receivers(int type, int id, int myId) {
        List<Integer> users = new ArrayList<>();
        if (type != 1) {
            users.add(id);
            return users;
        }
        JsonObject group = store.find("groups", "groupId", id);
        if (group != null && group.has("groupUsers")) {
            for (JsonElement u : group.getAsJsonArray("groupUsers")) {
                int user = u.getAsJsonObject().get("id").getAsInt();
                if (user != myId) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /** Sends to the user's connections; a user with none keeps the frame for the offline list. */
    private void deliver(int user, JsonObject frame) {
        if (!sendLive(user, frame)) {
            synchronized (offline) {
                offline.computeIfAbsent(user, k -> new ArrayList<>()).add(frame);
            }
        }
    }

    private boolean sendLive(int user, JsonObject frame) {
        Set<WebSocket> conns = online.get(user);
        boolean sent = false;
        for (WebSocket conn : conns != null ? conns : Collections.<WebSocket>emptySet()) {
            if (conn.isOpen()) {
                conn.send(frame.toString());
                sent = true;
            }
        }
        return sent;
    }

    private static JsonObject asConversation(JsonObject frame, JsonObject conversation) {
        JsonObject copy = frame.deepCopy();
        copy.add("sender", conversation);
        return copy;
    }

    private static JsonObject party(int id, int tenantId, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("tenantId", tenantId);
        p.addProperty("type", type);
        return p;
    }

    /**
     * Sends a frame of the server's own (group notices, dings) to the users as the relay sends a
     * chat frame: stamped with a msgId, kept, and waiting for api/chat/offlineList when a user is
     * not connected.
     */
    void tell(List<Integer> users, JsonObject frame) {
        frame.addProperty("msgId", nextId());
        history.add(frame);
        for (int user : users) {
            deliver(user, frame);
        }
    }

    /** The frames kept so far, oldest first. */
    List<JsonObject> history() {
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }

    private String nextId() {
        return Long.toHexString(ids.incrementAndGet());
    }
}

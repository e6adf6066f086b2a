/*
 * Runs real presenters and models through HttpFactory against StubServer, checking three flows:
 * token refresh and replay, logout on a revoked session, and an upload fetched back by id. Before
 * each test the server is started and the app is pointed at it through the jaldelia.server system
 * property. Each test seeds token_key in SpUtils and uses the View double to collect whatever the
 * presenter delivers. Replies arrive on the main thread, so waitFor keeps idling the main looper
 * while it polls.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.entity.login.TenantListEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.model.ChatModel;
import com.jaldelia.jaldelia.mvp.model.WorkModel;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.BaseApi;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.stubserver.StubServer;
import com.jaldelia.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Presenters, models and HttpFactory against the stand-in server: token refresh and replay,
 * logout, upload and download.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterServerTest {

    /**
     * The data store of the server started for the current test. Tests use it to issue, expire and
     * revoke tokens.
     */
    private Store store;

    /** A screen that keeps what reaches it. */
    static class View implements WorkConterct.IWorkView, ChatContract.IChatView {
        /**
         * Entities in the order the presenter delivered them.
         */
        final List<BaseEntity> replies = new ArrayList<>();
        boolean loggedOut;

        @Override
        public void refreshView(BaseEntity entity) {
            replies.add(entity);
        }

        @Override
        public void outLogin() {
            loggedOut = true;
        }

        @Override
        public void showDialog() {
        }

        @Override
        public void hideDialog() {
        }

        @Override
        public void showMsg(String msg) {
        }
    }

    @Before
    public void startServer() throws Exception {
        // The port StubServer.start returns goes into the base URL the app reads from this
        // property.
        System.setProperty("jaldelia.server", "http://127.0.0.1:" + StubServer.start(0));
        store = StubServer.store();
    }

    @Test
    public void expiredTokenIsRefreshedSavedAndTheRequestReplayed() throws Exception {
        long ttl = store.tokenTtl;
        // With a TTL of 0, login issues a token that is already expired. The TTL is restored right
        // after, so the refreshed token is valid.
        store.tokenTtl = 0;
        SpUtils.saveData("token_key", store.login(1, 1));
        store.tokenTtl = ttl;
        View view = new View();

        new WorkPresenter(new WorkModel(), view).requestCom();

        // Two replies are expected: the refresh result first, then the replayed tenant request.
        waitFor(() -> view.replies.size() == 2);
        String token = ((RefreshTokenEntity) view.replies.get(0)).getData();
        // The refreshed token is also saved under token_key.
        assertEquals(token, SpUtils.readData("token_key"));
        TenantListEntity tenants = (TenantListEntity) view.replies.get(1);
        assertEquals("Success", tenants.msg);
        assertEquals(2, tenants.getData().size());
    }

    @Test
    public void revokedSessionLogsOut() throws Exception {
        String token = store.login(2, 1);
        // Revokes the session that check resolves the token to, while the client still holds the
        // token.
        store.revoke(store.check(token));
        SpUtils.saveData("token_key", token);
        View view = new View();

        new WorkPresenter(new WorkModel(), view).requestCom();

        waitFor(() -> view.loggedOut);
        // Only outLogin is reached; nothing is delivered to refreshView.
        assertTrue(view.replies.isEmpty());
    }

    @Test
    public void uploadedFileComesBackById() throws Exception {
        SpUtils.saveData("token_key", store.login(1, 1));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // Non-ASCII UTF-8 content, so the byte comparison would catch any change in encoding.
        byte[] bytes = "第一份文件".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        Map<String, Object> map = new HashMap<>();
        map.put("uploadType", 2);
        map.put("file", file.getPath());
        // The map carries the parameters requestUpLoadFile sends. The uuid is expected back in the
        // reply.
        map.put("fileId", "");
        map.put("code", 15);
        map.put("uuid", "u-42");
        View view = new View();

        new ChatPresenter(new ChatModel(), view).requestUpLoadFile(map);

        waitFor(() -> view.replies.size() == 1);
        UpLoadFileEntity uploaded = (UpLoadFileEntity) view.replies.get(0);
        assertEquals("u-42", uploaded.getData().getUuid());
        // The download goes through the TOKEN-type Retrofit at FileUrl plus the returned fid.
        // blockingFirst waits on the test thread for the body.
        byte[] back = HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(BaseApi.class)
                .downloadFile(null, HttpImpl.FileUrl + uploaded.getData().getFid()).blockingFirst().bytes();
        assertArrayEquals(bytes, back);
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 seconds. If the condition still fails, the assert
        // below fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

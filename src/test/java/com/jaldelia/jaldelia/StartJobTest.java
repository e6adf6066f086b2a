/*
 * Launches the app from the launcher against the stub server and checks the main screen: which
 * screen the splash opens with and without a saved token, switching tabs and the OA badge, the
 * version update and a push message opening a chat. Each test starts the server in setUp and ends
 * its screens in tearDown, and each signs in through AppDriver.signIn, which hands back the main
 * screen. The shown fragment is found through visibleFragment, and screens the app starts are read
 * as intents through AppDriver.nextIntent.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ContactsFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MineFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.PersonFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkFragment;
import com.jaldelia.jaldelia.mvp.view.ui.tabbar.TabBarView;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's start and its main screen, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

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
     * Without a token the launcher shows login. After signIn the same launch shows the main
     * screen, which also registers two dynamic shortcuts and opens the message database.
     */
    @Test
    public void splashOpensLoginWithoutTokenAndTheMainScreenWithOne() throws Exception {
        AppDriver.launch();
        assertTrue(AppDriver.next() instanceof LoginActivity);

        AppDriver.signIn("13800000002", "123456");
        AppDriver.launch();
        assertTrue(AppDriver.next() instanceof FragmentActivity);
        List<String> shortcuts = new ArrayList<>();
        for (ShortcutInfo info : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.add(info.getShortLabel().toString());
        }
        // The label of each dynamic shortcut is collected, and exactly two are expected.
        assertEquals(2, shortcuts.size());
        assertTrue(MessageDaoManager.getInstance().getDaoSession() != null);
    }

    @Test
    public void tabsSwitchAndTheOaTabCountsWaitingFlows() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000002", "123456");
        ViewGroup tabs = main.findViewById(R.id.tabTwoType);
        // The order must match the tab bar's children: clicking child i must show pages[i].
        Class<?>[] pages = {ContactsFragment.class, OaFragment.class, WorkFragment.class, PersonFragment.class, MineFragment.class};
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i).performClick();
            // Lets the fragment change started by the click run before the visible fragment is
            // read.
            AppDriver.idle();
            assertEquals(pages[i], visibleFragment(main).getClass());
        }
        // lisi: one flow waits for him, one is copied to him unread
        TextView badge = (TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
        // The badge is the second child of the second tab. Its count fills in only after the flow
        // answers arrive, hence the wait.
        AppDriver.waitFor(() -> "2".equals(badge.getText().toString()));
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        AppDriver.signIn("13800000002", "123456");
        // Other dialogs may open at start, so the wait looks for a latest dialog that carries the
        // update button.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_start) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the version offered, 1.6.2.
        assertEquals("1.6.2", ((TextView) dialog.findViewById(R.id.update_vs)).getText().toString());
        dialog.findViewById(R.id.update_start).performClick();
        // Clicking start downloads the package and then hands it to the installer through this
        // intent.
        Intent install = AppDriver.nextIntent();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        ProgressBar progress = dialog.findViewById(R.id.update_pro);
        // By the time the installer is called, the progress bar is full.
        assertEquals(progress.getMax(), progress.getProgress());
    }

    @Test
    public void pushOpensTheChatAndBackTwiceLeaves() throws Exception {
        AppDriver.signIn("13800000002", "123456");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("msgKey", "{\"msgSubCode\":2001,\"receiver\":{\"id\":2,\"tenantId\":1,\"type\":0},\"sender\":{\"id\":1,\"tenantId\":1,\"type\":0}}");
        // The push payload names sender 1 and receiver 2. Starting the main screen with it must
        // open the chat with the sender, hence targetid 1.
        FragmentActivity main = (FragmentActivity) AppDriver.start(push);
        Intent chat = AppDriver.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("targetid", 0));

        // The first Back keeps the main screen open; only the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first visible fragment of the main screen, or null when none is visible.
     */
    private static Fragment visibleFragment(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}

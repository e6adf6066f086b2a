/*
 * Drives the OA tab and the OaActivity_Details flow lists against StubServer's company 1401,
 * checking counts, filters, approvals and group edits. oaTab signs in and opens the second bottom
 * tab, and openList taps an entry and takes the screen it starts. Most list checks go through
 * rows, which waits for the adapter to settle at a row count and returns a copy of its data. Other
 * helpers pull to page or refresh, pick spinner entries, pick dates, and return captured results
 * to the list screen. Clicks go through tap, which keeps them at least 510 ms apart in wall time
 * using the shared lastTap.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.jaldelia.adapter.oa.OaDetailsAdapter;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaCreateGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The OA tab and the flow lists, against the stand-in server's company 1401: 赵六 (13814000001)
 * started 65 flows (3 of them today) and has 2 waiting and 1 copy; 钱七 (13814000002, manager)
 * has 5 waiting, a draft and a created flow.
 */
@RunWith(RobolectricTestRunner.class)
public class OaJobTest {

    @Before
    public void setUp() throws Exception {
        // Every sign-in goes through AppDriver to StubServer, so the server must be up before each
        // test.
        AppDriver.startServer();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void oaTabCountsFlowsAndOpensEachList() throws Exception {
        FragmentActivity main = oaTab("13814000001");
        // The badge is the second child of the OA tab's view in the bottom bar.
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabTwoType)).getChildAt(1)).getChildAt(1);
        AppDriver.waitFor(() -> "3".equals(badge.getText().toString()));
        AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.main_page)).containsAll(List.of("待处理(2)", "抄送(1)", "人事", "请假申请", "出差申请")));
        // The two arrays pair up by index: each entry must start OaActivity_Details with the
        // oaProcessType at the same index. For example, oa_waitsend maps to -1.
        int[] entries = {R.id.oa_pending, R.id.oa_processed, R.id.oa_initiated, R.id.oa_copy, R.id.oa_waitsend, R.id.oa_created, R.id.oa_all, R.id.oa_flow};
        int[] types = {1, 2, 3, 4, -1, -2, 5, 20};
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            // Only the captured intent is checked; the list screens are not started in this loop.
            Intent list = AppDriver.nextIntent();
            assertEquals(OaActivity_Details.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getIntExtra("oaProcessType", 0));
        }
    }

    @Test
    public void listPagesByFiftyAndChipsAndSearchStartAgainFromTheFirstPage() throws Exception {
        OaActivity_Details list = openList(oaTab("13814000001"), R.id.oa_initiated);
        assertEquals("我发起的", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        // The first page holds 50 rows, and one load-more brings the other 15, making 65.
        rows(list, 50);
        loadMore(list, 65);
        // chip 审批通过: 13 of the 65
        tap(((RecyclerView) list.findViewById(R.id.status_rv)).getChildAt(2));
        for (OAItemEntity.DataBeanX.DataBean row : rows(list, 13)) {
            assertEquals(2, row.getStatus());
        }
        // The first chip takes the list back to unfiltered, so it again starts at the first page
        // of 50.
        tap(((RecyclerView) list.findViewById(R.id.status_rv)).getChildAt(0));
        rows(list, 50);
        loadMore(list, 65);
        tap(list.findViewById(R.id.btn_search));
        ((EditText) list.findViewById(R.id.edit_process)).setText("出差");
        // The search keeps only titles starting with "出差申请", 22 of them.
        for (OAItemEntity.DataBeanX.DataBean row : rows(list, 22)) {
            assertTrue(row.getTitle().startsWith("出差申请"));
        }
        // A refresh keeps the search text, so the list still shows the same 22 rows.
        pull(list, false);
        rows(list, 22);
    }

    @Test
    public void filterPopupNarrowsByTypeNodeInitiatorAndDates() throws Exception {
        OaActivity_Details list = openList(oaTab("13814000001"), R.id.oa_initiated);
        rows(list, 50);
        tap(list.findViewById(R.id.btn_screen));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each spinner's entries depend on the one picked before, so pick waits for each entry to
        // be offered. Group, type and node together leave 4 rows.
        pick(pop, R.id.process_group_sp, "财务");
        pick(pop, R.id.process_type_sp, "报销申请");
        pick(pop, R.id.node_list_sp, "财务审核");
        tap(pop.findViewById(R.id.commit_flow));
        for (OAItemEntity.DataBeanX.DataBean row : rows(list, 4)) {
            assertTrue(row.getTitle().startsWith("报销申请"));
        }
        // Changing the node state to "在之前" widens the same filter to 13 rows.
        pick(pop, R.id.node_state_sp, "在之前");
        tap(pop.findViewById(R.id.commit_flow));
        rows(list, 13);
        // an initiator who started none of them: nothing matches
        tap(pop.findViewById(R.id.select_contacts_tv));
        Intent picker = AppDriver.nextIntent();
        assertEquals(AddPersonActivity.class.getName(), picker.getComponent().getClassName());
        AddGroupEntity picked = new AddGroupEntity();
        AddGroupEntity.GroupUsersBean user = new AddGroupEntity.GroupUsersBean();
        user.setId(1403);
        user.setNickName("孙八");
        picked.setGroupUsers(Collections.singletonList(user));
        // The person picker's answer is faked with request code 1050 and an AddGroupEntity holding
        // user 1403 as JSON.
        shadowOf(list).receiveResult(picker, 1050, new Intent().putExtra("addgroup", new Gson().toJson(picked)));
        tap(pop.findViewById(R.id.commit_flow));
        rows(list, 0);

        // Reset clears every filter, so the first 50 rows return and the type spinner shows its
        // placeholder again.
        tap(pop.findViewById(R.id.reset_flow));
        rows(list, 50);
        assertEquals("请选择", ((TextView) pop.findViewById(R.id.process_type_sp)).getText().toString());
        // started today, then also finished today
        tap(pop.findViewById(R.id.initiate_time_rl));
        // Tapping today twice makes it both the first and the last day of the range.
        pickToday();
        tap(pop.findViewById(R.id.commit_flow));
        rows(list, 3);
        tap(pop.findViewById(R.id.finish_rl));
        pickToday();
        tap(pop.findViewById(R.id.commit_flow));
        // Adding today as the finish date narrows the 3 flows started today to one.
        assertEquals("出差申请-02", rows(list, 1).get(0).getTitle());
    }

    @Test
    public void quickApproveAndRejectLeaveThePendingListAndAFlowOpensInTheWebView() throws Exception {
        FragmentActivity main = oaTab("13814000002");
        // a manager sees the company's flows too
        AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.main_page)).contains("已发布"));
        OaActivity_Details pending = openList(main, R.id.oa_pending);
        rows(pending, 5);
        // Approving opens a dialog whose message is the flow title; its negative button is the one
        // that goes ahead, and afterwards the list holds 4 rows.
        tap(row(pending, "请假申请-同意", R.id.examine_yes));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请假申请-同意", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rows(pending, 4);
        tap(row(pending, "请假申请-拒绝", R.id.examine_no));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rows(pending, 3);

        View open = row(pending, "报销申请-办理", R.id.go_dispose);
        // This row needs handling in the web view, so its approve and reject buttons, two levels
        // up from go_dispose, are hidden.
        assertEquals(View.GONE, ((View) open.getParent().getParent()).findViewById(R.id.yes_no_ll).getVisibility());
        tap(open);
        Intent web = AppDriver.nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL, title and id extras and the JSON's examineId all come from the flow's row.
        assertEquals(HttpImpl.WebUrl + "appdrawer?id=1402&type=1", web.getStringExtra("url"));
        assertEquals("报销申请-办理", web.getStringExtra("title"));
        assertEquals("1483", web.getStringExtra("id"));
        assertTrue(web.getStringExtra("json").contains("\"examineId\":\"1483\""));

        OaActivity_Details handled = openList(main, R.id.oa_processed);
        rows(handled, 3);
        // Both quick decisions now appear among the processed flows with their states.
        assertEquals("审批通过", ((TextView) row(handled, "请假申请-同意", R.id.oa_state)).getText().toString());
        assertEquals("审批未通过", ((TextView) row(handled, "请假申请-拒绝", R.id.oa_state)).getText().toString());
    }

    @Test
    public void groupsAreMadeEditedAndDeletedAndFlowsMovedAndDeleted() throws Exception {
        FragmentActivity main = oaTab("13814000002");
        OaActivity_Details pending = openList(main, R.id.oa_pending);
        // the tile opens the editor once the flow tree has come
        AppDriver.waitFor(() -> groupTile(pending, "添加分组") != null && ReflectionHelpers.getField(pending, "oaTreeEntity") != null);
        tap(groupTile(pending, "添加分组"));
        Intent create = AppDriver.nextIntent();
        // The captured intent is started by hand so its result can later be returned with
        // returnTo.
        Activity editor = AppDriver.start(create);
        // no name, no save
        assertEquals(View.GONE, editor.findViewById(R.id.finish_change).getVisibility());
        ((EditText) editor.findViewById(R.id.add_name_ed)).setText("出差");
        // check_group shows the tree chooser as a popup window; its first list holds the groups
        // and its second the flows of the tapped group.
        tap(editor.findViewById(R.id.check_group));
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // ticking both of 人事's flows ticks 人事; leaving one out unticks it
        tap(treeRow(chooser, R.id.oa_tree_rv, "人事"));
        tap(treeRow(chooser, R.id.oa_tree_rv2, "请假申请").findViewById(R.id.oa_add_group_check));
        tap(treeRow(chooser, R.id.oa_tree_rv2, "出差申请").findViewById(R.id.oa_add_group_check));
        tap(chooser.findViewById(R.id.back_iv));
        assertTrue(((CheckBox) treeRow(chooser, R.id.oa_tree_rv, "人事").findViewById(R.id.oa_add_group_check)).isChecked());
        tap(treeRow(chooser, R.id.oa_tree_rv, "人事"));
        tap(treeRow(chooser, R.id.oa_tree_rv2, "请假申请").findViewById(R.id.oa_add_group_check));
        tap(chooser.findViewById(R.id.back_iv));
        assertFalse(((CheckBox) treeRow(chooser, R.id.oa_tree_rv, "人事").findViewById(R.id.oa_add_group_check)).isChecked());
        // Only 出差申请 stays ticked, yet the new group's tile later shows a count of 2.
        tap(chooser.findViewById(R.id.submit_btn));
        tap(editor.findViewById(R.id.finish_change));
        returnTo(pending, create, editor);
        AppDriver.waitFor(() -> groupTile(pending, "出差(2)") != null);

        tap(groupTile(pending, "出差(2)"));
        // The group tile filters the list to its 2 flows, and 全部 shows all of them again.
        rows(pending, 2);
        tap(groupTile(pending, "全部"));
        AppDriver.waitFor(() -> titles(pending).contains("报销申请-办理"));
        // move 报销申请-办理 into the group
        row(pending, "报销申请-办理", R.id.process_item_layout).performLongClick();
        // A long press starts picking with that row ticked, so the picked count reads 1.
        assertEquals("1", ((TextView) pending.findViewById(R.id.checked)).getText().toString());
        tap(pending.findViewById(R.id.commit_btn));
        // The popup's spinner moves the picked flow into the group, which then counts 3, and
        // picking mode ends.
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.group_sp, "出差");
        AppDriver.waitFor(() -> groupTile(pending, "出差(3)") != null);
        assertEquals(View.GONE, pending.findViewById(R.id.check_view).getVisibility());

        // rename, then delete
        groupTile(pending, "出差(3)").performLongClick();
        // A long press on a tile starts the editor in edit mode; the captured intent is started by
        // hand.
        Intent edit = AppDriver.nextIntent();
        editor = AppDriver.start(edit);
        assertEquals("修改分组", ((TextView) editor.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) editor.findViewById(R.id.add_name_ed)).setText("出差审批");
        tap(editor.findViewById(R.id.finish_change));
        returnTo(pending, edit, editor);
        AppDriver.waitFor(() -> groupTile(pending, "出差审批(3)") != null);
        groupTile(pending, "出差审批(3)").performLongClick();
        edit = AppDriver.nextIntent();
        editor = AppDriver.start(edit);
        // Deleting asks in a popup, and delete_submit confirms it. Afterwards the tile is gone and
        // the add tile is back.
        tap(editor.findViewById(R.id.delete_group));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_submit));
        returnTo(pending, edit, editor);
        AppDriver.waitFor(() -> groupTile(pending, "出差审批(3)") == null && groupTile(pending, "添加分组") != null);

        // a draft is deleted from 待发送
        OaActivity_Details drafts = openList(main, R.id.oa_waitsend);
        rows(drafts, 1);
        // The row's more button shows a popup with delete_flow; deleting empties the drafts list
        // and shows a toast.
        tap(row(drafts, "请假申请-草稿", R.id.chat_flow_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_flow));
        rows(drafts, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in and opens the OA tab. */
    private static FragmentActivity oaTab(String phone) throws Exception {
        // Every user in these tests signs in with "123456".
        FragmentActivity main = (FragmentActivity) AppDriver.signIn(phone, "123456");
        ((ViewGroup) main.findViewById(R.id.tabTwoType)).getChildAt(1).performClick();
        AppDriver.idle();
        return main;
    }

    private static OaActivity_Details openList(FragmentActivity main, int entry) throws Exception {
        // The tapped entry starts the list screen, which AppDriver.next hands back.
        tap(main.findViewById(entry));
        return (OaActivity_Details) AppDriver.next();
    }

    /**
     * The time of the last tap, shared by all tests in the class; it starts at 0, so the first tap
     * does not sleep.
     */
    private static long lastTap;

    /** Taps as a user does, past the app's guard against taps within 500 ms. */
    private static void tap(View view) throws InterruptedException {
        // Example: a tap 200 ms after the last one sleeps 310 ms first.
        Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view.performClick();
        AppDriver.idle();
    }

    /** Waits for the list to hold that many rows and returns them. */
    private static List<OAItemEntity.DataBeanX.DataBean> rows(OaActivity_Details list, int count) throws InterruptedException {
        OaDetailsAdapter adapter = (OaDetailsAdapter) ((RecyclerView) list.findViewById(R.id.item_recycle)).getAdapter();
        // The wait is made twice with a 150 ms pause between, so a reply that arrives late and
        // changes the count fails the check.
        AppDriver.waitFor(() -> adapter.getData().size() == count);
        // no late reply changes it
        Thread.sleep(150);
        AppDriver.waitFor(() -> adapter.getData().size() == count);
        // A copy is returned, so later changes to the adapter do not change what the caller holds.
        return new ArrayList<>(adapter.getData());
    }

    private static void loadMore(OaActivity_Details list, int count) throws InterruptedException {
        // Pulls up once, then waits for the given total, for example 65 after the first 50.
        pull(list, true);
        rows(list, count);
    }

    /** Pulls the list up (load more) or down (refresh), once the last pull has settled. */
    private static void pull(OaActivity_Details list, boolean up) {
        // Moves the main looper clock on two seconds so the last pull's animation has ended. The
        // autoLoadMore or autoRefresh call returns false if no pull started, which fails the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SmartRefreshLayout layout = list.findViewById(R.id.oa_details_sm);
        assertTrue(up ? layout.autoLoadMore() : layout.autoRefresh());
        AppDriver.idle();
    }

    /** The view of the row with that title, scrolled into sight. */
    private static View row(OaActivity_Details list, String title, int id) throws InterruptedException {
        RecyclerView rv = list.findViewById(R.id.item_recycle);
        List<OAItemEntity.DataBeanX.DataBean> data = ((OaDetailsAdapter) rv.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            // If several rows share the title, the last one is used.
            position = title.equals(data.get(i).getTitle()) ? i : position;
        }
        // The title is the failure message when no row matches.
        assertTrue(title, position >= 0);
        // The idle after scrolling lets the row bind, so its view holder exists.
        rv.scrollToPosition(position);
        AppDriver.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View groupTile(OaActivity_Details list, String text) {
        ViewGroup strip = list.findViewById(R.id.group_rv);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.oa_group_tv);
            // Matching is by prefix, so a name without the count finds the tile; the first match
            // is returned, and null when none matches.
            if (name.getText().toString().startsWith(text)) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    private static View treeRow(View chooser, int listId, String name) {
        // Idles first so that rows from the last click are laid out, then throws an AssertionError
        // naming the row if it is not found.
        AppDriver.idle();
        ViewGroup rv = chooser.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.oa_add_group_tv)).getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** Chooses an entry of a drop-down as the user does, once it is offered. */
    private static void pick(View root, int spinnerId, String text) throws InterruptedException {
        NiceSpinner spinner = root.findViewById(spinnerId);
        // The entries come from server replies and may not be there yet, so the drop-down is
        // opened again, up to 21 times, and dismissed each time the text is missing.
        for (int tries = 0; ; tries++) {
            tap(spinner);
            ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
            for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
                if (text.equals(popup.getListView().getAdapter().getItem(i).toString())) {
                    popup.performItemClick(i);
                    AppDriver.idle();
                    return;
                }
            }
            popup.dismiss();
            assertTrue(text, tries < 20);
        }
    }

    /** In the date dialog: today as first and last day. */
    private static void pickToday() throws InterruptedException {
        AppDriver.idle();
        ViewGroup calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarList);
        // Today's day of the month as text, for example "7", is compared with each cell's text.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        View day = null;
        // Runs from the last child down to index 1, overwriting on each match, so the match with
        // the lowest index of 1 or more is kept; child 0 is never used.
        for (int i = calendar.getChildCount() - 1; i >= 1; i--) {
            day = today.equals(((TextView) calendar.getChildAt(i)).getText().toString()) ? calendar.getChildAt(i) : day;
        }
        tap(day);
        tap(day);
        // finishBtn closes the dialog and applies the range just picked.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.finishBtn));
    }

    /** The finished screen's result, handed back to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen must already be finishing; its result code and intent are delivered
        // to the caller as the answer to the started intent.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppDriver.idle();
    }

    private static List<String> titles(OaActivity_Details list) {
        List<String> titles = new ArrayList<>();
        // Lists the titles of the adapter's current rows, in order.
        for (OAItemEntity.DataBeanX.DataBean row : ((OaDetailsAdapter) ((RecyclerView) list.findViewById(R.id.item_recycle)).getAdapter()).getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }
}

/*
 * Drives the group task and notice screens as user 1201 in group 1204 against StubServer. It
 * checks both what the screens show and what StubServer's store holds afterwards. Screens are
 * started through AppDriver. A sub-screen opened for a result is run by hand: forResult takes the
 * intent the screen launched, AppDriver.start runs it, and receiveResult hands its result back. A
 * second device is played by MessagesJobTest.Phone, which sends and reads frames as another user.
 * Helpers come from GroupsJobTest and MessagesJobTest; the local ones read lists, rich-text views
 * and tabs.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.cache;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.choose;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.forResult;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.popupView;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.row;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest.withText;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.MessagesJobTest.openChat;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.MessagesJobTest.tap;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.MessagesJobTest.text;
import static com.jaldelia.jaldelia.mvp.view.Interface.messge.MessagesJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.jaldelia.AppDriver;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupAfficheDetailsActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowDetailsActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowListActivity;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group's tasks and notices, as 周明 (1201) runs them in 项目组 (1204): creating a task, the task
 * list with its categories, a task's detail and discussion, publishing a notice and opening it from
 * its card, and a quote thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTaskJobTest {
    /**
     * Group used by most tests. The list test passes its own id as a string extra.
     */
    private static final int GROUP = 1204;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.signIn("13800001201", "123456");
        // no chat screen is open yet: screens of earlier tests are gone
        new CallBackUtils().setChatInterface(null);
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void taskIsCreatedWithItsCategoryDeadlineExecutorAndRichText() throws Exception {
        // groupUser is the JSON list that members builds.
        Activity form = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GroupFlowActivity.class)
                .putExtra("groupId", GROUP).putExtra("groupUser", members(1201, 1202, 1203)));
        NiceSpinner categories = form.findViewById(R.id.create_group_flow_sp);
        // The spinner shows its first category only once the categories have loaded, so choosing
        // before that could fail.
        AppDriver.waitFor(() -> "全部".equals(categories.getText().toString()));
        choose(categories, "上线");
        ((TextView) form.findViewById(R.id.flow_title)).setText("部署测试环境");

        // the deadline from the time picker
        tap(form.findViewById(R.id.flow_time_ll));
        // Accepts the picker's preset time. Only a non-empty deadline is checked.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(((TextView) form.findViewById(R.id.flow_time)).getText().toString().isEmpty());

        // the executor, ticked in the member picker
        tap(form.findViewById(R.id.flow_user_bt));
        // The intent the form started for a result. Without the receiveResult below, the form
        // never learns the chosen executor.
        Intent pick = forResult(form);
        Activity picker = AppDriver.start(pick);
        AppDriver.waitFor(() -> row(picker.findViewById(R.id.delete_rv), "郑强") != null);
        tap(row(picker.findViewById(R.id.delete_rv), "郑强").findViewById(R.id.delete_person_rea));
        tap(picker.findViewById(R.id.commit_btn));
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the content, written in the rich-text editor
        tap(form.findViewById(R.id.fill_btn));
        Intent edit = forResult(form);
        Activity editor = AppDriver.start(edit);
        ((WMTextEditor) editor.findViewById(R.id.textEditor)).getEditText().setText("先装数据库");
        tap(editor.findViewById(R.id.finish_change));
        shadowOf(form).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Submitting sends the task and finishes the form.
        tap(form.findViewById(R.id.finish_change));
        AppDriver.waitFor(form::isFinishing);
        // The same result code is passed on to the chat below.
        assertEquals(6545, shadowOf(form).getResultCode());
        JsonObject task = StubServer.store().find("groupTasks", "taskName", "部署测试环境");
        // The chosen category and the picked member are stored by id.
        assertEquals(1202, task.get("classify").getAsInt());
        assertEquals("[1203]", task.get("receiverIds").toString());
        // taskContent is HTML from the editor. fromHtml strips the markup, leaving only the text.
        assertEquals("先装数据库", Html.fromHtml(task.get("taskContent").getAsString(), 0).toString().trim());
        // The deadline must be no more than two minutes in the past.
        assertTrue(task.get("endTime").getAsLong() > System.currentTimeMillis() - 120_000);

        // its card in the group's chat: 接收任务, the creator's, finishes it
        ChatActivity chat = MessagesJobTest.openChat(GROUP, 1);
        MessagesJobTest.result(chat, 5465, 6545, shadowOf(form).getResultIntent());
        RecyclerView rows = chat.findViewById(R.id.lv_chat);
        // The newest row is the task card.
        tap(MessagesJobTest.laidOut(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.flow_send));
        AppDriver.waitFor(() -> task.get("status").getAsInt() == 2);
    }

    @Test
    public void taskListFiltersByCategoryAndTabAndMovesFinishesAndDeletes() throws Exception {
        // This screen gets groupId as a string.
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GroupFlowListActivity.class)
                .putExtra("groupId", "1205"));
        RecyclerView rows = list.findViewById(R.id.flow_list_rv);
        RecyclerView chips = list.findViewById(R.id.group_flow_rv);
        // Waits for both the tasks and the category chips, including the add chip.
        AppDriver.waitFor(() -> AppDriver.texts(rows).containsAll(Arrays.asList("画原型", "写文档"))
                && AppDriver.texts(chips).containsAll(Arrays.asList("全部", "设计", "上线", "添加分组")));

        // a new category (70)
        tap(chip(chips, "添加分组"));
        // The dialog that asks for the new category's name.
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(named.getWindow().getDecorView(), EditText.class)).setText("验收");
        tap(named.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.waitFor(() -> AppDriver.texts(chips).contains("验收"));
        // the list is reloaded for the first category, lit again
        AppDriver.waitFor(() -> row(rows, "画原型") != null);
        // The new category's id, for checking the task's classify below.
        int accepted = StubServer.store().find("taskGroups", "name", "验收").get("id").getAsInt();

        // 画原型 moves there (71), and the category shows only it (53)
        tap(row(rows, "画原型").findViewById(R.id.group_flow_more));
        // The category spinner sits in the popup the more button opens.
        choose(popupView(R.id.group_sp), "验收");
        AppDriver.waitFor(() -> StubServer.store().find("groupTasks", "id", 1201).get("classify").getAsInt() == accepted);
        tap(chip(chips, "验收"));
        AppDriver.waitFor(() -> AppDriver.texts(rows).contains("画原型") && !AppDriver.texts(rows).contains("写文档"));

        // deleting the category (69) leaves the task in none, and the list is reloaded for the
        // first category, which is lit again
        chip(chips, "验收").performLongClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.waitFor(() -> !AppDriver.texts(chips).contains("验收"));
        // Deleting the category removes the classify field from the task rather than setting
        // another value.
        assertFalse(StubServer.store().find("groupTasks", "id", 1201).has("classify"));
        AppDriver.waitFor(() -> AppDriver.texts(rows).containsAll(Arrays.asList("画原型", "写文档")));

        // the creator finishes it (62): it leaves the tab of those going on for the ended one
        row(rows, "画原型").findViewById(R.id.flow_item_layout).performLongClick();
        tap(popupView(R.id.finish_btn));
        AppDriver.waitFor(() -> StubServer.store().find("groupTasks", "id", 1201).get("status").getAsInt() == 2);
        // Tab positions are 0-based children of the tab strip.
        tab(list, 1);
        AppDriver.waitFor(() -> AppDriver.texts(rows).contains("写文档") && !AppDriver.texts(rows).contains("画原型"));
        tab(list, 2);
        AppDriver.waitFor(() -> AppDriver.texts(rows).contains("画原型"));
        // Switching tabs leaves paging at page 1, read by reflection.
        assertEquals(1, (int) (Integer) GroupsJobTest.field(list, "page"));

        // and deletes it (66)
        row(rows, "画原型").findViewById(R.id.flow_item_layout).performLongClick();
        tap(popupView(R.id.delete_btn));
        AppDriver.waitFor(() -> !AppDriver.texts(rows).contains("画原型"));
        // find gives null once the task is deleted on the server.
        assertNull(StubServer.store().find("groupTasks", "id", 1201));
    }

    @Test
    public void taskDetailShowsTheDiscussionTakesEditsAndIsFinished() throws Exception {
        // Opening the chat loads the group locally. Caching 1202 lets the reply's sender be
        // resolved.
        openChat(GROUP, 1);
        AppDriver.waitFor(() -> CallBackUtils.loadGroup(GROUP) != null);
        cache(1202);
        Activity detail = taskDetail();
        AppDriver.waitFor(() -> "写接口".equals(((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString()));
        // The finish button is shown to this user on this task.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.finish_btn).getVisibility());
        assertEquals("登录接口", content(detail, R.id.flow_ed));

        // the discussion: what 周明 writes here and what 吴芳 writes on her phone about the task
        type(detail, "今天完成");
        MessagesJobTest.Phone wu = MessagesJobTest.Phone.open(1202);
        JsonObject reply = text("收到");
        // The reply carries the task's id.
        reply.addProperty("taskId", 1202);
        reply.addProperty("textType", 3);
        wu.send(GROUP, 1, 0, reply);
        AppDriver.waitFor(() -> shown(detail).containsAll(Arrays.asList("今天完成", "收到")));
        // Closes the other device's connection before the test goes on.
        wu.closeBlocking();

        // the creator rewrites it in the rich-text editor (65) and finishes it (62)
        tap(detail.findViewById(R.id.show_menu));
        tap(popupView(R.id.scan_con));
        Intent edit = forResult(detail);
        Activity editor = AppDriver.start(edit);
        ((WMTextEditor) editor.findViewById(R.id.textEditor)).getEditText().setText("登录和注册接口");
        tap(editor.findViewById(R.id.finish_change));
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.waitFor(() -> "登录和注册接口".equals(content(detail, R.id.flow_ed)));
        tap(detail.findViewById(R.id.finish_btn));
        AppDriver.waitFor(() -> detail.findViewById(R.id.group_flow_status).getVisibility() == View.VISIBLE);
        assertEquals(2, StubServer.store().find("groupTasks", "id", 1202).get("status").getAsInt());

        // with this phone's history gone, the discussion comes from the server (52)
        CallBackUtils.clearMsg(GROUP, 1);
        Activity again = taskDetail();
        AppDriver.waitFor(() -> shown(again).containsAll(Arrays.asList("今天完成", "收到")));
    }

    @Test
    public void noticeIsPublishedItsCardOpensTheDetailAndTakesComments() throws Exception {
        ChatActivity chat = openChat(GROUP, 1);
        AppDriver.waitFor(() -> CallBackUtils.loadGroup(GROUP) != null);
        cache(1202);
        cache(1203);
        // 群公告 in the chat's more panel
        tap(chat.findViewById(R.id.chat_kb_more));
        // The first RecyclerView inside the function panel holds the more-panel entries.
        RecyclerView more = (RecyclerView) find(chat.findViewById(R.id.chat_kb_func), RecyclerView.class);
        AppDriver.waitFor(() -> row(more, "群公告") != null);
        tap(row(more, "群公告"));
        Intent publish = forResult(chat);
        Activity form = AppDriver.start(publish);
        ((TextView) form.findViewById(R.id.affiche_title)).setText("周五团建");
        ((WMTextEditor) form.findViewById(R.id.affiche_tv)).getEditText().setText("下午三点出发");
        tap(form.findViewById(R.id.finish_change));
        AppDriver.waitFor(form::isFinishing);
        JsonObject notice = StubServer.store().find("groupTasks", "taskName", "周五团建");
        assertEquals(3, notice.get("type").getAsInt());
        // The stored notice carries two members in grideBeans.
        assertEquals(2, notice.getAsJsonObject("otherConfig").getAsJsonArray("grideBeans").size());

        // the card goes into the chat; tapping it opens the notice (52)
        shadowOf(chat).receiveResult(publish, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        RecyclerView messages = chat.findViewById(R.id.lv_chat);
        AppDriver.waitFor(() -> row(messages, "周五团建") != null);
        tap(row(messages, "周五团建").findViewById(R.id.flow_card));
        // The launch the card tap asked for, checked before that screen is started.
        Intent open = AppDriver.nextIntent();
        assertEquals(GroupAfficheDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = AppDriver.start(open);
        // The tab counts two who have not read the notice.
        AppDriver.waitFor(() -> AppDriver.texts(detail.findViewById(R.id.con_tab)).contains("未查阅(2)"));
        assertEquals("下午三点出发", content(detail, R.id.affiche_content));
        // The confirm area is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.need_confirm_ll).getVisibility());

        type(detail, "收到，准时到");
        RecyclerView comments = detail.findViewById(R.id.affiche_comment_rv);
        AppDriver.waitFor(() -> AppDriver.texts(comments).contains("收到，准时到"));
    }

    @Test
    public void quoteThreadListsTheRepliesAndAnswersInTheOneToOneChat() throws Exception {
        MessagesJobTest.Phone wu = MessagesJobTest.Phone.open(1202);
        wu.send(1201, 0, 0, text("明天开会"));
        // Waits for the frame with the text and takes the msgId it carries. The quote below refers
        // to that id.
        String said = wu.next(f -> f.toString().contains("明天开会")).get("msgId").getAsString();
        JsonObject quote = new JsonObject();
        quote.addProperty("msgId", said);
        // The quoted message is its own thread root, so ParentMsgId equals msgId.
        quote.addProperty("ParentMsgId", said);
        quote.addProperty("dataType", 0);
        quote.addProperty("whoSend", 1202);
        quote.addProperty("msg", text("明天开会").toString());
        JsonObject question = text("几点？");
        question.add("messageDaoEntity", quote);
        wu.send(1201, 0, 0, question);
        // Both messages must be stored locally in the one-to-one conversation before the chat is
        // opened.
        AppDriver.waitFor(() -> MessagesJobTest.entries(1202, 0).size() >= 2);

        ChatActivity chat = openChat(1202, 0);
        RecyclerView messages = chat.findViewById(R.id.lv_chat);
        AppDriver.waitFor(() -> row(messages, "几点？") != null);
        tap(row(messages, "几点？").findViewById(R.id.quote_ll));
        // The screen the quote tap launched.
        Activity thread = AppDriver.next();
        AppDriver.waitFor(() -> AppDriver.texts(thread.findViewById(R.id.lv_chat)).containsAll(Arrays.asList("明天开会", "几点？")));

        type(thread, "十点");
        JsonObject answer = wu.next(f -> f.toString().contains("十点"));
        assertEquals(3001, answer.get("msgSubCode").getAsInt());
        // The answer points back to the thread's root message.
        assertEquals(said, answer.getAsJsonObject("msg").getAsJsonObject("messageDaoEntity").get("ParentMsgId").getAsString());
        wu.closeBlocking();
    }

    /** The task detail as the task list opens it. */
    private static Activity taskDetail() throws Exception {
        // Extras as the task list passes them.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GroupFlowDetailsActivity.class)
                .putExtra("taskId", 1202).putExtra("groupId", GROUP).putExtra("taskTitle", "写接口"));
    }

    /** The members as the chat hands them to the task and notice forms. */
    private static String members(int... ids) throws InterruptedException {
        List<GrideBean> members = new ArrayList<>();
        for (int id : ids) {
            cache(id);
            // cache runs first, so loadOneUser can find the user.
            GrideBean member = new GrideBean(CallBackUtils.loadOneUser(id).getInitialHead(), CallBackUtils.loadOneUser(id).getCnName());
            member.setUserId(id);
            members.add(member);
        }
        return new Gson().toJson(members);
    }

    /** The texts of the discussion, oldest first. */
    private static List<String> shown(Activity detail) {
        List<String> texts = new ArrayList<>();
        // The adapter's data in list order. Each msg is JSON whose msgContent holds the text, and
        // a missing msgContent throws.
        for (Object e : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.lv_chat)).getAdapter()).getData()) {
            String msg = ((com.jaldelia.jaldelia.entity.messga.MessageDaoEntity) e).getMsg();
            texts.add(new Gson().fromJson(msg, JsonObject.class).get("msgContent").getAsString());
        }
        return texts;
    }

    /** The text a rich-text view shows. */
    private static String content(Activity screen, int id) {
        // The editor's text, trimmed.
        return ((WMTextEditor) screen.findViewById(id)).getEditText().getText().toString().trim();
    }

    private static View chip(RecyclerView chips, String name) {
        // The chip's clickable layout inside the row named by the text.
        return row(chips, name).findViewById(R.id.group_flow_group_ll);
    }

    /** Taps the tab of the activity's task list. */
    private static void tab(Activity list, int position) throws InterruptedException {
        // The tab layout's first child is the strip that holds the tab views.
        tap(((ViewGroup) ((ViewGroup) list.findViewById(R.id.flow_list_tab)).getChildAt(0)).getChildAt(position));
    }

    /** The first view of the class under the root. */
    static View find(View root, Class<?> cls) {
        // Searches depth first, checking the root before its children. Returns the first match, or
        // null when nothing under the root matches.
        if (cls.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

/*
 * Drives the Contacts tab and the contact pickers end to end through AppDriver. Each test signs a
 * seeded account in by phone and password, clicks views, and waits on the main looper for server
 * replies. It follows new screens through the intents they start. Screens that return a result are
 * started by hand, and deliver then passes their result back to the caller, because Robolectric
 * does not return results on its own. The helpers read rows from BaseQuickAdapter data, scroll
 * rows into existence before use, and let late replies land. tearDown ends every screen, so one
 * test's listeners do not act in the next.
 */
package com.jaldelia.jaldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.adapter.VpAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserAndRoleEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GroupFlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.AddGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.GroupsJobTest;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.DeletePersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.SearchUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.SelectiveTypeActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Contacts tab and the pickers, signed in as 王芳 (市场部) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @Before
    public void setUp() throws Exception {
        // signIn depends on the jaldelia.server property that startServer sets to the server's
        // port.
        AppDriver.startServer();
    }

    /** Ends the test's screens, so that nothing of it is laid out or answered in the tests after. */
    @After
    public void tearDown() {
        AppDriver.end();
    }

    @Test
    public void homeShowsCompanyDepartmentAndRecentContactsAndAProfileStartsAChat() throws Exception {
        // The cast holds because signing in ends on the app's own main screen class.
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000201", "123456");
        // a conversation with 冯涛 (no nickname) held in the local store
        ContactsBean recent = new ContactsBean(212, "", "", "你好", System.currentTimeMillis(), 0, null, false, false, "", false, 0);
        // The stored conversation with user 212 is tied to the signed-in account and company, so
        // it shows as the first recent row.
        recent.setAccountId(201);
        recent.setComId(1);
        // It is inserted after sign-in and before the tab opens, so the tab's first load reads it.
        ContactsDaoManager.getInstance().getDaoSession().insert(recent);
        contactsTab(main);
        assertEquals("嘉德联示范公司", text(main, R.id.com_name_ad));
        assertEquals("市场部", text(main, R.id.mine_org_tv));
        assertEquals(View.GONE, main.findViewById(R.id.check_view).getVisibility());
        // Row 0 of the recent list is that conversation, so clicking it opens the profile of user
        // 212.
        row(main.findViewById(R.id.org_department), 0).performClick();
        // nextIntent only reads the intent; the profile is started later, after the stored row has
        // been deleted.
        Intent detail = AppDriver.nextIntent();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(212, detail.getIntExtra("userid", 0));

        // the conversation goes again, so that no other test meets it
        ContactsDaoManager.getInstance().getDaoSession().delete(recent);

        Activity profile = AppDriver.start(detail);
        // The profile fills in from a server reply, so the test waits for the department text
        // before checking the name and post.
        AppDriver.waitFor(() -> "财务部".equals(text(profile, R.id.detail_user_org)));
        assertEquals("冯涛", text(profile, R.id.detail_user_name));
        assertEquals("出纳", text(profile, R.id.detail_user_post));
        profile.findViewById(R.id.user_send_msg).performClick();
        Intent chat = AppDriver.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(212, chat.getIntExtra("targetid", 0));
        assertEquals("冯涛", chat.getStringExtra("name"));
        // Type 0 is the one-to-one chat; the group chat later in this class carries type 1.
        assertEquals(0, chat.getIntExtra("type", -1));
    }

    @Test
    public void orgTreeBrowsesByBreadcrumbAndJumpsToMyDepartment() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000208", "123456");
        contactsTab(main);
        assertEquals(View.GONE, main.findViewById(R.id.check_view).getVisibility());
        main.findViewById(R.id.org_structure).performClick();
        // The org tree is its own activity, so its lists are read from it rather than from main.
        Activity tree = AppDriver.next();
        RecyclerView rows = tree.findViewById(R.id.org_user_rv);
        RecyclerView crumbs = tree.findViewById(R.id.navigation_recycle);
        // Company level: three departments first, then one user placed directly under the company.
        List<String> root = Arrays.asList("研发部", "市场部", "财务部", "白洁");
        AppDriver.waitFor(() -> names(rows).equals(root));
        // The second department row shows its name together with a count of 4.
        assertTrue(AppDriver.texts(row(rows, 1)).containsAll(Arrays.asList("市场部", "4")));

        // Clicking org_rl goes one level down; names() then lists the sub-group before the users.
        row(rows, 1).findViewById(R.id.org_rl).performClick();
        AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("销售一组", "王芳", "邓超")));
        row(rows, 0).findViewById(R.id.org_rl).performClick();
        AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("陈静", "赵磊")));
        // Two levels down gives four crumbs; crumb 1 returns to company level and drops the two
        // after it, leaving two.
        assertEquals(4, crumbs.getAdapter().getItemCount());
        row(crumbs, 1).findViewById(R.id.org_ll).performClick();
        AppDriver.waitFor(() -> names(rows).equals(root));
        assertEquals(2, crumbs.getAdapter().getItemCount());

        // browsing, the search only browses too
        tree.findViewById(R.id.org_head).performClick();
        Intent search = AppDriver.nextIntent();
        assertEquals(SearchUserActivity.class.getName(), search.getComponent().getClassName());
        // Browsing passes no checkBeaned extra to the search screen.
        assertNull(search.getStringExtra("checkBeaned"));
        // Row 3 is the company-level user; clicking user_rl opens the profile of user 211 instead
        // of ticking it.
        row(rows, 3).findViewById(R.id.user_rl).performClick();
        assertEquals(211, AppDriver.nextIntent().getIntExtra("userid", 0));
        // Crumb 0 is not a level: clicking it closes the tree screen.
        row(crumbs, 0).findViewById(R.id.org_ll).performClick();
        assertTrue(tree.isFinishing());

        // mine_org_rl opens the tree directly at the signed-in account's own department.
        main.findViewById(R.id.mine_org_rl).performClick();
        Activity mine = AppDriver.next();
        RecyclerView mineRows = mine.findViewById(R.id.org_user_rv);
        // a department below the top level: 研发部-前端组
        AppDriver.waitFor(() -> names(mineRows).contains("马超"));
        RecyclerView mineCrumbs = mine.findViewById(R.id.navigation_recycle);
        // Four crumbs again mean the department is two levels below company level, and the last
        // crumb names it.
        assertEquals(4, mineCrumbs.getAdapter().getItemCount());
        assertEquals("前端组", AppDriver.texts(row(mineCrumbs, 3)).get(0));
    }

    @Test
    public void searchListsEveryoneByLetterAndFindsByNameOrNobody() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000201", "123456");
        contactsTab(main);
        main.findViewById(R.id.org_head).performClick();
        Activity search = AppDriver.next();
        RecyclerView all = search.findViewById(R.id.all_user_rv);
        // The adapter is null until the first reply, so the wait checks it before counting at
        // least 14 users.
        AppDriver.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 14);
        IndexBar index = search.findViewById(R.id.indexBar_search);
        // containsAll, not equals: more letters may appear, but these headings are required.
        assertTrue(index.getIndexDatas().containsAll(Arrays.asList("B", "C", "D", "F", "G", "H", "L", "M", "S", "W", "Y", "Z")));
        assertEquals(View.GONE, search.findViewById(R.id.check_view).getVisibility());

        TextView edit = search.findViewById(R.id.edit_process_user);
        RecyclerView hits = search.findViewById(R.id.user_list);
        edit.setText("马");
        // The hits list fills on the looper, so the test waits for exactly one hit.
        AppDriver.waitFor(() -> hits.getAdapter().getItemCount() == 1);
        assertEquals("马超", AppDriver.texts(row(hits, 0)).get(0));
        row(hits, 0).performClick();
        // A click on a hit in browse mode opens the profile of user 208.
        assertEquals(208, AppDriver.nextIntent().getIntExtra("userid", 0));

        edit.setText("没有这个人");
        // No row can appear to wait for, so settle lets any late reply land before the empty list
        // is checked.
        settle();
        assertEquals(0, hits.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_user_ll).getVisibility());
    }

    @Test
    public void myGroupsInThreeTabsOpenTheGroupChat() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000201", "123456");
        contactsTab(main);
        main.findViewById(R.id.mine_group_rl).performClick();
        // Fully qualified because the imported FragmentActivity is the app's main screen, and this
        // screen needs the androidx fragment manager.
        androidx.fragment.app.FragmentActivity groups = (androidx.fragment.app.FragmentActivity) AppDriver.next();
        ViewPager pager = groups.findViewById(R.id.group_vp);
        VpAdapter pages = (VpAdapter) pager.getAdapter();
        // Three pages means the groups reply arrived and was split into the three tabs.
        AppDriver.waitFor(() -> pages.getCount() == 3);
        // the second answer (asked again on resume) replaces the pages instead of adding three more
        settle();
        assertEquals(3, pages.getCount());
        // Names per page, sorted because groupNames sorts: page 0 holds both groups, pages 1 and 2
        // one each.
        String[][] expected = {{"前端协作群", "市场部群"}, {"市场部群"}, {"前端协作群"}};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // setCurrentItem only schedules the switch; idling lets the pager resume the chosen
            // page before shownPage looks for it.
            AppDriver.idle();
            assertEquals(Arrays.asList(expected[i]), groupNames(shownPage(groups)));
        }
        // a group made meanwhile shows once the list is in front again
        pager.setCurrentItem(0);
        // The group is created on the server outside this screen, so only a reload can show it.
        GroupsJobTest.post(208, "api/group/create", "{\"name\":\"前端评审群\",\"groupUsers\":[{\"id\":201}]}");
        AppDriver.pauseAndResume(groups);
        AppDriver.waitFor(() -> groupNames(shownPage(groups)).contains("前端评审群"));

        pager.setCurrentItem(1);
        AppDriver.idle();
        // Row 0 of the second page is the group whose id is 901 in this data.
        row(shownPage(groups).getView().findViewById(R.id.group_rv), 0).performClick();
        Intent chat = AppDriver.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(901, chat.getIntExtra("targetid", 0));
        // Type 1 marks a group chat, as against 0 for the one-to-one chat in the first test.
        assertEquals(1, chat.getIntExtra("type", -1));
        // its chat asks for the group's members, which a new task is handed
        Activity opened = AppDriver.start(chat);
        // The chat's request must have stored the group's members in CallBackUtils before the flow
        // that uses them is started.
        AppDriver.waitFor(() -> CallBackUtils.loadGroup(901).getGroupUser() != null);
        // Called by reflection rather than through a view; it must start GroupFlowActivity once
        // the members are known.
        ReflectionHelpers.callInstanceMethod(opened, "onStartGroupFlow");
        assertEquals(GroupFlowActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
    }

    /** The page the pager shows: the one resumed (Glide's fragment has no view). */
    private static Fragment shownPage(androidx.fragment.app.FragmentActivity groups) {
        for (Fragment page : groups.getSupportFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView() != null) {
                return page;
            }
        }
        // Null when no page has a view yet; groupNames then throws on it, so waits fail instead of
        // passing.
        return null;
    }

    private static List<String> groupNames(Fragment page) {
        List<String> names = new ArrayList<>();
        for (Object g : ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.group_rv)).getAdapter()).getData()) {
            names.add(((GroupBean) g).getName());
        }
        // Sorting makes the comparison independent of the order in which the server lists groups.
        names.sort(null);
        return names;
    }

    @Test
    public void pickPeopleBySelectAllAndSearchToCreateAGroup() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("13800000201", "123456");
        contactsTab(main);
        main.findViewById(R.id.mine_group_rl).performClick();
        Activity groups = AppDriver.next();
        // zxing_botton on the groups screen opens the people picker used to create a group.
        groups.findViewById(R.id.zxing_botton).performClick();
        Activity picker = AppDriver.next();
        assertTrue(picker instanceof AddPersonActivity);
        picker.findViewById(R.id.org_structure).performClick();
        // The tree is started by hand from its intent, so its result can be delivered to the
        // picker later.
        Intent treeIntent = AppDriver.nextIntent();
        Activity tree = AppDriver.start(treeIntent);
        RecyclerView rows = tree.findViewById(R.id.org_user_rv);
        AppDriver.waitFor(() -> names(rows).contains("市场部"));
        row(rows, 1).findViewById(R.id.org_rl).performClick();
        AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("销售一组", "王芳", "邓超")));

        // select-all, untick one, select-all again: each user once
        tree.findViewById(R.id.all_checkBox).performClick();
        // Select-all ticks the two users, not the sub-group row, so the count reads 2.
        assertEquals("2", text(tree, R.id.checked));
        tick(row(rows, 2).findViewById(R.id.user_info_check));
        // Unticking row 2 (user 210) drops the count to 1; select-all then brings it back to 2,
        // not 3.
        assertEquals("1", text(tree, R.id.checked));
        tree.findViewById(R.id.all_checkBox).performClick();
        assertEquals("2", text(tree, R.id.checked));

        // search in selection mode: tick 马超, untick 邓超
        tree.findViewById(R.id.org_head).performClick();
        Intent searchIntent = AppDriver.nextIntent();
        Activity search = AppDriver.start(searchIntent);
        RecyclerView all = search.findViewById(R.id.all_user_rv);
        // The full list must be loaded before typing, so the search has users to match.
        AppDriver.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        RecyclerView hits = search.findViewById(R.id.user_list);
        ((TextView) search.findViewById(R.id.edit_process_user)).setText("马");
        AppDriver.waitFor(() -> hits.getAdapter().getItemCount() == 1);
        tick(row(hits, 0).findViewById(R.id.search_user_check));
        ((TextView) search.findViewById(R.id.edit_process_user)).setText("邓");
        // The wait also requires id 210, so a stale hit left over from the previous letter is not
        // ticked by mistake.
        AppDriver.waitFor(() -> hits.getAdapter().getItemCount() == 1 && ((UserInfoBean) ((BaseQuickAdapter<?, ?>) hits.getAdapter()).getData().get(0)).getUserId() == 210);
        tick(row(hits, 0).findViewById(R.id.search_user_check));
        // Still 2: the tree's two users, plus 208 ticked here, minus 210 unticked.
        assertEquals("2", text(search, R.id.checked));
        assertEquals(2, all.getItemDecorationCount());
        search.findViewById(R.id.finish_change).performClick();
        // The search was started by hand, so its result is passed back to the tree explicitly.
        deliver(search, searchIntent, tree);
        assertEquals("2", text(tree, R.id.checked));
        // Row 2 (user 210) is unticked in the tree too, so the search's untick carried over.
        assertTrue(!((OrgAndUserAndRoleEntity) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(2)).isCheck());

        tree.findViewById(R.id.commit_btn).performClick();
        deliver(tree, treeIntent, picker);
        // Committing makes the picker open group creation, with the chosen users as JSON in the
        // addgroup extra.
        Intent create = AppDriver.nextIntent();
        assertEquals(AddGroupActivity.class.getName(), create.getComponent().getClassName());
        List<Integer> ids = new ArrayList<>();
        for (AddGroupEntity.GroupUsersBean u : new Gson().fromJson(create.getStringExtra("addgroup"), AddGroupEntity.class).getGroupUsers()) {
            ids.add(u.getId());
        }
        // Only 201 and 208 remain, in that order: 201 kept from the tree and 208 added in the
        // search.
        assertEquals(Arrays.asList(201, 208), ids);
        // The picker finishes itself after handing over to group creation.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void singlePickForAnotherFeatureReplacesThePickAndAnswersByAddUser() throws Exception {
        AppDriver.signIn("13800000201", "123456");
        // as the OA list asks for one contact
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPersonActivity.class)
                .putExtra("selectedUser", "{\"checkUserList\":[]}").putExtra("addUser", 3).putExtra("maxNum", 1);
        // These extras are what a caller asking for one contact sends: an empty prior selection,
        // addUser 3 and maxNum 1.
        Activity picker = AppDriver.start(open);
        picker.findViewById(R.id.org_structure).performClick();
        Intent treeIntent = AppDriver.nextIntent();
        Activity tree = AppDriver.start(treeIntent);
        RecyclerView rows = tree.findViewById(R.id.org_user_rv);
        AppDriver.waitFor(() -> names(rows).contains("市场部"));
        row(rows, 1).findViewById(R.id.org_rl).performClick();
        AppDriver.waitFor(() -> names(rows).contains("邓超"));
        tick(row(rows, 1).findViewById(R.id.user_info_check));
        // With maxNum 1 the second tick replaces the first, so only user 210 comes back.
        tick(row(rows, 2).findViewById(R.id.user_info_check));
        tree.findViewById(R.id.commit_btn).performClick();
        deliver(tree, treeIntent, picker);
        // The picker answers its caller with result code 1050 instead of opening group creation.
        assertEquals(1050, shadowOf(picker).getResultCode());
        AddGroupEntity picked = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("addgroup"), AddGroupEntity.class);
        assertEquals(1, picked.getGroupUsers().size());
        assertEquals(210, picked.getGroupUsers().get(0).getId());
    }

    @Test
    public void webPagePicksADepartmentARoleAndAUserOfARole() throws Exception {
        AppDriver.signIn("13800000201", "123456");
        // All four categories are shown, and maxNum 0 sets no cap on how many may be picked.
        String config = "{\"maxNum\":0,\"frame\":{\"isShow\":true},\"role\":{\"isShow\":true},\"org\":{\"isShow\":true},\"roleToUser\":{\"isShow\":true}}";
        // department: 财务部
        CheckBean dep = pickOnWebPage(config, R.id.dep_check, rows -> {
            // Department picking lists only departments; the company-level user seen in the org
            // tree is absent.
            AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("研发部", "市场部", "财务部")));
            tick(row(rows, 2).findViewById(R.id.org_info_check));
        });
        // 202 is the id of the third department.
        assertEquals(202, dep.getCheckOrgList().get(0).getId());
        // role: 管理岗 -> 部门经理
        CheckBean role = pickOnWebPage(config, R.id.role_check, rows -> {
            AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("管理岗", "业务岗", "经理", "员工")));
            // role_rl goes down into the role group; info_role_check then ticks a single role.
            row(rows, 0).findViewById(R.id.role_rl).performClick();
            AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("部门经理", "组长")));
            tick(row(rows, 0).findViewById(R.id.info_role_check));
        });
        assertEquals("部门经理", role.getCheckRoleList().get(0).getLabel());
        // a user of a role: 业务岗 -> 销售 -> 陈静, with no cap
        CheckBean user = pickOnWebPage(config, R.id.in_role_check, rows -> {
            AppDriver.waitFor(() -> names(rows).contains("业务岗"));
            row(rows, 1).findViewById(R.id.role_rl).performClick();
            AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("销售", "会计")));
            // A second descent reaches the users who hold the chosen role.
            row(rows, 0).findViewById(R.id.role_rl).performClick();
            AppDriver.waitFor(() -> names(rows).equals(Arrays.asList("陈静", "赵磊")));
            tick(row(rows, 0).findViewById(R.id.user_info_check));
        });
        // 202 here is a user id, unrelated to the department id with the same number above.
        assertEquals(202, user.getCheckUserList().get(0).getId());
    }

    @Test
    public void tickMembersFromAGivenList() throws Exception {
        // Three entries, the last named + with no userId; the member count below reads 2, so it is
        // not counted.
        String users = "[{\"usl\":\"a\",\"name\":\"王芳\",\"userId\":201},{\"usl\":\"b\",\"name\":\"邓超\",\"userId\":210},{\"name\":\"+\"}]";
        Activity delete = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DeletePersonActivity.class).putExtra("users", users));
        assertEquals("0", text(delete, R.id.checked));
        assertEquals("2", text(delete, R.id.con));
        // Row 1 is user 210; clicking its row ticks it and the count becomes 1.
        row(delete.findViewById(R.id.delete_rv), 1).findViewById(R.id.delete_person_rea).performClick();
        assertEquals("1", text(delete, R.id.checked));
        delete.findViewById(R.id.commit_btn).performClick();
        assertEquals(1010, shadowOf(delete).getResultCode());
        List<GrideBean> checked = new Gson().fromJson(shadowOf(delete).getResultIntent().getStringExtra("checkUser"),
                new TypeToken<List<GrideBean>>() { }.getType());
        // The result lists both real members with their choice flags, not only the ticked one, and
        // leaves out the + entry.
        assertEquals(2, checked.size());
        assertTrue(!checked.get(0).isChoice() && checked.get(1).isChoice() && checked.get(1).getUserId() == 210);
    }

    private interface Picking {
        /**
         * Lets each category's picking steps throw checked exceptions, which a plain Consumer
         * cannot.
         */
        void pick(RecyclerView rows) throws Exception;
    }

    /** Opens the recipient picker as a page does, picks in one category, finishes; the page's answer. */
    private static CheckBean pickOnWebPage(String config, int category, Picking picking) throws Exception {
        // These extras are what a page sends: the category config and an empty prior selection.
        Activity type = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SelectiveTypeActivity.class)
                .putExtra("comConfig", config).putExtra("selectedUser", "{\"checkUserList\":[]}"));
        assertEquals(View.GONE, type.findViewById(R.id.indep_check).getVisibility());
        type.findViewById(category).performClick();
        Intent treeIntent = AppDriver.nextIntent();
        Activity tree = AppDriver.start(treeIntent);
        picking.pick(tree.findViewById(R.id.org_user_rv));
        tree.findViewById(R.id.finish_change).performClick();
        deliver(tree, treeIntent, type);
        // The type screen answers the page with code 301 and the pick as JSON in the addressCheck
        // extra.
        assertEquals(301, shadowOf(type).getResultCode());
        return new Gson().fromJson(shadowOf(type).getResultIntent().getStringExtra("addressCheck"), CheckBean.class);
    }

    /** Ticks a box the user can see. */
    private static void tick(View box) {
        // Asserting visibility first stops performClick from ticking a box the user could not
        // reach.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
    }

    /** Lets the replies still under way arrive. */
    private static void settle() throws InterruptedException {
        // About half a second in ten rounds of 50 ms, idling the looper after each round so
        // replies get processed.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppDriver.idle();
        }
    }

    /** Hands the finished activity's result to the one that started it. */
    private static void deliver(Activity child, Intent started, Activity parent) {
        // The child must have finished itself; its code and data then reach the parent the way
        // onActivityResult would receive them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /** Opens the Contacts tab (the fourth). */
    private static void contactsTab(FragmentActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabTwoType)).getChildAt(3).performClick();
        // Idling lets the tab switch and the tab's first load run.
        AppDriver.idle();
    }

    /** The names on the org tree rows: organisations, roles and users. */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // An empty list comes back while no adapter is set, so waits can poll from the start.
        if (rows.getAdapter() != null) {
            for (Object o : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                OrgAndUserAndRoleEntity row = (OrgAndUserAndRoleEntity) o;
                // The label comes from the field matching the row's type: orgName for org, label
                // for role, cnName for anything else.
                names.add(row.getType().equals("org") ? row.getOrgName() : row.getType().equals("role") ? row.getLabel() : row.getCnName());
            }
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at the position, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Rows that are off screen have no view holder until scrolled to; the wait covers the
        // layout pass.
        list.scrollToPosition(position);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

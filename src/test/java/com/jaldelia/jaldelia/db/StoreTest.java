/*
 * Checks the message and user stores reached through MessageDaoManager and UserDaoManager. Message
 * history is keyed by conversation, direction, account and company, and each entry must survive as
 * stored. A user row is updated in place within its company. The store's database holds all seven
 * entity tables. setUp resets both manager singletons and initialises them on the test
 * application. load and store repeat how the app looks up and inserts conversation rows, so the
 * tests work on the same queries.
 */
package com.jaldelia.jaldelia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreTest {

    @Before
    public void setUp() {
        // Nulling the static instances makes getInstance build new managers bound to this test's
        // application, instead of reusing one left by an earlier test.
        MessageDaoManager.daoManager = null;
        UserDaoManager.daoManager = null;
        MessageDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The conversation row as CallBackUtils.loadMessage looks it up. */
    private static MessageBean load(int opposite, int fromType, int account, int com) throws Exception {
        // All four conditions together must match at most one row. unique() returns null when no
        // row matches, which the tests below depend on.
        return MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                .where(MessageBeanDao.Properties.FromType.eq(fromType))
                .where(MessageBeanDao.Properties.OppositeId.eq(opposite))
                .where(MessageBeanDao.Properties.AccountId.eq(account))
                .where(MessageBeanDao.Properties.ComId.eq(com))
                .unique();
    }

    private static void store(int opposite, int account, String... msgs) throws Exception {
        // Every row inserted here has company 4. Later lookups with fromType 0 find these rows, so
        // they are stored with fromType 0.
        MessageBean bean = new MessageBean(300, opposite, "", "m1");
        bean.setAccountId(account);
        bean.setComId(4);
        bean.setMsg(new ArrayList<>(Arrays.asList(msgs)));
        MessageDaoManager.getInstance().getDaoSession().insert(bean);
    }

    @Test
    public void historyIsKeptPerConversationAndAccountWithEachMessageIntact() throws Exception {
        // The inner JSON is escaped inside the outer JSON and holds a comma and non-ASCII text.
        // The equality below shows the list column keeps the entry whole, neither split at the
        // comma nor re-escaped.
        String first = "{\"msgId\":\"a\",\"msg\":\"{\\\"msgContent\\\":\\\"你好, world\\\"}\"}";
        store(9, 7, first);
        store(9, 8, "{\"msgId\":\"b\"}");
        MessageBean mine = load(9, 0, 7, 4);
        assertEquals(Arrays.asList(first), mine.getMsg());

        // appended later, as insertMessage does: the stored list plus the new entry
        List<String> msgs = new ArrayList<>(mine.getMsg());
        // The list is copied before adding, so the update writes the stored entries plus the new
        // one.
        msgs.add("{\"msgId\":\"c\"}");
        mine.setMsg(msgs);
        MessageDaoManager.getInstance().getDaoSession().update(mine);
        // clear() empties the session's identity cache. Without it, the following loads could
        // return the in-memory object rather than what the database holds.
        MessageDaoManager.getInstance().getDaoSession().clear();

        assertEquals(Arrays.asList(first, "{\"msgId\":\"c\"}"), load(9, 0, 7, 4).getMsg());
        // Account 8's row for the same conversation is untouched by account 7's update.
        assertEquals(Arrays.asList("{\"msgId\":\"b\"}"), load(9, 0, 8, 4).getMsg());
        // Direction is part of the key: with fromType 1 there is no row, so unique() gives null.
        assertNull(load(9, 1, 7, 4));
        // the search of CallBackUtils.search finds a conversation by its text
        List<MessageBean> found = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                .where(MessageBeanDao.Properties.Msg.like("%你好%")).list();
        // The LIKE runs on the stored Msg column text. Only account 7's row contains the phrase,
        // so exactly one row is found.
        assertEquals(1, found.size());
        assertEquals(7, found.get(0).getAccountId());
    }

    @Test
    public void userRowIsUpdatedNotDoubledAndScopedByCompany() throws Exception {
        List<String> orgs = Arrays.asList("{\"id\":3,\"orgName\":\"研发\"}");
        // The last constructor argument is the company, 4. The orgs list is stored in a list
        // column, and the roles stay null.
        UserInfoBean bean = new UserInfoBean(12, "li", "李雷", null, null, 1, 0L, null, null,
                "dev", null, 0, "139", null, null, 0L, 1L, orgs, null, 4);
        UserDaoManager.getInstance().getDaoSession().insert(bean);
        // Same user id under company 5: a second, separate row.
        UserInfoBean other = new UserInfoBean();
        other.setUserId(12);
        other.setComId(5);
        UserDaoManager.getInstance().getDaoSession().insert(other);

        // as CallBackUtils.insertUserInfo: load by user and company, then update that row
        UserInfoBean stored = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                .where(UserInfoBeanDao.Properties.UserId.eq(12))
                .where(UserInfoBeanDao.Properties.ComId.eq(4))
                .unique();
        stored.setNickName("小李");
        UserDaoManager.getInstance().getDaoSession().update(stored);
        UserDaoManager.getInstance().getDaoSession().clear();

        List<UserInfoBean> rows = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                .where(UserInfoBeanDao.Properties.ComId.eq(4)).list();
        // A single company-4 row shows the update changed the existing row and did not insert a
        // new one.
        assertEquals(1, rows.size());
        assertEquals("小李", rows.get(0).getNickName());
        assertEquals(orgs, rows.get(0).getOrgs());
        // A null list column comes back as null, not as an empty list.
        assertNull(rows.get(0).getRoles());
        // Both companies' rows are still there, two in all.
        assertEquals(2, UserDaoManager.getInstance().getDaoSession().loadAll(UserInfoBean.class).size());
    }

    @Test
    public void everyStoreDatabaseHasAllSevenTables() throws Exception {
        // sqlite_master lists every table in the database behind the user session, which must also
        // hold the message tables. containsAll allows extra tables.
        Cursor c = UserDaoManager.getInstance().getDaoSession().getDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        Set<String> tables = new HashSet<>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertTrue(tables.containsAll(Arrays.asList("CONTACTS_BEAN", "DING_BEAN", "FILE_BEAN",
                "GROUP_BEAN", "MESSAGE_BEAN", "USER_INFO_BEAN", "EXAMINE_BEAN")));
    }
}

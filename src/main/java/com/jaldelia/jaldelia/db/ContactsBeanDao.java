/*
 * Maps ContactsBean objects to and from rows of the CONTACTS_BEAN table for greenDAO. It holds the
 * column metadata, creates and drops the table, binds an entity's fields to statement parameters
 * and rebuilds entities from cursor rows. Column order is one shared rule across four places: the
 * Properties ordinal, the CREATE TABLE position, the cursor offset in readEntity and the bind
 * index minus one. Adding or moving a field means changing all four together. The base AbstractDao
 * calls these hooks, and after an insert it calls updateKeyAfterInsert to write the new row id
 * back into the entity.
 */
package com.jaldelia.jaldelia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO keyed by the nullable Long id stored in the _id column; a null id marks an entity that has
 * no row yet.
 */
@SuppressWarnings("unchecked")
public class ContactsBeanDao extends AbstractDao<ContactsBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTACTS_BEAN";

    /**
     * Properties of entity ContactsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, from Id at 0 to UpdateTime at 16,
         * giving 17 columns. Only Id is flagged as primary key, and it maps to the column name _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserHead = new Property(2, String.class, "userHead", false, "USER_HEAD");
        public final static Property UserNick = new Property(3, String.class, "userNick", false, "USER_NICK");
        public final static Property LastMessage = new Property(4, String.class, "lastMessage", false, "LAST_MESSAGE");
        /**
         * LastDate and UpdateTime are Java longs stored in INTEGER columns, so full 64-bit values
         * fit.
         */
        public final static Property LastDate = new Property(5, long.class, "lastDate", false, "LAST_DATE");
        public final static Property UnreadNum = new Property(6, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property UserPost = new Property(7, String.class, "userPost", false, "USER_POST");
        /**
         * SQLite has no boolean column type, so ShowCheck, Check, Top and ExistGroup are stored as
         * INTEGER 1 or 0.
         */
        public final static Property ShowCheck = new Property(8, boolean.class, "showCheck", false, "SHOW_CHECK");
        public final static Property Check = new Property(9, boolean.class, "check", false, "CHECK");
        public final static Property LastMsgKey = new Property(10, String.class, "lastMsgKey", false, "LAST_MSG_KEY");
        public final static Property Top = new Property(11, boolean.class, "top", false, "TOP");
        public final static Property FromType = new Property(12, int.class, "fromType", false, "FROM_TYPE");
        public final static Property ExistGroup = new Property(13, boolean.class, "existGroup", false, "EXIST_GROUP");
        public final static Property AccountId = new Property(14, int.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ComId = new Property(15, int.class, "comId", false, "COM_ID");
        public final static Property UpdateTime = new Property(16, long.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Builds the DAO from a config alone, with no owning session.
     */
    public ContactsBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes its own cloned config so this DAO works with that session's
     * identity scope.
     */
    public ContactsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false a second
        // call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive Java fields get NOT NULL columns, while String fields and the Long id may be
        // NULL. AUTOINCREMENT makes SQLite pick a fresh id whenever the id is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_HEAD\" TEXT," + // 2: userHead
                "\"USER_NICK\" TEXT," + // 3: userNick
                "\"LAST_MESSAGE\" TEXT," + // 4: lastMessage
                "\"LAST_DATE\" INTEGER NOT NULL ," + // 5: lastDate
                "\"UNREAD_NUM\" INTEGER NOT NULL ," + // 6: unreadNum
                "\"USER_POST\" TEXT," + // 7: userPost
                "\"SHOW_CHECK\" INTEGER NOT NULL ," + // 8: showCheck
                "\"CHECK\" INTEGER NOT NULL ," + // 9: check
                "\"LAST_MSG_KEY\" TEXT," + // 10: lastMsgKey
                "\"TOP\" INTEGER NOT NULL ," + // 11: top
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 12: fromType
                "\"EXIST_GROUP\" INTEGER NOT NULL ," + // 13: existGroup
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 14: accountId
                "\"COM_ID\" INTEGER NOT NULL ," + // 15: comId
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 16: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does not fail; DevOpenHelper
        // relies on this during upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsBean entity) {
        // Statements are reused across entities, so clearing first resets every parameter to NULL.
        // Without it, a null String would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is the Property ordinal plus one, because SQLite parameters start at 1;
        // for example, userId (ordinal 1) binds at 2.
        stmt.bindLong(2, entity.getUserId());
 
        String userHead = entity.getUserHead();
        if (userHead != null) {
            stmt.bindString(3, userHead);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(4, userNick);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(5, lastMessage);
        }
        stmt.bindLong(6, entity.getLastDate());
        stmt.bindLong(7, entity.getUnreadNum());
 
        String userPost = entity.getUserPost();
        if (userPost != null) {
            stmt.bindString(8, userPost);
        }
        // Booleans are written as 1L or 0L; readEntity turns them back with a non-zero test.
        stmt.bindLong(9, entity.getShowCheck() ? 1L: 0L);
        stmt.bindLong(10, entity.getCheck() ? 1L: 0L);
 
        String lastMsgKey = entity.getLastMsgKey();
        if (lastMsgKey != null) {
            stmt.bindString(11, lastMsgKey);
        }
        stmt.bindLong(12, entity.getTop() ? 1L: 0L);
        stmt.bindLong(13, entity.getFromType());
        stmt.bindLong(14, entity.getExistGroup() ? 1L: 0L);
        stmt.bindLong(15, entity.getAccountId());
        stmt.bindLong(16, entity.getComId());
        stmt.bindLong(17, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsBean entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement
        // path; both must be edited together when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String userHead = entity.getUserHead();
        if (userHead != null) {
            stmt.bindString(3, userHead);
        }
 
        String userNick = entity.getUserNick();
        if (userNick != null) {
            stmt.bindString(4, userNick);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(5, lastMessage);
        }
        stmt.bindLong(6, entity.getLastDate());
        stmt.bindLong(7, entity.getUnreadNum());
 
        String userPost = entity.getUserPost();
        if (userPost != null) {
            stmt.bindString(8, userPost);
        }
        stmt.bindLong(9, entity.getShowCheck() ? 1L: 0L);
        stmt.bindLong(10, entity.getCheck() ? 1L: 0L);
 
        String lastMsgKey = entity.getLastMsgKey();
        if (lastMsgKey != null) {
            stmt.bindString(11, lastMsgKey);
        }
        stmt.bindLong(12, entity.getTop() ? 1L: 0L);
        stmt.bindLong(13, entity.getFromType());
        stmt.bindLong(14, entity.getExistGroup() ? 1L: 0L);
        stmt.bindLong(15, entity.getAccountId());
        stmt.bindLong(16, entity.getComId());
        stmt.bindLong(17, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0; a NULL _id yields
        // null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsBean readEntity(Cursor cursor, int offset) {
        // Reads 17 columns starting at offset, which is where this entity's columns begin in the
        // cursor and is non-zero when they follow another table's columns in a joined query. The
        // values are passed positionally to the ContactsBean constructor. Nullable columns are
        // tested with isNull first so they come back as null. For example, with offset 0 and
        // SHOW_CHECK holding 1, column 8 yields showCheck true.
        ContactsBean entity = new ContactsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userHead
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userNick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastMessage
            cursor.getLong(offset + 5), // lastDate
            cursor.getInt(offset + 6), // unreadNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userPost
            cursor.getShort(offset + 8) != 0, // showCheck
            cursor.getShort(offset + 9) != 0, // check
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastMsgKey
            cursor.getShort(offset + 11) != 0, // top
            cursor.getInt(offset + 12), // fromType
            cursor.getShort(offset + 13) != 0, // existGroup
            cursor.getInt(offset + 14), // accountId
            cursor.getInt(offset + 15), // comId
            cursor.getLong(offset + 16) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsBean entity, int offset) {
        // Refills an existing entity instead of allocating a new one, using the same
        // column-to-field order as the constructor-based readEntity; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastDate(cursor.getLong(offset + 5));
        entity.setUnreadNum(cursor.getInt(offset + 6));
        entity.setUserPost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true, so 1 or even 2 gives true and only 0 gives
        // false.
        entity.setShowCheck(cursor.getShort(offset + 8) != 0);
        entity.setCheck(cursor.getShort(offset + 9) != 0);
        entity.setLastMsgKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTop(cursor.getShort(offset + 11) != 0);
        entity.setFromType(cursor.getInt(offset + 12));
        entity.setExistGroup(cursor.getShort(offset + 13) != 0);
        entity.setAccountId(cursor.getInt(offset + 14));
        entity.setComId(cursor.getInt(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactsBean entity, long rowId) {
        // Receives SQLite's new row id after an insert; storing it in the entity lets later
        // updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactsBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsBean entity) {
        // Any non-null id counts as a key, even if no row with that id exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity, not only
        // inserts and deletes.
        return true;
    }
    
}

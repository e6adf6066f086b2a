/*
 * Maps DingBean objects to rows of DING_BEAN for greenDAO. The two bindValues overloads write an
 * entity into a statement, and the two readEntity overloads build or refill one from a cursor. The
 * six columns must keep one order across Properties, the CREATE statement, the bind indexes and
 * the cursor offsets, or values land in the wrong fields.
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
 * DAO for table "DING_BEAN".
 */
@SuppressWarnings("unchecked")
public class DingBeanDao extends AbstractDao<DingBean, Long> {

    public static final String TABLENAME = "DING_BEAN";

    /**
     * Properties of entity DingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at index n + 1 and read at offset + n; for example, TaskId, ordinal
         * 5, binds at 6 and reads at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatEntity = new Property(1, String.class, "chatEntity", false, "CHAT_ENTITY");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        /**
         * accountId, comId and taskId are primitive ints in NOT NULL columns, so they need no null
         * checks on write or read.
         */
        public final static Property AccountId = new Property(3, int.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ComId = new Property(4, int.class, "comId", false, "COM_ID");
        public final static Property TaskId = new Property(5, int.class, "taskId", false, "TASK_ID");
    }

    public DingBeanDao(DaoConfig config) {
        super(config);
    }

    public DingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DING_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAT_ENTITY\" TEXT," + // 1: chatEntity
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: accountId
                "\"COM_ID\" INTEGER NOT NULL ," + // 4: comId
                "\"TASK_ID\" INTEGER NOT NULL );"); // 5: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DingBean entity) {
        // Statements are reused, so bindings are cleared first; a null field then stays unbound
        // and is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the AUTOINCREMENT primary key assigns the next
        // row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chatEntity = entity.getChatEntity();
        if (chatEntity != null) {
            stmt.bindString(2, chatEntity);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getComId());
        stmt.bindLong(6, entity.getTaskId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DingBean entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chatEntity = entity.getChatEntity();
        if (chatEntity != null) {
            stmt.bindString(2, chatEntity);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getComId());
        stmt.bindLong(6, entity.getTaskId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DingBean readEntity(Cursor cursor, int offset) {
        // NULL text columns become Java null through isNull; the int columns are read without a
        // check because the table declares them NOT NULL.
        DingBean entity = new DingBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chatEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.getInt(offset + 3), // accountId
            cursor.getInt(offset + 4), // comId
            cursor.getInt(offset + 5) // taskId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DingBean entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.getInt(offset + 3));
        entity.setComId(cursor.getInt(offset + 4));
        entity.setTaskId(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(DingBean entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates and deletes of this
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DingBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DingBean entity) {
        // Dereferences entity, so it must be non-null; a null id marks an object without a stored
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write values such as the new row id back into the entity after
        // insert.
        return true;
    }
    
}

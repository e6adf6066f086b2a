/*
 * Maps MessageBean objects to rows of the MESSAGE_BEAN table for greenDAO's AbstractDao.
 * bindValues writes an entity's fields into statement parameters, readEntity rebuilds an entity
 * from cursor columns, and the key methods link the row id to MessageBean.id. The column order, 0
 * id through 11 comId, is shared by Properties, createTable, both bindValues overloads and both
 * readEntity overloads, so all must change together. The msg list is the only converted field and
 * goes through one StringConverter instance both ways.
 */
package com.jaldelia.jaldelia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_BEAN".
 */
@SuppressWarnings("unchecked")
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor column positions; the matching bindValues parameter is ordinal + 1,
         * e.g. MsgCode at ordinal 3 binds to parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OppositeId = new Property(1, int.class, "oppositeId", false, "OPPOSITE_ID");
        public final static Property FromType = new Property(2, int.class, "fromType", false, "FROM_TYPE");
        public final static Property MsgCode = new Property(3, int.class, "msgCode", false, "MSG_CODE");
        public final static Property OppositeHead = new Property(4, String.class, "oppositeHead", false, "OPPOSITE_HEAD");
        public final static Property OppositeName = new Property(5, String.class, "oppositeName", false, "OPPOSITE_NAME");
        public final static Property MsgId = new Property(6, String.class, "msgId", false, "MSG_ID");
        public final static Property LastMsgKey = new Property(7, String.class, "lastMsgKey", false, "LAST_MSG_KEY");
        /**
         * Typed String because the column stores the converted message list.
         */
        public final static Property Msg = new Property(8, String.class, "msg", false, "MSG");
        public final static Property AppCode = new Property(9, int.class, "appCode", false, "APP_CODE");
        public final static Property AccountId = new Property(10, int.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ComId = new Property(11, int.class, "comId", false, "COM_ID");
    }

    /**
     * Shared by binding and reading, so the msg list is converted the same way in both directions.
     */
    private final StringConverter msgConverter = new StringConverter();

    public MessageBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, letting the call run on a database
        // that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three leading ints and the three trailing ints are NOT NULL; the five String
        // columns, msg included, may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPPOSITE_ID\" INTEGER NOT NULL ," + // 1: oppositeId
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 2: fromType
                "\"MSG_CODE\" INTEGER NOT NULL ," + // 3: msgCode
                "\"OPPOSITE_HEAD\" TEXT," + // 4: oppositeHead
                "\"OPPOSITE_NAME\" TEXT," + // 5: oppositeName
                "\"MSG_ID\" TEXT," + // 6: msgId
                "\"LAST_MSG_KEY\" TEXT," + // 7: lastMsgKey
                "\"MSG\" TEXT," + // 8: msg
                "\"APP_CODE\" INTEGER NOT NULL ," + // 9: appCode
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 10: accountId
                "\"COM_ID\" INTEGER NOT NULL );"); // 11: comId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // Resets all parameters to NULL so fields skipped below as null do not inherit values from
        // the statement's previous use.
        stmt.clearBindings();

        // A null id binds nothing, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOppositeId());
        stmt.bindLong(3, entity.getFromType());
        stmt.bindLong(4, entity.getMsgCode());
 
        String oppositeHead = entity.getOppositeHead();
        if (oppositeHead != null) {
            stmt.bindString(5, oppositeHead);
        }
 
        String oppositeName = entity.getOppositeName();
        if (oppositeName != null) {
            stmt.bindString(6, oppositeName);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(7, msgId);
        }
 
        String lastMsgKey = entity.getLastMsgKey();
        if (lastMsgKey != null) {
            stmt.bindString(8, lastMsgKey);
        }
 
        // The list is turned into one string only when present; a null list leaves MSG as NULL,
        // which readEntity turns back into null, not an empty list.
        List msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(9, msgConverter.convertToDatabaseValue(msg));
        }
        // Primitive ints are always bound, so these NOT NULL columns never receive NULL.
        stmt.bindLong(10, entity.getAppCode());
        stmt.bindLong(11, entity.getAccountId());
        stmt.bindLong(12, entity.getComId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        // Same steps as the DatabaseStatement overload on a raw SQLiteStatement; parameter indexes
        // must match, e.g. comId at 12.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOppositeId());
        stmt.bindLong(3, entity.getFromType());
        stmt.bindLong(4, entity.getMsgCode());
 
        String oppositeHead = entity.getOppositeHead();
        if (oppositeHead != null) {
            stmt.bindString(5, oppositeHead);
        }
 
        String oppositeName = entity.getOppositeName();
        if (oppositeName != null) {
            stmt.bindString(6, oppositeName);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(7, msgId);
        }
 
        String lastMsgKey = entity.getLastMsgKey();
        if (lastMsgKey != null) {
            stmt.bindString(8, lastMsgKey);
        }
 
        List msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(9, msgConverter.convertToDatabaseValue(msg));
        }
        stmt.bindLong(10, entity.getAppCode());
        stmt.bindLong(11, entity.getAccountId());
        stmt.bindLong(12, entity.getComId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // Column offset + n supplies the constructor's nth argument, e.g. with offset 0, msgCode
        // comes from column 3 and comId from column 11. Nullable columns are tested with isNull so
        // they come back as null.
        MessageBean entity = new MessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // oppositeId
            cursor.getInt(offset + 2), // fromType
            cursor.getInt(offset + 3), // msgCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // oppositeHead
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // oppositeName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsgKey
            cursor.isNull(offset + 8) ? null : msgConverter.convertToEntityProperty(cursor.getString(offset + 8)), // msg
            cursor.getInt(offset + 9), // appCode
            cursor.getInt(offset + 10), // accountId
            cursor.getInt(offset + 11) // comId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // Overwrites every field of the given entity from the same columns the constructor
        // overload reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOppositeId(cursor.getInt(offset + 1));
        entity.setFromType(cursor.getInt(offset + 2));
        entity.setMsgCode(cursor.getInt(offset + 3));
        entity.setOppositeHead(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOppositeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsg(cursor.isNull(offset + 8) ? null : msgConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setAppCode(cursor.getInt(offset + 9));
        entity.setAccountId(cursor.getInt(offset + 10));
        entity.setComId(cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        // Writes the row id from the insert back into the entity so it now has a key for updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageBean entity) {
        // Returns null for a null entity rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that MessageBean has setters the base class may use.
        return true;
    }
    
}

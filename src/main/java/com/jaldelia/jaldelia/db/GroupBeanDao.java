/*
 * Maps GroupBean objects to rows of the GROUP_BEAN table for greenDAO's AbstractDao base class.
 * bindValues copies an entity's fields into insert or update statement parameters, readEntity
 * rebuilds entities from cursor columns, and the key methods tie the row id to GroupBean.id. Every
 * part relies on one fixed column order, 0 id through 14 comId, shared by Properties, createTable,
 * both bindValues overloads and both readEntity overloads, so a column must be added or moved in
 * all of them together. The groupUser list passes through one StringConverter instance in both
 * directions.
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
 * DAO for table "GROUP_BEAN".
 */
@SuppressWarnings("unchecked")
public class GroupBeanDao extends AbstractDao<GroupBean, Long> {

    public static final String TABLENAME = "GROUP_BEAN";

    /**
     * Properties of entity GroupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in a cursor row, matching offset + n in
         * readEntity. The bindValues parameter index is one higher because SQL parameters count
         * from 1, so GroupId sits at ordinal 1 and parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
        public final static Property InitialHead = new Property(4, String.class, "initialHead", false, "INITIAL_HEAD");
        public final static Property GroupType = new Property(5, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property UserNum = new Property(6, int.class, "userNum", false, "USER_NUM");
        public final static Property UpdatedTime = new Property(7, Long.class, "updatedTime", false, "UPDATED_TIME");
        /**
         * Declared as String because the column holds the converted text of the groupUser list,
         * not the list itself.
         */
        public final static Property GroupUser = new Property(8, String.class, "groupUser", false, "GROUP_USER");
        public final static Property Owner = new Property(9, int.class, "owner", false, "OWNER");
        public final static Property LastMsgId = new Property(10, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property NeedAllow = new Property(11, boolean.class, "needAllow", false, "NEED_ALLOW");
        public final static Property NotDisturb = new Property(12, boolean.class, "notDisturb", false, "NOT_DISTURB");
        public final static Property AccountId = new Property(13, int.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ComId = new Property(14, int.class, "comId", false, "COM_ID");
    }

    /**
     * One converter per DAO, used by both bindValues overloads and both readEntity overloads, so a
     * list goes through the same conversion in each direction.
     */
    private final StringConverter groupUserConverter = new StringConverter();

    public GroupBeanDao(DaoConfig config) {
        super(config);
    }

    public GroupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GROUP_BEAN", so
        // it can run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and nullable fields plain ones. Booleans are
        // INTEGER columns holding 1 or 0, and _id uses AUTOINCREMENT, so an insert with no bound
        // id gets a new row id that is not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"NAME\" TEXT," + // 2: name
                "\"PHOTO\" TEXT," + // 3: photo
                "\"INITIAL_HEAD\" TEXT," + // 4: initialHead
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 5: groupType
                "\"USER_NUM\" INTEGER NOT NULL ," + // 6: userNum
                "\"UPDATED_TIME\" INTEGER," + // 7: updatedTime
                "\"GROUP_USER\" TEXT," + // 8: groupUser
                "\"OWNER\" INTEGER NOT NULL ," + // 9: owner
                "\"LAST_MSG_ID\" TEXT," + // 10: lastMsgId
                "\"NEED_ALLOW\" INTEGER NOT NULL ," + // 11: needAllow
                "\"NOT_DISTURB\" INTEGER NOT NULL ," + // 12: notDisturb
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 13: accountId
                "\"COM_ID\" INTEGER NOT NULL );"); // 14: comId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupBean entity) {
        // Statements are reused between entities, and clearBindings resets every parameter to
        // NULL; without it, a null field skipped below would keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so the insert lets SQLite pick the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
 
        String initialHead = entity.getInitialHead();
        if (initialHead != null) {
            stmt.bindString(5, initialHead);
        }
        stmt.bindLong(6, entity.getGroupType());
        stmt.bindLong(7, entity.getUserNum());
        Long updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(8, updatedTime);
        }
 
        // A null list binds nothing and the column stays NULL; a non-null list is turned into one
        // string first.
        List groupUser = entity.getGroupUser();
        if (groupUser != null) {
            stmt.bindString(9, groupUserConverter.convertToDatabaseValue(groupUser));
        }
        stmt.bindLong(10, entity.getOwner());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(11, lastMsgId);
        }
        // Booleans are stored as 1 or 0; readEntity turns them back with getShort != 0.
        stmt.bindLong(12, entity.getNeedAllow() ? 1L: 0L);
        stmt.bindLong(13, entity.getNotDisturb() ? 1L: 0L);
        stmt.bindLong(14, entity.getAccountId());
        stmt.bindLong(15, entity.getComId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupBean entity) {
        // Same binding as the DatabaseStatement overload but on a raw SQLiteStatement; both must
        // keep identical parameter indexes, e.g. comId at 15.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
 
        String initialHead = entity.getInitialHead();
        if (initialHead != null) {
            stmt.bindString(5, initialHead);
        }
        stmt.bindLong(6, entity.getGroupType());
        stmt.bindLong(7, entity.getUserNum());
        Long updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindLong(8, updatedTime);
        }
 
        List groupUser = entity.getGroupUser();
        if (groupUser != null) {
            stmt.bindString(9, groupUserConverter.convertToDatabaseValue(groupUser));
        }
        stmt.bindLong(10, entity.getOwner());
 
        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(11, lastMsgId);
        }
        stmt.bindLong(12, entity.getNeedAllow() ? 1L: 0L);
        stmt.bindLong(13, entity.getNotDisturb() ? 1L: 0L);
        stmt.bindLong(14, entity.getAccountId());
        stmt.bindLong(15, entity.getComId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupBean readEntity(Cursor cursor, int offset) {
        // Column offset + n feeds the nth constructor parameter, e.g. with offset 0, groupId comes
        // from column 1 and comId from column 14. Nullable columns are checked with isNull first
        // so they become null, while NOT NULL columns are read directly.
        GroupBean entity = new GroupBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // initialHead
            cursor.getInt(offset + 5), // groupType
            cursor.getInt(offset + 6), // userNum
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updatedTime
            cursor.isNull(offset + 8) ? null : groupUserConverter.convertToEntityProperty(cursor.getString(offset + 8)), // groupUser
            cursor.getInt(offset + 9), // owner
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastMsgId
            cursor.getShort(offset + 11) != 0, // needAllow
            cursor.getShort(offset + 12) != 0, // notDisturb
            cursor.getInt(offset + 13), // accountId
            cursor.getInt(offset + 14) // comId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupBean entity, int offset) {
        // Fills an existing entity instead of creating one, reading the same columns in the same
        // order as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInitialHead(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.getInt(offset + 5));
        entity.setUserNum(cursor.getInt(offset + 6));
        entity.setUpdatedTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setGroupUser(cursor.isNull(offset + 8) ? null : groupUserConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setOwner(cursor.getInt(offset + 9));
        entity.setLastMsgId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNeedAllow(cursor.getShort(offset + 11) != 0);
        entity.setNotDisturb(cursor.getShort(offset + 12) != 0);
        entity.setAccountId(cursor.getInt(offset + 13));
        entity.setComId(cursor.getInt(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupBean entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so later updates and
        // deletes find this row by its id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupBean entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // GroupBean exposes setters for every field, and this reports that to the base class.
        return true;
    }
    
}

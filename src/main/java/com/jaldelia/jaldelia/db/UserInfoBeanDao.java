/*
 * Maps UserInfoBean objects to rows of the USER_INFO_BEAN SQLite table for greenDAO. Properties
 * fixes each field's column position, createTable builds the matching schema, bindValues writes an
 * entity into a prepared statement, and readEntity rebuilds one from a cursor. All of these list
 * the 23 columns in the same order, because binding uses position plus one and reading uses offset
 * plus position. The orgs and roles lists go through StringConverter instances as JSON text. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity so later updates and
 * deletes can find it.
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
 * DAO for table "USER_INFO_BEAN".
 */
@SuppressWarnings("unchecked")
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out literally rather than using the
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: readEntity reads it at offset plus that
         * number, and bindValues binds it at that number plus one. For example, _id is ordinal 0
         * and bind index 1. Only Id is marked as the primary key, and its column is named _id
         * rather than in upper case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property CnName = new Property(3, String.class, "cnName", false, "CN_NAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Photo = new Property(5, String.class, "photo", false, "PHOTO");
        public final static Property UserStatus = new Property(6, int.class, "userStatus", false, "USER_STATUS");
        public final static Property LastLoginTime = new Property(7, long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property BadgeNo = new Property(8, String.class, "badgeNo", false, "BADGE_NO");
        public final static Property AreaCode = new Property(9, String.class, "areaCode", false, "AREA_CODE");
        public final static Property Post = new Property(10, String.class, "post", false, "POST");
        public final static Property SupName = new Property(11, String.class, "supName", false, "SUP_NAME");
        public final static Property SuperiorId = new Property(12, int.class, "superiorId", false, "SUPERIOR_ID");
        public final static Property Phone = new Property(13, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property CreatedTime = new Property(16, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdateTime = new Property(17, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Orgs and Roles are typed String because the column holds the converter's JSON text, not
         * the List the entity exposes; a query on them compares against that text.
         */
        public final static Property Orgs = new Property(18, String.class, "orgs", false, "ORGS");
        public final static Property Roles = new Property(19, String.class, "roles", false, "ROLES");
        public final static Property ComId = new Property(20, int.class, "comId", false, "COM_ID");
        public final static Property InitialHead = new Property(21, String.class, "initialHead", false, "INITIAL_HEAD");
        /**
         * The boolean is stored as INTEGER 0 or 1.
         */
        public final static Property NotDisturb = new Property(22, boolean.class, "notDisturb", false, "NOT_DISTURB");
    }

    /**
     * One converter for each list column; both are the same class and are used only by the bind
     * and read methods below.
     */
    private final StringConverter orgsConverter = new StringConverter();
    private final StringConverter rolesConverter = new StringConverter();

    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Links the DAO to a DaoSession; the one-argument form above passes only the config.
     */
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, and wrapper, string and list fields get nullable
        // ones, which matches the values bindValues may leave unbound. _id is AUTOINCREMENT, so a
        // row inserted without an id gets a new key that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"CN_NAME\" TEXT," + // 3: cnName
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"PHOTO\" TEXT," + // 5: photo
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 6: userStatus
                "\"LAST_LOGIN_TIME\" INTEGER NOT NULL ," + // 7: lastLoginTime
                "\"BADGE_NO\" TEXT," + // 8: badgeNo
                "\"AREA_CODE\" TEXT," + // 9: areaCode
                "\"POST\" TEXT," + // 10: post
                "\"SUP_NAME\" TEXT," + // 11: supName
                "\"SUPERIOR_ID\" INTEGER NOT NULL ," + // 12: superiorId
                "\"PHONE\" TEXT," + // 13: phone
                "\"EMAIL\" TEXT," + // 14: email
                "\"REMARK\" TEXT," + // 15: remark
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 16: createdTime
                "\"UPDATE_TIME\" INTEGER," + // 17: updateTime
                "\"ORGS\" TEXT," + // 18: orgs
                "\"ROLES\" TEXT," + // 19: roles
                "\"COM_ID\" INTEGER NOT NULL ," + // 20: comId
                "\"INITIAL_HEAD\" TEXT," + // 21: initialHead
                "\"NOT_DISTURB\" INTEGER NOT NULL );"); // 22: notDisturb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // The statement is reused from one entity to the next, and null fields are skipped below.
        // Clearing first makes every skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key chooses the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the property ordinal plus one because SQLite parameters start at 1:
        // userId is ordinal 1, so it binds at index 2.
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(4, cnName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(6, photo);
        }
        stmt.bindLong(7, entity.getUserStatus());
        stmt.bindLong(8, entity.getLastLoginTime());
 
        String badgeNo = entity.getBadgeNo();
        if (badgeNo != null) {
            stmt.bindString(9, badgeNo);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(10, areaCode);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(11, post);
        }
 
        String supName = entity.getSupName();
        if (supName != null) {
            stmt.bindString(12, supName);
        }
        stmt.bindLong(13, entity.getSuperiorId());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getCreatedTime());
        // updateTime is a Long, unlike createdTime, so it is bound only when present and otherwise
        // stays NULL.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(18, updateTime);
        }
 
        // A list is bound as the converter's JSON text: ["a","b"] becomes that string, while a
        // null list leaves the column NULL.
        List orgs = entity.getOrgs();
        if (orgs != null) {
            stmt.bindString(19, orgsConverter.convertToDatabaseValue(orgs));
        }
 
        List roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(20, rolesConverter.convertToDatabaseValue(roles));
        }
        stmt.bindLong(21, entity.getComId());
 
        String initialHead = entity.getInitialHead();
        if (initialHead != null) {
            stmt.bindString(22, initialHead);
        }
        // true is written as 1 and false as 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(23, entity.getNotDisturb() ? 1L: 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement version, but for Android's own
     * SQLiteStatement; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(4, cnName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(6, photo);
        }
        stmt.bindLong(7, entity.getUserStatus());
        stmt.bindLong(8, entity.getLastLoginTime());
 
        String badgeNo = entity.getBadgeNo();
        if (badgeNo != null) {
            stmt.bindString(9, badgeNo);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(10, areaCode);
        }
 
        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(11, post);
        }
 
        String supName = entity.getSupName();
        if (supName != null) {
            stmt.bindString(12, supName);
        }
        stmt.bindLong(13, entity.getSuperiorId());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getCreatedTime());
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(18, updateTime);
        }
 
        List orgs = entity.getOrgs();
        if (orgs != null) {
            stmt.bindString(19, orgsConverter.convertToDatabaseValue(orgs));
        }
 
        List roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(20, rolesConverter.convertToDatabaseValue(roles));
        }
        stmt.bindLong(21, entity.getComId());
 
        String initialHead = entity.getInitialHead();
        if (initialHead != null) {
            stmt.bindString(22, initialHead);
        }
        stmt.bindLong(23, entity.getNotDisturb() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor; a NULL there gives a
        // null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Passes the values in column order to the 23-parameter constructor, so its parameter
        // order must keep step with the ordinals. The transient showCheck and checkEd flags are
        // left at false.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cnName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photo
            cursor.getInt(offset + 6), // userStatus
            cursor.getLong(offset + 7), // lastLoginTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // badgeNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // areaCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // post
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // supName
            cursor.getInt(offset + 12), // superiorId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.getLong(offset + 16), // createdTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // updateTime
            cursor.isNull(offset + 18) ? null : orgsConverter.convertToEntityProperty(cursor.getString(offset + 18)), // orgs
            cursor.isNull(offset + 19) ? null : rolesConverter.convertToEntityProperty(cursor.getString(offset + 19)), // roles
            cursor.getInt(offset + 20), // comId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // initialHead
            cursor.getShort(offset + 22) != 0 // notDisturb
        );
        return entity;
    }

    /**
     * Overwrites every stored field of an existing entity in place instead of building a new one;
     * the transient flags keep whatever values they had.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserStatus(cursor.getInt(offset + 6));
        entity.setLastLoginTime(cursor.getLong(offset + 7));
        entity.setBadgeNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAreaCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPost(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSupName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSuperiorId(cursor.getInt(offset + 12));
        entity.setPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedTime(cursor.getLong(offset + 16));
        entity.setUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setOrgs(cursor.isNull(offset + 18) ? null : orgsConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setRoles(cursor.isNull(offset + 19) ? null : rolesConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setComId(cursor.getInt(offset + 20));
        entity.setInitialHead(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any non-zero value reads as true.
        entity.setNotDisturb(cursor.getShort(offset + 22) != 0);
     }

    /**
     * greenDAO calls this after an insert with the SQLite row id, which for this INTEGER PRIMARY
     * KEY column is the _id. Storing it lets the entity then be updated or deleted by key; for
     * example, the first row in a new table gets id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoBean entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // An entity has a key exactly when its id is non-null, which is the case after an insert
        // or when it was read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Ties the seven DAO classes to one database at a single schema version. It registers each DAO
 * class so that its config is built, creates or drops every table in one call, and hands out
 * DaoSession objects that share the database and those configs. OpenHelper creates all tables when
 * the database is first made. DevOpenHelper handles a version change by dropping every table and
 * recreating it, losing the stored rows.
 */
package com.jaldelia.jaldelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 24): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers; raising it sends an existing database through onUpgrade on its
     * next open, which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 24;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactsBeanDao.createTable(db, ifNotExists);
        DingBeanDao.createTable(db, ifNotExists);
        FileBeanDao.createTable(db, ifNotExists);
        GroupBeanDao.createTable(db, ifNotExists);
        MessageBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
        ExamineBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactsBeanDao.dropTable(db, ifExists);
        DingBeanDao.dropTable(db, ifExists);
        FileBeanDao.dropTable(db, ifExists);
        GroupBeanDao.dropTable(db, ifExists);
        MessageBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
        ExamineBeanDao.dropTable(db, ifExists);
    }

    /** Opens a writable database with a {@link DevOpenHelper} and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens the database and builds a new master, so callers that want one shared
        // session should keep the result.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false because onCreate runs only for a database with no schema yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table the older schema never had;
            // onCreate then rebuilds all seven tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android database in greenDAO's Database interface before the DAOs are
     * registered.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO into daoConfigMap, and newSession
        // passes that map to every DaoSession.
        registerDaoClass(ContactsBeanDao.class);
        registerDaoClass(DingBeanDao.class);
        registerDaoClass(FileBeanDao.class);
        registerDaoClass(GroupBeanDao.class);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(ExamineBeanDao.class);
    }
    
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so loading the same key twice within
        // one session returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Lazily opens the database file "Examine" and shares one DaoMaster and DaoSession through the
 * getInstance object; both getters throw "context is null" until init has supplied a Context.
 */
package com.jaldelia.jaldelia.db;

import android.content.Context;

public class ExamineDaoManager {
    public static  ExamineDaoManager daoManager;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Context context;

    public void init(Context context){
        this.context=context;
    }

    public DaoMaster getDaoMaster() throws Exception{
        if(context==null){
            throw new Exception("context is null");
        }
        if(daoMaster==null){
            // This is a separate file from the "Ding" manager's, and DevOpenHelper drops every
            // table when the schema version rises.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "Examine");
            daoMaster=new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() throws Exception{
        // The context check runs only while no session exists; once the session is created, it is
        // returned even if init later passes null.
        if(daoSession==null){
            daoSession=getDaoMaster().newSession();
        }
        return daoSession;
    }

    public static ExamineDaoManager getInstance(){
        if(daoManager==null){
            daoManager=new ExamineDaoManager();
        }

        return daoManager;
    }
}

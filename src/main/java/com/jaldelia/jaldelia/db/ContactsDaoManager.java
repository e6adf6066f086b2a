/*
 * Lazily builds one greenDAO master and session over the database named Contacts for the whole
 * process. init must be called with a Context first; otherwise getDaoMaster and getDaoSession
 * throw.
 */
package com.jaldelia.jaldelia.db;

import android.content.Context;

public class ContactsDaoManager {
    public static  ContactsDaoManager daoManager;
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
            // DevOpenHelper drops and recreates all tables when the schema version goes up, so
            // stored rows are lost on upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "Contacts");
            daoMaster=new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() throws Exception{
        if(daoSession==null){
            daoSession=getDaoMaster().newSession();
        }
        return daoSession;
    }

    public static ContactsDaoManager getInstance(){
        if(daoManager==null){
            daoManager=new ContactsDaoManager();
        }

        return daoManager;
    }
}

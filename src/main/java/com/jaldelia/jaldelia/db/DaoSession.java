/*
 * Owns one instance of each of the seven DAOs for a single session. It copies each DAO's config
 * from the master's map, gives each copy the caller's identity scope type, builds the DAOs on
 * those copies and registers each under its entity class. That registration lets the base
 * session's generic insert and load calls reach the right DAO. clear empties the session's cached
 * entities, so later loads build fresh objects from the database.
 */
package com.jaldelia.jaldelia.db;

import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope cache that clear empties.
     */
    private final DaoConfig contactsBeanDaoConfig;
    private final DaoConfig dingBeanDaoConfig;
    private final DaoConfig fileBeanDaoConfig;
    private final DaoConfig groupBeanDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;
    private final DaoConfig examineBeanDaoConfig;

    /**
     * Built once in the constructor and returned by the getters, so every user of a session shares
     * the same DAO instances.
     */
    private final ContactsBeanDao contactsBeanDao;
    private final DingBeanDao dingBeanDao;
    private final FileBeanDao fileBeanDao;
    private final GroupBeanDao groupBeanDao;
    private final MessageBeanDao messageBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final ExamineBeanDao examineBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions built from the
        // same master's map. A DAO class missing from the map makes get return null and the clone
        // call throw, so each DAO used here must be registered in DaoMaster.
        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).clone();
        // With IdentityScopeType.None no cache is set up, so each load returns a new object.
        contactsBeanDaoConfig.initIdentityScope(type);

        dingBeanDaoConfig = daoConfigMap.get(DingBeanDao.class).clone();
        dingBeanDaoConfig.initIdentityScope(type);

        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        groupBeanDaoConfig = daoConfigMap.get(GroupBeanDao.class).clone();
        groupBeanDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        examineBeanDaoConfig = daoConfigMap.get(ExamineBeanDao.class).clone();
        examineBeanDaoConfig.initIdentityScope(type);

        // The configs must be copied and their scopes set before this point, because each DAO
        // takes its identity scope from its config.
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);
        dingBeanDao = new DingBeanDao(dingBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
        groupBeanDao = new GroupBeanDao(groupBeanDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        examineBeanDao = new ExamineBeanDao(examineBeanDaoConfig, this);

        // Maps entity classes to DAOs for the base session's generic methods; an entity class
        // missing here cannot be handled by those methods.
        registerDao(ContactsBean.class, contactsBeanDao);
        registerDao(DingBean.class, dingBeanDao);
        registerDao(FileBean.class, fileBeanDao);
        registerDao(GroupBean.class, groupBeanDao);
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(ExamineBean.class, examineBeanDao);
    }
    
    public void clear() {
        // Only the caches are emptied; database rows are untouched, and entity objects callers
        // already hold stay as they are.
        contactsBeanDaoConfig.clearIdentityScope();
        dingBeanDaoConfig.clearIdentityScope();
        fileBeanDaoConfig.clearIdentityScope();
        groupBeanDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
        examineBeanDaoConfig.clearIdentityScope();
    }

    public ContactsBeanDao getContactsBeanDao() {
        return contactsBeanDao;
    }

    public DingBeanDao getDingBeanDao() {
        return dingBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

    public GroupBeanDao getGroupBeanDao() {
        return groupBeanDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public ExamineBeanDao getExamineBeanDao() {
        return examineBeanDao;
    }

}

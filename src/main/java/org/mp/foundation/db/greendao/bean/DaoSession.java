/*
 * Built from a map of per-DAO configurations. Each of the four entries is cloned, given an
 * identity scope of the requested type, used to create its DAO, and registered under its entity
 * class. The getters hand out these same DAO instances for the life of the session.
 */
package org.mp.foundation.db.greendao.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO session over one database: one DAO per entity table, registered so that
 * session-level insert/load/delete calls reach them.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig userConfigDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupContactDaoConfig;

    private final UserDao userDao;
    private final UserConfigDao userConfigDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupContactDao groupContactDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session, leaving the shared
        // config in the map unchanged. The map must hold all four DAO classes; otherwise get
        // returns null and clone throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userConfigDaoConfig = daoConfigMap.get(UserConfigDao.class).clone();
        userConfigDaoConfig.initIdentityScope(type);
        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);
        groupContactDaoConfig = daoConfigMap.get(GroupContactDao.class).clone();
        groupContactDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config has its identity scope.
        userDao = new UserDao(userDaoConfig, this);
        userConfigDao = new UserConfigDao(userConfigDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupContactDao = new GroupContactDao(groupContactDaoConfig, this);

        // registerDao links each entity class to its DAO, so the session's generic methods can
        // find it.
        registerDao(User.class, userDao);
        registerDao(UserConfig.class, userConfigDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupContact.class, groupContactDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserConfigDao getUserConfigDao() {
        return userConfigDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupContactDao getGroupContactDao() {
        return groupContactDao;
    }
}

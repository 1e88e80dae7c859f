/*
 * Gives each session its own copy of the school DAO configuration, so the entity cache chosen by
 * the identity scope type belongs to this session alone.
 */
package com.dream.daanjun.config.dao.gen;

import com.dream.daanjun.config.database.entity.SchoolBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session over the local database (written by hand in the generator's form).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig schoolBeanDaoConfig;
    private final SchoolBeanDao schoolBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold SchoolBeanDao, which the DaoMaster constructor registers; the clone
        // keeps this session's cache apart from those of other sessions.
        schoolBeanDaoConfig = daoConfigMap.get(SchoolBeanDao.class).clone();
        schoolBeanDaoConfig.initIdentityScope(type);
        schoolBeanDao = new SchoolBeanDao(schoolBeanDaoConfig, this);
        registerDao(SchoolBean.class, schoolBeanDao);
    }

    public void clear() {
        // Empties this session's entity cache, so later loads read fresh rows.
        schoolBeanDaoConfig.clearIdentityScope();
    }

    public SchoolBeanDao getSchoolBeanDao() {
        return schoolBeanDao;
    }
}

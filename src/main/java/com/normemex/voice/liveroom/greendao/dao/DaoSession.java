/*
 * Holds the session's one DAO, MusicEntityDao, built from a copy of the master's config so that
 * this session keeps its own entity cache.
 */
package com.normemex.voice.liveroom.greendao.dao;

import com.normemex.voice.liveroom.data.model.MusicEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 本地音乐库的会话，持有MusicEntityDao
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig musicEntityDaoConfig;
    private final MusicEntityDao musicEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set next from being shared with other sessions of the
        // same master. The map must hold MusicEntityDao's config, which the DaoMaster constructor
        // registers.
        musicEntityDaoConfig = daoConfigMap.get(MusicEntityDao.class).clone();
        musicEntityDaoConfig.initIdentityScope(type);
        musicEntityDao = new MusicEntityDao(musicEntityDaoConfig, this);
        registerDao(MusicEntity.class, musicEntityDao);
    }

    public void clear() {
        // Empties this session's cache so that later loads read the database again.
        musicEntityDaoConfig.clearIdentityScope();
    }

    public MusicEntityDao getMusicEntityDao() {
        return musicEntityDao;
    }
}

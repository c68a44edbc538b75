/*
 * Keeps one shared greenDAO store of MusicEntity rows in a local SQLite file. The first
 * getInstance call opens the database through a DevOpenHelper, which creates the file if it is
 * missing, then builds a DaoMaster and session and keeps the MusicEntityDao that every query
 * method uses. Rows are inserted or replaced by primary key, and deleted or looked up by url. The
 * "my list" query returns only rows flagged isAddMyList, newest addTime first.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.greendao.dao.DaoMaster;
import com.normemex.voice.liveroom.greendao.dao.DaoSession;
import com.normemex.voice.liveroom.greendao.dao.MusicEntityDao;

import java.util.List;

/**
 * 本地音乐数据库管理类
 *
 */
public class MusicDbManager {
    //单例模式添加volatile确保多线程下的内存可见性和禁止指令重排序
    private static volatile MusicDbManager instance;
    private final Context context;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;
    private DaoMaster.DevOpenHelper helper;
    private final MusicEntityDao musicEntityDao;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance. The Context from the first call is kept for the singleton's lifetime, and later
     * calls ignore their argument.
     */
    public static MusicDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDbManager.class) {
                if (instance == null) {
                    instance = new MusicDbManager(context);
                }
            }
        }
        return instance;
    }

    private MusicDbManager(Context context) {
        this.context = context;
        // getWritableDb must run first because it lazily creates the helper and opens the
        // database. Whatever thread first calls getInstance does this open.
        daoMaster = new DaoMaster(getWritableDb());
        daoSession = daoMaster.newSession();
        musicEntityDao = daoSession.getMusicEntityDao();
    }

    /**
     * 获取数据库实例
     *
     * @return SQLiteDatabase
     */
    private SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, "fanqie_music.db", null);
        }
        return helper.getWritableDatabase();
    }

    /**
     * 添加数据
     *
     * @param musicEntity MusicEntity
     */
    public void insert(MusicEntity musicEntity) {
        // insertOrReplace overwrites any existing row with the same primary key instead of
        // failing, so re-adding an entity updates it.
        musicEntityDao.insertOrReplace(musicEntity);
    }

    /**
     * 删除数据，以路径url作为标识
     *
     * @param musicEntity MusicEntity
     */
    public void deleteByUrl(MusicEntity musicEntity) {
        // Issues one SQL DELETE for every row whose url equals this entity's url. It bypasses the
        // DAO identity scope, so objects already loaded stay attached and are not detached.
        musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.url.eq(musicEntity.getUrl())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询数据，以路径url作为标识
     *
     * @param url String
     * @return List<MusicEntity>
     */
    public List<MusicEntity> findByUrl(String url) {
        // Returns a list because any number of rows may share a url; it is empty when none match.
        return musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.url.eq(url)).list();
    }

    /**
     * 查询已添加到我的列表的数据，按添加时间排序
     *
     * @return List<MusicEntity>
     */
    public List<MusicEntity> findAllOrdered() {
        // Rows with addTime 100, 300 and 200 come back as 300, 200, 100. Rows with isAddMyList
        // false are never returned.
        return musicEntityDao.queryBuilder().where(MusicEntityDao.Properties.isAddMyList.eq(true)).orderDesc(MusicEntityDao.Properties.addTime).list();
    }
}

/*
 * Entry point to the greenDAO local music database, which holds one table, MUSIC_ENTITY. The
 * constructor registers MusicEntityDao so that its config goes into daoConfigMap, and each
 * newSession hands that map to a DaoSession. OpenHelper creates the table the first time the
 * database is opened. DevOpenHelper drops and recreates the table on any version change, so stored
 * rows are lost.
 */
package com.normemex.voice.liveroom.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 本地音乐库（greenDAO）：建表、打开会话
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helper get this value. Raising it makes the helper call
     * onUpgrade, which in DevOpenHelper wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        MusicEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MusicEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MusicEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session caches entities per session, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The caller picks the identity scope; IdentityScopeType.None turns caching off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 第一次打开时建表
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * 升级时删表重建
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The drop uses IF EXISTS, so an upgrade still works when the table was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

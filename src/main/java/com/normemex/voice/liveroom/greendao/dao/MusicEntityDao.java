/*
 * Maps MusicEntity objects to rows of the MUSIC_ENTITY table for greenDAO. Column order is fixed
 * in three places that must agree: the Properties ordinals 0 to 15, the 1-based indexes in both
 * bindValues methods, and the cursor offsets in readEntity. Adding a column means changing all of
 * them as well as createTable. Primitive fields are stored NOT NULL, strings may be NULL, and
 * booleans are stored as 0 or 1. The key is the entity's own long id, held in the _id column.
 */
package com.normemex.voice.liveroom.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.normemex.voice.liveroom.data.model.MusicEntity;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表MUSIC_ENTITY：加进“我的列表”的歌（本地文件或上传中的歌），主键是歌的id
 */
public class MusicEntityDao extends AbstractDao<MusicEntity, Long> {

    /**
     * greenDAO uses this name in the queries it builds. createTable and dropTable spell the same
     * name out literally.
     */
    public static final String TABLENAME = "MUSIC_ENTITY";

    /**
     * 各列，查询条件用
     */
    public static class Properties {
        /**
         * The only primary-key property. Its column _id is declared INTEGER PRIMARY KEY, so SQLite
         * uses it as the rowid.
         */
        public static final Property id = new Property(0, long.class, "id", true, "_id");
        public static final Property title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property artist = new Property(2, String.class, "artist", false, "ARTIST");
        public static final Property album = new Property(3, String.class, "album", false, "ALBUM");
        public static final Property album_id = new Property(4, long.class, "album_id", false, "ALBUM_ID");
        public static final Property duration = new Property(5, long.class, "duration", false, "DURATION");
        public static final Property size = new Property(6, long.class, "size", false, "SIZE");
        public static final Property sizeStr = new Property(7, String.class, "sizeStr", false, "SIZE_STR");
        public static final Property url = new Property(8, String.class, "url", false, "URL");
        public static final Property addTime = new Property(9, long.class, "addTime", false, "ADD_TIME");
        public static final Property musicType = new Property(10, int.class, "musicType", false, "MUSIC_TYPE");
        /**
         * This and isAddMyList are booleans stored as INTEGER 0 or 1 (see bindValues and
         * readEntity).
         */
        public static final Property onlineMusic = new Property(11, boolean.class, "onlineMusic", false, "ONLINE_MUSIC");
        public static final Property isAddMyList = new Property(12, boolean.class, "isAddMyList", false, "IS_ADD_MY_LIST");
        public static final Property uploadNickName = new Property(13, String.class, "uploadNickName", false, "UPLOAD_NICK_NAME");
        public static final Property uploadProgress = new Property(14, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public static final Property uploadState = new Property(15, int.class, "uploadState", false, "UPLOAD_STATE");
    }

    public MusicEntityDao(DaoConfig config) {
        super(config);
    }

    public MusicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists.
        // OpenHelper.onCreate passes false because it runs only on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order matches the Properties ordinals. Every primitive field is NOT NULL,
        // while the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"ARTIST\" TEXT," +
                "\"ALBUM\" TEXT," +
                "\"ALBUM_ID\" INTEGER NOT NULL ," +
                "\"DURATION\" INTEGER NOT NULL ," +
                "\"SIZE\" INTEGER NOT NULL ," +
                "\"SIZE_STR\" TEXT," +
                "\"URL\" TEXT," +
                "\"ADD_TIME\" INTEGER NOT NULL ," +
                "\"MUSIC_TYPE\" INTEGER NOT NULL ," +
                "\"ONLINE_MUSIC\" INTEGER NOT NULL ," +
                "\"IS_ADD_MY_LIST\" INTEGER NOT NULL ," +
                "\"UPLOAD_NICK_NAME\" TEXT," +
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," +
                "\"UPLOAD_STATE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error. DevOpenHelper passes
        // true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicEntity entity) {
        // greenDAO reuses statements across inserts, so the previous entity's bindings are cleared
        // first. Otherwise a null string, which bindString skips, would keep the last row's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // Bind indexes are the Properties ordinal plus one: ordinal 0 (id) binds at 1, and ordinal
        // 15 (uploadState) binds at 16.
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getArtist());
        bindString(stmt, 4, entity.getAlbum());
        stmt.bindLong(5, entity.getAlbum_id());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
        bindString(stmt, 8, entity.getSizeStr());
        bindString(stmt, 9, entity.getUrl());
        stmt.bindLong(10, entity.getAddTime());
        stmt.bindLong(11, entity.getMusicType());
        // true binds 1 and false binds 0; readEntity reverses this.
        stmt.bindLong(12, entity.isOnlineMusic() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsAddMyList() ? 1L : 0L);
        bindString(stmt, 14, entity.getUploadNickName());
        stmt.bindLong(15, entity.getUploadProgress());
        stmt.bindLong(16, entity.getUploadState());
    }

    /**
     * Skips null so that the column keeps the NULL left by clearBindings; Android's bindString
     * rejects a null value.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the raw Android statement type; change
     * both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getArtist());
        bindString(stmt, 4, entity.getAlbum());
        stmt.bindLong(5, entity.getAlbum_id());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
        bindString(stmt, 8, entity.getSizeStr());
        bindString(stmt, 9, entity.getUrl());
        stmt.bindLong(10, entity.getAddTime());
        stmt.bindLong(11, entity.getMusicType());
        stmt.bindLong(12, entity.isOnlineMusic() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsAddMyList() ? 1L : 0L);
        bindString(stmt, 14, entity.getUploadNickName());
        stmt.bindLong(15, entity.getUploadProgress());
        stmt.bindLong(16, entity.getUploadState());
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, found at offset.
        return cursor.getLong(offset);
    }

    @Override
    public MusicEntity readEntity(Cursor cursor, int offset) {
        MusicEntity entity = new MusicEntity();
        // offset is where this entity's columns begin in the cursor row; every column is read at
        // offset plus its ordinal.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicEntity entity, int offset) {
        entity.setId(cursor.getLong(offset));
        // Text columns check isNull so that a NULL column becomes null. Primitive columns skip the
        // check because the schema makes them NOT NULL.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbum_id(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setSizeStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddTime(cursor.getLong(offset + 9));
        entity.setMusicType(cursor.getInt(offset + 10));
        // Any non-zero stored value reads back as true.
        entity.setOnlineMusic(cursor.getShort(offset + 11) != 0);
        entity.setIsAddMyList(cursor.getShort(offset + 12) != 0);
        entity.setUploadNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUploadProgress(cursor.getInt(offset + 14));
        entity.setUploadState(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicEntity entity, long rowId) {
        // Because _id is the rowid, rowId equals the id bound at index 1. Writing it back keeps
        // the entity and its row in step.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicEntity entity) {
        // Null only for a null entity. A primitive id means every entity has a key, and 0 counts
        // as a key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MusicEntity entity) {
        // Always true because id is a primitive long: an id that was never set is 0 and is still
        // used as the key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

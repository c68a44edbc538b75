/*
 * Reads audio from the device media store, saves a chosen list as JSON in shared preferences, and
 * offers list helpers for search, merge, removal and duration text. A single lazily created
 * instance holds only the fixed preference key, which saveMusic and loadSavedMusic share.
 * queryLocalMusic is the data source for getAllMusic and searchMusic, so each search queries the
 * media store again. mergeMusic and removeMusic change the list passed in and return that same
 * list.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.liveroom.data.model.MusicEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicHelper {

    private static MusicHelper instance;

    private final String cacheKey;

    private MusicHelper() {
        // The same key is written by saveMusic and read by loadSavedMusic, so both always target
        // one stored entry.
        cacheKey = "music_key";
    }

    public static MusicHelper getInstance() {
        // Checks once without the lock and once inside it, so only the first caller creates the
        // instance.
        if (instance == null) {

            synchronized (MusicHelper.class) {

                if (instance == null) {
                    instance = new MusicHelper();

                }
            }
        }
        return instance;
    }

    /**
     * 获取本机所有音乐列表
     *
     */
    public List<MusicEntity> queryLocalMusic() {
        ContentResolver resolver = Utils.getApp().getContentResolver();
        // Queries every external audio row with all columns, sorted by title key.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        List<MusicEntity> musicEntityList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                MusicEntity musicInfo = new MusicEntity();
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String title = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                long duration = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DURATION));
                long size = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Audio.Media.SIZE));
                String url = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA));
                String album = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                int isMusic = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                // Keeps only rows flagged as music and longer than 8000 ms; a 7.5 s clip or a
                // ringtone with IS_MUSIC 0 is skipped.
                if (isMusic != 0 && duration > 1000 * 8) {
                    musicInfo.setId(id);
                    musicInfo.setTitle(title);
                    musicInfo.setArtist(artist);
                    musicInfo.setDuration(duration);
                    musicInfo.setSize(size);
                    musicInfo.setUrl(url);
                    musicInfo.setAlbum(album);
                    musicInfo.setAlbum_id(albumId);
                    musicEntityList.add(musicInfo);
                }
                // The cursor advances on every row, kept or skipped, so the loop visits getCount
                // rows exactly once.
                cursor.moveToNext();
            }
            cursor.close();
        }
        return musicEntityList;
    }

    /**
     * 保存歌曲列表
     *
     */
    public void saveMusic(List<MusicEntity> musics) {
        // Serializes the whole list with Gson and overwrites whatever was stored under the key.
        String json = new Gson().toJson(musics);
        SPUtils.getInstance().put(cacheKey, json);
    }

    /**
     * 加载已经保存的歌曲列表
     *
     */
    public List<MusicEntity> loadSavedMusic() {
        String musicListJsonStr = SPUtils.getInstance().getString(cacheKey);
        if (!TextUtils.isEmpty(musicListJsonStr)) {
            Type type = new TypeToken<List<MusicEntity>>() {
            }.getType();
            return new Gson().fromJson(musicListJsonStr, type);
        } else {
            // With nothing stored this returns Collections.emptyList(), which is unmodifiable, so
            // mergeMusic or removeMusic cannot add to or remove from it.
            return Collections.emptyList();
        }
    }

    public List<MusicEntity> getAllMusic() {
        return queryLocalMusic();
    }

    public List<MusicEntity> searchMusic(String key) {
        List<MusicEntity> allMusicList = getAllMusic();
        List<MusicEntity> searchMusicList = new ArrayList<>();
        for (int i = 0; i < allMusicList.size(); i++) {
            MusicEntity musicEntity = allMusicList.get(i);
            // A title match counts only for entries not selected, while an artist match counts
            // regardless of selection; with key "Love", an unselected "Love Song" matches and a
            // selected track by artist "Love" also matches.
            if ((musicEntity.getTitle().contains(key) && !musicEntity.isSelect()) || musicEntity.getArtist().contains(key)) {
                searchMusicList.add(musicEntity);
            }
        }
        return searchMusicList;
    }

    public List<MusicEntity> mergeMusic(List<MusicEntity> saveList, List<MusicEntity> newList) {
        for (int i = 0; i < newList.size(); i++) {
            MusicEntity musicEntity = newList.get(i);
            // Uses MusicEntity equality, so an entry appearing twice in newList is added only
            // once: the second copy is found after the first was appended.
            if (!saveList.contains(musicEntity))
                saveList.add(musicEntity);
        }
        return saveList;
    }

    public List<MusicEntity> removeMusic(List<MusicEntity> savedList, List<MusicEntity> removeList) {
        for (int i = 0; i < removeList.size(); i++) {
            if (savedList.contains(removeList.get(i))) {
                // List.remove(Object) drops only the first equal element, so a duplicate already
                // in savedList stays unless removeList names it again.
                savedList.remove(removeList.get(i));
            }
        }
        return savedList;
    }


    /**
     * Milliseconds to "m分ss秒"; e.g. 125400 ms gives 2 minutes, 5.4 s rounds to 5, so "2分05秒".
     * Seconds are rounded before the minutes are taken, so 59600 ms gives "1分00秒".
     */
    public String formatDuration(long duration) {

        long totalSeconds = Math.round(duration / 1000f);
        long minute = totalSeconds / 60;
        long roundSecond = totalSeconds % 60;
        String formatDuration = minute + "分";
        if (roundSecond < 10) {
            formatDuration = formatDuration + "0";
        }
        formatDuration = formatDuration + roundSecond + "秒";
        return formatDuration;
    }


}

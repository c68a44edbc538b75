/*
 * Plays music into the live room through the shared Agora RtcEngine's audio-mixing calls, and
 * picks the next track when one ends. Each start command fetches the engine from AgoraManager,
 * registers this service as the mixing listener and runs a one-time audio setup. It also reloads
 * the playlist from MusicDbManager and the play mode from AppConfigPrefs. Bound clients get a
 * PlayerBinder that forwards playback calls to the engine and can replace the switching flag, the
 * play mode or the playlist. The engine's state callback then advances through the playlist by
 * play mode, keeping the current index in AppContext.playPosition, which is shared with other
 * code.
 */
package com.normemex.voice.liveroom.ui.music;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.liveroom.agora.AgoraManager;
import com.normemex.voice.liveroom.agora.AudioMixingListener;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.remote.ChatSocketManager;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayingService extends Service implements AudioMixingListener {


    private static final String TAG = "MusicPlayingService";
    public static final String UPLOAD_MUSIC = "com.normemex.voice.liveroom.music.MusicPlayingService";
    /**
     * Stays null until onStartCommand runs. Every engine wrapper below returns silently while it
     * is null, so binder calls made before a start command do nothing.
     */
    private RtcEngine mRtcEngine;
    private final int uploadCount = 0;

    /**
     * Makes initAgoraAudio run its setup once per service instance, even though onStartCommand can
     * run many times.
     */
    private boolean initAgoraAudio = false;
    private MusicUploader.UploadCallback uploadMusicListener;
    /**
     * While true, the next end-of-track callback is swallowed instead of advancing, and the flag
     * is cleared. A start-of-playback callback also clears it.
     */
    private boolean isSwitch = false;
    /**
     * setPlayList stores the caller's list object itself rather than copying it, so removals of
     * missing files made here also show up in the caller's list.
     */
    private List<MusicEntity> mSelectMusicList = new ArrayList<>();
    /**
     * Read from preferences on every start command and overwritten by setPlayMode. A value other
     * than 0, 1 or 2 makes the end-of-track callback do nothing.
     */
    private int playMode;

    public MusicPlayingService() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The engine must be fetched before initAgoraAudio runs, because that method returns early
        // while mRtcEngine is null.
        mRtcEngine = AgoraManager.getInstance().getEngine();
        AgoraManager.getInstance().setMixingListener(this);
        initAgoraAudio();

        // Clearing before addAll keeps repeated start commands from duplicating the playlist.
        if (mSelectMusicList != null && !mSelectMusicList.isEmpty()) {
            mSelectMusicList.clear();
        }
        mSelectMusicList.addAll(MusicDbManager.getInstance(MusicPlayingService.this).findAllOrdered());
        playMode = MainTabHelper.AppConfigPrefs.getInstance().getPlayMode();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initAgoraAudio() {
        if (mRtcEngine == null) {
            return;
        }
        if (!initAgoraAudio) {
            // 设置上报声音大小
            mRtcEngine.enableAudioVolumeIndication(1000, 3, true);
            // The mixing volume starts at 35 on first setup; a later setVolume call from the
            // binder overrides it.
            int volume = 35;
            mRtcEngine.adjustAudioMixingVolume(volume);
            initAgoraAudio = true;
        }
    }


    /**
     * @param filePath 声音文件路径（网络，本地）
     * @param playback 是否上传声音（true：不上传，false:上传）
     */
    private void startAudioMixing(String filePath, boolean playback, boolean needLoop, int cycle) {
        if (mRtcEngine == null) {
            return;
        }

        // Passed as the engine's cycle count; every caller inside this service passes 1.
        int playTime = cycle;
        //开启混音
        mRtcEngine.startAudioMixing(filePath, playback, needLoop, playTime);
    }

    private void stopAudioMixing() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.stopAudioMixing();
    }

    private void pauseAudioMixing() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.pauseAudioMixing();
    }

    private void resumeAudioMixing() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.resumeAudioMixing();
    }

    private void adjustVolumeS(int volume) {
        if (mRtcEngine == null) {
            return;
        }
        LogUtil.errorWithTag("music", "修改音量" + volume);
        mRtcEngine.adjustAudioMixingVolume(volume);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned on each bind. Because it is an inner class, every instance acts
        // on this one service's engine and fields.
        return new PlayerBinder();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.errorWithTag(TAG, "UploadMusicService destroy");
    }

    public class PlayerBinder extends Binder implements MusicPlaybackControl {

        @Override
        public void play(String filePath, boolean playback, boolean needLoop, int cycle, int position) {
            // The shared position is set before mixing starts, so the end-of-track callback
            // advances relative to the track the client chose.
            AppContext.setPlayPosition(position);
            startAudioMixing(filePath, playback, needLoop, cycle);
        }

        @Override
        public void stop() {
            stopAudioMixing();
        }

        @Override
        public void pause() {
            pauseAudioMixing();
        }

        @Override
        public void resume() {
            resumeAudioMixing();
        }

        @Override
        public void setVolume(int volume) {
            adjustVolumeS(volume);
        }

        @Override
        public void setSwitching(boolean swtiching) {
            isSwitch = swtiching;
        }

        @Override
        public void setPlayMode(int mode) {
            playMode = mode;
        }

        @Override
        public void setPlayList(List<MusicEntity> list) {
            // Replaces the list reference rather than its contents.
            mSelectMusicList = list;
        }

    }


    /**
     * Everything a bound client can do through PlayerBinder. Only play touches
     * AppContext.playPosition; the setters only change fields that the end-of-track logic reads.
     */
    public interface MusicPlaybackControl {
        void play(String filePath, boolean playback, boolean needLoop, int cycle, int position);

        void setSwitching(boolean swtiching);

        void setVolume(int volume);

        void setPlayMode(int mode);

        void setPlayList(List<MusicEntity> list);

        void pause();

        void resume();

        void stop();
    }


    /**
     * 播放状态监听
     */
    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        // Every state is posted to the UI before any branch runs, so listeners also see failure
        // states and states that fall through unhandled.
        LiveBus.getInstance().post3(EventKeys.uiEventKey101, state);
        LogUtil.errorWithTag("music", "播放回调" + state + "++++++++" + errorCode);
        // Start-of-playback branch: it marks the host as playing its own music and sends a notify
        // message with the current user's uid and the value 1 over the chat socket.
        if (state == 710) {
            LogUtil.errorWithTag("Builder", "onAudioMixingStateChanged: 开始播放");
            if (isSwitch) {
                isSwitch = false;
            }
            MicStatusManager.getInstance().getHostStatus().setSelfPlayingMusic(true);

            LogUtil.errorWithTag("music", "发送长连接消息218");
            ChatSocketManager.getInstance().sendNotifyMsg(AppContext.getCurrentUser().getUid(), 1);
        } else if (state == 713) {
            // A finish that follows a manual switch is swallowed once, so the client's chosen
            // track is not replaced by auto-advance.
            if (isSwitch) {
                isSwitch = false;
                return;
            }
            // -1 means no track is current, so nothing auto-plays.
            if (AppContext.playPosition == -1)
                return;
            //播放完毕 按播放模式继续：0 顺序播放，1 随机播放，2 单曲循环
            switch (playMode) {
                case 1:
                    randomPlay();
                    isSwitch = false;
                    break;
                case 2:
                    LogUtil.errorWithTag("music", "单曲循环" + AppContext.playPosition);
                    // Repeat one replays the same index; nothing is played when playPosition is
                    // outside the list.
                    if (AppContext.playPosition < mSelectMusicList.size()) {
                        startAudioMixing(mSelectMusicList.get(AppContext.playPosition).getUrl(), false, false, 1);
                    }
                    break;
                case 0:
                    nextMusicPlay();
                    isSwitch = false;
                    break;
            }
            LogUtil.errorWithTag("Builder", "onAudioMixingStateChanged: 播放结束");
        } else if (state == 714) {
            // On failure a toast is shown and the playlist does not advance.
            ToastUtils.showShort("播放失败！");
        }
    }

    /**
     * Clamps the index before playing. With 5 items, position 5 becomes 4 and position 7 becomes
     * 0. A local file that no longer exists is removed from the database and the list, and no
     * other track is tried.
     */
    private void startMusicPlay(int position) {
        int playPosition = position;
        // Nothing plays for -1 or an empty list.
        if (playPosition == -1 || mSelectMusicList.size() == 0) return;

        if (mSelectMusicList.size() == playPosition) {
            playPosition = playPosition - 1;
        }
        if (mSelectMusicList.size() < playPosition) {
            playPosition = 0;
        }
        AppContext.setPlayPosition(playPosition);
        String path = null;

        if (mSelectMusicList.get(playPosition) == null) {
            return;
        }
        path = mSelectMusicList.get(playPosition).getUrl();
        // Online tracks are played by URL without checks; local tracks must still exist on disk.
        if (mSelectMusicList.get(playPosition).isOnlineMusic() || fileIsExists(path)) {
            startAudioMixing(mSelectMusicList.get(playPosition).getUrl(), false, false, 1);
        } else {
            ToastUtils.showShort("音乐文件已经删除了");
            // AppContext.playPosition equals the clamped index set just above, so the entry
            // removed here is the one that was checked.
            MusicDbManager.getInstance(MusicPlayingService.this).deleteByUrl(mSelectMusicList.get(AppContext.playPosition));
            mSelectMusicList.remove(AppContext.playPosition);
        }


    }

    private void randomPlay() {
        //播放完毕 随机播放
        int result;
        if (mSelectMusicList.isEmpty()) {
            return;
        }
        // A single entry skips Random; otherwise nextInt picks uniformly from 0 to size - 1.
        if (mSelectMusicList.size() == 1) {
            result = 0;
        } else {
            result = new Random().nextInt(mSelectMusicList.size());
        }
        LogUtil.errorWithTag("music", "随机播放" + result);
        // startMusicPlay clamps and stores the index again, so the value set here can change.
        AppContext.setPlayPosition(result);
        startMusicPlay(result);
        // Reads the item after startMusicPlay, which may have removed it for a missing file, so
        // this may point at a different entry; past the end nothing is posted.
        if (AppContext.playPosition < mSelectMusicList.size()) {
            LiveBus.getInstance().post3(EventKeys.uiEventKey102, mSelectMusicList.get(AppContext.playPosition)); //通知播放页面更新音乐
        }
    }

    private void nextMusicPlay() {
        LogUtil.errorWithTag("music", "播放下一首");
        if (mSelectMusicList == null || mSelectMusicList.isEmpty()) {
            return;
        }
        String path = null;
        // Wraps to the start at or past the last index. With 3 items, position 2 becomes 0 and
        // position 0 becomes 1. Any out-of-range position left after a removal also wraps to 0.
        if (AppContext.playPosition >= mSelectMusicList.size() - 1) {
            AppContext.setPlayPosition(0);
            path = mSelectMusicList.get(AppContext.playPosition).getUrl();
        } else {
            AppContext.setPlayPosition(AppContext.playPosition + 1);
            path = mSelectMusicList.get(AppContext.playPosition).getUrl();
        }

        if (mSelectMusicList.get(AppContext.playPosition).isOnlineMusic() || fileIsExists(path)) {
            LogUtil.errorWithTag("Builder", "nextMusicPlay: play ==" + path);
            startAudioMixing(path, false, false, 1);
            // The UI is told about the new track only when playback actually starts.
            LiveBus.getInstance().post3(EventKeys.uiEventKey102, mSelectMusicList.get(AppContext.playPosition)); //通知播放页面更新音乐
        } else {
            // After the missing entry is removed, playback stops; the list does not move on to the
            // following track.
            ToastUtils.showShort("音乐文件已经删除了");
            MusicDbManager.getInstance(MusicPlayingService.this).deleteByUrl(mSelectMusicList.get(AppContext.playPosition));
            mSelectMusicList.remove(AppContext.playPosition);
        }
    }

    /**
     * 判断音乐是否存在
     */
    public boolean fileIsExists(String fileName) {
        // The try also covers a null path, for which the File constructor throws, so the method
        // then returns false.
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                LogUtil.error("音乐文件已经不存在！");
                return false;
            }
        } catch (Exception e) {

            LogUtil.error("音乐文件已经不存在！");
            return false;
        }
        return true;
    }

}

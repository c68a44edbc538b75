/*
 * Builds the live room's bottom-sheet music dialog: it lists tracks saved in MusicDbManager, binds
 * and starts MusicPlayingService, and drives playback through the service's PlayerBinder. Taps on
 * rows and controls store a code in pendingAction, and dispatchAction routes it to playIndex,
 * playNext, playPrevious, pause, resume or a volume change, then refreshSelection highlights the
 * current row and ensureItemVisible scrolls to it. playState (0 idle, 1 playing, 2 paused),
 * currentPosition and the playlist are shared by every path and mirrored into AppContext, which
 * syncPlayback reads back. LiveBus events reload the list, report player state and report the
 * track the service moved to. player is set only in onServiceConnected, so the paths that call it
 * assume the binding has completed.
 */
package com.normemex.voice.liveroom.ui.roomfooter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.LifecycleUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.MainTabHelper;
import com.normemex.voice.common.utils.ThreadManager;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.event.WeakHandler;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.music.MusicDbManager;
import com.normemex.voice.liveroom.ui.music.MusicPlayingService;
import com.normemex.voice.liveroom.widget.IndicatorSeekBarNew;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the dialog builder and the message codes its handler uses.
 */
public class LiveRoomMusic {

    /**
     * Handled by MusicHandler, which starts a background scan from rootPath.
     */
    public static final int MSG_SCAN_FILES = 1001;

    /**
     * Posted by scanDirectory after each directory with a 2 second delay; earlier pending copies
     * are removed first, so only the last one is delivered.
     */
    public static final int MSG_SCAN_REFRESH = 1002;

    /**
     * Builder for the music dialog, and also the click listener for its mode, previous, play, next
     * and volume controls.
     */
    public static final class MusicDialog extends DialogHelper.DialogBuilder<MusicDialog> implements View.OnClickListener {
        private ImageView singleCycleIv;
        private ImageView lastPlayBt;
        private ImageView middlePlayBt;
        private ImageView nextPlayBt;
        private RelativeLayout ivControlVolume;
        private RelativeLayout volumeControlRl;
        private final ViewStub vsAddMusic;//音乐列表为空时显示的
        private View addMusicContentStub;//音乐列表为空时显示的
        private final TextView ivAddMusic;//添加音乐
        private TextView tvAddMusic;//添加音乐
        /**
         * Values stored in pendingAction; dispatchAction switches on them, and refreshSelection
         * treats ACTION_PAUSE specially by clearing the highlight.
         */
        public static final int ACTION_PLAY = 101;
        public static final int ACTION_STOP = 102;
        public static final int ACTION_PAUSE = 103;
        public static final int ACTION_RESUME = 104;
        public static final int ACTION_PREVIOUS = 201;
        public static final int ACTION_NEXT = 202;
        /**
         * Used by the volume seek bar to push the volume to the player. It has the same value as
         * MSG_SCAN_REFRESH, but the two are never compared with each other: one is read from
         * pendingAction, the other from a handler message.
         */
        public static final int ACTION_SEEK = 1002;
        private IndicatorSeekBarNew progressBar;//调节音量
        private final RecyclerView rvList;
        private int playMode;//0:顺序播放,1:随机播放,2:单曲循环
        private final ArrayList<MusicEntity> musicBeanArrayList = new ArrayList<>();

        private int playState;//0:没有播放,1:正在播放,2:暂停
        /**
         * Index into playlist and into the adapter data. It can become -1 when indexOf cannot find
         * the playing track after a reload.
         */
        private int currentPosition;

        /**
         * Loaded from the database in findAllOrdered order. The code indexes
         * musicSelectAdapter.getData() with positions taken from this list, so both must keep the
         * same order and length.
         */
        private final List<MusicEntity> playlist = new ArrayList<MusicEntity>();
        //滚动结束后需再次定位
        private boolean scrollByList;
        /**
         * Source of the index chosen by playRandom.
         */
        private final Random random;
        /**
         * Last requested action. refreshSelection reads it again after dispatchAction, so it must
         * be set before dispatching.
         */
        private int pendingAction;
        private String currentTitle;
        /**
         * While false, playIndex in the playing state pauses instead of starting a track. Every
         * assignment in this class sets it to true.
         */
        private boolean playRequested;

        /**
         * Volume on the seek bar's 0 to 100 scale. It starts at 20 and is sent to the player on
         * connect and on each ACTION_SEEK.
         */
        private int volume = 20;

        /**
         * Null until onServiceConnected runs.
         */
        private MusicPlayingService.PlayerBinder player;

        /**
         * Kept so that releaseService can unbind the same connection it bound.
         */
        private final MusicServiceConnection musicServiceConnection;


        private final MusicSelectAdapter musicSelectAdapter;

        private final TextView tvTitle;

        /**
         * The order of steps matters: views are looked up before initViews wires them, the adapter
         * is created before loadPlaylist calls setNewData on it, and playMode is read from
         * preferences before initPlayMode sets its icon.
         */
        public MusicDialog(FragmentActivity activity) {
            super(activity);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setContentView(R.layout.dialog_live_room_music);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            vsAddMusic = (ViewStub) findViewById(R.id.vs_add_music);
            rvList = (RecyclerView) findViewById(R.id.rv_list);
            ivAddMusic = (TextView) findViewById(R.id.iv_add_music);
            // Assigned here because the field is declared final further down.
            live_play_console = findViewById(R.id.live_play_console);
            initViews();


            //音乐播放服务
            Intent sevice = new Intent(getContext(), MusicPlayingService.class);
            musicServiceConnection = new MusicServiceConnection();
            // Binding with BIND_AUTO_CREATE delivers the PlayerBinder. The extra startService call
            // makes it a started service, so it keeps running after releaseService unbinds.
            getContext().bindService(sevice, musicServiceConnection, Context.BIND_AUTO_CREATE);
            getContext().startService(sevice);
            // Holds the dialog through a weak reference, so queued scan messages do not keep a
            // closed dialog alive.
            mHandler = new MusicHandler(this);
            musicSelectAdapter = new MusicSelectAdapter(getContext());
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvList.setAdapter(musicSelectAdapter);


            ivAddMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomNavigator.openMusic(getContext());
                }
            });

            //准备播放列表
            loadPlaylist();
            random = new Random();

            // With no tracks, the list and the controls are hidden and the empty-state stub is
            // shown. The top add button is hidden too, because the stub has its own add button.
            if (playlist == null || playlist.isEmpty()) {
                showEmptyState();
                rvList.setVisibility(View.GONE);
                live_play_console.setVisibility(View.GONE);
                ivAddMusic.setVisibility(View.GONE);
            } else {
                rvList.setVisibility(View.VISIBLE);
                live_play_console.setVisibility(View.VISIBLE);
                ivAddMusic.setVisibility(View.VISIBLE);
            }

            playMode = MainTabHelper.AppConfigPrefs.getInstance().getPlayMode();

            // Delete button on a row. If the row being removed is the one playing, playback stops.
            // Otherwise the playing entity is remembered so its index can be found again after the
            // removal.
            musicSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_delete) {

                        MusicEntity currentMusicEntity = null;
                        if (playState != 0) {//说明正在播放
                            if (currentPosition == position) {
                                playState = 0;
                                AppContext.setPlayPosition(-1);
                                AppContext.setPlayStatus(0);
                                player.stop();
                                middlePlayBt.setImageResource(R.mipmap.play_music_btn_middle);
                            } else {
                                // Example: track 3 is playing and row 1 is deleted; after the
                                // removal, indexOf at the next step returns 2.
                                currentMusicEntity = musicSelectAdapter.getData().get(currentPosition);
                            }
                        }
                        // Removes the row from the database, then from the list, then hands the
                        // shortened list to the player, so all three stay in the same order.
                        MusicDbManager.getInstance(getContext()).deleteByUrl(playlist.get(position));
                        playlist.remove(position);
                        player.setPlayList(playlist);

                        if (playState != 0 && currentMusicEntity != null) {
                            currentPosition = playlist.indexOf(currentMusicEntity);
                            musicSelectAdapter.setSelectedPosition(currentPosition);
                            if (rvList.isAttachedToWindow() && currentPosition >= 0) {
                                ensureItemVisible();
                            }
                        } else {
                            musicSelectAdapter.setSelectedPosition(-1);
                            // Clamps the index after a removal with nothing playing. Example: size
                            // 3 and position 2; deleting a row leaves size 2, so the position
                            // becomes 1. An empty list gives 0.
                            if (currentPosition >= playlist.size()) {
                                currentPosition = Math.max(playlist.size() - 1, 0);
                            }
                        }
                        if (playlist.isEmpty()) {
                            showEmptyState();
                            rvList.setVisibility(View.GONE);
                            live_play_console.setVisibility(View.GONE);
                        }
                    }
                }
            });


            // A row tap either starts that track or toggles the current one; the icon is then
            // refreshed from the new playState.
            musicSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectItem(position);
                    updatePlayIcon(playState);
                }
            });
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // ensureItemVisible sets this flag when its target lies below the visible
                    // rows. On the next scroll-state change it runs once more to move the row to
                    // the top.
                    if (scrollByList) {
                        scrollByList = false;
                        ensureItemVisible();
                    }
                }
            });

            initPlayMode();

            observeEvents(activity);


        }

        /**
         * Restores the list and icon from the global AppContext state, for example when the dialog
         * is shown again.
         */
        public void syncPlayback() {
            MusicSelectAdapter musicAdapter = musicSelectAdapter;
            LogUtil.errorWithTag("Builder", "updatePlayStatus11111: 2020/4/23-------------===" + AppContext.playStatus);
            LogUtil.errorWithTag("Builder", "updatePlayStatus22222: 2020/4/23--------------===" + AppContext.playPosition);
            // A stored position past the end of the list means the list has shrunk. Example:
            // position 5 with 4 tracks gives 5 > 3, so the global state is reset to none and
            // nothing is restored.
            if (AppContext.playPosition > playlist.size() - 1) {
                AppContext.playPosition = -1;
                AppContext.playStatus = 0;
                return;
            }

            // A status of -1 is skipped, leaving the local playState unchanged.
            if (AppContext.playStatus != -1) {
                updatePlayIcon(AppContext.playStatus);
                playState = AppContext.playStatus;
            }
            if (AppContext.playPosition != -1) {
                musicAdapter.getData().get(AppContext.playPosition).setPlayStatus(AppContext.playStatus == 1 ? true : false);
                musicAdapter.setSelectedPosition(AppContext.playPosition);
                if (rvList.isAttachedToWindow() && AppContext.playPosition >= 0) {
                    ensureItemVisible();
                }
                currentPosition = AppContext.playPosition;
            }
        }

        /**
         * Jumps without animation so that the current row sits at the top of the list, with offset
         * 0.
         */
        public void scrollToCurrent() {
            LogUtil.errorWithTag("music", currentPosition + "_________________________" + AppContext.playPosition);
            if (currentPosition >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(currentPosition, 0);
            }
        }

        /**
         * Scrolls so the current row ends up at the top. There are three cases: the row is above
         * the first visible row, the row is among the visible rows, or the row is below the last
         * visible row.
         */
        private void ensureItemVisible() {
            LogUtil.errorWithTag("music", currentPosition + "_________________________" + AppContext.playPosition);

            // First and last visible positions
            int fip = rvList.getChildLayoutPosition(rvList.getChildAt(0));

            int lip = rvList.getChildLayoutPosition(rvList.getChildAt(rvList.getChildCount() - 1));
            if (currentPosition < fip) {
                LogUtil.errorWithTag("music", "第一种可能:跳转位置在第一个可见位置之前");
                rvList.smoothScrollToPosition(currentPosition);
            } else if (currentPosition <= lip) {
                LogUtil.errorWithTag("music", "第二种可能:跳转位置在第一个可见位置之后");
                // Visible item: scroll it to the top
                int dest = currentPosition - fip;
                if (dest >= 0 && dest < rvList.getChildCount()) {
                    int top = rvList.getChildAt(dest).getTop();
                    rvList.smoothScrollBy(0, top);
                }
            } else {
                LogUtil.errorWithTag("music", "第三种可能:跳转位置在最后可见项之后");
                // smoothScrollToPosition only brings a row below the visible area to the bottom
                // edge, so a second pass is flagged.
                rvList.smoothScrollToPosition(currentPosition);
                // set the scroll pending flag, when the rv stop
                //  scrolling, should perform one more scrolling
                //  to the scroll target position.
                scrollByList = true;
            }
        }


        /**
         * Observers are tied to the activity's lifecycle owner. If none is found, the dialog
         * receives no playlist, state or track events.
         */
        private void observeEvents(FragmentActivity activity) {
            LifecycleOwner lifecycleOwner = LifecycleUtils.getLifecycleOwner(activity);
            if (lifecycleOwner == null) {
                return;
            }
            // Playlist-changed event; the Boolean value itself is ignored. The playing or paused
            // track is found again by indexOf (equals) after the list is reloaded, so its
            // highlight moves with it.
            LiveBus.getInstance().getEvent(EventKeys.uiEventKey100, Boolean.class).observe(lifecycleOwner,
                    new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {


                            MusicEntity currentItemEntity = null;
                            // A playState above 0 covers both playing and paused.
                            if (playState > 0) {//说明正在播放
                                currentItemEntity = musicSelectAdapter.getData().get(currentPosition);

                            }
                            playlist.clear();
                            playlist.addAll(MusicDbManager.getInstance(getContext()).findAllOrdered());

                            if (playState > 0 && currentItemEntity != null) {
                                currentPosition = playlist.indexOf(currentItemEntity);
                                musicSelectAdapter.setSelectedPosition(currentPosition);
                                if (rvList.isAttachedToWindow() && currentPosition >= 0) {
                                    ensureItemVisible();
                                }
                            }

                            musicSelectAdapter.setNewData(playlist);

                            if (addMusicContentStub != null) {
                                addMusicContentStub.setVisibility(View.GONE);
                            }
                            ivAddMusic.setVisibility(View.VISIBLE);

                            if (playlist.isEmpty()) {
                                showEmptyState();
                                rvList.setVisibility(View.GONE);
                                live_play_console.setVisibility(View.GONE);
                            } else {
                                rvList.setVisibility(View.VISIBLE);
                                live_play_console.setVisibility(View.VISIBLE);
                            }
                            // Publishes the position even when it has not changed, and -1 if the
                            // playing track is no longer in the list.
                            AppContext.setPlayPosition(currentPosition);//播放位置的变更
                            player.setPlayList(playlist);
                        }

                    });

            // Player state reported by the service: 710 sets playState to 1, 713 and 714 set it to
            // 0, and 714 also shows a toast. Any other value keeps the current playState, but the
            // icon is still redrawn.
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey101, Integer.class).observe(lifecycleOwner,
                    new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer state) {
                            if (state == 710) {
                                setPlayState(1);
                            } else if (state == 713) {
                                setPlayState(0);
                            } else if (state == 714) {
                                setPlayState(0);
                                ToastUtils.showShort("播放失败！");
                            }
                            updatePlayIcon(playState);
                        }
                    });

            // Track the service switched to on its own. It is located by indexOf, then marked,
            // highlighted, scrolled to and published.
            LiveBus.getInstance().getLiveData(EventKeys.uiEventKey102, MusicEntity.class).observe(lifecycleOwner,
                    new Observer<MusicEntity>() {
                        @Override
                        public void onChanged(MusicEntity musicEntity) {
                            currentPosition = playlist.indexOf(musicEntity);
                            musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);
                            musicSelectAdapter.setSelectedPosition(currentPosition);
                            if (rvList.isAttachedToWindow() && currentPosition >= 0) {
                                ensureItemVisible();
                            }
                            AppContext.setPlayPosition(currentPosition);//播放位置的变更
                        }
                    });
        }

        /**
         * A tap on a new row starts that row. playState is forced to 1 and playRequested is set
         * first, so playIndex takes its play branch instead of pausing. A tap on the current row
         * cycles: idle plays, playing pauses, paused resumes.
         */
        private void selectItem(int position) {
            if (currentPosition != position) {
                pendingAction = ACTION_PLAY;
                currentPosition = position;
                currentTitle = playlist.get(position).getTitle();
                playlist.get(position).setPlayStatus(true);
                musicSelectAdapter.setSelectedPosition(position);
                if (rvList.isAttachedToWindow() && position >= 0) {
                    ensureItemVisible();
                }
                playRequested = true;
                player.setSwitching(true);
                playState = 1;
                dispatchAction();
            } else {
                if (playState == 0) {
                    pendingAction = ACTION_PLAY;
                    dispatchAction();
                } else if (playState == 1) {
                    pendingAction = ACTION_PAUSE;
                    currentPosition = position;
                    dispatchAction();
                } else {
                    pendingAction = ACTION_RESUME;
                    currentPosition = position;
                    dispatchAction();
                }
            }
        }

        /**
         * 调度动作行为
         */
        private void dispatchAction() {
            // Each branch updates playState before calling the player, so observers and the icon
            // read the new state.
            switch (pendingAction) {
                case ACTION_PLAY:
                    playIndex(currentPosition);
                    break;
                case ACTION_PAUSE:
                    playState = 2;
                    player.pause();
                    break;
                case ACTION_RESUME:
                    playState = 1;
                    player.resume();
                    break;
                case ACTION_SEEK:
                    if (player != null) {
                        player.setVolume(volume);
                    }
                    break;
                case ACTION_NEXT:
                    playNext();
                    break;
                case ACTION_PREVIOUS:
                    playPrevious();
                    break;
                case 1:
                    playRandom();
                    break;
                default:
                    break;
            }

            // Runs after every action, volume changes included, so the current row is highlighted
            // and scrolled to again.
            refreshSelection();
        }

        /**
         * Chooses an index uniformly in [0, size). A single-track list always gives 0.
         */
        private void playRandom() {
            if (playlist.size() == 1) {
                currentPosition = 0;
            } else {
                currentPosition = random.nextInt(playlist.size());
            }
            refreshSelection();
            playIndex(currentPosition);

        }

        /**
         * Moves forward and wraps from the last track to the first. Example: size 3 at position 2
         * moves to 0.
         */
        private void playNext() {
            if (playlist == null || playlist.isEmpty()) {
                return;
            }
            String url = null;
            if (currentPosition >= playlist.size() - 1) {
                currentPosition = 0;
                url = playlist.get(0).getUrl();
            } else {
                url = playlist.get(++currentPosition).getUrl();
            }

            boolean isOnline = musicSelectAdapter.getData().get(currentPosition).isOnlineMusic();
            // Local tracks whose file is gone are removed from the database and the list instead
            // of being played, and the index is clamped to 0 when it falls off the end. Online
            // tracks skip the file check.
            if (!isOnline && !fileExists(url)) {
                ToastUtils.showShort("音乐文件已经删除了");
                //删除表中数据
                MusicDbManager.getInstance(getContext()).deleteByUrl(playlist.get(currentPosition));
                playlist.remove(currentPosition);
                if (currentPosition >= playlist.size()) {
                    currentPosition = 0;
                }
                musicSelectAdapter.notifyDataSetChanged();
            } else {
                LogUtil.errorWithTag("Builder", "nextMusicPlay: play ==" + url);
                // A track that is playing is stopped before the new URL is played, so two tracks
                // never overlap.
                if (playState == 1) {
                    playState = 0;
                    player.stop();
                }
                musicSelectAdapter.setSelectedPosition(currentPosition);
                if (rvList.isAttachedToWindow() && currentPosition >= 0) {
                    ensureItemVisible();
                }
                musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);

                playState = 1;
                player.play(url, false, false, 1, currentPosition);
            }
            //播放位置的变更
            AppContext.setPlayPosition(currentPosition);
        }

        /**
         * Does not wrap: at position 0 it shows a toast and returns. The index is decremented
         * before the file check, so a missing file is removed at the new position.
         */
        private void playPrevious() {
            if (currentPosition == 0) {
                ToastUtils.showShort("已经是第一首");
                return;
            }
            String url = playlist.get(currentPosition - 1).getUrl();
            currentPosition--;

            boolean isOnline = musicSelectAdapter.getData().get(currentPosition).isOnlineMusic();
            if (!isOnline && !fileExists(url)) {
                ToastUtils.showShort("音乐文件已经删除了");
                //删除表中数据
                MusicDbManager.getInstance(getContext()).deleteByUrl(playlist.get(currentPosition));
                playlist.remove(currentPosition);
                musicSelectAdapter.notifyDataSetChanged();
            } else {
                playState = 0;
                player.stop();

                playState = 1;
                player.play(url, false, false,
                        1, currentPosition);
                //准备播放中
                musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);
            }
            //播放位置的变更
            AppContext.setPlayPosition(currentPosition);
        }

        /**
         * 停止播放
         */
        public void stopPlayback() {
            // Clears both the local state and the global state. AppContext position -1 tells
            // syncPlayback that nothing is selected.
            playState = 0;
            AppContext.setPlayStatus(playState);
            AppContext.setPlayPosition(-1);
            player.stop();
            updatePlayIcon(playState);
            playRequested = true;
            player.setSwitching(true);
            musicSelectAdapter.setSelectedPosition(-1);
        }

        /**
         * 刷新选中项
         */
        public void refreshSelection() {
            if (musicSelectAdapter != null) {
                if (pendingAction == MusicDialog.ACTION_PAUSE) {
                    musicSelectAdapter.setSelectedPosition(-1);
                } else {
                    musicSelectAdapter.setSelectedPosition(currentPosition);
                    if (rvList.isAttachedToWindow() && currentPosition >= 0) {
                        ensureItemVisible();
                    }
                }
            }
        }

        /**
         * Starts, pauses or resumes the track at position, depending on playState.
         */
        private void playIndex(int position) {
            if (position == -1 || playlist.size() == 0) {
                return;
            }

            // Clamps an out-of-range index. Example with size 3: position 3 becomes 2, and
            // position 5 becomes 0.
            if (playlist.size() == position) {
                position = position - 1;
            } else if (playlist.size() < position) {
                position = 0;
            }

            currentPosition = position;
            if (playlist.get(currentPosition) == null) {
                return;
            }
            String url = playlist.get(currentPosition).getUrl();
            boolean isOnline = musicSelectAdapter.getData().get(currentPosition).isOnlineMusic();
            if (!isOnline && !fileExists(url)) {
                ToastUtils.showShort("音乐文件已经删除了");
                //删除表中数据
                MusicDbManager.getInstance(getContext()).deleteByUrl(playlist.get(currentPosition));
                playlist.remove(currentPosition);
                if (currentPosition >= playlist.size()) {
                    currentPosition = 0;
                }
                musicSelectAdapter.notifyDataSetChanged();
            } else {
                // Idle plays the track. Playing replays it only when playRequested is set, and
                // otherwise pauses. Paused resumes. The position is published only when a track
                // was actually available.
                if (playState == 0) {
                    playState = 1;
                    player.play(playlist.get(position).getUrl(), false, false,
                            1, position);
                } else if (playState == 1) {
                    if (playRequested) {
                        playState = 1;
                        player.play(playlist.get(position).getUrl(), false, false,
                                1, position);
                    } else {
                        playState = 2;
                        player.pause();
                    }
                } else if (playState == 2) {
                    playState = 1;
                    player.resume();
                }
                //播放位置的变更
                AppContext.setPlayPosition(currentPosition);
            }
        }

        /**
         * Returns false both when the file is absent and when the File cannot be built; a null
         * path, for example, ends up in the catch.
         */
        public boolean fileExists(String strFile) {
            try {
                File f = new File(strFile);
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

        /**
         * Looks up the controls and wires them to onClick. The volume bar gets range 0 to 100 with
         * its progress at the current volume.
         */
        private void initViews() {
            singleCycleIv = (ImageView) findViewById(R.id.iv_music_single_cycle);
            lastPlayBt = (ImageView) findViewById(R.id.iv_play_last_bt);
            middlePlayBt = (ImageView) findViewById(R.id.iv_play_middle_bt);
            nextPlayBt = (ImageView) findViewById(R.id.iv_play_next_bt);
            ivControlVolume = (RelativeLayout) findViewById(R.id.iv_control_the_volume);
            volumeControlRl = (RelativeLayout) findViewById(R.id.rl_volume_control);
            progressBar = (IndicatorSeekBarNew) findViewById(R.id.beauty_progress);

            singleCycleIv.setOnClickListener(this);
            lastPlayBt.setOnClickListener(this);
            nextPlayBt.setOnClickListener(this);
            middlePlayBt.setOnClickListener(this);
            ivControlVolume.setOnClickListener(this);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtil.errorWithTag("Builder", "onProgressChanged: 2019/11/26" + progress);
                    // Every progress change dispatches ACTION_SEEK. That branch is the only one in
                    // dispatchAction that checks player for null.
                    pendingAction = ACTION_SEEK;
                    volume = progress;
                    dispatchAction();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            progressBar.getSeekBar().setMax(100);
            progressBar.getSeekBar().setProgress(volume);
        }

        /**
         * 加载播放列表
         */
        private void loadPlaylist() {
            if (playlist != null && !playlist.isEmpty()) {
                playlist.clear();
            }
            playlist.addAll(MusicDbManager.getInstance(getContext()).findAllOrdered());
            musicSelectAdapter.setNewData(playlist);
        }


        /**
         * Container of the playback controls, hidden whenever the list is empty.
         */
        private final View live_play_console;

        /**
         * A ViewStub leaves its parent once inflated, so the getParent check inflates it at most
         * once. Later calls only look up the inflated views again and show them.
         */
        private void showEmptyState() {
            if (vsAddMusic.getParent() != null) {
                vsAddMusic.inflate();
            }
            addMusicContentStub = findViewById(R.id.add_music_content_stub);
            addMusicContentStub.setVisibility(View.VISIBLE);
            ivAddMusic.setVisibility(View.GONE);
            tvAddMusic = (TextView) findViewById(R.id.tv_add_music);
            tvAddMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomNavigator.openMusic(getContext());
                }
            });
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Drops messages when the dialog has been collected or its activity is finishing. It
         * handles only MSG_SCAN_FILES, running scanDirectory from rootPath on a ThreadManager
         * thread.
         */
        private static class MusicHandler extends WeakHandler<MusicDialog> {
            public MusicHandler(MusicDialog builder) {
                super(builder);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                MusicDialog builder = getReference();

                if (builder == null || builder.getActivity().isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    case MSG_SCAN_FILES: {
                        // The flag is cleared before the scan starts because scanDirectory returns
                        // at once while it is true.
                        builder.scanning = false;
                        ThreadManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                builder.scanDirectory(new File(builder.rootPath));
                            }
                        });
                    }
                    break;
                }
            }
        }

        private final MusicHandler mHandler;
        private final String rootPath = "/storage/emulated/0";
        /**
         * Size threshold of 256 KiB, which is checked only before a log line.
         */
        int min = 256 * 1024;
        private boolean scanning = false;
        /**
         * Paths that parseMusicFile has been given.
         */
        private final ArrayList<String> paths = new ArrayList<String>();
        /**
         * Created on first use and reused for every file.
         */
        private MediaMetadataRetriever retr;

        /**
         * Reads the title and artist tags and falls back to the file name for a missing title.
         * Example: "song.mp3" gives "song". A missing artist gets the default label.
         */
        private void parseMusicFile(String strUrl) {
            paths.add(strUrl);
            String artist = "未知艺术家";
            String title = "未知歌曲";
            if (retr == null) {
                retr = new MediaMetadataRetriever();
            }
            try {
                retr.setDataSource(strUrl);
                title = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artist = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(title)) {
                File matchFile = new File(strUrl);
                title = String.valueOf(matchFile.getName().substring(0, matchFile.getName().indexOf(".mp3")));
            }
            if (TextUtils.isEmpty(artist)) {
                artist = "未知艺术家";
            }
            MusicEntity musicBean = new MusicEntity();
            musicBean.setUrl(strUrl);
            musicBean.setTitle(title);
            musicBean.setArtist(artist);
        }


        /**
         * Walks dir depth-first. The filter keeps subdirectories and names ending in ".mp3", with
         * a case-sensitive match. listFiles returns null for a directory it cannot read, which
         * ends that branch.
         */
        private void scanDirectory(File dir) {
            if (scanning) {
                return;
            }
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        return true;
                    }

                    String name = pathname.getName();

                    if (name.endsWith(".mp3")) {
                        return true;
                    }

                    return false;
                }
            });

            if (files == null) {
                return;
            }

            // parseMusicFile runs for each matched file; the paths and size checks only decide
            // whether the size is logged.
            for (File file : files) {
                if (file.isFile()) {
                    if (!paths.contains(file.getAbsolutePath())) {
                        if (file.length() > min) {
                            LogUtil.error("打印大小-" + file.length());
                        }
                    }

                    parseMusicFile(file.toString());
                } else {
                    scanDirectory(file);
                }
                LogUtil.error("循环扫描------");
            }

            // Removing the pending message first means a refresh is delivered only 2 seconds after
            // the last directory finishes.
            mHandler.removeMessages(MSG_SCAN_REFRESH);
            mHandler.sendEmptyMessageDelayed(MSG_SCAN_REFRESH, 2000);

        }

        @Override
        public void onClick(View v) {
            // Routes each control. The previous and next buttons set playRequested and switching
            // so that the player treats them as a track change.
            if (v.getId() == R.id.iv_music_single_cycle) {
                togglePlayMode();
            } else if (v.getId() == R.id.iv_play_last_bt) {
                pendingAction = ACTION_PREVIOUS;
                dispatchAction();
                playRequested = true;
                player.setSwitching(true);
                middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
            } else if (v.getId() == R.id.iv_play_middle_bt) {
                // The play button does nothing but show a toast while the list is empty, because
                // each branch below indexes the adapter data at currentPosition.
                if (playlist == null || playlist.size() <= 0) {
                    ToastUtils.showShort("当前播放列表为空");
                    return;
                }
                middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
                if (playState == 0) {
                    middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
                    pendingAction = ACTION_PLAY;
                    musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);
                    dispatchAction();
                } else if (playState == 1) {
                    middlePlayBt.setImageResource(R.mipmap.play_music_btn_middle);
                    pendingAction = ACTION_PAUSE;
                    musicSelectAdapter.getData().get(currentPosition).setPlayStatus(false);
                    dispatchAction();
                } else {
                    pendingAction = ACTION_RESUME;

                    middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
                    musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);
                    dispatchAction();
                }
            } else if (v.getId() == R.id.iv_play_next_bt) {
                middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
                playRequested = true;
                player.setSwitching(true);
                pendingAction = ACTION_NEXT;
                dispatchAction();

            } else if (v.getId() == R.id.iv_control_the_volume) {
                if (volumeControlRl.getVisibility() == View.VISIBLE) {
                    volumeControlRl.setVisibility(View.GONE);
                } else {
                    volumeControlRl.setVisibility(View.VISIBLE);
                }

            }
            // Every click, the volume toggle included, copies playState to AppContext.
            AppContext.setPlayStatus(playState);
        }

        /**
         * Draws the play button and the current row's flag for the given state, then publishes
         * that state. The parameter shadows the field. Nothing is drawn when currentPosition is
         * outside the list.
         */
        private void updatePlayIcon(int playState) {
            if (middlePlayBt == null || playlist.isEmpty() || playlist.size() <= currentPosition) {
                return;
            }
            if (playState == 1) {
                middlePlayBt.setImageResource(R.mipmap.miusic_stop_paly);
                musicSelectAdapter.getData().get(currentPosition).setPlayStatus(true);
            } else if (playState == 0
                    || playState == 2) {
                middlePlayBt.setImageResource(R.mipmap.play_music_btn_middle);
                musicSelectAdapter.getData().get(currentPosition).setPlayStatus(false);
            }
            AppContext.setPlayStatus(playState);
        }

        /**
         * 初始化播单模式
         */
        private void initPlayMode() {
            switch (playMode) {
                case 0:
                    singleCycleIv.setImageResource(R.mipmap.music_play_order);
                    playMode = 0;
                    break;
                case 1:
                    singleCycleIv.setImageResource(R.mipmap.music_shuffle_play);
                    playMode = 1;
                    break;
                case 2:
                    singleCycleIv.setImageResource(R.mipmap.music_single_cycle);
                    playMode = 2;
                    break;
            }
        }

        /**
         * 改变播单模式
         */
        private void togglePlayMode() {
            switch (playMode) {
                case 0:
                    singleCycleIv.setImageResource(R.mipmap.music_shuffle_play);
                    playMode = 1;
                    player.setPlayMode(1);
                    break;
                case 1:
                    singleCycleIv.setImageResource(R.mipmap.music_single_cycle);
                    playMode = 2;
                    player.setPlayMode(2);
                    break;
                case 2:
                    singleCycleIv.setImageResource(R.mipmap.music_play_order);
                    playMode = 0;
                    player.setPlayMode(0);
                    break;
            }
            MainTabHelper.AppConfigPrefs.getInstance().setPlayMode(playMode);
        }

        private class MusicServiceConnection implements ServiceConnection {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // From here on, player is usable. The current volume is pushed right away, because
                // seek bar changes made before this point had no player to reach.
                player = (MusicPlayingService.PlayerBinder) service;
                player.setVolume(volume);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {


            }
        }

        /**
         * Only unbinds. The service stays running because it was also started with startService.
         */
        public void releaseService() {
            if (getContext() != null && musicServiceConnection != null) {
                getContext().unbindService(musicServiceConnection);
            }
        }

        /**
         * Stores the state only. Callers redraw the button themselves with updatePlayIcon.
         */
        public void setPlayState(int playState) {
            this.playState = playState;
        }
    }
}

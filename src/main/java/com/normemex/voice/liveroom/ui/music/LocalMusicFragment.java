/*
 * Lists the device's music once storage permissions are granted, and requests them when they are
 * not. A scan holds back tracks whose artist or album is "<unknown>" and whose title has no CJK
 * character, keeping them in unknownMusic behind a footer that appends them on tap. A search
 * replaces the rows with MusicHelper results, and clearing the box after a search rescans. Row
 * taps either toggle and store the add-to-list flag, or start an upload or retry. Upload progress
 * posted on LiveBus is patched into rows through the adapter's updateEntity.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.widget.NODataFragmeLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.service.UploadMusicService;
import com.normemex.voice.liveroom.ui.RoomNavigator;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.roomfooter.MusicHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class LocalMusicFragment extends AbsLifecycleFragment<RoomViewModel> implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private LocalMusicAdapter musicAdapter;
    /**
     * Filled by filterUnknownArtists and cleared at the start of each permitted scan, so the
     * footer count matches the latest scan only.
     */
    private final List<MusicEntity> unknownMusic = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, LocalMusicFragment.class);
    }

    private RecyclerView recyclerView;

    private EditText searchEdit;
    private ImageView searchIcon;

    private NODataFragmeLayout noDataLayout;
    /**
     * Set only by a search that gets past the empty check and reset when the box is cleared; it
     * keeps plain typing from triggering rescans.
     */
    private boolean searching = false;

    @Override
    public int getLayoutResId() {
        return R.layout.live_room_fragment_music_recycler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        searchEdit = (EditText) getViewById(R.id.et_local_music_search);
        searchIcon = (ImageView) getViewById(R.id.iv_music_search_et_icon);
        musicAdapter = new LocalMusicAdapter(getContext());
        recyclerView = (RecyclerView) getViewById(R.id.rv_list);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.srl_music);
        // Pull gestures are off; rescans come only from syncLocalMusic.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        noDataLayout = (NODataFragmeLayout) getViewById(R.id.nodata_fly);
        noDataLayout.refreshVisibility();
        noDataLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(musicAdapter);
        // The scan runs before the listeners are attached; if permission is missing the list stays
        // empty and the request dialog is shown instead.
        syncLocalMusic(false);
        observeMusicChanges();
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_add_music) {
                    MusicEntity item = ((MusicEntity) adapter.getData().get(position));
                    // The flag is toggled and stored before notifyItemChanged, because the full
                    // bind that follows reads isAddMyList back from the database in
                    // syncUploadState; notifying first would redraw the old value.
                    item.setIsAddMyList(!item.getIsAddMyList());
                    item.setAddTime(System.currentTimeMillis());
                    MusicDbManager.getInstance(getContext()).insert(item);
                    LiveBus.getInstance().post2(EventKeys.uiEventKey100, Boolean.valueOf(true));
                    adapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.cpv_music_upload) {
                    MusicEntity item = musicAdapter.getData().get(position);
                    // State 0 opens the upload screen and 3 restarts UploadMusicService with the
                    // track in the "music" extra; states 1 and 2 are ignored, and their ring is
                    // disabled anyway.
                    if (item.getUploadState() == 0) {
                        RoomNavigator.openUploadMusic(getContext(), item);
                    } else if (item.getUploadState() == 3) {
                        ComponentName componentName = new ComponentName(getContext(), UploadMusicService.class);
                        Intent intent = new Intent("com.normemex.voice.liveroom.service.UploadMusicService");
                        intent.setComponent(componentName);
                        intent.putExtra("music", item);
                        getContext().startService(new Intent(intent));
                    }
                }
            }
        });

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(searchEdit);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);
                    // Taking the unknown-tracks footer away keeps it from trailing search results.
                    musicAdapter.removeAllFooterView();
                    searchMusic();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty here, so blanking the box after a search restores the
                // full scanned list.
                if (searching && TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searching = false;
                    syncLocalMusic(false);
                }
            }
        });
    }

    private void observeMusicChanges() {
        // The fragment is the observer's owner; each posted entity is forwarded to the adapter,
        // which ignores entities not in the current rows.
        LiveBus.getInstance().getEvent(MusicEventBus.musicEventKey, MusicEntity.class).observe(this, new Observer<MusicEntity>() {
            @Override
            public void onChanged(MusicEntity musicEntity) {
                onMusicUpdated(musicEntity);
            }

            public void onMusicUpdated(MusicEntity entity) {
                musicAdapter.updateEntity(entity);
            }
        });
    }

    private static final int PERMISSION_REQUEST_CODE = 10002;
    private final String[] storagePermissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The print flag only controls the success toast; the reload button passes true and the first
     * load passes false.
     */
    public void syncLocalMusic(boolean print) {
        boolean hasPermission = EasyPermissions.hasPermissions(getActivity(), storagePermissions);
        if (hasPermission) {
            unknownMusic.clear();
            final List<MusicEntity> localMusics = MusicHelper.getInstance().getAllMusic();
            new Gson().toJson(localMusics);
            LogUtil.errorWithTag("music_list", new Gson().toJson(localMusics));
            // filterUnknownArtists removes entries from the list returned by getAllMusic itself
            // before it becomes the adapter's data.
            musicAdapter.setNewData(filterUnknownArtists(localMusics));
            if (unknownMusic.size() > 0) {
                // The footer view is inflated once and reused by later scans.
                if (unknownFooter == null) {
                    unknownFooter = LayoutInflater.from(getContext()).inflate(R.layout.live_room_local_music_show_unknow, recyclerView, false);
                }
                // Removing before adding keeps repeated rescans from stacking footers.
                if (musicAdapter.getFooterLayoutCount() > 0) {
                    musicAdapter.removeAllFooterView();
                }
                musicAdapter.addFooterView(unknownFooter);
                TextView tvUnknow = unknownFooter.findViewById(R.id.tv_show_unknow);
                // The count fills the string resource, for example 3 withheld tracks gives 3.
                tvUnknow.setText(getString(R.string.room_local_music_show_unknow, unknownMusic.size()));
                tvUnknow.setOnClickListener(this);
            }
            if (print) {
                ToastUtils.showShort("同步成功");
            }
        } else {
            EasyPermissions.requestPermissions(this, "申请设备存储权限", PERMISSION_REQUEST_CODE, storagePermissions);
        }
    }

    // Moves tracks with an unknown artist or album and no Chinese title into unknownMusic
    private List<MusicEntity> filterUnknownArtists(List<MusicEntity> localMusics) {
        // Removal goes through the iterator so the list can shrink during the walk; for example
        // artist "<unknown>" with title "Track 01" is withheld, while a title holding any CJK
        // character keeps the track.
        for (Iterator<MusicEntity> iterator = localMusics.iterator(); iterator.hasNext(); ) {
            MusicEntity item = iterator.next();
            if ((TextUtils.equals("<unknown>", item.getArtist()) || TextUtils.equals("<unknown>", item.getAlbum())) && !containsChinese(item.getTitle())) {
                unknownMusic.add(item);
                iterator.remove();
            }
        }

        return localMusics;
    }

    private View unknownFooter;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_show_unknow) {
            musicAdapter.removeAllFooterView();
            // The footer is removed first, so the withheld tracks can be appended only once per
            // footer shown.
            musicAdapter.addData(unknownMusic);
        } else if (viewId == R.id.nodata_fly) {
            KeyboardUtils.hideSoftInput(searchEdit);
        }
    }

    private void searchMusic() {
        // This check does not trim, so a query of only spaces goes on to search.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtils.showShort("搜索内容不能为空");
            return;
        }
        searching = true;

        List<MusicEntity> searchList = MusicHelper.getInstance().searchMusic(searchEdit.getText().toString());
        // Search results bypass the unknown-artist filter and replace the rows.
        musicAdapter.setNewData(searchList);
    }

    public void hideKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean containsChinese(String name) {
        // Matches one character in U+4E00 to U+9FA5; find returns true on the first such character
        // anywhere in the name.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.find();
    }
}

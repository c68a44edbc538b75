/*
 * Shows a paged list of recommended online music from MusicViewModel, with pull-to-refresh,
 * load-more and keyword search. Pages arrive on the LiveBus key mViewModel.playKey. isRefresh
 * decides whether a page replaces the rows or is appended to them. isSearching decides whether
 * load-more continues the search or the general list. Before display, tracks whose URL matches an
 * entry already saved through MusicDbManager are marked selected. Tapping add saves a track into
 * that database; tapping more opens a report dialog.
 */
package com.normemex.voice.liveroom.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.widget.NODataFragmeLayout;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.data.model.OnlineMusicEntity;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.ui.MusicViewModel;

import java.util.List;

public class RecommendMusicFragment extends AbsLifecycleFragment<MusicViewModel> implements View.OnClickListener {
    public static Intent createIntent(Context context) {
        return new Intent(context, LocalMusicFragment.class);
    }

    private NODataFragmeLayout noDataLayout;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView searchIcon;
    private TextView remindText;
    private RecommendMusicAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.live_room_fragment_music_recycler;
    }

    private SmartRefreshLayout refreshLayout;

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        searchEditText = getViewById(R.id.et_local_music_search);
        searchIcon = getViewById(R.id.iv_music_search_et_icon);
        remindText = getViewById(R.id.tv_online_music_remind);
        remindText.setVisibility(View.VISIBLE);
        noDataLayout = getViewById(R.id.nodata_fly);
        // Sets the hint shown while the list is empty.
        noDataLayout.setHihtText(getResources().getString(R.string.room_online_music_empty));
        noDataLayout.refreshVisibility();
        noDataLayout.setOnClickListener(this);
        refreshLayout = getViewById(R.id.srl_music);
        // Requests the first page of the general list; true marks it as a fresh load rather than a
        // next page.
        mViewModel.fetchOnlineMusic(true);

        adapter = new RecommendMusicAdapter(getContext());
        recyclerView = getViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        bindListeners();
        observeViewModel();
    }

    private void observeViewModel() {
        // Raw Observer types are used, so the payload is cast to List unchecked.
        LiveBus.getInstance().getLiveData(mViewModel.playKey, List.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleMusicList((List) o);
                    }

                    public void handleMusicList(List<OnlineMusicEntity> data) {
                        if (data != null && !data.isEmpty()) {
                            markSelectedMusic(data);
                            // A page of fewer than 50 items is treated as the last one. For
                            // example, 37 items turns load-more off.
                            if (data.size() < 50) {
                                refreshLayout.setEnableLoadMore(false);//完全加载完毕"没有更多数据了"
                            }
                            // isRefresh is set by whichever action issued the request, before the
                            // request is made.
                            if (isRefresh) {
                                adapter.setNewData(data);
                                refreshLayout.finishRefresh();
                            } else {
                                adapter.addData(data);
                                refreshLayout.finishLoadMore();
                            }


                        } else {
                            // For an empty or null page the rows already shown stay in place; only
                            // load-more is turned off and the active indicator closed.
                            refreshLayout.setEnableLoadMore(false);//完全加载完毕"没有更多数据了"
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
        LiveBus.getInstance().getLiveData(mViewModel.uploadKey, String.class)
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        // Messages posted on the upload key are shown as toasts.
                        showToast((String) o);
                    }

                    public void showToast(String data) {
                        ToastUtils.showShort(data);
                    }

                });

    }

    /**
     * Starts true so the first page replaces the rows instead of being appended.
     */
    private boolean isRefresh = true;
    private boolean isSearching = false;

    /**
     * Compares each online URL with every saved URL, using exact string equality. It only ever
     * sets the flag to true, so it never clears an earlier mark.
     */
    private void markSelectedMusic(List<OnlineMusicEntity> list) {
        List<MusicEntity> selectList = MusicDbManager.getInstance(getContext()).findAllOrdered();
        // 选择标记
        for (OnlineMusicEntity entity : list) {
            for (MusicEntity select : selectList) {
                if (entity.getMusic_url().equals(select.getUrl())) {
                    entity.setSelect(true);
                }
            }
        }
    }

    private void bindListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineMusicEntity item = (OnlineMusicEntity) adapter.getData().get(position);

                if (view.getId() == R.id.iv_add_music) {
                    // The track is saved locally, then uiEventKey100 is posted with true so other
                    // screens can reload their lists.
                    MusicEntity musicEntity = toMusicEntity(item);
                    musicEntity.setIsAddMyList(!musicEntity.getIsAddMyList());
                    musicEntity.setAddTime(System.currentTimeMillis());
                    MusicDbManager.getInstance(getContext()).insert(musicEntity);
                    LiveBus.getInstance().post2(EventKeys.uiEventKey100, true);

                    // Flipping the flag and rebinding the row disables the add button through the
                    // adapter's select branch.
                    item.setSelect(!item.isSelect());
                    RecommendMusicFragment.this.adapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.iv_online_music_more) {
                    // The dialog is built on the first tap and reused afterwards; later taps only
                    // swap in the new music id before showing it again.
                    if (musicDialog == null) {
                        musicDialog = new MusicReportDialogs.ReportDialog(getActivity(), item.getMusic_id());
                        musicDialog.show();
                        musicDialog.setListener(new MusicReportDialogs.ReportDialog.ReportListener() {
                            @Override
                            public void onReport(int position, String content) {
                                // The report is sent with the dialog's chosen position and text,
                                // plus two empty strings.
                                mViewModel.reportMusic(position, "", "", content);
                            }
                        });
                    } else {
                        musicDialog.setUrl(item.getMusic_id());
                        musicDialog.getDialog().show();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(searchEditText);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh leaves search mode. Clearing the text runs afterTextChanged, which also
                // calls fetchOnlineMusic(true) for empty text, and then the call below runs as
                // well.
                isRefresh = true;
                RecommendMusicFragment.this.refreshLayout.setEnableLoadMore(true);
                if (isSearching) {
                    isSearching = false;
                    searchEditText.setText("");

                }
                mViewModel.fetchOnlineMusic(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // Load-more pages through the current search term while searching, and through the
                // general list otherwise.
                if (isSearching) {
                    String key = searchEditText.getText().toString().trim();
                    mViewModel.searchMusic(false, key);
                } else {
                    mViewModel.fetchOnlineMusic(false);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit leaves search mode, so load-more returns to the general list until
                // Search is pressed again. Emptying the box reloads the first page.
                isSearching = false;
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    isRefresh = true;
                    mViewModel.fetchOnlineMusic(true);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is handled; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEditText);
                    String key = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShort("请输入搜索内容！");
                        return true;
                    }
                    // The flags are set before the request so the incoming results replace the
                    // rows. The rows are also cleared right away, so old results are not shown
                    // while the request runs.
                    isSearching = true;
                    isRefresh = true;
                    refreshLayout.setEnableLoadMore(true);
                    mViewModel.searchMusic(true, key);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Converts an online item into a database entity. Type, id and duration are parsed from
     * strings and throw on bad input. Duration is converted seconds to milliseconds, the same way
     * the adapter does.
     */
    private MusicEntity toMusicEntity(OnlineMusicEntity item) {
        MusicEntity entity = new MusicEntity();
        entity.setArtist(item.getMusic_singer());
        entity.setTitle(item.getMusic_name());
        entity.setMusicType(Integer.parseInt(item.getType()));
        entity.setUrl(item.getMusic_url());
        entity.setId(Long.parseLong(item.getMusic_id()));
        entity.setOnlineMusic(true);
        entity.setUploadNickName(item.getNickname());
        entity.setDuration(Float.valueOf(Float.parseFloat(item.getMusic_duration())).longValue() * 1000);
        entity.setSizeStr(item.getMusic_size());
        return entity;
    }

    private MusicReportDialogs.ReportDialog musicDialog;

    @Override
    public void onClick(View v) {
        // Tapping the empty-state view only hides the keyboard.
        if (v.getId() == R.id.nodata_fly) {
            KeyboardUtils.hideSoftInput(searchEditText);
        }
    }

}

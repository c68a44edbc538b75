/*
 * Shows a list of preset chat phrases and reports the one the user taps. onCreate loads the
 * phrases before any view exists: a JSON string array saved under a preferences key takes
 * priority, and the bundled asset is used when that value is empty. onViewCreated then binds the
 * loaded list to a RecyclerView. Its adapter highlights the last tapped row, tracked in
 * mSelectPosition, and passes the phrase to the listener set with setWordSelectListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.utils.Preferences;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.normemex.voice.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语输入页
 */
public class CommonWordsFragment extends BaseInputFragment {

    private static final String DEFAULT_ASSETS_PATH = "common_chat_phrase.json";
    public static final int TIME_LIMIT = 3000;

    private List<String> list = new ArrayList<>(10);
    /**
     * Adapter position of the highlighted phrase. -1 means none has been tapped yet, so every row
     * starts in the unselected style.
     */
    private int mSelectPosition = -1;
    private RecyclerView recyclerView;
    private CommonWordAdapter mAdapter;
    private OnCommonWordSelectListener listener;
    private long timeStamp;

    public static CommonWordsFragment newInstance() {
        Bundle args = new Bundle();
        CommonWordsFragment fragment = new CommonWordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.chat_input_common_words_layout, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The saved value overrides the asset only when it is non-empty. list is replaced by the
     * parsed result, so the initial ArrayList is discarded. This must run before initView, which
     * hands this list to the adapter.
     */
    private void initData() {
        String words = Preferences.getString("key_chat_common_phrase", "");
        if (TextUtils.isEmpty(words)) {
            words = JsonUtils.readAssetText(TUIKit.getAppContext(), DEFAULT_ASSETS_PATH);
        }
        list = GsonUtils.fromJson(words, new TypeToken<List<String>>() {
        }.getType());
    }

    private void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(TUIKit.getAppContext()));
        mAdapter = new CommonWordAdapter(R.layout.item_chat_custom_action, list);
        recyclerView.setAdapter(mAdapter);
    }

    public void setWordSelectListener(OnCommonWordSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCommonWordSelectListener {
        void selectWord(String msg);
    }

    /**
     * Each bind restyles the row from mSelectPosition. Because convert sets both the selected and
     * the unselected colour and background every time, a recycled row never keeps a stale
     * highlight.
     */
    private class CommonWordAdapter extends BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> {

        CommonWordAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView word = (TextView) helper.getView(R.id.commonWord);
            word.setText(item);
            if (helper.getAdapterPosition() == mSelectPosition) {
                word.setTextColor(getResources().getColor(R.color.fanqie_primary_color));
                word.setBackgroundResource(R.drawable.bg_item_common_words_select);
            } else {
                word.setTextColor(getResources().getColor(R.color.hall_home_bdbdbd));
                word.setBackgroundResource(R.drawable.bg_item_common_words);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, because rows may have
                    // moved since binding. Both the old and the new row are redrawn, so one loses
                    // the highlight and the other gains it. For example, tapping row 3 while row 1
                    // is selected refreshes rows 1 and 3.
                    int position = helper.getAdapterPosition();
                    if (mSelectPosition != position) {
                        notifyItemChanged(mSelectPosition);
                        mSelectPosition = position;
                        notifyItemChanged(mSelectPosition);
                    }

                    // The listener fires on every tap, including a repeat tap on the phrase that
                    // is already selected.
                    if (listener != null) {
                        listener.selectWord(item);
                    }
                }
            });

            // Only the last row gets a 10 dp bottom margin. Other rows are set back to 0
            // explicitly because a recycled view may still carry the margin from an earlier bind
            // as the last row.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            if (helper.getAdapterPosition() == getData().size() - 1) {
                layoutParams.bottomMargin = ScreenUtil.getPxByDp(10);
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
    }
}

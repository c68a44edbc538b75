/*
 * Bottom sheet that lists text tips, lets the user pick one, and sends it or asks for another
 * batch. The caller supplies tips with setItems and must call refresh to show them. refresh also
 * resets the choice to the first tip with no row highlighted. Tapping a row records its position,
 * and send reports the tip at that position together with the built dialog. Change only notifies
 * the listener, which can then call setItems and refresh.
 */
package com.normemex.voice.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.common.R;
import com.normemex.voice.common.adapter.TipsAdapter;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ViewBackgroundUtils;

import java.util.List;

public class TipsDialogs {

    public interface TipsListener {
        void onSend(String tip, BaseDialog dialog);

        /**
         * Receives no data; the dialog does not replace its items by itself.
         */
        void onChange();
    }

    public static class TipsDialog extends DialogHelper.DialogBuilder<TipsDialog> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

        private TipsListener listener;
        private List<String> items;
        private TipsAdapter adapter;
        /**
         * Position that send will report; it is 0 after refresh and follows row taps.
         */
        private int index;

        private TextView sendView;
        private TextView changeView;
        private RecyclerView listView;

        public TipsDialog(@NonNull FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_tips);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            setGravity(Gravity.BOTTOM);

            sendView = findViewById(R.id.tv_send);
            changeView = findViewById(R.id.tv_change);
            listView = findViewById(R.id.rv_list);
            adapter = new TipsAdapter();

            // Gives the send button a filled primary-colour background with a 21 dp corner radius.
            ViewBackgroundUtils.shapeView((View) sendView, getResources().getColor(R.color.fanqie_primary_color), ConvertUtils.dp2px(21.0F));
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            listView.setAdapter(adapter);
            listView.setItemAnimator(null);
            adapter.setOnItemClickListener(this);

            // Method references handle these two buttons, so the empty onClick below plays no part
            // in them.
            changeView.setOnClickListener(this::onChangeClick);
            sendView.setOnClickListener(this::onSendClick);
        }

        private void onChangeClick(View view) {
            // With no listener set, tapping change does nothing.
            if (listener != null) {
                listener.onChange();
            }
        }

        private void onSendClick(View view) {
            // With no listener set, tapping send does nothing.
            if (listener != null) {
                // Uses the last tapped position; refresh resets it to the first item of the new list.
                String content = adapter.getItem(index);
                listener.onSend(content, getDialog());
            }
        }

        public TipsDialog setListener(TipsListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only stores the list; the screen does not change until refresh.
         */
        public TipsDialog setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public TipsDialog refresh() {
            adapter.setNewData(items);
            index = 0;
            // -1 removes the visible highlight while index stays 0, so a send right after refresh
            // reports the first tip with no row marked.
            adapter.setSelectedPosition(-1);
            return this;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Keeps the send index and the highlighted row in step.
            index = position;
            this.adapter.setSelectedPosition(position);
        }

        @Override
        public void onClick(View v) {
        }
    }
}

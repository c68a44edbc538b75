/*
 * Binds room manager entries to rows showing avatar, nickname and an end button whose tap reports
 * that entry's uid through OnManagerRemoveListener. The adapter starts with no data; the caller
 * supplies it through setNewData.
 */
package com.normemex.voice.liveroom.ui.roommanager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MyManagerEntity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ManagerAdapter extends BaseQuickAdapter {

    private final Context context;
    private OnManagerRemoveListener listener;

    public void setListener(OnManagerRemoveListener listener) {
        this.listener = listener;
    }

    public ManagerAdapter(Context context) {
        // Passing null as the initial data leaves the list empty until setNewData is called.
        super(R.layout.item_room_manager, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // The adapter is raw, so every item must be a MyManagerEntity or this cast throws
        // ClassCastException.
        bindManager(helper, (MyManagerEntity) item);

    }

    protected void bindManager(BaseViewHolder helper, MyManagerEntity entity) {

        CircleImageView headView = helper.getView(R.id.civ_head);
        ImageLoader.getInstance().load(context, entity.getHeadimage(), headView);
        TextView name = helper.getView(R.id.tv_name);
        name.setText(entity.getNickname());
        TextView endView = helper.getView(R.id.tv_end);
        // A fresh listener is set on each bind, so a recycled row always reports the uid of the
        // entry it currently shows.
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called without a null check, so setListener must run before any
                // end button is tapped.
                listener.onRemove(entity.getUid());
            }
        });

    }

    public interface OnManagerRemoveListener {
        void onRemove(String uid);
    }
}

/*
 * Builds the dialog where the user picks a heart-game target from four seats. setData reduces the
 * full mic list to four seats based on the user's own mic position and sets the adapter's gender
 * to match. Tapping an occupied seat records its grid index, highlights it and enables the start
 * button. Start then dismisses the dialog and reports a mic number computed from the grid index
 * and the same own-position rule. setHatInfo must come before setData, because hat data is passed
 * to the adapter only inside setData.
 */
package com.normemex.voice.liveroom.ui.beckoning;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;

import java.util.ArrayList;
import java.util.List;

public class BeckoningSelectObjectDialog extends DialogFragment {

  public interface OnSeatSelectListener {

    void onClose(BaseDialog dialog);

    /**
     * micPosition is the seat's mic number rather than its grid index, so it ranges from 1 to 4 or
     * from 5 to 8.
     */
    void onStart(BaseDialog dialog, int micPosition);
  }

  public static final class Builder extends DialogHelper.DialogBuilder<Builder> implements View.OnClickListener {

    private OnSeatSelectListener listener;

    /**
     * Holds the grid position of the last tapped occupied seat. It defaults to 0, but start stays
     * disabled until a tap, so that default is never reported.
     */
    private int selectedIndex;

    private RecyclerView recyclerView;
    private ImageView close;
    private TextView start;

    private BeckonSelectObjectAdapter adapter;

    private GrabHatInfoBodyEntity hatInfo;

    public Builder(FragmentActivity activity) {
      super(activity);

      setContentView(R.layout.dialog_live_room_heartbeat_object);
      setGravity(Gravity.CENTER);

      initView();
    }

    public Builder setListener(OnSeatSelectListener listener) {
      this.listener = listener;
      return Builder.this;
    }

    /**
     * A null list is ignored. Each call appends through addData rather than replacing, so repeated
     * calls add duplicate rows.
     */
    public Builder setData(List<Object> data) {
      if (data == null) {
        return this;
      }
      // If setHatInfo has not been called yet, the adapter gets no hat data and shows no hats.
      if (hatInfo != null) {
        adapter.setHatInfo(hatInfo);
      }
      List<OnlineMicEntity> list = filterSeats(data);
      adapter.addData(list);
      return this;
    }

    public Builder setHatInfo(GrabHatInfoBodyEntity hatInfo) {
      this.hatInfo = hatInfo;
      return this;
    }

    private void initView() {
      recyclerView = findViewById(R.id.recycler_view);

      close = findViewById(R.id.iv_close);
      start = findViewById(R.id.tv_start);
      // The selected state acts as the enable flag that onClick checks before starting.
      start.setSelected(false);

      adapter = new BeckonSelectObjectAdapter();
      // The two-column grid lays the four seats out as two rows of two.
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
      recyclerView.setAdapter(adapter);

      start.setOnClickListener(Builder.this);
      close.setOnClickListener(Builder.this);

      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Taps on empty seats are ignored, so a seat without a uid can never become the target.
          if (!TextUtils.isEmpty(BeckoningSelectObjectDialog.Builder.this.adapter.getData().get(position).getUid())) {
            selectedIndex = position;
            start.setSelected(true);
            BeckoningSelectObjectDialog.Builder.this.adapter.setSelectedPosition(position);
            start.setVisibility(View.VISIBLE);
          }
        }
      });
    }

    /**
     * Every element taken must be an OnlineMicEntity. The first branch reads up to index 7, so it
     * needs at least 8 items, and the second reads up to index 5, so it needs at least 6.
     */
    private List<OnlineMicEntity> filterSeats(List<Object> list) {

      List<OnlineMicEntity> data = new ArrayList<>();

      // An empty input returns an empty list and leaves the adapter's gender unchanged.
      if (CollectionUtils.isEmpty(list)) {
        return data;
      }

      // An own mic position below 5 picks list indices 2, 3, 6 and 7 and applies male styling,
      // while any other position picks indices 0, 1, 4 and 5 and applies female styling.
      if (MicStatusManager.getInstance().getHostStatus().getMicSelfPosition() < 5) {
        adapter.setGender(1);
        data.add((OnlineMicEntity) list.get(2));
        data.add((OnlineMicEntity) list.get(3));
        data.add((OnlineMicEntity) list.get(6));
        data.add((OnlineMicEntity) list.get(7));
      } else {
        adapter.setGender(0);
        data.add((OnlineMicEntity) list.get(0));
        data.add((OnlineMicEntity) list.get(1));
        data.add((OnlineMicEntity) list.get(4));
        data.add((OnlineMicEntity) list.get(5));
      }
      return data;
    }

    @Override
    public BaseDialog getDialog() {
      return super.getDialog();
    }

    @Override
    public void onClick(View view) {

      if (view.getId() == R.id.iv_close) {
        getDialog().dismiss();
      } else if (view.getId() == R.id.tv_start) {
        // Without a previously tapped occupied seat the start click is a no-op.
        if (!start.isSelected()) {
          return;
        }
        // The dialog is dismissed before the listener runs, and the listener still receives it
        // through getDialog.
        dismiss();
        if (listener != null) {
          // Own mic position is read again here so the offset matches the adapter's numbering, for
          // example grid index 1 becomes mic 6 when below 5 and mic 2 otherwise.
          if (MicStatusManager.getInstance().getHostStatus().getMicSelfPosition() < 5) {
            listener.onStart(getDialog(), selectedIndex + 5);//告诉哪个人我帮你心动啦
          } else {
            listener.onStart(getDialog(), selectedIndex + 1);
          }
        }
      }
    }
  }
}

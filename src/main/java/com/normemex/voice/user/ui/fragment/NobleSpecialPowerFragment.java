/*
 * Shows a three-column grid of noble privileges for the type passed in the arguments and opens a
 * dialog when a cell is tapped. Position 9 is handled apart: it stops any playing video in the car
 * dialog, shows that dialog, and plays the static NobleSpecialPowerActivity.carId through a
 * handler after 300 ms. Every other position loads the host activity's noble_list and the tapped
 * type and position into the item dialog. onDestroy releases the car dialog and removes pending
 * handler callbacks, so a delayed play does not run after the fragment is gone.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.NobleSpecialPowerActivity;
import com.normemex.voice.user.ui.adapter.NobleAdapter;
import com.normemex.voice.user.ui.mine.MineViewModel;
import com.normemex.voice.user.ui.mine.dialog.NobleCarDialogs;
import com.normemex.voice.user.ui.mine.dialog.NobleDialogs;

import java.lang.ref.WeakReference;

public class NobleSpecialPowerFragment extends AbsLifecycleFragment<MineViewModel> implements View.OnClickListener, NobleAdapter.NobleClickListener {

    /**
     * Argument key shared by newInstance and getIntentData; both read this field at call time.
     */
    public static String typeKey = "key_type";
    private FragmentHandler handler;
    private int type;
    private RecyclerView recyclerView;
    private NobleAdapter adapter;
    private NobleDialogs.NobleItemDialog powerDialog;
    private NobleCarDialogs.NobleCarDialogBuilder carDialog;
    private NobleSpecialPowerActivity activity;

    /**
     * Use this factory so the type arrives in the arguments that getIntentData reads. Without it,
     * getInt returns 0.
     */
    public static NobleSpecialPowerFragment newInstance(int type) {
        Bundle args = new Bundle();
        NobleSpecialPowerFragment fragment = new NobleSpecialPowerFragment();
        args.putInt(typeKey, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_noble_special_power;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        type = bundle.getInt(typeKey);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        recyclerView = (RecyclerView) getViewById(R.id.noble_recyclerview);
        powerDialog = new NobleDialogs.NobleItemDialog(getActivity());
        carDialog = new NobleCarDialogs.NobleCarDialogBuilder(getActivity());
        // The host must be a NobleSpecialPowerActivity or this cast throws. Its noble_list is read
        // on every non-car tap.
        activity = (NobleSpecialPowerActivity) getActivity();

        setupRecycler();
    }

    @Override
    public void onClick(View v) {

    }

    private void setupRecycler() {
        int columns = 3;
        // The anonymous subclass only forces canScrollVertically to true for this grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);


        adapter = new NobleAdapter(getActivity(), type);

        adapter.setOnNobleClickListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onNobleClick(int position) {
        // The tracking label is taken from titles by position, so every adapter position must be a
        // valid index into that array.
        EventTracker.track("I", "I14", NobleDialogs.NobleItemDialog.titles[position], null, null);

        // 贵族坐驾特殊处理
        if (position == 9) {
            // A carId of 0 means there is nothing to show, so the tap opens no dialog.
            if (NobleSpecialPowerActivity.carId == 0) return;
            // Both branches schedule playback before showing. The existing dialog is reused when
            // there is one; otherwise the builder's show() is called.
            if (carDialog.getDialog() != null) {
                scheduleCarRequest();
                carDialog.getDialog().show();
            } else {
                scheduleCarRequest();
                carDialog.show();
            }

        } else {
            powerDialog.setNobleList(activity.noble_list);
            powerDialog.bindItem(type, position);
            if (powerDialog.getDialog() != null) {
                powerDialog.getDialog().show();

            } else {
                powerDialog.show();
            }
        }

    }

    private void scheduleCarRequest() {
        // 停止当前播放，300ms 后重新播放座驾
        if (carDialog.videoView != null)
            carDialog.videoView.stopPlayer();

        // Created lazily on the first car tap. The no-argument Handler constructor binds it to the
        // calling thread's looper, here the UI thread.
        if (handler == null)
            handler = new FragmentHandler(NobleSpecialPowerFragment.this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // carId is static and read again when the delay ends, so a value that has dropped
                // to 0 or below by then skips playback.
                if (NobleSpecialPowerActivity.carId <= 0) return;
                carDialog.playCar(NobleSpecialPowerActivity.carId);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carDialog != null)
            carDialog.release();
        if (handler != null) {
            // Passing null removes every pending callback and message, including the delayed car
            // playback.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class FragmentHandler extends Handler {
        private final WeakReference<Fragment> fragmentWeakReference;

        public FragmentHandler(Fragment fragment) {
            super();
            this.fragmentWeakReference = new WeakReference<Fragment>(fragment);

        }


    }
}

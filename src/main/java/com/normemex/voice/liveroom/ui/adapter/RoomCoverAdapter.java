/*
 * Drives a seemingly endless pager of room covers. getItemCount reports Integer.MAX_VALUE whenever
 * a room exists, and currentPosition starts mid-range so the user can scroll both ways. The holder
 * at currentPosition receives the room fragment and hides its cover, while every other row shows
 * its cover plus an animated hint arrow. setFragment, setItemCount and setCurrentPosition each
 * force a full rebind.
 */
package com.normemex.voice.liveroom.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.liveroom.R;

import java.lang.ref.WeakReference;

public class RoomCoverAdapter extends RecyclerView.Adapter<RoomCoverAdapter.CoverHolder> {

    @Override
    public RoomCoverAdapter.CoverHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        return createCoverHolder(p, viewType);
    }

    private int itemCount;
    private Fragment fragment;
    /**
     * Integer.MAX_VALUE / 2 is 1073741823, which leaves about a billion positions on either side.
     */
    private int currentPosition = Integer.MAX_VALUE / 2;
    private boolean autoHide = true;
    private final FragmentManager fragmentManager;

    public RoomCoverAdapter(WeakReference<AppCompatActivity> reference) {
        // The activity must still be alive here, since get() is dereferenced at once; only its
        // FragmentManager is kept.
        this.fragmentManager = reference.get().getSupportFragmentManager();
    }


    public CoverHolder createCoverHolder(@NonNull ViewGroup p, int viewType) {
        return new CoverHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.item_room_cover, p, false));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        notifyDataSetChanged();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void bindCoverHolder(RoomCoverAdapter.CoverHolder holder, int position) {
        if (currentPosition == position) {
            holder.upTip.setVisibility(View.GONE);
            holder.downTip.setVisibility(View.GONE);
            holder.downAnimation.stop();
            holder.upAnimation.stop();
        } else if (currentPosition > position) {
            holder.upTip.setVisibility(View.GONE);
            holder.downTip.setVisibility(View.VISIBLE);
            holder.downAnimation.start();
            holder.upAnimation.stop();
        } else {
            holder.upTip.setVisibility(View.VISIBLE);
            holder.downTip.setVisibility(View.GONE);
            holder.downAnimation.stop();
            holder.upAnimation.start();
        }
        if (currentPosition == position) {
            // The fragment is placed into fragmentContainer on every bind of the current row;
            // commitAllowingStateLoss lets the commit run even after the activity saved its state.
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commitAllowingStateLoss();
            hideView(holder.coverImage);
        } else {
            // A recycled holder may have had its cover hidden, so non-current rows make it visible
            // again.
            holder.coverImage.setVisibility(View.VISIBLE);
        }


    }


    public static class CoverHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final View downTip;
        private final View upTip;
        private final ImageView upAnim;
        private final ImageView downAnim;
        private final AnimationDrawable upAnimation;
        private final AnimationDrawable downAnimation;

        public CoverHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover);
            downTip = itemView.findViewById(R.id.downTip);
            upTip = itemView.findViewById(R.id.upTip);
            upAnim = itemView.findViewById(R.id.upAnim);
            downAnim = itemView.findViewById(R.id.downAnim);
            // Both ImageViews must carry AnimationDrawable drawables, otherwise these casts throw.
            upAnimation = (AnimationDrawable) upAnim.getDrawable();
            downAnimation = (AnimationDrawable) downAnim.getDrawable();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RoomCoverAdapter.CoverHolder holder, int position) {
        bindCoverHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Positions are not reduced modulo itemCount here; the count only switches between empty
        // and endless.
        return itemCount > 0 ? Integer.MAX_VALUE : 0;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }


    public void hideView(View view) {
        if (autoHide) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            // Both branches hide the view; this one also resets its alpha to fully opaque.
            view.setAlpha(1f);
        }
    }

    /**
     * Only drops the reference: nothing is removed from the FragmentManager and no rebind is
     * triggered.
     */
    public void clearFragment() {
        if (fragment != null) {
            fragment = null;
        }
    }
}

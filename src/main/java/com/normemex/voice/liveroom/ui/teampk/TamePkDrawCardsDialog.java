/*
 * Builds a top-anchored dialog for a team PK punishment draw: six face-down cards sit in a
 * three-column grid, only the user named as drawer may pick one, and the drawn card's image is
 * then revealed. A tap sends a 1-based card number to RoomViewModel.changeHeartMode. The result
 * comes back through showCardMaterial, which flips the chosen card, swaps the grid for the
 * punishment image and posts two LiveBus events. An RxTimer countdown started in the constructor
 * closes the dialog unless a card has been revealed. release stops the timer and both animations.
 * setPunishInfo, setViewModel and setRoomInfo must all have run before a card tap can be handled.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.common.utils.ClickUtils;
import com.normemex.voice.common.utils.RxTimer;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.EventKeys;
import com.normemex.voice.liveroom.data.model.RoomInfoEntity;
import com.normemex.voice.liveroom.data.model.chat.DrawCardEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.ui.RoomViewModel;
import com.normemex.voice.liveroom.ui.adapter.DrawCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class TamePkDrawCardsDialog extends DialogFragment {


    /**
     * Views, the card adapter, the animations and the timer are created once in the constructor
     * and shared by the tap path, the reveal path and release.
     */
    public static class DrawCardsBuilder extends DialogHelper.DialogBuilder<DrawCardsBuilder> implements View.OnClickListener {
        private RecyclerView recyclerView;
        private ImageView closeImage;
        private ImageView closeImage2;
        private TextView contentText;
        private DrawCardAdapter adapter;
        private RoomViewModel viewModel;
        private RoomInfoEntity roomInfo;
        /**
         * Card numbers 1 to 6 used as the adapter's data, so an item's position plus one equals
         * its card number.
         */
        private final List<Integer> numbers = new ArrayList<>();

        /**
         * Supplies the drawer's uid checked on every card tap and the nickname highlighted in the
         * prompt; it stays null until setPunishInfo runs.
         */
        private GrabHatInfoBodyEntity punishInfo;
        private Animation cardAnimation;
        private AnimatorSet animatorSet;
        private ImageView punishmentImage;

        private RxTimer timer;
        /**
         * Set as soon as a card image URL arrives, before the image has loaded, so from then on
         * the countdown no longer closes the dialog.
         */
        private boolean cardShown;

        public DrawCardsBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_team_pk_draw_cards);
            this.setGravity(Gravity.TOP);
            this.setAnimStyle(BaseDialog.AnimStyle.TOP);
            setCanceledOnTouchOutside(false);
            // bindViews must run before populateCards, because it creates the adapter that
            // populateCards fills.
            bindViews();
            populateCards();

            // The countdown is started here in the constructor, so its time runs from when the
            // builder is created.
            startAutoDismiss();


        }

        public DrawCardsBuilder setPunishInfo(GrabHatInfoBodyEntity info) {
            this.punishInfo = info;

            // With no info or an empty nickname, the prompt keeps the text from the layout.
            if (info != null && !TextUtils.isEmpty(info.getDraw_nickname())) {

                String text = getContext().getString(R.string.pk_team_punishment, info.getDraw_nickname());
                SpannableStringBuilder span = new SpannableStringBuilder(text);

                // Highlights the text starting right after the marker character, covering the nickname
                int index = text.indexOf("由");
                // The span starts one character after the marker and ends before end + 1. For
                // example, a marker at index 2 and a 5-character nickname give end = 2 + 1 + 5 + 4
                // = 12, so characters 3 through 12 are colored. If the marker is absent, index is
                // -1 and the span starts at 0.
                int end = index + 1 + info.getDraw_nickname().length() + 4;
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5751")), index + 1, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                contentText.setText(span);
            }

            return this;
        }


        public DrawCardsBuilder setViewModel(AbsViewModel viewModel) {
            // Casts to RoomViewModel, so passing any other AbsViewModel subclass throws a
            // ClassCastException here.
            this.viewModel = (RoomViewModel) viewModel;
            return this;
        }

        public DrawCardsBuilder setRoomInfo(RoomInfoEntity info) {
            this.roomInfo = info;
            return this;
        }

        public void startAutoDismiss() {

            timer = new RxTimer();

            // Closes the dialog at the end of the countdown unless a card has been revealed
            timer.startCountdown(8L, new RxTimer.TimerCallback() {
                @Override
                public void action(long number) {

                    // Only the callback that reports 1 acts; every other tick is ignored.
                    if (number == 1L) {
                        if (!cardShown) {
                            getDialog().dismiss();

                        }
                    }

                }
            });

        }

        private void populateCards() {
            // Fills the numbers 1 through 6, one per card.
            for (int i = 1; i < 7; i++) {
                numbers.add(i);
            }
            adapter.setNewData(numbers);
        }

        private void bindViews() {
            this.recyclerView = findViewById(R.id.rv_list);
            this.contentText = findViewById(R.id.tv_content);
            this.closeImage2 = findViewById(R.id.iv_close2);
            closeImage2.setOnClickListener(this);

            this.punishmentImage = findViewById(R.id.iv_punishment_result);

            this.closeImage = findViewById(R.id.iv_close);
            closeImage.setOnClickListener(this);


            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }

            cardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_draw_card_anim);

            adapter = new DrawCardAdapter();
            // Three columns lay the six cards out in two rows of three.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);

            // Each card tap goes through onCardClick, which checks the throttle and the drawer
            // before anything is sent.
            adapter.setOnItemClickListener((adapter, view, position) -> onCardClick(adapter, view, position));
        }

        private void onCardClick(BaseQuickAdapter adapter, View view, int position) {
            // Taps that ClickUtils flags as fast, using a 5000 window on the grid, are dropped, so
            // repeated taps within that window send only one pick.
            if (ClickUtils.isFastClick(recyclerView, 5000L)) {
                return;
            }

            // Only the user whose uid matches the draw uid may pick. The draw uid is turned into a
            // string to compare with the current user's uid. punishInfo must be non-null here.
            if (!TextUtils.equals("" + punishInfo.getDraw_uid(), AppContext.getCurrentUser().getUid())) {
                return;
            }

            // Sends the 1-based card number. For example, the last card in the second row is
            // position 5 and is sent as 6.
            viewModel.changeHeartMode("" + roomInfo.getRid(), position + 1);

        }


        public void showCardMaterial(DrawCardEntity cardEntity) {

            // An empty material URL leaves the dialog as it is and does not stop the countdown
            // from closing it.
            if (!TextUtils.isEmpty(cardEntity.getMaterial_url())) {
                cardShown = true;
                Glide.with(getContext())
                        .asBitmap()
                        .load(cardEntity.getMaterial_url())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                punishmentImage.setImageBitmap(bitmap);

                                // card_id is 1-based, mirroring the position + 1 sent on tap, so
                                // card 6 maps back to position 5.
                                View cardView = adapter.getViewByPosition(cardEntity.getCard_id() - 1, R.id.iv_content);
                                // After release has cleared cardAnimation, an image that finishes
                                // loading late only sets the bitmap and stops here.
                                if (cardAnimation == null) return;
                                cardAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        // The grid becomes INVISIBLE rather than GONE, so it keeps
                                        // its space in the layout while the punishment image takes
                                        // its place.
                                        recyclerView.setVisibility(View.INVISIBLE);
                                        closeImage2.setVisibility(View.GONE);
                                        contentText.setVisibility(View.GONE);
                                        punishmentImage.setVisibility(View.VISIBLE);


                                        // The punishment image grows from zero to full size on
                                        // both axes together over 500 ms.
                                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(punishmentImage, "scaleX", 0.0f, 1.0f);
                                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(punishmentImage, "scaleY", 0.0f, 1.0f);

                                        animatorSet = new AnimatorSet();
                                        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                                        animatorSet.setDuration(500);
                                        animatorSet.start();

                                        scaleYAnimator.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // The remaining close button appears only once the
                                                // image is fully shown. The entity and its display
                                                // time are then broadcast under two event keys.
                                                closeImage.setVisibility(View.VISIBLE);

                                                LiveBus.getInstance().post2(EventKeys.uiEventKey191, cardEntity);
                                                LiveBus.getInstance().post2(EventKeys.uiEventKey192, cardEntity.getDisplay_time());

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                cardView.startAnimation(cardAnimation);


                            }
                        });

            }


        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        /**
         * Cancels the reveal animations and the countdown and drops their references. Each field
         * is null-checked, so a second call does nothing further.
         */
        public void release() {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            if (cardAnimation != null) {
                cardAnimation.cancel();
                cardAnimation = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }


        @Override
        public void onClick(View v) {
            // Either close button dismisses the dialog. iv_close2 is hidden during the reveal, and
            // iv_close is shown at its end.
            if (v.getId() == R.id.iv_close || v.getId() == R.id.iv_close2) {
                getDialog().dismiss();
            }
        }
    }
}

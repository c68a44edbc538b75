/*
 * Draws a bottom bar of five tabs and keeps the selected index in selectItem: 0 is hall, 1 square,
 * 2 voice room, 3 messages and 4 mine. A click on a tab's text, or on the voice-room layout,
 * either reports a reselect or stores the new index, repaints text colors and icons, and then
 * notifies the TabSelectListener. setSelectItem changes the index and repaints without calling the
 * listener. Both repaints read only selectItem, so colors and icons follow the same index.
 */
package com.normemex.voice.ui.weiget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.normemex.voice.R;

/**
 * 自定义的MainTab 视图，包含大厅，广场，语聊房，消息，我 五个Tab
 */

public class FanqieMainTabView extends FrameLayout implements View.OnClickListener {

    /**
     * Text views for each tab. The voice-room text is not clickable itself; its whole layout is.
     */
    private TextView hallText, squareText, msgText, mineText, voiceRoomText;
    private ConstraintLayout voiceRoomLayout;
    /**
     * Icon views; the voice-room icon is the view with id iv_anim.
     */
    private ImageView ivHall, ivSquare, ivMsg, ivVoiceRoom, ivMine;

    /**
     * Exposes the square icon so other code can change it directly; the next updateIcons call
     * overwrites its background.
     */
    public ImageView getIvSquare() {
        return ivSquare;
    }

    /**
     * Same for the message icon; updateIcons replaces whatever background was set on it.
     */
    public ImageView getIvMsg() {
        return ivMsg;
    }

    /**
     * Returns the stored index, whichever of a click or setSelectItem set it last.
     */
    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Shared by both repaints and onClick, and the only state the bar's look depends on.
     */
    private int selectItem = 0;     //默认选中大厅



    /**
     * All constructors end here. initViews runs after the field initializers, so selectItem is
     * already 0 at the first repaint.
     */
    public FanqieMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Values outside 0..4 are stored but match no branch in either repaint, so the bar keeps its
     * previous look. No listener is called either way.
     */
    public void setSelectItem(int selectItem) {   //0 1 2 3 4
        this.selectItem = selectItem;
        updateTextColors();
        updateIcons();
    }

    public FanqieMainTabView(Context context) {
        // Passes a null attribute set to the two-argument constructor, which then uses default
        // style 0.
        this(context, null);
    }

    public FanqieMainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews() {
        // Inflating with this view as parent but attachToRoot false lets the root's layout_
        // attributes become FrameLayout params. The addView below then attaches it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.include_main_tab, this, false);
        addView(root);

        hallText = (TextView) root.findViewById(R.id.tv_tab_hall);
        squareText = (TextView) root.findViewById(R.id.tv_tab_square);
        msgText = (TextView) root.findViewById(R.id.tv_tab_msg);
        mineText = (TextView) root.findViewById(R.id.tv_tab_mine);

        ivHall = (ImageView) root.findViewById(R.id.iv_tab_hall);
        ivSquare = (ImageView) root.findViewById(R.id.iv_tab_square);
        ivMsg = (ImageView) root.findViewById(R.id.iv_tab_msg);
        ivMine = (ImageView) root.findViewById(R.id.iv_tab_mine);
        voiceRoomText = (TextView) root.findViewById(R.id.tv_voice_room);
        voiceRoomLayout = (ConstraintLayout) root.findViewById(R.id.cl_room);
        ivVoiceRoom = (ImageView) root.findViewById(R.id.iv_anim);

        // Clicks are bound before the first repaint, which draws the default hall selection.
        bindClicks();
        updateTextColors();
        updateIcons();
    }

    /**
     * 给各个Tab绑定点击事件
     */
    private void bindClicks() {
        hallText.setOnClickListener(this);
        squareText.setOnClickListener(this);
        msgText.setOnClickListener(this);
        mineText.setOnClickListener(this);
        // The voice-room tab listens on its container, so onClick matches cl_room rather than a
        // text id.
        voiceRoomLayout.setOnClickListener(this);
    }

    /**
     * Sets exactly one text to main_tab_selector and the other four to main_tab_normal; for
     * example, selectItem 3 marks only the message text as selected. It is public, so callers can
     * repaint colors without touching icons.
     */
    public void updateTextColors() {
        if (selectItem == 0) {
            hallText.setTextColor(getContext().getResources().getColor(R.color.main_tab_selector));
            squareText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            msgText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            voiceRoomText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            mineText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
        } else if (selectItem == 1) {
            hallText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            squareText.setTextColor(getContext().getResources().getColor(R.color.main_tab_selector));
            msgText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            mineText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            voiceRoomText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
        } else if (selectItem == 2) {
            hallText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            squareText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            voiceRoomText.setTextColor(getContext().getResources().getColor(R.color.main_tab_selector));
            msgText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            mineText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
        } else if (selectItem == 3) {
            hallText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            squareText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            voiceRoomText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            msgText.setTextColor(getContext().getResources().getColor(R.color.main_tab_selector));
            mineText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
        } else if (selectItem == 4) {
            hallText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            squareText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            voiceRoomText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            msgText.setTextColor(getContext().getResources().getColor(R.color.main_tab_normal));
            mineText.setTextColor(getContext().getResources().getColor(R.color.main_tab_selector));
        }
    }

    @Override
    public void onClick(View v) {
        // Every case uses the same order. A click on the tab that is already selected only reports
        // onTabReselected and returns. Otherwise the index is stored, both repaints run, and
        // onTabSelected is called last, so the listener sees the updated bar. Example: with hall
        // selected, tapping the square text sets selectItem to 1, recolors the texts, sets the
        // ic_tab_square_16 icon, then calls onTabSelected(1).
        switch (v.getId()) {
            case R.id.tv_tab_hall:
                if (selectItem == 0) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(selectItem);
                    }
                    // Returning here skips the repaint, since the index has not changed.
                    return;
                }
                selectItem = 0;
                updateTextColors();
                updateIcons();

                // The listener is optional; without one, a click still updates the bar.
                if (tabListener != null) {
                    tabListener.onTabSelected(selectItem);
                }
                break;
            case R.id.tv_tab_square:
                if (selectItem == 1) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(selectItem);
                    }
                    return;
                }
                selectItem = 1;
                updateTextColors();
                updateIcons();
                if (tabListener != null) {
                    tabListener.onTabSelected(selectItem);
                }
                break;
            // The voice-room case, keyed by the layout id.
            case R.id.cl_room:
                if (selectItem == 2) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(selectItem);
                    }
                    return;
                }
                selectItem = 2;
                updateTextColors();
                updateIcons();

                if (tabListener != null) {
                    tabListener.onTabSelected(selectItem);
                }
                break;
            case R.id.tv_tab_msg:
                if (selectItem == 3) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(selectItem);
                    }
                    return;
                }
                selectItem = 3;
                updateTextColors();
                updateIcons();
                if (tabListener != null) {
                    tabListener.onTabSelected(selectItem);
                }
                break;
            case R.id.tv_tab_mine:
                if (selectItem == 4) {
                    if (tabListener != null) {
                        tabListener.onTabReselected(selectItem);
                    }
                    return;
                }
                selectItem = 4;
                updateTextColors();
                updateIcons();
                if (tabListener != null) {
                    tabListener.onTabSelected(selectItem);
                }
                break;
            // Ids of views not bound in bindClicks are ignored.
            default:
                break;
        }
    }

    /**
     * Sets icon backgrounds by index. The selected tab gets its _16 drawable (hall uses
     * ic_tab_hall_new_26) and the other four get their _normal drawables. Example: selectItem 2
     * gives ic_tab_party_16 to the voice-room icon only. The drawables are set as backgrounds, not
     * image sources.
     */
    private void updateIcons() {
        if (selectItem == 0) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_new_26));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 1) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_16));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 2) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_16));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 3) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_16));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 4) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_16));
        }
    }

    /**
     * Works like updateIcons, but for indices 0, 1, 3 and 4 the selected icon gets a drawable cast
     * to AnimationDrawable, which is started once it is set. For index 2 every icon, voice room
     * included, gets its normal drawable.
     */
    private void playTabAnimation() {
        if (selectItem == 0) {
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.anim_tab_hall_new);
            ivHall.setBackground(drawable);
            // getDrawable can return null, so start is guarded.
            if (null != drawable) {
                drawable.start();
            }
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 1) {
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.anim_tab_square_new);
            ivSquare.setBackground(drawable);
            if (null != drawable) {
                drawable.start();
            }
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 2) {
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
        } else if (selectItem == 3) {
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.anim_tab_msg_new);
            ivMsg.setBackground(drawable);
            if (null != drawable) {
                drawable.start();
            }
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMine.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_mine_normal));
        } else if (selectItem == 4) {
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.anim_tab_mine_new);
            ivMine.setBackground(drawable);
            if (null != drawable) {
                drawable.start();
            }
            ivHall.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_hall_normal));
            ivSquare.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_square_normal));
            ivVoiceRoom.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_party_normal));
            ivMsg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_tab_msg_normal));
        }
    }

    /**
     * Null until setTabListener is called; every notification checks it first.
     */
    private TabSelectListener tabListener;

    public void setTabListener(TabSelectListener tabListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.tabListener = tabListener;
    }

    /**
     * onTabSelected fires when a click changes the index, and onTabReselected when the selected
     * tab is clicked again. Both receive the index from 0 to 4.
     */
    public interface TabSelectListener {
        void onTabSelected(int selectItem);

        void onTabReselected(int selectItem);
    }
}

/*
 * Shows a team PK scoreboard with live scores for the red (left) and blue (right) sides, a seek
 * bar whose progress is the red share of the total, and win/lose icons once a result is known.
 * showGrabHatInfo drives all of it: it picks live or result views from the game status, writes the
 * score texts, then calls updateProgress, which sets the bar and then calls showPkResult. Because
 * showPkResult runs last, a result of 1 or 2 switches to the result views whatever the earlier
 * branch chose. The bar only displays progress; touches on it are swallowed.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

public class TeamPkView extends ConstraintLayout {

    private ImageView leftResultIcon;
    private ImageView rightResultIcon;
    private SeekBar pkSeekBar;
    private TextView punishTopicView;
    private TextView leftScoreResultView;
    private TextView rightScoreResultView;
    private TextView leftScoreView;
    private TextView rightScoreView;

    public TeamPkView(Context context) {
        this(context, null);
    }

    public TeamPkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as parent attaches the layout's children directly to this
        // ConstraintLayout, so the findViewById calls below resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_live_room_team_pk, this);

        punishTopicView = findViewById(R.id.tv_punish_topic);
        pkSeekBar = findViewById(R.id.pKSeekBar);
        leftResultIcon = findViewById(R.id.iv_pk_result_left);
        rightResultIcon = findViewById(R.id.iv_pk_result_right);
        leftScoreResultView = findViewById(R.id.tv_left_num_result);
        leftScoreView = findViewById(R.id.tv_left_num);
        rightScoreView = findViewById(R.id.tv_right_num);
        rightScoreResultView = findViewById(R.id.tv_right_num_result);

        // Starts at the midpoint, the same value a tied score produces.
        pkSeekBar.setProgress(50);

        // Clearing the SeekBar's default padding lets the track be drawn out to the view's edges.
        pkSeekBar.setPadding(0, 0, 0, 0);
        // 拦截触摸，进度只由分数决定，用户不能拖动
        pkSeekBar.setOnTouchListener(TeamPkView::onPkTouch);
    }

    public void setPunishTopic(String punishTopic) {
        // The topic follows a fixed prefix. A null topic is appended as the text "null" by string
        // concatenation.
        punishTopicView.setText("本次惩罚:" + punishTopic);
    }


    public void showGrabHatInfo(GrabHatInfoBodyEntity entity, int pkState) {
        if (entity == null) {
            return;
        }

        // Status 3 switches to the final score texts and icons unless pkState is also 3; in that
        // case visibilities are left as they were. Any other status shows the live score views.
        if (entity.getGameStatus() == 3) {
            if (pkState != 3) {
                rightScoreResultView.setVisibility(View.VISIBLE);
                leftScoreResultView.setVisibility(View.VISIBLE);
                leftScoreView.setVisibility(View.GONE);
                rightScoreView.setVisibility(View.GONE);
                leftResultIcon.setVisibility(View.VISIBLE);
                rightResultIcon.setVisibility(View.VISIBLE);
            }
        } else {
            rightScoreResultView.setVisibility(View.GONE);
            leftScoreResultView.setVisibility(View.GONE);
            leftScoreView.setVisibility(View.VISIBLE);
            rightScoreView.setVisibility(View.VISIBLE);
            leftResultIcon.setVisibility(View.GONE);
            rightResultIcon.setVisibility(View.GONE);
        }


        // The bar and the result use the integer scores. The texts below use the string score
        // fields instead, and fall back to "0" when a field is empty.
        int grabHatId = entity.getPkResult();
        int pkResultLeftNum = entity.getRedScore();
        int pkResultRightNum = entity.getBlueScore();

        if (leftScoreView != null) {
            if (!TextUtils.isEmpty(entity.getRedScore_new())) {
                leftScoreView.setText(entity.getRedScore_new());
            } else {
                leftScoreView.setText("0");
            }
        }
        if (leftScoreResultView != null) {
            if (!TextUtils.isEmpty(entity.getRedScore_new())) {
                leftScoreResultView.setText(entity.getRedScore_new());
            } else {
                leftScoreResultView.setText("0");
            }
        }
        if (rightScoreView != null) {
            if (!TextUtils.isEmpty(entity.getBlueScore_new())) {
                rightScoreView.setText(entity.getBlueScore_new());
            } else {
                rightScoreView.setText("0");
            }
        }
        if (rightScoreResultView != null) {
            if (!TextUtils.isEmpty(entity.getBlueScore_new())) {
                rightScoreResultView.setText(entity.getBlueScore_new());
            } else {
                rightScoreResultView.setText("0");
            }
        }

        updateProgress(grabHatId, pkResultLeftNum, pkResultRightNum);
    }


    private void updateProgress(int grabHatId, int pkResultLeftNum, int pkResultRightNum) {
        if (pkSeekBar == null) return;

        int progress;

        // For example, red 30 and blue 10 give 30/40, so 75. Blue 0 with any other red score gives
        // 100, all red. A tie, including 0 to 0, gives 50. The int cast truncates any fraction.
        if (pkResultLeftNum == pkResultRightNum) {
            // 如果双方分数相等，则进度条显示中间
            progress = 50;
        } else {
            if (pkResultRightNum != 0) {
                // 通过计算 pkResultLeftNum 占总分的比例来确定进度
                progress = (int) ((pkResultLeftNum * 1.0 / (pkResultRightNum + pkResultLeftNum)) * 100);
            } else {
                // 如果右边分数为0，则进度条全部显示左边
                progress = 100;
            }
        }
        pkSeekBar.setProgress(progress);

        showPkResult(grabHatId);
    }

    /**
     * 1红队胜利 2蓝队胜利
     */
    public void showPkResult(int pkResult) {
        // Any value other than 1 or 2 leaves the icons and visibilities untouched.
        if (pkResult == 1) {
            showScoreViews();
            leftResultIcon.setImageResource(R.mipmap.icon_team_pk_win);
            rightResultIcon.setImageResource(R.mipmap.icon_team_pk_lose);
        } else if (pkResult == 2) {
            showScoreViews();
            leftResultIcon.setImageResource(R.mipmap.icon_team_pk_lose);
            rightResultIcon.setImageResource(R.mipmap.icon_team_pk_win);
        }
    }

    /**
     * Uses the same visibility set as the status-3 branch of showGrabHatInfo: result texts and
     * icons on, live scores off.
     */
    private void showScoreViews() {
        rightScoreResultView.setVisibility(View.VISIBLE);
        leftScoreResultView.setVisibility(View.VISIBLE);
        leftScoreView.setVisibility(View.GONE);
        rightScoreView.setVisibility(View.GONE);
        leftResultIcon.setVisibility(View.VISIBLE);
        rightResultIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Consumes every event type, including the down event, so the SeekBar's own touch handling
     * never runs.
     */
    private static boolean onPkTouch(View v, MotionEvent event) {
        return true;
    }
}

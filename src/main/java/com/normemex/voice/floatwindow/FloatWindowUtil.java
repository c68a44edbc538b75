/*
 * Manages one app-wide floating window that shows an avatar and a status title, can be dragged,
 * and snaps to the nearer side edge on release. showWindow inflates the view, places it at
 * coordinates remembered in AppContext, adds it to the WindowManager and starts four endless
 * rotation animations. dismissWindow removes it and clears the view and animator references so a
 * later showWindow can build it again. Dragging writes each new position back into AppContext, so
 * a recreated window reopens where the finger left it. The close button either exits at once or
 * first asks for confirmation, depending on AppContext.scrollPosition.
 */
package com.normemex.voice.floatwindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normemex.voice.R;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.links.ComponentRouter;

public class FloatWindowUtil {

    private FloatWindowUtil() {
    }

    private static final int FLOAT_SIZE = 100;
    private final Point screenSize = new Point();
    /**
     * titleView is null before showWindow succeeds and after dismissWindow, so setTitle may only
     * be called while the window exists.
     */
    private TextView titleView;

    /**
     * The holder class is loaded on the first call, so the single instance is created then and
     * reused afterwards.
     */
    public static FloatWindowUtil getInstance() {
        return FloatWindowUtil.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FloatWindowUtil INSTANCE = new FloatWindowUtil();
    }

    /**
     * Stays 0 if the platform has no status_bar_height dimension; drags subtract it from the raw
     * touch y.
     */
    private int statusBarHeight = 0;
    private WindowManager windowManager;
    private View floatView;
    private WindowManager.LayoutParams layoutParams;

    public void showWindow(Context context) {
        createWindow(context);
    }

    private int dockState;


    private ObjectAnimator rotateAnimator;
    private ObjectAnimator animOne, animTwo, animThree;

    private void createWindow(Context context) {
        LogUtil.errorWithTag("RoomChatFragment", "FloatWindowUtil showWindow");
        // Returns early if a window already exists or either AppContext string is empty, and also
        // clears isNetworkAvailable, which turns later taps into no-ops. A second showWindow
        // therefore never adds a second view.
        if (windowManager != null || floatView != null
                || TextUtils.isEmpty(AppContext.appMessage) || TextUtils.isEmpty(AppContext.appStatusMessage)) {
            AppContext.setIsNetworkAvailable(false);
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        floatView = layoutInflater.inflate(R.layout.live_room_view_float, null);

        windowManager.getDefaultDisplay().getSize(screenSize);
        LogUtil.errorWithTag("RoomChatFragment", "FloatWindowUtil DIS" + floatView.getWidth());
        ImageView ivUserLog = floatView.findViewById(R.id.iv_float);
        ImageView vAnimOne = floatView.findViewById(R.id.iv_anim_one);
        ImageView vAnimTwo = floatView.findViewById(R.id.iv_anim_two);
        ImageView vAnimThree = floatView.findViewById(R.id.iv_anim_three);

        ImageLoader.getInstance().load(context, AppContext.appMessage, ivUserLog);

        titleView = floatView.findViewById(R.id.tv_title);

        titleView.setText(AppContext.appStatusMessage);

        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null (scrollPosition 0) and the empty string for unknown positions both skip the
                // dialog and exit at once, since TextUtils.isEmpty covers both.
                String message = getCloseMessage();
                if (TextUtils.isEmpty(message)) {
                    ComponentRouter.dismissFloat();
                    ComponentRouter.exitLogin();
                    return;
                }
                // The dialog needs the context passed to showWindow to be a FragmentActivity, or
                // the cast throws when close is tapped.
                new ConfirmDialogs.ConfirmDialog((FragmentActivity) context)
                        .setTitle(null)
                        .setMessage(message)
                        .setCancelText("关闭")
                        .setConfirmText("留在直播间")
                        .setDismissOnClick(false)
                        .setListener(new ConfirmDialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Confirming keeps the user in the room: only the dialog closes
                                // and the window stays.
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                // Clears the shared AppContext flags, including
                                // isNetworkAvailable, which onFloatClick checks, before dismissing
                                // the float and exiting.
                                AppContext.isForeground = false;
                                AppContext.isLiveBusInit = false;
                                dialog.dismiss();
                                AppContext.isNetworkAvailable = false;
                                AppContext.isForeground = false;

                                ComponentRouter.dismissFloat();
                                ComponentRouter.exitLogin();

                            }
                        })
                        .show();
            }
        });


        // The touch listener is attached before layoutParams is created, which works because it
        // reads layoutParams only when touched, after addView.
        setupTouchListener(context);

        layoutParams = new WindowManager.LayoutParams();//记录floatView的参数
        layoutParams.format = PixelFormat.RGBA_8888;
        // START|TOP gravity makes x and y offsets from the top-left corner, which the drag and
        // snap arithmetic relies on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 允许窗口外事件
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 允许非聚焦
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // A stored coordinate of 0 counts as unset, so a position of exactly 0 is replaced by the
        // default.
        if (AppContext.pendingCount == 0) {
            // floatView has not been laid out yet, so getWidth is 0 and the default x equals the
            // screen width, e.g. 1080 on a 1080-pixel-wide screen.
            AppContext.pendingCount = DensityUtils.converter.getScreenWidth(context) - floatView.getWidth();
        }
        if (AppContext.retryCount == 0) {
            // Default y is 65% of the screen height, e.g. 1300 on a 2000-pixel-tall screen.
            AppContext.retryCount = (int) (DensityUtils.converter.getScreenHeight(context) * 0.65);
        }
        layoutParams.x = AppContext.pendingCount;
        layoutParams.y = AppContext.retryCount;
        windowManager.addView(floatView, layoutParams);

        // The avatar turns once every 9 s and the three decoration images every 3 s, animTwo in
        // the opposite direction; all repeat until dismissWindow cancels them.
        rotateAnimator = ObjectAnimator.ofFloat(ivUserLog, "rotation", 360f);
        rotateAnimator.setDuration(9000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        animOne = ObjectAnimator.ofFloat(vAnimOne, "rotation", 360f);
        animOne.setDuration(3000);
        animOne.setRepeatCount(ValueAnimator.INFINITE);
        animOne.setRepeatMode(ValueAnimator.RESTART);
        animOne.setInterpolator(new LinearInterpolator());
        animOne.start();

        animTwo = ObjectAnimator.ofFloat(vAnimTwo, "rotation", -360f);
        animTwo.setDuration(3000);
        animTwo.setRepeatCount(ValueAnimator.INFINITE);
        animTwo.setRepeatMode(ValueAnimator.RESTART);
        animTwo.setInterpolator(new LinearInterpolator());
        animTwo.start();

        animThree = ObjectAnimator.ofFloat(vAnimThree, "rotation", 360f);
        animThree.setDuration(3000);
        animThree.setRepeatCount(ValueAnimator.INFINITE);
        animThree.setRepeatMode(ValueAnimator.RESTART);
        animThree.setInterpolator(new LinearInterpolator());
        animThree.start();
    }

    private String getCloseMessage() {
        // 0 yields null, 1 and 2 yield a confirmation prompt, and any other value yields an empty
        // string.
        switch (AppContext.scrollPosition) {
            case 0:
                return null;
            case 1:
                return "退出后将断开连麦，是否退出房间?";
            case 2:
                return "将断开连麦并于3分钟后关闭直播间，是否退出？";
        }
        return "";

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private void setupTouchListener(Context context) {
        try {
            // The touch listener consumes DOWN, so taps reach this click listener only through the
            // performClick call on UP.
            floatView.setOnClickListener(v -> FloatWindowUtil.onFloatClick(v));
            //处理滑动事件
            final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // The identifier is 0 when the platform has no such dimension, leaving statusBarHeight
            // at 0.
            int statusBarIdentifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarIdentifier > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarIdentifier);
            }
            floatView.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state on the listener: the touch point inside the view at DOWN,
                // whether the gesture still counts as a tap, and the snap target.
                int downX;
                int downY;
                boolean isClick;
                int targetX;
                boolean dismissOnUp;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            isClick = true;
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Once the finger moves at least touchSlop from the DOWN point on
                            // either axis, the gesture stops counting as a tap until the next
                            // DOWN.
                            if (Math.abs(downX - event.getX()) >= touchSlop || Math.abs(downY - event.getY()) >= touchSlop) {
                                isClick = false;
                            }

                            // Subtracting the DOWN offset keeps the finger over the same spot of
                            // the view, and y also loses the status bar height. For example rawY
                            // 800, downY 40 and a 60-pixel status bar give y = 700.
                            layoutParams.x = (int) (event.getRawX() - downX);
                            layoutParams.y = (int) (event.getRawY() - downY - statusBarHeight);
                            //显示（x/y）坐标
                            Log.e("TAG", "x---->" + layoutParams.x);
                            Log.e("TAG", "y---->" + layoutParams.y);

                            // Only moves are saved; the snap animation does not write back, so the
                            // stored x is where the finger stopped, not the edge.
                            AppContext.pendingCount = layoutParams.x;
                            AppContext.retryCount = layoutParams.y;
                            updateViewLayout();
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (isClick) {
                                floatView.performClick();
                            }
                            // Compares the view centre with the screen centre. For example, on a
                            // 1080-wide screen a 200-wide view at x = 500 has centre 600 >= 540,
                            // so it snaps right to x = 880.
                            if (layoutParams.x + floatView.getMeasuredWidth() / 2 >= windowManager.getDefaultDisplay().getWidth() / 2) {
                                targetX = windowManager.getDefaultDisplay().getWidth() - floatView.getMeasuredWidth();
                            } else {
                                targetX = 0;
                            }
                            animateToEdge();
                            if (dismissOnUp) {
                                dismissWindow();
                            }
                            return !isClick;
                        default:
                            return false;
                    }
                }

                private void animateToEdge() {
                    // Duration is the distance in pixels read as milliseconds, e.g. 380 px takes
                    // 380 ms; a zero distance gives a zero-length animation.
                    ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX)
                            .setDuration(Math.abs(layoutParams.x - targetX));
                    animator.setInterpolator(new BounceInterpolator());
                    animator.addUpdateListener(animation -> onEdgeAnimationUpdate(animation));
                    animator.start();
                }

                private void onEdgeAnimationUpdate(ValueAnimator animation) {
                    // Each frame moves only x; y keeps its dragged value.
                    layoutParams.x = (int) animation.getAnimatedValue();
                    updateViewLayout();
                }
            });
        } catch (Exception e) {
            LogUtil.errorWithTag("flooooaaa", e.getMessage());
        }
    }

    private static void onFloatClick(View v) {
        // A tap does nothing unless isNetworkAvailable is set; otherwise isLocked is set before
        // the float view route starts.
        if (AppContext.isNetworkAvailable) {
            AppContext.isLocked = true;
            ComponentRouter.startFloatView();
        }

    }


    public void dismissWindow() {
        // Removal errors are only logged, and the finally block still cancels the animators and
        // drops the references.
        try {
            if (windowManager != null && floatView != null) {
                LogUtil.errorWithTag("RoomChatFragment", "FloatWindowUtil dismissWindow");
                windowManager.removeViewImmediate(floatView);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            if (rotateAnimator != null) rotateAnimator.cancel();
            if (animOne != null) animOne.cancel();
            if (animTwo != null) animTwo.cancel();
            if (animThree != null) animThree.cancel();
            rotateAnimator = animOne = animTwo = animThree = null;
            // Nulling windowManager and floatView lets createWindow pass its guard and build the
            // window again.
            windowManager = null;
            floatView = null;
            titleView = null;
        }
    }

    private void updateViewLayout() {
        // floatView is null after dismissWindow, so a snap animation still running then stops
        // updating instead of touching the removed view.
        if (floatView != null && layoutParams != null) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    public void hideView() {
        if (floatView != null) {
            // GONE hides the view but keeps it attached; showView restores it, and both do nothing
            // when no window exists.
            floatView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public interface Action {
        void perform();
    }
}

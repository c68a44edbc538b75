/*
 * Static UI helpers for throttling clicks and vibration, converting units, styling and drawing
 * text, switching view visibility, building a loading dialog, formatting counts and masking phone
 * numbers. Three static timestamps keep state between calls. One debounces clicks, one spaces out
 * short vibrations and one gates a fixed-rate tick, and each is compared with
 * System.currentTimeMillis. Count formatting takes its two-decimal thousands value from
 * DecimalUtils.divide3, and the dp conversion hands off to DensityUtils.
 */
package com.normemex.voice.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.base.AppContext;

public class UiUtils {
    /**
     * Starts at 0, so the first check sees a very large elapsed time and passes.
     */
    private static long lastClickTime;
    private static final long DEFAULT_INTERVAL_MS = 600;

    /**
     * 判断是否快速点击
     * @return true 表示过快点击
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL_MS);
    }

    /**
     * 判断是否快速点击（自定义间隔）
     * @param intervalMs 点击间隔（毫秒）
     * @return true 表示过快点击
     */
    public static boolean isFastClick(long intervalMs) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // Only a strictly positive gap below the interval counts as too fast. A zero or negative
        // gap, such as a second call in the same millisecond or a clock set back, is accepted.
        if (0 < elapsedTime && elapsedTime < intervalMs) {
            return true;
        }
        // Only accepted clicks move the timestamp, so a burst is measured from the last accepted
        // click. With 600 ms, clicks at t, t+300 and t+650 give false, true and false.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 在 Bitmap 上绘制白色文字
     * @param context 上下文
     * @param resourceId 位图资源ID
     * @param text 要绘制的文字
     * @return 绘制文字后的新 Bitmap
     */
    public static Bitmap drawTextOnBitmap(Context context, int resourceId, String text) {
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;

            // decodeResource returns null if the resource cannot be decoded. The null then fails
            // at getConfig, and the catch below turns that into a null result.
            Bitmap sourceBitmap = BitmapFactory.decodeResource(resources, resourceId);
            Bitmap.Config config = sourceBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // Canvas needs a mutable bitmap, so the text is drawn on a mutable copy. getConfig can
            // be null for some formats, so ARGB_8888 is the fallback.
            Bitmap resultBitmap = sourceBitmap.copy(config, true);

            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // 9 dp in pixels, cut to an int. At density 3 this gives 27 px.
            paint.setTextSize((int) (scale * 9));
            Rect textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);

            // The bitmap is split into a grid of 82 units across and 23 down. A 164x46 bitmap
            // gives units of 2 and 2.
            double unitWidth = resultBitmap.getWidth() / 82.0;
            double unitHeight = resultBitmap.getHeight() / 23.0;
            // The height halves in integer arithmetic first. A 46 px height gives 23 - 2*2 = 19 as
            // the baseline reference.
            double startY = resultBitmap.getHeight() / 2 - 2 * unitHeight;

            if (CommonUtils.helpers.isShortLabel(text)) {
                canvas.drawText(text, (float) (26 * unitWidth + unitHeight * 9) + 1, (float) (startY + textBounds.height() / 2 + 3), paint);
            } else if (CommonUtils.helpers.isCompactLabel(text)) {
                canvas.drawText(text, (float) (26 * unitWidth + unitHeight * 9) + 1, (float) (startY + textBounds.height() / 2 + 3), paint);
            } else if (text.length() == 1) {
                // A single character is pushed further right than the two-character case, by 13
                // height units instead of 9. For 164x46 this puts x at 52 + 26 + 1 = 79.
                canvas.drawText(text, (float) (26 * unitWidth + unitHeight * 13) + 1, (float) (startY + textBounds.height() / 2 + 3), paint);
            } else if (text.length() == 2) {
                canvas.drawText(text, (float) (26 * unitWidth + unitHeight * 9) + 1, (float) (startY + textBounds.height() / 2 + 3), paint);
            } else {
                // Text that matches no earlier case starts at the plain 26-unit offset, with no
                // extra shift.
                canvas.drawText(text, (float) (26 * unitWidth) + 1, (float) (startY + textBounds.height() / 2 + 3), paint);
            }
            return resultBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * px 转 dp
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest whole number.
        // At density 3, 32 px gives 10.67 + 0.5, which becomes 11.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }

    /**
     * sp 转 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels when the system font is enlarged.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 高亮显示文本中的关键字
     * @param text 原始文本
     * @param keyword 关键字
     * @param colorId 颜色资源ID
     * @return 富文本
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String keyword, int colorId) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // Only the first occurrence is coloured. An empty keyword matches at index 0 and adds a
        // zero-width span.
        if (text.contains(keyword)) {
            int startIndex = text.indexOf(keyword);
            int endIndex = startIndex + keyword.length();
            spanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * 显示视图
     */
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏视图（View.GONE）
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视图不可见（View.INVISIBLE）
     */
    public static void makeInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建 loading 对话框
     * @param context 上下文
     * @param message 提示文字
     * @param cancelable 是否可取消
     * @return Dialog
     */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.common_loading_dialog);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        View rootView = LayoutInflater.from(context).inflate(R.layout.common_ns_loading, null);
        dialog.setContentView(rootView);

        TextView tipText = rootView.findViewById(R.id.tipTextView);
        tipText.setText(message);

        ImageView loadingImage = rootView.findViewById(R.id.img);
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.common_loading_dialog_animation);
        loadingImage.startAnimation(loadingAnim);

        return dialog;
    }

    /**
     * 震动（短震）
     */
    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    /**
     * 获取 RecyclerView 第一个可见项位置
     */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItem = 0;
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too. Any other
        // manager gives 0, and an empty list gives RecyclerView.NO_POSITION (-1).
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    /**
     * 震动（短震，可配置）
     */
    public static void vibrateShort(Context context) {
        if (canVibrateShort()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);
        }
    }

    private static long lastVibrateTime;
    private static final int SHORT_INTERVAL_MS = 500;

    /**
     * 判断是否可以短震（防止频繁震动）
     */
    public static boolean canVibrateShort() {
        long currentTime = System.currentTimeMillis();
        // The timestamp is updated even when the vibration is refused. Calls every 400 ms
        // therefore never vibrate after the first, because each call restarts the 500 ms window.
        boolean canVibrate = currentTime - lastVibrateTime >= SHORT_INTERVAL_MS;
        lastVibrateTime = currentTime;
        return canVibrate;
    }

    private static long lastTickTime;
    private static final int TICK_INTERVAL_MS = 68;

    /**
     * 判断距上次通过是否已超过 tick 间隔
     */
    public static boolean canTick() {
        long currentTime = System.currentTimeMillis();
        boolean canTickNow = false;
        // Unlike the vibration gate, the timestamp only moves on success. Calls at 0, 40 and 70 ms
        // after a pass give false, false and true.
        if (currentTime - lastTickTime >= TICK_INTERVAL_MS) {
            lastTickTime = currentTime;
            canTickNow = true;
        }
        return canTickNow;
    }

    /**
     * 检查是否需要显示播放 toast
     */
    public static void showPlaybackToast() {
        // Shown at most once while the stored flag stays set, and only when AppContext reports
        // both network availability and foreground.
        if (!MainTabHelper.AppConfigPrefs.getInstance().hasShownPlaybackTip() && AppContext.isNetworkAvailable && AppContext.isForeground) {
            String message = "播放视频和语音时，说话不会在房间播放哦";
            ToastUtils.showShort(message);
            MainTabHelper.AppConfigPrefs.getInstance().setPlaybackTipShown(true);
        }
    }

    /**
     * 手机号脱敏（中间4位显示为*）
     */
    public static String maskPhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // becomes "138****5678". Input needs at least 7 characters or substring throws. Null
            // or empty input gives null.
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        return null;
    }

    /**
     * ListView 滚动到指定位置
     */
    public static void scrollToPosition(String logTag, final ListView targetListView, final int position) {
        if (targetListView == null) return;
        try {
            // The scroll runs 10 ms later on the view's message queue, not during this call.
            targetListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetListView.smoothScrollToPosition(position);
                }
            }, 10);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.errorWithTag(logTag, "smoothScrollToPosition,错误信息：" + e.getMessage());
        }
    }

    /**
     * 格式化数量显示（小写k）
     * @param count 数量
     * @return 格式化后的字符串，如 1000 -> 1k
     */
    public static String formatCount(long count) {
        String result = "0";
        // Traces: 999 gives "999", 5000 gives "5k", 1234 gives 1.23, so "1.23k", 1500 gives
        // "1.5k", 100000 gives "100k" and 123456 gives "123k", because long division truncates. A
        // negative count that is not a multiple of 1000 matches no branch and stays "0".
        if (count == 0) {
            result = "0";
        } else if (count > 0 && count < 1000) {
            result = "" + count;
        } else if (count % 1000 == 0) {
            result = count / 1000 + "k";
        } else if (count > 1000 && count < 100_000) {
            double value = DecimalUtils.divide3(Double.parseDouble("" + count), 1000, 2);
            result = value + "k";
        } else if (count == 100_000) {
            result = "100K";
        } else if (count > 100_000) {
            result = count / 1000 + "k";
        }
        return result;
    }

    /**
     * 格式化数量显示（大写K）
     * @param count 数量
     * @return 格式化后的字符串，如 1000 -> 1K
     */
    public static String formatCountUpper(long count) {
        // Same branches as the lowercase version but with "K". For example, 2500 gives "2.5K" and
        // 250000 gives "250K".
        String result = "0";
        if (count == 0) {
            result = "0";
        } else if (count > 0 && count < 1000) {
            result = "" + count;
        } else if (count % 1000 == 0) {
            result = count / 1000 + "K";
        } else if (count > 1000 && count < 100_000) {
            double value = DecimalUtils.divide3(Double.parseDouble("" + count), 1000, 2);
            result = value + "K";
        } else if (count == 100_000) {
            result = "100K";
        } else if (count > 100_000) {
            result = count / 1000 + "K";
        }
        return result;
    }

    /**
     * 判断类型是否为 1 或 3
     * @param noticeType 类型
     * @return true 表示类型为 1 或 3
     */
    public static boolean isVoiceType(int noticeType) {
        return noticeType == 1 || noticeType == 3;
    }
}

/*
 * A text view that centres its left compound drawable and its text together as one group, shifting
 * the canvas before the normal text drawing.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 拿到我们Drawable[] drawables （分别为左上右下）
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // Only a left drawable triggers the shift; without one the text draws unmoved.
            if (drawableLeft != null) {
                // 获取画笔
                Paint paint = getPaint();

                // 文字对应宽度
                float textWidth = paint.measureText(getText().toString());

                //设置的drawablePadding
                float dpDrawablePadding = getCompoundDrawablePadding();
                // The shift is half the space left after text, drawable and padding: width 300
                // with text 100, drawable 40 and padding 10 gives (300 - 150) / 2 = 75 px.
                float dpIntrinsicWidth = drawableLeft.getIntrinsicWidth();

                // 计算出文字和drable的整体长度 用剩余宽度除以2 就是要我们平移的长度
                float bodyWidth = textWidth + dpIntrinsicWidth + dpDrawablePadding;

                // 平移到中间
                canvas.translate((getWidth() - bodyWidth) / 2.0f, 0);
            }
        }
        // The parent draws on the translated canvas, so drawable and text move together.
        super.onDraw(canvas);
    }
}

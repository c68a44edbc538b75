/*
 * Same drawing as DrawableCenterTextView: when a left compound drawable is set, the canvas is
 * shifted so drawable, padding and text sit centred as one block.
 */
package com.normemex.voice.liveroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableTextView extends AppCompatTextView {


    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // 拿到我们Drawable[] drawables （分别为左上右下）
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // With no left drawable the canvas is left as is.
            if (drawableLeft != null) {
                // 获取画笔
                Paint paint = getPaint();

                // 文字对应宽度
                float textWidth = paint.measureText(getText().toString());

                //设置的drawablePadding
                float dpDrawablePadding = getCompoundDrawablePadding();
                // The text is measured as a single line, so wrapped text counts at its full
                // unwrapped width.
                float dpIntrinsicWidth = drawableLeft.getIntrinsicWidth();

                // 计算出文字和drable的整体长度 用剩余宽度除以2 就是要我们平移的长度
                float bodyWidth = textWidth + dpIntrinsicWidth + dpDrawablePadding;

                // 平移到中间
                canvas.translate((getWidth() - bodyWidth) / 2.0f, 0);
            }
        }
        // Drawn after the translate, so the whole group moves by (width - group width) / 2.
        super.onDraw(canvas);
    }
}

/*
 * Shows a row of level icons for a ProgressViewEntity. Every constructor ends in the
 * three-argument one, which inflates common_love_view_status into this layout. showProgress then
 * removes all children, including that inflated content, and adds one ImageView for each unit of
 * entity.getSize(), giving the first getProgressNum() of them the selected icon.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.normemex.voice.common.R;
import com.normemex.voice.common.data.model.ProgressViewEntity;
import com.normemex.voice.common.utils.RelationProgressUtils;

public class LoveStatusView extends LinearLayout {

    public LoveStatusView(Context context) {
        this(context, null);
    }

    public LoveStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.common_love_view_status,this);
    }

    /**
     * imageHeight and imageWidth are in dp; getType() is 1-based, since it indexes the icon arrays
     * at getType() - 1.
     */
    public void showProgress(ProgressViewEntity entity, float imageHeight, float imageWidth, boolean isAX) {

        this.removeAllViews();
        for (int i = 0; i < entity.getSize(); i++) {
            ImageView levelImage = new ImageView(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // ConvertUtils.dp2px converts the given sizes before they are used as pixel dimensions.
            params.height = ConvertUtils.dp2px(imageHeight);
            params.width = ConvertUtils.dp2px(imageWidth);
            // A 1 dp margin on each side puts 2 dp between neighbouring icons.
            params.setMargins(ConvertUtils.dp2px(1.0F), 0, ConvertUtils.dp2px(1.0F), 0);

            if (isAX) {
                levelImage.setImageResource(RelationProgressUtils.AX_ICONS[entity.getType() - 1]);
            } else {
                levelImage.setImageResource(RelationProgressUtils.LB_ICONS[entity.getType() - 1]);
            }

            // With getSize() 5 and getProgressNum() 2, icons 0 and 1 get the selected image and
            // icons 2 to 4 keep the one set above.
            if (i < entity.getProgressNum()) {
                levelImage.setImageResource(RelationProgressUtils.SELECTED_LB_ICONS[entity.getType() - 1]);
            }
            this.addView(levelImage, params);
        }
    }
}

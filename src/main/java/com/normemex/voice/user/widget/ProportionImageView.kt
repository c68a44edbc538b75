/*
 * Image view that derives one measured side from the other using a ratio and a mode, both read
 * once from XML attributes when the view is built. Mode 0 keeps the measured width and computes
 * the height from it; any other mode keeps the height and computes the width.
 */
package com.normemex.voice.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.user.R

/**
 * 按比例缩放图片
 */
class ProportionImageView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr:Int = 0): AppCompatImageView(context, attributeSet, defStyleAttr) {

    private var proportionStyle: Int
    // Ratio read from XML, defaulting to 1, which makes the view square.
    private var proportionNum = 1f

    init {
        //得到我们在控件中编写的属性
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.ProportionImageView, defStyleAttr, 0)

        //style属性为0，num属性会作为比例为准，  style属性为1，num属性会作为高为准
        proportionStyle = array.getInt(R.styleable.ProportionImageView_proportionStyle, 0)
        proportionNum = array.getFloat(R.styleable.ProportionImageView_proportionNum, 1f)
        array.recycle()
    }

    // For example, with mode 0, a width of 300 and a ratio of 1.5, the height becomes 200; with
    // mode 1, a height of 100 and a ratio of 2, the width becomes 200. Results are cut to whole
    // pixels by toInt.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec).toFloat()
        var mHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec).toFloat()

        LogUtil.errorWithTag("---ProView---", "mWidth = $mWidth mHeight = $mHeight proportionStyle = $proportionStyle proportionNum = $proportionNum ")

        if (proportionStyle == 0) {
            mHeight = mWidth / proportionNum
        } else {
            mWidth = proportionNum * mHeight
        }

        setMeasuredDimension(mWidth.toInt(), mHeight.toInt())
    }
}

/*
 * Base ConstraintLayout whose constructors store the context and a LayoutInflater in public
 * fields, inflate the subclass's layout into itself, then call the subclass's initView hook. Both
 * hooks run from inside the superclass constructor, so subclass field initializers have not run
 * yet when getLayoutId and initView execute.
 */
package com.normemex.voice.liveroom.ui.roomcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class AbstractViewConstraint extends ConstraintLayout {
    public Context context;
    public LayoutInflater inflater;

    public AbstractViewConstraint(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        try {
            // A layout id of -1 skips inflation; otherwise attachToRoot true adds the inflated
            // children directly to this view.
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            // Called even when no layout was inflated.
            initView();
        } catch (OutOfMemoryError e) {
            // The error is printed and swallowed, so construction still completes.
            e.printStackTrace();
        }
    }

    public AbstractViewConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            // Called even when no layout was inflated; an OutOfMemoryError leaves the view partly
            // built.
            initView();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化布局资源
     */
    protected abstract int getLayoutId();

    /**
     * 初始化UI
     */
    protected abstract void initView();
}

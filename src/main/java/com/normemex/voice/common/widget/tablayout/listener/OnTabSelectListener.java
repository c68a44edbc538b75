package com.normemex.voice.common.widget.tablayout.listener;

/**
 * 标签切换的回调
 */
public interface OnTabSelectListener {

    /** 选中了另一个标签（点击或滑动页面） */
    void onTabSelect(int position);

    /** 点了已选中的标签 */
    void onTabReselect(int position);
}

package com.normemex.voice.common.utils.callback;

/**
 * 想自己处理返回键的Fragment实现它
 */
public interface BackPressHandler {

    /** @return true表示已处理，页面不再关闭 */
    boolean onBackPressed();
}

package com.normemex.voice.common.base;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;

/**
 * Description: 按用户登录状态区分显示的Fragment的基类
 */
public abstract class BaseUserStatueFragment<T extends AbsViewModel> extends
        AbsLifecycleFragment<T> {
}

package com.normemex.voice.common.base;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.base.AbsViewModel;

/**
 * Description: 按用户登录状态区分显示的界面的基类
 */
public abstract class BaseUserStateActivity<T extends AbsViewModel> extends
        AbsLifecycleActivity<T> {


}

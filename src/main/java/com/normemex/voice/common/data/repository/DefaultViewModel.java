package com.normemex.voice.common.data.repository;

import com.normemex.voice.arch.mvvm.base.BaseRepository;

/**
 * 示例ViewModel，如果没有业务请求，可以直接继承此类，不用重新创建了
 */
public class DefaultViewModel extends BaseRepository {
}

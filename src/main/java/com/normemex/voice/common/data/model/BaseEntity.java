package com.normemex.voice.common.data.model;

import java.io.Serializable;

/**
 * 数据实体类 基类
 */

public class BaseEntity implements Serializable {
}

/*
 * A data holder wrapping a single verification configuration value.
 */
package com.normemex.voice.data.model

class AppConfEntity(
        val verify_conf: VerifyConf // 验证配置

)

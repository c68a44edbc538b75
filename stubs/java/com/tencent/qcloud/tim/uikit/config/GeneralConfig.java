// Stand-in for TUIKit 4.x GeneralConfig: general UI options (the app keeps the defaults).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}

// Stand-in for TUIKit 4.x CustomFaceConfig: custom emoji groups (the app adds none).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}

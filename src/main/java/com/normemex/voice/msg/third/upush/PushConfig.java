/*
 * Holds constants for the third-party push channels. PushRegistrar reads the Xiaomi and Meizu app
 * id and key pairs from here when it registers those channels.
 */
package com.normemex.voice.msg.third.upush;

/**
 * UPush同第三方推送的配置信息
 */
public interface PushConfig {
    long PUSH_CODE_1 = 9634;
    long PUSH_CODE_2 = 9635;
    long PUSH_CODE_3 = 9636;
    long PUSH_CODE_4 = 9637;
    long PUSH_CODE_5 = 9638;

    // 小米APP_ID
    String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    // 小米APP_KEY
    String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    String PLACEHOLDER_ID = "1234567890";
    // 魅族APP_ID
    String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    // 魅族APP_KEY
    String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";

    // 虚设的key
    String DUMMY_KEY = "1234512345123451234";

    // 虚设的secret
    String DUMMY_SECRET = "12345abcde";

}

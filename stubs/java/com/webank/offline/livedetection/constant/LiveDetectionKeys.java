// Stand-in for the WeBank offline live-detection SDK LiveDetectionKeys: the event key a finished
// detection's FaceDetectionResult is posted under.
package com.webank.offline.livedetection.constant;

public class LiveDetectionKeys {
    public static final String DETECTION_RESULT = "live_detection_result";
}

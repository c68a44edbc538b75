// Stand-in for the WeBank offline live-detection SDK FaceDetectionResult: the face picture a
// passed detection saved.
package com.webank.offline.livedetection.ui.model;

public class FaceDetectionResult {
    private final String filePath;

    public FaceDetectionResult(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

/*
 * Turns the local media chosen for a post into repository calls: uploading videos or pictures,
 * publishing a dynamic with the comma-joined qnId values of its media, publishing a topic post and
 * uploading a recording. When either comma list is built, entries whose mediaType is TYPE_ADD are
 * skipped. Publishing expects the media to have been uploaded first, since it reads each entry's
 * qnId.
 */
package com.normemex.voice.user.ui.dynamic;

import android.app.Application;
import android.text.TextUtils;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.user.data.model.LocalDeployMediaData;
import com.normemex.voice.user.data.repository.DeployRepository;
import com.normemex.voice.user.event.LocalMediaUtils;

import java.util.List;

/**
 * @Description： 发布
 */
public class DeployViewModel extends AbsViewModel<DeployRepository> {

    public DeployViewModel(Application application) {
        super(application);
    }

    /**
     * Any type other than video or picture does nothing.
     */
    public void uploadByType(List<LocalDeployMediaData> files, int whichDeployType) {
        // Videos go through uploadVideo with empty strings and 1, while pictures need the
        // extension list built below.
        if (whichDeployType == LocalDeployMediaData.TYPE_VIDEO) {
            mRepository.uploadVideo(files, "", "", 1);
        } else if (whichDeployType == LocalDeployMediaData.TYPE_PIC) {
            StringBuilder stringBuilder = new StringBuilder();
            for (LocalDeployMediaData i : files) {
                if (i.mediaType == LocalDeployMediaData.TYPE_ADD) continue;
                if (TextUtils.isEmpty(i.fileName)) continue;
                // Keeps the text after the last dot, so "a.b.jpg" gives "jpg". With no dot,
                // lastIndexOf returns -1 and the whole name is kept.
                String end = i.fileName.substring(i.fileName.lastIndexOf(".") + 1);
                stringBuilder.append(end).append(",");
            }
            // Only uploads when at least one extension was appended. The trailing comma is then
            // cut, so "jpg,png," becomes "jpg,png".
            if (stringBuilder.toString().length() > 1) {
                mRepository.uploadPics(files, stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));

            }
        }
    }

    /**
     * 发布动态
     */
    public void publishDynamic(List<LocalDeployMediaData> files, String id, String inputTitle, String inputString) {
        // The media type sent with the post is derived from the id and the files by
        // LocalMediaUtils.
        int mediaType = LocalMediaUtils.resolveMediaType(id, files);
        String qnIds;
        // Each non-TYPE_ADD entry adds its qnId and a comma. For example, qnIds 5 and 7 give
        // "5,7,", and the substring below cuts it to "5,7".
        if (LocalMediaUtils.hasMedia(files) && !files.isEmpty()) {
            StringBuffer builder = new StringBuffer();
            for (LocalDeployMediaData i : files) {
                if (i.mediaType != LocalDeployMediaData.TYPE_ADD) {
                    builder.append(i.qnId).append(',');
                }
            }
            qnIds = builder.toString().substring(0, builder.length() - 1);
        } else {
            qnIds = "";
        }
        LogUtil.errorWithTag("发布动态话题",inputTitle + "--" + inputString);

        mRepository.publishDynamic(id, qnIds, mediaType, 1, inputTitle, inputString);
    }

    //发帖子
    public void publishTopic(String arrays, int whichTopic, String inputTitle,
                             String inputString) {
        LogUtil.errorWithTag("发布动态话题",inputTitle + "--" + inputString);
        // A topic post reuses publishDynamic. arrays goes in the id slot, the topic number as a
        // string in the qnIds slot, and the media type is 3.
        mRepository.publishDynamic(arrays, whichTopic + "", 3, 1, inputTitle, inputString);
    }

    public void uploadRecord(String path, int dataSize, int currentNumberId) {

        mRepository.uploadRecord(path, dataSize, currentNumberId);
    }
}

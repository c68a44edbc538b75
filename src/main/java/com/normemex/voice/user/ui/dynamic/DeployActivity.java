/*
 * Collects the text, media and topics of a new post, then publishes it through the view model in
 * one or two steps. Posts with no media to upload are published at once. Posts with photos, a
 * video or a recorded voice clip are uploaded first, and the post is published only when the
 * upload result comes back on LiveBus. The photos list and the adapter data must be kept in step,
 * and the publishing flag ties each bus result to a publish this screen started.
 */
package com.normemex.voice.user.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.image.loader.ImageConfigs;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.LocalDeployMediaData;
import com.normemex.voice.user.data.repository.DeployRepository;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.LocalMediaUtils;
import com.normemex.voice.user.ui.dynamic.adapter.DeployMediaAdapter;
import com.normemex.voice.user.ui.dynamic.media.MediaSelectDialogs;
import com.normemex.voice.user.widget.dynamic.AudioFunctionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：文字，加 9 张以内的照片、或一段视频、或一段录音，可带话题。
 * A post with neither text nor media is refused here (LocalMediaUtils gives -1).
 */
public class DeployActivity extends AbsLifecycleActivity<DeployViewModel> implements View.OnClickListener,
        DeployMediaAdapter.DeleteMediaListener, AudioFunctionView.RecordListener {

    /**
     * Caps the photo count both in the album request and again when results are merged, so the
     * total stays at 9 or fewer however many the album returns.
     */
    public static final int MAX_PHOTOS = 9;
    public static final int MAX_TOPICS = 3;
    /**
     * These request codes tell onActivityResult which screen answered.
     */
    private static final int REQUEST_PHOTO = 301;
    private static final int REQUEST_VIDEO = 302;
    private static final int REQUEST_TOPIC = 303;

    private EditText contentView;
    private TextView topicView;
    private TextView deployView;
    private AudioFunctionView audioView;
    private DeployMediaAdapter mediaAdapter;
    /**
     * Holds the picked photos that back the media grid; pickPhotos counts these to find how many
     * more can be added.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();
    private boolean voiceRecorded;
    /**
     * Set while an upload or publish is in flight; it blocks repeat taps, and the bus observers
     * ignore results that arrive while it is false.
     */
    private boolean publishing;

    /** Chosen topics, in parallel: name, id ("-1" for a topic the user typed), 1 typed / 0 picked. */
    private final ArrayList<String> topicNames = new ArrayList<>();
    private final ArrayList<String> topicIds = new ArrayList<>();
    private final ArrayList<Integer> topicTypes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_activity_deploy;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        String name = getIntent().getStringExtra("INTENT_TOPIC_NAME");
        String id = getIntent().getStringExtra("INTENT_TOPIC_ID");
        // A topic passed in by the caller is preselected as a picked topic, but only when both its
        // name and its id are non-empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            topicNames.add(name);
            topicIds.add(id);
            topicTypes.add(0);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("发布动态");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);
        deployView = findViewById(R.id.tv_fqbar_deploy_dnayic);
        deployView.setText("发布");
        deployView.setOnClickListener(this);
        contentView = findViewById(R.id.et_deploy_content);
        topicView = findViewById(R.id.tv_deploy_topic);
        topicView.setOnClickListener(this);
        findViewById(R.id.iv_deploy_voice).setOnClickListener(this);
        audioView = findViewById(R.id.deploy_audio_view);
        audioView.setAudioFuncListener(this);
        audioView.setVisibility(View.GONE);

        RecyclerView mediaList = findViewById(R.id.rv_deploy_media);
        mediaList.setLayoutManager(new GridLayoutManager(this, 3));
        mediaAdapter = new DeployMediaAdapter();
        mediaAdapter.setListener(this);
        mediaList.setAdapter(mediaAdapter);
        // The grid starts empty in picture mode.
        mediaAdapter.refreshMedia(null, LocalDeployMediaData.TYPE_PIC);
        mediaAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile reacts to a tap. With media already present it adds more photos;
            // otherwise a dialog asks which kind of media to add.
            if (mediaAdapter.getData().get(position).mediaType != LocalDeployMediaData.TYPE_ADD) return;
            if (LocalMediaUtils.hasMedia(mediaAdapter.getData())) {
                pickPhotos();
            } else {
                new MediaSelectDialogs.SelectMediaDialog(this).show();
            }
        });
        showTopics();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EventKeys.SELECT_MEDIA_TYPE, Integer.class).observe(this, type -> {
            if (type == null) return;
            // The dialog's choice arrives on this bus event: 1 opens the photo album, 2 opens the
            // video album limited to a single clip.
            if (type == 1) {
                pickPhotos();
            } else if (type == 2) {
                EasyPhotos.createAlbum(this, false, false, ImageConfigs.getInstance()).a("video").setCount(1).start(REQUEST_VIDEO);
            }
        });
        LiveBus.getInstance().getEvent(DeployRepository.KEY_MEDIA_UPLOADED, Boolean.class).observe(this, ok -> {
            if (ok == null || !publishing) return;
            if (ok) {
                // The media upload has succeeded, so this second step publishes the post with the
                // current text and topics.
                mViewModel.publishDynamic(mediaAdapter.getData(), content(), customTopics(), chosenTopics());
            } else {
                publishing = false;
                ToastUtils.showShort("上传失败，请重试");
            }
        });
        LiveBus.getInstance().getEvent(DeployRepository.KEY_RECORD_UPLOADED, Integer.class).observe(this, id -> {
            if (id == null || !publishing) return;
            // A non-negative id means the clip was uploaded, so the post is published with that
            // id. A negative id ends the attempt.
            if (id >= 0) {
                mViewModel.publishTopic(content(), id, customTopics(), chosenTopics());
            } else {
                publishing = false;
                ToastUtils.showShort("上传失败，请重试");
            }
        });
        LiveBus.getInstance().getEvent(DeployRepository.KEY_PUBLISHED, BaseResponse.class).observe(this, response -> {
            if (response == null || !publishing) return;
            // The flag is cleared before the code is checked, so both success and failure allow
            // another tap. Only code 200 closes the screen and asks feeds to refresh.
            publishing = false;
            if (response.getCode() == 200) {
                ToastUtils.showShort("发布成功");
                LiveBus.getInstance().post(EventKeys.REFRESH_DYNAMIC, true);
                finish();
            } else {
                ToastUtils.showShort(TextUtils.isEmpty(response.getMessage()) ? "发布失败" : response.getMessage());
            }
        });
    }

    private void pickPhotos() {
        int chosen = photos.size();
        if (chosen >= MAX_PHOTOS) {
            ToastUtils.showShort("最多选择" + MAX_PHOTOS + "张图片");
            return;
        }
        // The album is asked only for the remaining room. For example, with 4 photos chosen it may
        // return at most 5.
        EasyPhotos.createAlbum(this, false, false, ImageConfigs.getInstance()).setCount(MAX_PHOTOS - chosen).start(REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The topic screen answers with result code 103 and the full new selection, which replaces
        // all three parallel lists together so they stay aligned.
        if (requestCode == REQUEST_TOPIC && resultCode == 103 && data != null) {
            topicNames.clear();
            topicIds.clear();
            topicTypes.clear();
            topicNames.addAll(data.getStringArrayListExtra("topicNameData"));
            topicIds.addAll(data.getStringArrayListExtra("topicIdData"));
            topicTypes.addAll(data.getIntegerArrayListExtra("topicTypeList"));
            showTopics();
            return;
        }
        // Media results count only when they are RESULT_OK and carry at least one item.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<Photo> picked = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
        if (picked == null || picked.isEmpty()) return;
        if (requestCode == REQUEST_PHOTO) {
            for (Photo photo : picked) {
                // Photos past the cap are dropped.
                if (photos.size() < MAX_PHOTOS) photos.add(photo);
            }
            mediaAdapter.refreshMedia(new ArrayList<>(photos), LocalDeployMediaData.TYPE_PIC);
        } else if (requestCode == REQUEST_VIDEO) {
            // A video replaces any photos, and only the first picked item is kept.
            photos.clear();
            ArrayList<Photo> video = new ArrayList<>();
            video.add(picked.get(0));
            mediaAdapter.refreshMedia(video, LocalDeployMediaData.TYPE_VIDEO);
        }
    }

    @Override
    public void deleteMedia(int pos) {
        List<LocalDeployMediaData> data = mediaAdapter.getData();
        if (pos < 0 || pos >= data.size()) return;
        LocalDeployMediaData removed = data.get(pos);
        // The deleted tile is matched to a photo by path, and only the first match is removed.
        for (int i = 0; i < photos.size(); i++) {
            if (TextUtils.equals(photos.get(i).path, removed.mediaPath)) {
                photos.remove(i);
                break;
            }
        }
        data.clear();
        mediaAdapter.notifyDataSetChanged();
        // If a picture was removed and photos remain, the grid is rebuilt from them. Deleting a
        // video or the last photo resets to an empty picture grid.
        if (removed.mediaType == LocalDeployMediaData.TYPE_PIC && !photos.isEmpty()) {
            LocalDeployMediaData add = new LocalDeployMediaData();
            add.mediaType = LocalDeployMediaData.TYPE_ADD;
            data.add(add);
            mediaAdapter.refreshMedia(new ArrayList<>(photos), LocalDeployMediaData.TYPE_PIC);
        } else {
            photos.clear();
            mediaAdapter.refreshMedia(null, LocalDeployMediaData.TYPE_PIC);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fqbar_left_btn) {
            finish();
        } else if (id == R.id.tv_fqbar_deploy_dnayic) {
            publish();
        } else if (id == R.id.tv_deploy_topic) {
            Intent intent = new Intent(this, AddTopicActivity.class);
            // The topic screen receives the current count and names so it can show what is already
            // chosen.
            intent.putExtra("topicNum", topicNames.size());
            intent.putStringArrayListExtra("TOPIC_SELECTED_LIST", new ArrayList<>(topicNames));
            startActivityForResult(intent, REQUEST_TOPIC);
        } else if (id == R.id.iv_deploy_voice) {
            audioView.setVisibility(audioView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    private void publish() {
        if (publishing) return;
        String text = content();
        // A recorded clip with a positive length takes priority over any text or media and is
        // uploaded first.
        if (voiceRecorded && audioView.getRecoderTime() > 0) {
            publishing = true;
            mViewModel.uploadRecord(audioView.getmFilePath(), (int) audioView.getRecoderTime(), 0);
            return;
        }
        List<LocalDeployMediaData> media = mediaAdapter.getData();
        // A result of -1 refuses the post. 0 goes straight to publishing. Any other value uploads
        // the media first, using the type of the first item.
        int type = LocalMediaUtils.resolveMediaType(text, media);
        if (type == -1) {
            ToastUtils.showShort("请输入内容或添加图片");
            return;
        }
        publishing = true;
        if (type == 0) {
            mViewModel.publishDynamic(media, text, customTopics(), chosenTopics());
        } else {
            mViewModel.uploadByType(media, LocalMediaUtils.getFirstMediaType(media));
        }
    }

    private String content() {
        return contentView.getText().toString().trim();
    }

    /** Names of the topics the user typed, comma separated. */
    private String customTopics() {
        List<String> names = new ArrayList<>();
        // Topic type 1 marks a typed topic. With names [A,B], ids [-1,7] and types [1,0], this
        // returns "A" and chosenTopics returns "7".
        for (int i = 0; i < topicNames.size(); i++) {
            if (topicTypes.get(i) == 1) names.add(topicNames.get(i));
        }
        return TextUtils.join(",", names);
    }

    /** Ids of the topics picked from the list, comma separated. */
    private String chosenTopics() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < topicIds.size(); i++) {
            if (topicTypes.get(i) != 1) ids.add(topicIds.get(i));
        }
        return TextUtils.join(",", ids);
    }

    private void showTopics() {
        if (topicNames.isEmpty()) {
            topicView.setText("# 添加话题");
        } else {
            StringBuilder sb = new StringBuilder();
            // Each name gets a "# " prefix, and the trailing space is trimmed, so [A,B] shows as
            // "# A # B".
            for (String name : topicNames) sb.append("# ").append(name).append(' ');
            topicView.setText(sb.toString().trim());
        }
    }

    @Override
    public void onRecordStart() {
        // Called when a recording has been stopped: it can now be published.
        voiceRecorded = true;
    }

    @Override
    public void onRecordSaved() {
        // Called when recording begins: photos and video give way to the voice clip.
        voiceRecorded = false;
        // Clearing photos as well as the grid keeps pickPhotos' count in step with the emptied
        // grid.
        photos.clear();
        mediaAdapter.getData().clear();
        mediaAdapter.refreshMedia(null, LocalDeployMediaData.TYPE_PIC);
    }

    @Override
    public void onTrialStart() {
    }
}

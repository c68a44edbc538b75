/*
 * Lets the user review the title, artist and type of a MusicEntity passed in the intent, then
 * hands it to UploadMusicService and closes. initBundleData reads the entity, and initViews fills
 * the form from it and wires the listeners. Clear buttons show only while their field holds
 * non-blank text, and the upload button's enabled state follows the agreement checkbox. The radio
 * group writes type 1 (song) or 2 (accompaniment) straight into the entity. On upload, a non-blank
 * title replaces the entity's title, and the artist falls back to a fixed unknown-artist label
 * when blank or "<unknow>".
 */
package com.normemex.voice.liveroom.ui.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.MusicEntity;
import com.normemex.voice.liveroom.service.UploadMusicService;
import com.normemex.voice.liveroom.ui.MusicViewModel;

/**
 * 上传歌曲界面
 *
 */
public class UploadMusicActivity extends AbsLifecycleActivity<MusicViewModel> implements View.OnClickListener {


    //顶部导航返回按钮
    private ImageView ivBack;
    //顶部导航标题
    private TextView tvTitle;

    //文件名文本控件
    private TextView tvFileName;
    //歌曲名输入框
    private EditText etMusicName;
    //歌手名输入框
    private EditText etSingerName;
    //歌曲类型选择
    private RadioGroup rgMusicType;
    private RadioButton rbTypeSong;
    private RadioButton rbTypeAccompany;
    //上传按钮
    private Button btnUpload;
    //协议勾选框
    private CheckBox cbReadAgreement;
    //分享协议
    private TextView tvAgreement;
    //清除歌曲名输入
    private ImageView ivClearMusicName;
    //清除歌手名输入
    private ImageView ivClearSingerName;

    //待上传的歌曲实体，保存歌曲名、歌手名和歌曲类型
    private MusicEntity musicEntity;

    /**
     * The extra key "music" must match the one initBundleData reads. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context such as a
     * service or the application context.
     */
    public static Intent newInstance(Context context, MusicEntity musicEntity) {
        Intent intent = new Intent(context, UploadMusicActivity.class);
        intent.putExtra("music", musicEntity);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_music;
    }

    /**
     * 获取上个页面传过来的音乐实体数据
     */
    @Override
    protected void initBundleData() {
        // Null when the extra is absent; later code guards every use of musicEntity against null.
        musicEntity = getIntent().getParcelableExtra("music");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //初始化界面控件
        ivBack = findViewById(R.id.iv_fqbar_left_btn);
        tvTitle = findViewById(R.id.tv_fqbar_title);
        tvFileName = findViewById(R.id.tv_music_filename);
        etMusicName = findViewById(R.id.et_music_name);
        etSingerName = findViewById(R.id.et_music_singer_name);
        rgMusicType = findViewById(R.id.rg_music_type);
        rbTypeSong = findViewById(R.id.rb_type_song);
        rbTypeAccompany = findViewById(R.id.rb_type_accompany);
        btnUpload = findViewById(R.id.btn_upload_music);
        cbReadAgreement = findViewById(R.id.cb_have_read_agreement);
        tvAgreement = findViewById(R.id.tv_music_agreement);
        ivClearMusicName = findViewById(R.id.iv_clear_music_name);
        ivClearSingerName = findViewById(R.id.iv_clear_singer_name);

        //初始化沉浸式状态栏
        ImmersionBar.with(this).keyboardEnable(false).init();

        //设置点击事件
        ivBack.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        ivClearMusicName.setOnClickListener(this);
        ivClearSingerName.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        //默认为选中【歌曲】类型
        rbTypeSong.setChecked(true);

        //协议勾选框事件监听
        cbReadAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the agreement disables the upload button again, so onClick never runs
                // the upload branch while it is unchecked.
                btnUpload.setEnabled(isChecked);
            }
        });

        //歌曲名输入事件监听，动态显示清除按钮
        etMusicName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a field holding only spaces hides its clear button.
                if (etMusicName.getText().toString().trim().length() > 0) {
                    ivClearMusicName.setVisibility(View.VISIBLE);
                } else {
                    ivClearMusicName.setVisibility(View.GONE);
                }
            }
        });

        //歌手名输入事件监听，动态显示清除按钮
        etSingerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etSingerName.getText().toString().trim().length() > 0) {
                    ivClearSingerName.setVisibility(View.VISIBLE);
                } else {
                    ivClearSingerName.setVisibility(View.GONE);
                }
            }
        });

        //默认设置为歌曲类型
        if (musicEntity != null){
            // The type is set here directly because rbTypeSong was checked before the radio group
            // listener was attached, so that default never reached the entity through the
            // listener.
            musicEntity.setMusicType(1);
        }
        //顶部导航标题设置为【上传歌曲】
        tvTitle.setText(R.string.room_music_upload_song);


        //根据文件路径获取带后缀的文件名，并显示
        if (musicEntity != null) {
        // The file name is the last slash-separated segment of the url, for example
        // "/sdcard/Music/a.mp3" shows "a.mp3". A url with no slash shows whole.
        String[] temp = musicEntity.getUrl().split("/");
        tvFileName.setText(temp[temp.length - 1]);
        //显示歌名和歌手名
        etMusicName.setText(musicEntity.getTitle());
        etSingerName.setText(musicEntity.getArtist());
        }
        //如果歌名不为空，显示清除歌名按钮
        if (!TextUtils.isEmpty(etMusicName.getText().toString().trim())) {
            ivClearMusicName.setVisibility(View.VISIBLE);
        }
        //如果歌手名不为空，显示清除歌手名按钮
        if (!TextUtils.isEmpty(etSingerName.getText().toString().trim())) {
            ivClearSingerName.setVisibility(View.VISIBLE);
        }

        rgMusicType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Without an entity there is nothing to record the chosen type on.
                if (musicEntity == null){
                    return;
                }

                // Any other checked id leaves the entity's type unchanged.
                if (id == R.id.rb_type_song){
                    musicEntity.setMusicType(1);
                }
                else if (id == R.id.rb_type_accompany){
                    musicEntity.setMusicType(2);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_fqbar_left_btn) {
            //返回按钮，直接回退
            finish();
        } else if (id == R.id.iv_clear_music_name) {
            //清除歌名按钮，直接清除歌名输入框
            etMusicName.setText("");
        } else if (id == R.id.iv_clear_singer_name) {
            //清除歌手名按钮，直接清除歌手名输入框
            etSingerName.setText("");
        } else if (id == R.id.btn_upload_music) {
            //上传歌曲
            if (musicEntity == null){
                return;
            }

            //没有选择歌曲类型
            if (musicEntity.getMusicType() == 0){
                ToastUtils.showShort("还没有选择音乐类型！");
                return;
            }

            //有输入歌名，更新歌名
            if (!TextUtils.isEmpty(etMusicName.getText().toString().trim())){
                musicEntity.setTitle(etMusicName.getText().toString().trim());
            }
            //有输入歌手名，更新歌手名
            String artistName = etSingerName.getText().toString().trim();
            // The literal "<unknow>" is treated like a blank field, so an artist field holding it
            // becomes the fallback label.
            if (!TextUtils.isEmpty(artistName) && !TextUtils.equals(artistName, "<unknow>")){
                musicEntity.setArtist(artistName);
            }
            else {
                musicEntity.setArtist("未知艺术家");
            }

            //开启服务进行歌曲上传
            ComponentName componentName = new ComponentName(this, UploadMusicService.class);
            // The explicit component targets UploadMusicService in this app, and the action string
            // is carried along with it. A copy of this intent is what gets started.
            Intent intent = new Intent("com.normemex.voice.liveroom.service.UploadMusicService");
            intent.setComponent(componentName);
            intent.putExtra("music", musicEntity);
            startService(new Intent(intent));

            //关闭当前页面
            finish();
        } else if (id == R.id.tv_music_agreement) {
            //查看音乐上传分享协议
            Bundle args = new Bundle();
            // The agreement page is opened through ComponentRouter with its url and title passed
            // in the bundle.
            args.putString("url", "https://h5.musicapp.example/activity/agreement/music");
            args.putString("title", "歌曲上传分享服务协议");
            ComponentRouter.startAdvertisement(args);
        }
    }
}

/*
 * Edits the current user's profile: avatar display, nickname, signature and birthday. Each row
 * opens an input dialog or a date picker, keeps the entered value in a pending field and submits
 * it through MineViewModel. The matching reply on nicknameTag, signatureTag or birthdayTag writes
 * the pending value to AppContext's current user and to the row, but only when the reply is true.
 * Each field is sent in its own request.
 */
package com.normemex.voice.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.dialog.MessageDialogs;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.BirthdayPickerDialog;
import com.normemex.voice.user.ui.mine.MineViewModel;

/**
 * 编辑个人资料：头像、昵称、个性签名、生日。每项修改单独提交，成功后写回当前用户并刷新显示。
 */
public class UserActivity extends AbsLifecycleActivity<MineViewModel> implements View.OnClickListener {

    public static final String KEY_ID = "key_id";
    /** The mine page passes the local path of an avatar it has just uploaded under this key. */
    public static final String HEAD_IMAGE_PATH_KEY = "HEAD_IMAGE_PATH";

    private ImageView ivAvatar;
    private TextView tvNickname, tvSignature, tvBirthday;

    /**
     * Each field holds the last value submitted for its row until the reply comes; if two edits of
     * one field overlap, a success applies whichever was submitted last.
     */
    private String pendingNickname, pendingSignature, pendingBirthday;

    public static void open(Context context, String uid) {
        CommUtils.startActivity(context, new Intent(context, UserActivity.class).putExtra(KEY_ID, uid));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_user_info;
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_fqbar_title)).setText("编辑资料");
        findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        tvBirthday = findViewById(R.id.tv_birthday);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        // Filled from the current user once at start; later changes reach the rows only through
        // the observers.
        showUser();
    }

    private void showUser() {
        UserEntity user = AppContext.getCurrentUser();
        // Without a current user the rows stay empty.
        if (user == null) {
            return;
        }
        // A freshly uploaded avatar may not be on the user yet; the mine page passes its local path.
        String headImagePath = getIntent().getStringExtra(HEAD_IMAGE_PATH_KEY);
        // The local path takes priority over the user's image URL; with neither, the avatar view
        // keeps what the layout gives it.
        if (!TextUtils.isEmpty(headImagePath)) {
            ImageLoader.getInstance().loadLocalImage(this, headImagePath, ivAvatar);
        } else if (!TextUtils.isEmpty(user.getHeadimage())) {
            ImageLoader.getInstance().loadImage(this, user.getHeadimage(), ivAvatar);
        }
        tvNickname.setText(user.getNickname());
        tvSignature.setText(user.getSignature());
        tvBirthday.setText(user.getBirthday());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fqbar_left_btn) {
            finish();
        } else if (id == R.id.rl_nickname) {
            showInput("修改昵称", tvNickname.getText(), new MessageDialogs.MessageInputListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String content) {
                    // Trimming first means a name made only of spaces counts as empty and is
                    // rejected.
                    String name = content.trim();
                    // Same rule as the profile-completion page: 1 to 9 characters after trimming.
                    if (name.length() < 1 || name.length() > 9) {
                        ToastUtils.showShort("昵称长度为1-9个字");
                        return;
                    }
                    // Stored before the request so the success observer knows which name to apply.
                    pendingNickname = name;
                    mViewModel.updateNickname(name);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }
            });
        } else if (id == R.id.rl_signature) {
            showInput("修改个性签名", tvSignature.getText(), new MessageDialogs.MessageInputListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String content) {
                    // The signature is trimmed but has no length check, and an empty one is sent
                    // as it is.
                    pendingSignature = content.trim();
                    mViewModel.updateSignature(pendingSignature);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }
            });
        } else if (id == R.id.rl_birthday) {
            BirthdayPickerDialog.show(this, (date, view) -> {
                // The picked date is formatted by TimeUtil from its millisecond time, and the same
                // string is both sent and later shown.
                pendingBirthday = TimeUtil.instance.formatDate(date.getTime());
                mViewModel.updateBirthday(pendingBirthday);
            });
        }
    }

    private void showInput(String title, CharSequence current, MessageDialogs.MessageInputListener listener) {
        // An empty current value shows the title as the dialog's message instead.
        MessageDialogs.MessageDialog dialog = new MessageDialogs.MessageDialog(this)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(current) ? title : current)
                .setInputMode(true)
                .setCancelText(getString(R.string.common_cancel))
                .setConfirmText("确定")
                .setInputListener(listener);
        dialog.show();
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        LiveBus.getInstance().getLiveData(mViewModel.nicknameTag, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                // A false or null reply, or a missing current user, changes nothing and shows no
                // message, so the row keeps its old text.
                if (Boolean.TRUE.equals(ok) && AppContext.getCurrentUser() != null) {
                    AppContext.getCurrentUser().setNickname(pendingNickname);
                    tvNickname.setText(pendingNickname);
                    ToastUtils.showShort("修改成功");
                }
            }
        });
        LiveBus.getInstance().getLiveData(mViewModel.signatureTag, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                if (Boolean.TRUE.equals(ok) && AppContext.getCurrentUser() != null) {
                    AppContext.getCurrentUser().setSignature(pendingSignature);
                    tvSignature.setText(pendingSignature);
                    ToastUtils.showShort("修改成功");
                }
            }
        });
        // The birthday follows the same rule and shows the formatted string kept in
        // pendingBirthday.
        LiveBus.getInstance().getLiveData(mViewModel.birthdayTag, Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ok) {
                if (Boolean.TRUE.equals(ok) && AppContext.getCurrentUser() != null) {
                    AppContext.getCurrentUser().setBirthday(pendingBirthday);
                    tvBirthday.setText(pendingBirthday);
                    ToastUtils.showShort("修改成功");
                }
            }
        });
    }
}

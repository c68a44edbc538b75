/*
 * Hosts an input panel whose layout is inflated but whose view setup is empty, and relays picked
 * content back to the chat. When a started activity returns with the file or photo request code
 * and RESULT_OK, the returned Uri goes to the callback registered through setCallback.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;

/**
 * 输入更多页面
 */
public class PictureFragment extends BaseInputFragment {

    /**
     * Request codes matched in onActivityResult. Whichever screen starts the pick must use one of
     * these for its result to reach mCallback.
     */
    public static final int REQUEST_CODE_FILE = 1011;
    public static final int REQUEST_CODE_PHOTO = 1012;

    private View mRootView;
    private IUIKitCallBack mCallback;


    public static PictureFragment newInstance() {
        Bundle args = new Bundle();
        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.chat_picture_layout, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
    }

    public void setCallback(IUIKitCallBack callback) {
        mCallback = callback;
    }

    /**
     * Other request codes are ignored, and a cancelled or failed result returns early, so
     * onSuccess fires only for an OK result with one of the two codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE || requestCode == REQUEST_CODE_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri uri = data.getData();
            if (mCallback != null) {
                mCallback.onSuccess(uri);
            }
        }
    }

}

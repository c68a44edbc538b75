/*
 * Loads one fixed remote image into the iv_head view of the test layout through the shared
 * ImageLoader instance.
 */
package com.normemex.voice.user.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.normemex.voice.arch.mvvm.base.BaseActivity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;

public class ImageTestActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.test;
    }

    private ImageView mImageView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        mImageView = (ImageView) findViewById(R.id.iv_head);
        ImageLoader.getInstance().loadImage(this, "http://images.example/avatar/132", mImageView);
    }
}

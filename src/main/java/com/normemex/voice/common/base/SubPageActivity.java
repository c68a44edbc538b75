/*
 * Hosts one fragment that the caller chooses, so that any fragment can be opened as its own
 * screen. startSubPageActivity puts the fragment's Class, which is Serializable, and an argument
 * Bundle into the Intent. initViews reads the class back, and changeFragment creates an instance,
 * hands it the Bundle as arguments and replaces the contents of R.id.main with it. Back presses go
 * to BackPressHelper first.
 */
package com.normemex.voice.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.common.R;
import com.normemex.voice.common.utils.BackPressHelper;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.LogUtil;

public class SubPageActivity extends AbsLifecycleActivity<SubPageViewModel> {

    /**
     * The extra that carries the Bundle for the fragment's arguments; CLASSFRAMENT carries the
     * fragment class.
     */
    public static final String ARGMENT_KEY = "bundle";
    public static final String CLASSFRAMENT = "CLASSFRAMENT";
    private             FrameLayout main;
    public static final int REQUEST_CODE = 274;

    @Override
    public int getLayoutId() {
        return R.layout.common_sub_main;
    }


    /**
     * newInstance needs a public no-argument constructor. If it fails, the exception is only
     * printed and the container stays empty.
     */
    private void changeFragment(Class<? extends Fragment> classFramnet) {
        try {
            LogUtil.errorWithBfTag("SubPageActivity Fragment  = " + classFramnet.getSimpleName());
            Fragment fr = classFramnet.newInstance();

            // A null Bundle, when the caller passed none, leaves the fragment without arguments.
            fr.setArguments(getIntent().getBundleExtra(ARGMENT_KEY));
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.main, fr);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        main = (FrameLayout) findViewById(R.id.main);
        // Without the class extra, no fragment is added and the screen shows only the empty
        // container.
        if (getIntent().getSerializableExtra(CLASSFRAMENT) != null) {
            changeFragment((Class<? extends Fragment>) getIntent()
                    .getSerializableExtra(CLASSFRAMENT));
        }
    }


    public static void startSubPageActivity(Context context,
                                            Class<? extends androidx.fragment.app.Fragment> fr, Bundle bundle) {
        Intent intent = new Intent(context, SubPageActivity.class);
        intent.putExtra(CLASSFRAMENT, fr);
        intent.putExtra(ARGMENT_KEY, bundle);
        CommUtils.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when BackPressHelper returns false.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}

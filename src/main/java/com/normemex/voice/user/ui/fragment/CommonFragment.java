/*
 * Runs the general settings screen: it shows and clears a log and cache size figure, starts an
 * update check, and clears the local chat list. initView builds three log paths, then computes the
 * displayed size from them and the app cache directory. Clearing the chat list is asynchronous:
 * confirming shows a loading dialog and posts DELETE_LOCAL_CHAT on LiveBus. The dialog is closed
 * when DELETE_LOCAL_CHAT_DONE arrives with true, or when the fragment is destroyed.
 */
package com.normemex.voice.user.ui.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.EventKeyHolder;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.dialog.LoadingDialog;
import com.normemex.voice.common.utils.CommUtils;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.user.R;
import com.normemex.voice.user.ui.activity.CheckUpdateAppFragment;
import com.normemex.voice.user.ui.vm.SettingViewModel;

import java.io.File;

public class CommonFragment extends AbsLifecycleFragment<SettingViewModel> implements View.OnClickListener
{
    private RelativeLayout cacheLayout;
    private TextView checkUpdateText;
    private TextView cacheSizeText;

    public String imSdkLogPath;
    public String imsdkLogsPath;
    public String agoraLogFile;
    private long cacheSize;
    private TextView deleteChatText;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        // Two paths sit under the app-specific external files directory and one under the shared
        // external storage root. These fields must be set before updateCacheSize and the delete
        // methods use them.
        agoraLogFile = getActivity().getExternalFilesDir("").getAbsolutePath() + "/agorasdk.log";
        imSdkLogPath = getActivity().getExternalFilesDir("").getAbsolutePath() + "/log/tencent/imsdk";
        imsdkLogsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/imsdklogs/com/normemex/voice";

        ((TextView)this.getViewById(R.id.tv_fqbar_title)).setText("通用");
        cacheLayout = (RelativeLayout) this.getViewById(R.id.rl_cache);
        checkUpdateText = (TextView) getViewById(R.id.tv_check_update);
        cacheSizeText = (TextView) getViewById(R.id.tv_cache_size);
        deleteChatText = (TextView) getViewById(R.id.tv_del_chat_list);

        deleteChatText.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        checkUpdateText.setOnClickListener(this);
        this.getViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new android.view.View.OnClickListener()
                                                                    {
                                                                        @Override
                                                                        public void onClick(android.view.View v)
                                                                        {
                                                                            getActivity().finish();
                                                                        }
                                                                    }
        );
        updateCacheSize();
    }

    private void updateCacheSize()
    {
        try
        {
            calculateCacheSize();
            // Any exception is printed and the size label keeps whatever text it had.
            cacheSizeText.setText(CommUtils.formatFileSize(cacheSize));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void calculateCacheSize()
    {
        try
        {
            File file = new File(imSdkLogPath);
            long size = CommUtils.getDirSize(file);
            File file2 = new File(imsdkLogsPath);
            long size2 = CommUtils.getDirSize(file2);
            long size3 = FileUtils.getLength(agoraLogFile);
            File file3 = getActivity().getCacheDir();
            long size4 = CommUtils.getDirSize(file3);

            // The sums are nested: the second directory counts only when the first is non-empty,
            // and the log file counts only when both are. For example, sizes 2, 3, 4 with cache 1
            // give 10, while 0, 5, 4 with cache 1 give only the cache's 1 plus the field's prior
            // value.
            if (size > 0)
            {
                cacheSize = size;
                if (size2 > 0)
                {
                    cacheSize += size2;
                    if (size3 > 0)
                    {
                        cacheSize += size3;
                    }
                }
            }
            // The app cache directory is always added, whatever the log sizes are.
            cacheSize += size4;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showDeleteChatDialog()
    {
        new ConfirmDialogs.ConfirmDialog(getActivity()).setMessage(R.string.sure_del_im_local_chat_list_str).setInputListener(new ConfirmDialogs.ConfirmInputListener()
        {
            @Override
            public void onConfirm(BaseDialog mDialog, String input)
            {
                // The loading dialog stays up until onDeleteChatResult or onDestroy dismisses it.
                LoadingDialog.show(getActivity(), getString(R.string.local_chat_list_deling), R.color.color_half_transparent);
                // Deletion is done by whoever listens for DELETE_LOCAL_CHAT; this screen only
                // waits for the done event.
                LiveBus.getInstance().post(EventKeyHolder.DELETE_LOCAL_CHAT, true);
            }

            @Override
            public void onCancel(BaseDialog mDialog)
            {
                mDialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void dataObserver()
    {
        super.dataObserver();
        LiveBus.getInstance().getEvent(EventKeyHolder.DELETE_LOCAL_CHAT_DONE, Boolean.class).observe(this, value -> onDeleteChatResult(value));
    }

    private static void onDeleteChatResult(Boolean value)
    {
        // Only a true result dismisses the loading dialog and shows the success toast.
        if (value)
        {
            LoadingDialog.dismiss();
            ToastUtils.showShort(R.string.local_chat_del_sucess);
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_common_setting;
    }

    @Override
    protected void getIntentData(Bundle bundle)
    {
        super.getIntentData(bundle);

    }

    @Override
    public void initImmersionBar()
    {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.rl_cache)
        {
            // The toast and the "0M" label are set before any file is deleted and do not depend on
            // the deletion's outcome.
            ToastUtils.showShort("删除成功！");
            cacheSizeText.setText("0M");
            deleteFilesIn(imSdkLogPath);
            deleteFilesIn(imsdkLogsPath);
            deleteAgoraLog();

        }
        else if (v.getId() == R.id.tv_check_update)
        {
            EventTracker.trackEvent("H22");

            Fragment fragment = new CheckUpdateAppFragment();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isToast", true);
            fragment.setArguments(mBundle);

            // Any earlier update-check fragment under tag "ua" is removed in the same transaction,
            // so at most one is attached under that tag.
            Fragment oldFrag = getActivity().getSupportFragmentManager().findFragmentByTag("ua");
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (null != oldFrag)
            {
                transaction.remove(oldFrag);
            }
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, instead of throwing.
            transaction.add(fragment, "ua").commitAllowingStateLoss();
        }
        else if (v.getId() == R.id.tv_del_chat_list)
        {
            showDeleteChatDialog();
        }
    }

    /**
     * Deletes each direct entry of the directory but keeps the directory itself. listFiles returns
     * null for a missing path or a non-directory, and in that case nothing happens.
     */
    public void deleteFilesIn(String str)
    {
        File file = new File(str);

        if (file.listFiles() != null)
        {
            File[] fre = file.listFiles();

            for (int i = 0; i < fre.length; i++)
            {
                FileUtils.delete(fre[i].getAbsolutePath());
            }
        }
    }

    public void deleteAgoraLog()
    {
        FileUtils.delete(agoraLogFile);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes a loading dialog still waiting for the done event, so it does not outlive this
        // screen.
        if (LoadingDialog.isShowing())
            LoadingDialog.dismiss();
    }
}

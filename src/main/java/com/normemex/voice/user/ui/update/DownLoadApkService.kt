/*
 * Downloads an APK from a URL given in the start intent and shows its progress in one
 * notification. onStartCommand registers the channel, builds the first notification and posts it,
 * then getApkResource makes an HTTP GET through HttpClientHelper. A successful response goes to
 * SaveFileTask, which writes the file and reports back through onProgress and onComplete. The
 * manager, builder and notification fields are shared with those callbacks, so they are set up
 * before the download starts. On completion the progress notification is swapped for a result
 * notification under id 0, and the service stops itself.
 */
package com.normemex.voice.user.ui.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.ToastUtils
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.user.R
import com.normemex.voice.user.event.HttpClientHelper
import com.normemex.voice.user.utils.file.SaveFileTask
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DownLoadApkService : Service() {

    /**
     * Read from the "apk_download_url" extra on every start. When it is null, nothing is
     * downloaded.
     */
    private var downLoadUrl: String? = null

    private lateinit var notification: Notification

    private lateinit var notificationManager: NotificationManager

    /**
     * Reused by every progress update: each update changes it and then rebuilds the notification
     * field from it.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        downLoadUrl = intent?.getStringExtra("apk_download_url")

        LogUtil.debugWithTag(
            TAG,
            downLoadUrl ?: "don't get download url"
        )

        // stopSelf only asks the system to stop the service; the method keeps going. The first
        // notification is still posted, and only the download below is skipped, because it sits
        // inside let.
        if (downLoadUrl == null) stopSelf()

        notificationManager = createNotification()

        notificationBuilder = getNotificationBuilder()

        notification = notificationBuilder.build()

        notificationManager.notify(NotificationID, notification)

        downLoadUrl?.let {
            getApkResource(it, object : SaveFileTask.OnDownFileLinstener {
                override fun onProgress(downloaded: Int, total: Long) {
                    val num = BigDecimal(100)
                    val num2 = BigDecimal(downloaded)
                    val num3 = BigDecimal(total)
                    // The ratio is cut to two decimals, rounding down, before it is scaled. For
                    // example, 1234 of 5000 gives 0.24, so the progress is 24. A total of 0 makes
                    // divide throw ArithmeticException.
                    val progress = num.multiply(num2.divide(num3, 2, BigDecimal.ROUND_DOWN)).toInt()

                    // The percentage is formatted into the string resource, and "%" is added after
                    // it.
                    notificationBuilder.setContentText(getString(R.string.update_download_progress, progress) + "%")
                    // The maximum of 100 matches the initial bar set in getNotificationBuilder.
                    notificationBuilder.setProgress(100, progress, false)

                    notification = notificationBuilder.build()
                    notificationManager.notify(NotificationID, notification)
                }

                override fun onComplete(file: File?) {
                    //如果file为空，还会走complete，所以在这里做个判空处理
                    if (file != null) {
                        LogUtil.debugWithTag(TAG, "下载成功-----------")
                        ToastUtils.showShort(getString(R.string.update_download_success))


                        notificationBuilder.setContentTitle(getString(R.string.update_download_success))
                        notificationBuilder.setContentText(getString(R.string.update_click_to_install))
                        notificationBuilder.setAutoCancel(true)

                        //当点击消息时就会向系统发送一个Intent
                        val intent = PendingIntent.getActivity(
                            applicationContext,
                            0,
                            ApkInstaller.getInstallIntent(applicationContext, file),
                            0
                        )

                        // Tapping the finished notification fires the install intent.
                        notification = notificationBuilder.setContentIntent(intent).build()

                        // The progress notification under NotificationID is removed, and the
                        // result is posted under the separate id 0.
                        notificationManager.cancel(NotificationID)
                        notificationManager.notify(0, notification)

                        // The installer is also opened right away, so the user doesn't have to
                        // tap.
                        startActivity(ApkInstaller.getInstallIntent(applicationContext, file))

                        stopSelf()
                    } else {
                        // A null file means the save failed, so a failure title with empty text
                        // replaces the progress.
                        notificationBuilder.setContentTitle(getString(R.string.update_download_failed))
                        notificationBuilder.setContentText("")
                        notificationBuilder.setAutoCancel(true)

                        notification = notificationBuilder.build()

                        notificationManager.cancel(NotificationID)
                        notificationManager.notify(0, notification)

                        stopSelf()
                    }


                }

            })
        }


        return super.onStartCommand(intent, flags, startId)
    }

    private fun getApkResource(url: String, listener: SaveFileTask.OnDownFileLinstener) {

        HttpClientHelper.getInstance().get2(url, object : okhttp3.Callback {
            // A network failure only shows a toast. The listener is never called, so the service
            // isn't stopped and the notification keeps its last progress.
            override fun onFailure(call: Call, e: IOException) {
                ToastUtils.showShort(applicationContext.getString(R.string.app_update_check_failed))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    ToastUtils.showShort(getString(R.string.update_download_background))
                    // This is an app-specific directory on external storage, and it can be null.
                    val dir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    LogUtil.errorWithTag(TAG, "下载文件路径为：" + dir?.absolutePath)
                    val task = SaveFileTask()
                    task.setListener(listener)
                    // Every download goes to the same file name in that directory.
                    task.execute(File(dir, "fanqie.apk"), response)
                } else {
                    // A non-success HTTP status only shows a toast. The response isn't passed on
                    // and the service keeps running.
                    ToastUtils.showShort(applicationContext.getString(R.string.app_update_check_failed))
                }
            }
        })
    }

    private fun getNotificationBuilder(): NotificationCompat.Builder {
        // Starts at 0% with a determinate bar out of 100, the same scale onProgress uses.
        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(getString(R.string.update_downloading))
            .setContentText(getString(R.string.update_download_progress, 0) + "%")
            .setSmallIcon(R.mipmap.fq_logo)

            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.fq_logo))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            //自动取消消息通知
            .setAutoCancel(true)
            .setProgress(100, 0, false)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Registers the channel on Android O and above, and returns the manager whatever the version.
     * Creating a channel whose id already exists doesn't reset settings the user has changed.
     */
    private fun createNotification(): NotificationManager {
        val ns = Context.NOTIFICATION_SERVICE
        val notificationManager = getSystemService(ns) as NotificationManager

        // Android O 需要配置渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //其中第一个字符串是通道id
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description =
                NOTIFICAITON_DESCRIPTION // 设置渠道描述
            // The results of canBypassDnd and canShowBadge are discarded; only the setters change
            // the channel.
            channel.canBypassDnd()                           //可否绕过，请勿打扰模式
            channel.setBypassDnd(true)
            channel.canShowBadge()                           //桌面launcher消息角标
            channel.setShowBadge(false)                      //是否显示角标
            // With no sound, frequent progress updates post silently.
            channel.setSound(null, null)
            channel.enableLights(false)                      //设置是否启用呼吸灯
            channel.lightColor = Color.RED                    //设置呼吸灯颜色
            channel.enableVibration(false)

            notificationManager.createNotificationChannel(channel)
        }


        return notificationManager
    }

    companion object {
        /**
         * Used only for the progress notification. Result notifications use id 0.
         */
        private const val NotificationID = 1
        private const val CHANNEL_ID = "channel_01"
        private const val CHANNEL_NAME = "android_download_apk_name"
        private const val NOTIFICAITON_DESCRIPTION = "download_notification"

        private const val TAG = "DownLoadApkService :"
    }
}

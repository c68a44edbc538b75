/*
 * Shows a user's photo wall as a three-column grid and, when the viewed user is the signed-in
 * user, lets them delete photos or upload a new image or video. The target uid comes from the
 * launching intent, and the album list is fetched through the view model. Its results arrive back
 * as LiveBus events that this screen observes. Picker and crop results come back through
 * onActivityResult, which starts an upload. A successful upload refetches the list, so the grid is
 * always rebuilt from the event and never edited in place after an upload.
 */
package com.normemex.voice.user.ui.dynamic

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.image.loader.ImageConfigs
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.widget.webbridge.WebHelper
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.event.ImageCropHelper
import com.normemex.voice.user.event.LoadingDialogHelper
import com.normemex.voice.user.ui.dynamic.adapter.UserAlbumAdapter
import com.normemex.voice.user.ui.mine.MineViewModel
import kotlinx.android.synthetic.main.activity_albums.*
import java.io.File
import java.io.IOException

open class UserAlbumListActivity : AbsLifecycleActivity<MineViewModel>() {

    /**
     * Uid whose album is shown; read from the KEY_UID extra and passed to every fetch.
     */
    private var uid: String? = null
    /**
     * True only when a current user exists and their uid equals uid; it gates the add tile and the
     * adapter's owner-only actions.
     */
    private var isSelf = false
    private lateinit var mAdapter: UserAlbumAdapter
    /**
     * Backing list handed to the adapter; each list event clears and refills it.
     */
    private val albumBeans: MutableList<AlbumBean> = ArrayList()
    /**
     * Id of the photo whose deletion is pending; -1 means no delete is in flight, so delete events
     * are ignored.
     */
    private var deleteId = -1
    /**
     * Last picker selection, fed back to the picker as preselected items and cleared after a
     * successful upload.
     */
    private var photos = ArrayList<Photo>()
    private var loadingDialog: Dialog? = null
    private var selectWhichDialog: Dialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_albums
    }

    /**
     * Closes the screen before any fetch when the uid extra is missing or empty. If no user is
     * signed in, isSelf stays false.
     */
    override fun initBundleData() {
        super.initBundleData()
        uid = intent.getStringExtra(KEY_UID)
        if (uid.isNullOrEmpty()) {
            finish()
            return
        }
        AppContext.getCurrentUser()?.let {
            isSelf = TextUtils.equals(uid, it.uid)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<View>(R.id.iv_fqbar_left_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_fqbar_title).setText("照片墙")
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)

        // The full screen width is handed to the adapter, which sizes items for the three columns
        // set below.
        val itemW: Int = DensityUtils.getScreenWidth(this)
        mAdapter = UserAlbumAdapter(R.layout.item_user_albums, itemW, isSelf)
        recyclerView.layoutManager = GridLayoutManager(this@UserAlbumListActivity, 3)
        recyclerView.adapter = mAdapter
        // The list arrives later through the USER_ALBUM_LIST event observed in dataObserver.
        mViewModel?.fetchAlbumList(uid)
        mAdapter.setOnAlbumActionListener(object : UserAlbumAdapter.OnAlbumActionListener {
            override fun onDeleteClick(id: Int) {
                showAlbumImgDialog(id)
            }

            override fun onAddClick() {
                selectAlbum(1)
            }
        })

    }

    override fun dataObserver() {
        super.dataObserver()
        // Rebuilds the grid from each fetched list, with an empty AlbumBean appended as the add
        // tile for the owner. For example, 4 photos give 5 tiles, 5 photos give 6, and 6 photos
        // give 6 with no add tile.
        LiveBus.getInstance().getEvent(EventKeys.USER_ALBUM_LIST, MutableList::class.java).observe(this) {
            albumBeans.clear()
            if (it.isNullOrEmpty() && isSelf) {
                //空数据  且是自己添加一个数据 供自己添加照片使用
                val albumBean = AlbumBean("", "", 0)
                albumBeans.add(albumBean)
            } else {
                albumBeans.addAll(it as List<AlbumBean>)
                if (albumBeans.size < MAX_PHOTO_SIZE && isSelf) {
                    //非空数据  最多显示6张     照片  以及添加按钮
                    val albumBean = AlbumBean("", "", 0)
                    albumBeans.add(albumBean)
                }
            }

            mAdapter.setNewData(albumBeans)
        }

        // Treated as delete completion. It drops the first adapter item whose id matches deleteId,
        // then restores the add tile if the count fell below the cap and none is shown.
        LiveBus.getInstance().getEvent(mViewModel?.levelTag, Int::class.java).observe(this) {
            if (deleteId < 0) {
                return@observe
            }
            val data = mAdapter.data
            for (entity in data) {
                if (entity.id == deleteId) {
                    data.remove(entity)
                    break
                }
            }
            if (mAdapter.data.size < MAX_PHOTO_SIZE) {
                if (!mAdapter.isAddPlaceholderShown && isSelf) {
                    val bean = AlbumBean("", "", 0)
                    mAdapter.data.add(bean)
                }
            }
            mAdapter.notifyDataSetChanged()
            // Reset so that a later event on this key with no pending delete does nothing.
            deleteId = -1
        }

        // Media-type choice: 1 opens the image picker and 2 the video picker; any other value only
        // dismisses the dialog.
        LiveBus.getInstance().getEvent(EventKeys.SELECT_MEDIA_TYPE, Int::class.java).observe(this) {
            selectWhichDialog?.dismiss()

            if (it == 1) {
                selectAlbum(1)
            } else if (it == 2) {
                selectVideo(1)
            }
        }

        // Upload result. The progress dialog is dismissed in both cases. On success the list is
        // refetched, which triggers the list observer above.
        LiveBus.getInstance().getEvent(mViewModel?.rankRecordTag, Boolean::class.java).observe(this) {
            dismissProgressDialog()

            if (it) {
                ToastUtils.showShort("上传成功")
                if (AppContext.getCurrentUser() != null) {
                    photos.clear()
                    mViewModel?.fetchAlbumList(uid)
                }
            } else {
                ToastUtils.showShort("上传失败请重试")
            }
        }
    }


    /**
     * Stores the id in deleteId before calling deletePhoto, because the delete-result observer
     * relies on it to know which item to remove.
     */
    fun showAlbumImgDialog(id: Int) {
         ConfirmDialogs.ConfirmDialog(this)
            .setTitle(null)
            .setMessage("是否确认删除")
            .setCancelText("否")
            .setDismissOnClick(true)
            .setConfirmText("是")
            .setListener(object : ConfirmDialogs.ConfirmListener {
                override fun onConfirm(dialog: BaseDialog) {
                    deleteId = id
                    mViewModel?.deletePhoto(id)
                    dialog.dismiss()
                }

                override fun onCancel(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }


    /**
     * A single-item image picker whose previous selection is preselected; it returns under
     * SELECT_ALBUM.
     */
    private fun selectAlbum(maxCount: Int) {
        EasyPhotos.createAlbum(this, true, true, ImageConfigs.getInstance()).a("com.example.album.fileprovider")
            .setCount(maxCount).setPuzzleMenu(false).setCleanMenu(false).setSelectedPhotos(photos)
            .start(SELECT_ALBUM)
    }

    /**
     * A single-item video picker limited to 15-second clips; it returns under SELECT_VIDEO.
     */
    private fun selectVideo(maxCount: Int) {

        EasyPhotos.createAlbum(this, true, true, ImageConfigs.getInstance()).a("com.example.album.fileprovider")
            .setCount(maxCount)
            .a("video")
            .setVideoMaxSecond(15).start(SELECT_VIDEO)
    }

    /**
     * Only RESULT_OK is handled. Cancelled or failed results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_ALBUM -> {
                    if (data == null) {
                        return
                    }
                    photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")!!
                    if (CollectionUtils.isEmpty(photos)) {
                        return
                    }
                    // Only the first selection is uploaded, which matches the count of 1 used by
                    // both pickers.
                    val photo = photos[0]
                    uploadAlbumImg(photo.path, 1)
                    // Type 1 marks an image upload and type 2 a video, as passed to uploadAlbumPhoto.
                    showProgressDialog("正在上传中...请稍候")
                }
                // On Android Q and later, the crop output is read from mediaHeadImageUri and
                // passed to copyUriToFile along with uploadUri. The file path of the returned Uri
                // is the one checked and uploaded.
                REQUEST_ALBUM_PICKED -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (mediaHeadImageUri != null && !TextUtils.isEmpty(mediaHeadImageUri!!.path)) {
                        try {
                            mPrivateHeadImageUri =
                                ImageCropHelper.getInstance().copyUriToFile(this, mediaHeadImageUri, uploadUri)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            ToastUtils.showShort("图片存储异常")
                            return
                        }
                        // If the copy threw, the user is told and nothing is uploaded.
                        val file = File(mPrivateHeadImageUri?.path)
                        if (file.exists()) {
                            uploadAlbumImg(file.path, 1)
                            showProgressDialog("正在上传中...请稍候")
                        } else {
                            ToastUtils.showShort("图片存储异常")
                        }
                    }
                } else {
                    // Below Q, the crop output is read directly from the file path in uploadUri.
                    if (uploadUri == null || TextUtils.isEmpty(uploadUri!!.path)) {
                        return
                    }
                    val file = File(uploadUri!!.path)
                    if (file.exists()) {
                        uploadAlbumImg(file.path, 1)
                        showProgressDialog("正在上传中...请稍候")
                    } else {
                        ToastUtils.showShort("图片存储异常")
                    }
                }
                SELECT_VIDEO -> {
                    if (data == null) {
                        return
                    }
                    photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")!!
                    if (CollectionUtils.isEmpty(photos)) {
                        return
                    }
                    val photo = photos[0]
                    showProgressDialog("正在上传中...请稍候")
                    uploadAlbumImg(photo.path, 2)
                }
            }
        }
    }

    /**
     * These Uris are set by doCropPhoto before the crop activity starts and are read back when
     * REQUEST_ALBUM_PICKED returns, so they must survive until that result arrives.
     */
    private var uploadUri: Uri? = null
    private var mediaHeadImageUri: Uri? = null
    private var mPrivateHeadImageUri: Uri? = null
    /**
     * Builds a uniquely timestamped .jpg target in the web cache directory plus a media Uri, then
     * starts the crop for REQUEST_ALBUM_PICKED. A null intent shows a toast, and a missing crop
     * activity is ignored silently.
     */
    private fun doCropPhoto(uri: Uri?, isAlbum: Boolean) {
        val cacheDirectory = WebHelper.getCacheDirectory()
        uploadUri = Uri.parse(
            "file://" + File(
                cacheDirectory, System.currentTimeMillis().toString() + ".jpg"
            )
        )
        mediaHeadImageUri = ImageCropHelper.getInstance().createImageUri(this)
        val intent = ImageCropHelper.getInstance().buildCropIntent(uri, this, uploadUri, mediaHeadImageUri)
        try {
            if (intent == null) {
                ToastUtils.showShort("图片异常，请重新选择!")
                return
            }
            startActivityForResult(intent, REQUEST_ALBUM_PICKED)
        } catch (ignored: ActivityNotFoundException) {
        }
    }


    /**
     * The dialog is built once with the first message; later calls reuse it, so their msg argument
     * has no effect.
     */
    private fun showProgressDialog(msg: String?) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogHelper.createLoadingDialog(this, msg, true);
        }
        loadingDialog?.show()
    }

    /**
     * Dismisses only a dialog that exists and is currently showing.
     */
    private fun dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog?.isShowing() == true) {
            loadingDialog?.dismiss()
        }
    }


    /**
     * Passes the path and the upload type through to the view model; the result comes back on
     * rankRecordTag.
     */
    private fun uploadAlbumImg(path: String, type: Int) {

        mViewModel?.uploadAlbumPhoto(path, type)
    }

    companion object {
        /**
         * REQUEST_ALBUM_PICKED, SELECT_ALBUM and SELECT_VIDEO are the codes matched in
         * onActivityResult.
         */
        const val REQUEST_CAMERA = 6
        const val REQUEST_PICKED = 7

        const val KEY_UID = "key_uid"
        const val SELECT_ALBUM = 101
        const val SELECT_VIDEO = 103

        const val REQUEST_ALBUM_PICKED = 8
        /**
         * Cap on grid tiles; the add tile is appended only while the photo count is below this.
         */
        const val MAX_PHOTO_SIZE = 6
    }
}

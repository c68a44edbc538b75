/*
 * Lays out album items as square cells one third of the screen wide and routes taps to the
 * listener or to a full-screen viewer. The item with id 0 is a placeholder: it shows the add image
 * and triggers onAddClick. The delete and video marks are hidden on it, and it is left out of the
 * list sent to the viewer. Delete buttons appear only for the owner.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean
import com.normemex.voice.user.ui.dynamic.AlbumDetailActivity

/**
 * 照片墙：三列方格；id 为 0 的一项是“添加”占位，只有本人能看到删除和添加
 */
class UserAlbumAdapter(layoutResId: Int, private val screenWidth: Int, private val isSelf: Boolean) :
    BaseQuickAdapter<AlbumBean, BaseViewHolder>(layoutResId) {

    private var listener: OnAlbumActionListener? = null

    /** 列表里是否已有“添加”占位 */
    val isAddPlaceholderShown: Boolean
        get() = data.any { it.id == 0 }

    fun setOnAlbumActionListener(listener: OnAlbumActionListener?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AlbumBean) {
        val albumImg = helper.getView<ImageView>(R.id.albumImg)
        val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Each cell is made square from the screen width. For example, with 1080 pixels every cell
        // is 360 by 360.
        params.width = screenWidth / 3
        params.height = params.width
        helper.itemView.layoutParams = params
        val isAdd = item.id == 0
        if (isAdd) {
            albumImg.setImageResource(R.drawable.item_album_add)
        } else {
            ImageLoader.getInstance().loadImage(mContext, item.thumb_url, albumImg)
        }
        // The second argument means visible, so the video mark shows only on real items whose
        // file_type is not 1.
        helper.setGone(R.id.videoIcon, !isAdd && item.file_type != 1)
        helper.setGone(R.id.albumDelete, !isAdd && isSelf)
        // The delete handler passes the item's id; the button itself is visible only to the owner.
        helper.getView<View>(R.id.albumDelete).setOnClickListener { listener?.onDeleteClick(item.id) }
        albumImg.setOnClickListener {
            if (isAdd) {
                listener?.onAddClick()
            } else {
                // The placeholder is filtered out before the index is taken, so the viewer's index
                // counts real items only and is not shifted by the add cell.
                val photos = ArrayList(data.filter { it.id != 0 })
                val intent = Intent(mContext, AlbumDetailActivity::class.java)
                intent.putExtra(AlbumDetailActivity.KEY_ALBUM_LIST, photos)
                intent.putExtra(AlbumDetailActivity.KEY_ALBUM_INDEX, photos.indexOf(item))
                mContext.startActivity(intent)
            }
        }
    }

    interface OnAlbumActionListener {
        fun onDeleteClick(id: Int)

        fun onAddClick()
    }
}

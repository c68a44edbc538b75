/*
 * Binds AlbumBean items into a grid of square thumbnails sized from the screen width. An item
 * whose id equals TYPE_ADD shows a static "add" image, and every other item loads its thumb_url.
 * addPhoto merges picked Photo objects in as local items, skips paths already present, and
 * re-appends the add placeholder while fewer than four items remain. getCurrentAlbumSize and
 * containAdd both scan the same data list.
 */
package com.normemex.voice.user.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.DisplayUtils
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean

class AlbumAdapter(
    layoutResId: Int, private val screenWidth :Int
) : BaseQuickAdapter<AlbumBean, BaseViewHolder>(layoutResId) {
    companion object{
        /**
         * Marks photos picked on the device. Because the id is negative, getCurrentAlbumSize never
         * counts these items.
         */
        const val TYPE_LOCAL = -1
        const val TYPE_ADD = 0
    }
    override fun convert(helper: BaseViewHolder, item: AlbumBean) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: AlbumBean) {
        if (item.id != TYPE_ADD) {
            ImageLoader.getInstance().loadImage(mContext, item.thumb_url, helper.itemView.findViewById(R.id.albumImg))
        } else {
            helper.itemView.findViewById<ImageView>(R.id.albumImg).setImageResource(R.drawable.item_album_add)
        }
        // The video icon is hidden only when file_type is 1; any other value shows it.
        helper.itemView.findViewById<ImageView>(R.id.videoIcon).visibility = if (item.file_type == 1) View.GONE else View.VISIBLE

        val params = helper.itemView.layoutParams as RecyclerView.LayoutParams

        // Example: with a 1080px screen and a margin of 45px, each item is (1080 - 225) / 4 =
        // 213px wide.
        val margin = DisplayUtils.dp2px(mContext, 15f)

        // four items per row with five gaps
        params.width = (screenWidth - margin * 5) / 4

        // Height copies width, which keeps each cell square.
        params.height = params.width
        params.marginStart = margin/2
        params.marginEnd = margin/2
        // Only adapter positions 0 and 3 get a full outer margin. All other positions keep half
        // margins on both sides, so two neighbouring halves add up to one full gap.
        when(helper.adapterPosition) {
            0 ->{
                params.marginStart = margin
                params.marginEnd = margin/2
            }
            3 ->{
                params.marginStart = margin/2
                params.marginEnd = margin
            }
        }
    }

    fun addPhoto(list: List<Photo>) {
        // drop the trailing "add" placeholder before appending
        data.removeAt(data.size-1)
        list.forEach {
            // Duplicates are detected only against local items, by path.
            if (containLocal(it).not())
                data.add(AlbumBean(it.path,"", TYPE_LOCAL,false))
        }
        // The size check counts local and server items alike. For example, three items get the
        // placeholder as a fourth, while four or more get none.
        if (data.size < 4) {
            data.add(AlbumBean("","", TYPE_ADD,false))
        }
        notifyDataSetChanged()
    }

    fun getCurrentAlbumSize(): Int {
        // Only ids above zero are counted, so local (-1) and placeholder (0) items are excluded.
        return data.count { it.id > 0 }
    }

    private fun containLocal(takePhoto: Photo): Boolean {
        return data.any {
             it.id == TYPE_LOCAL && TextUtils.equals(it.thumb_url, takePhoto.path)
        }
    }
    fun containAdd(): Boolean {
        return data.any {
            it.id == TYPE_ADD
        }
    }
}

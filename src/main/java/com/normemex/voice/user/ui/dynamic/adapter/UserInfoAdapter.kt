/*
 * Binds a sectioned grid of a user's resources, where section headers show a title and a count
 * line and each item cell is sized from screenWidth and drawn in one of three ways chosen by
 * item.type. Type 4 rows show a photo, or an empty placeholder when id is "0". Type 5 rows show an
 * avatar with frame, level text and a relation-coloured border. Other types show a static image or
 * an SVGA animation on a tinted card. Clicking a photo rebuilds the photo list with transformAlbum
 * and opens AlbumDetailActivity at the index from getLoaclIndex, while a type 5 click opens the
 * user's dynamic page.
 */
package com.normemex.voice.user.ui.dynamic.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.normemex.voice.common.image.loader.ImageLoader
import com.normemex.voice.common.utils.links.ComponentRouter
import com.normemex.voice.common.utils.RelationProgressUtils
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.utils.SvgaLoader
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean
import com.normemex.voice.user.data.model.UserResBean
import com.normemex.voice.user.ui.dynamic.AlbumDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

/**
 * screenWidth is the pixel width that every cell size below is derived from, so it must be the
 * width the RecyclerView actually lays out in.
 */
class UserInfoAdapter(
    layoutResId: Int, sectionHeadResId: Int, data: List<UserResBean.ResBean>?,
    private val screenWidth: Int
) : BaseSectionQuickAdapter<UserResBean.ResBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * Card backgrounds for the default branch, picked with item.type - 1, so type 1 takes the
     * first colour, type 2 the second and type 3 the third.
     */
    private val colorStr = arrayOf("#F8ECF6", "#F7F2E8", "#E8F0F7")

    /**
     * Item rows are routed to convertItem and section header rows to bindHeader through
     * convertHead.
     */
    override fun convert(holder: BaseViewHolder, item: UserResBean.ResBean) {
        convertItem(holder, item)
    }

    override fun convertHead(helper: BaseViewHolder, item: UserResBean.ResBean) {
        bindHeader(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: UserResBean.ResBean) {

        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams

        val spacing = DensityUtils.dp2px(mContext, 8f)// 这里的8f是间距的数值

        // 计算每个item的宽度，考虑间隔
        val itemWidth = (screenWidth - spacing * 7) / 4 // 7是间隔的总数

        // Cells are square; with screenWidth 1080 and 8dp at density 3 (24px), the width is (1080
        // - 168) / 4 = 228 for both sides.
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth

        val frameParams =
            helper.itemView.findViewById<FrameLayout>(R.id.frameContainer).layoutParams as FrameLayout.LayoutParams
        if (item.type != 4) {
            // Integer division runs first, so a 228px cell gives 228 / 5 = 45, then 45 * 3 = 135px
            // for the inner frame.
            frameParams.height = itemWidth / 5 * 3
            frameParams.width = frameParams.height
        } else {
            frameParams.width = itemWidth
            frameParams.height = itemWidth
        }


        // Views are recycled across types, so every branch sets the visibility of each child it
        // relies on instead of assuming the defaults from the layout.
        if (item.type == 4) {
            helper.itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(Color.TRANSPARENT)
            helper.itemView.findViewById<CircleImageView>(R.id.iv_head).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_level).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.iv_frame).visibility = View.GONE
            helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg).visibility = View.GONE
            // An id of "0" marks the empty photo row, which is stretched to the full screen width
            // while keeping the height of a normal cell.
            if (item.id == "0") {

                // These locals shadow the outer ones and recompute the same spacing and height so
                // that only the width changes.
                val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams

                val spacing = DensityUtils.dp2px(mContext, 8f)

                layoutParams.width = screenWidth
                layoutParams.height = (screenWidth - spacing * 7) / 4


                val frameParams =
                    helper.itemView.findViewById<FrameLayout>(R.id.frameContainer).layoutParams as FrameLayout.LayoutParams
                frameParams.width = screenWidth
                frameParams.height = (screenWidth - spacing * 7) / 4

                helper.itemView.findViewById<TextView>(R.id.emptyTv).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.dressImg).visibility = View.GONE

            } else {
                helper.itemView.findViewById<TextView>(R.id.emptyTv).visibility = View.GONE
                helper.itemView.findViewById<ImageView>(R.id.dressImg).visibility = View.VISIBLE

                // Photos fill the whole square cell, so they are center-cropped, with a
                // placeholder shown until loading finishes.
                val displayImg = Glide.with(mContext)
                    .load(item.img_url)
                    .placeholder(R.mipmap.default_fanqie)
                    .centerCrop()
                displayImg.into(helper.itemView.findViewById<ImageView>(R.id.dressImg))
            }

        } else if (item.type == 5) {
            helper.itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(Color.parseColor("#00000000"))
            helper.itemView.findViewById<CircleImageView>(R.id.iv_head).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_level).visibility = View.VISIBLE//阶
            helper.itemView.findViewById<ImageView>(R.id.dressImg).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.iv_frame).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.emptyTv).visibility = View.GONE
            helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg).visibility = View.GONE

            // The level label is level_class_str followed by the "阶" suffix.
            val level_str = item.level_class_str + "阶"
            helper.itemView.findViewById<TextView>(R.id.tv_level).text = level_str

            ImageLoader.getInstance().displayImage(mContext, item.img_url, helper.itemView.findViewById<CircleImageView>(R.id.iv_head))
            ImageLoader.getInstance().displayImage(mContext, item.frame_url, helper.itemView.findViewById<ImageView>(R.id.iv_frame))

            //复写头像边框颜色
            val borderColor = mContext.resources.getColor(RelationProgressUtils.LEVEL_TEXT_COLORS[(item.relation - 1)])
            // The border colour resource comes from LEVEL_TEXT_COLORS at relation - 1, so relation
            // 1 uses the first entry.
            helper.itemView.findViewById<CircleImageView>(R.id.iv_head).setBorderColor(borderColor)


        } else {
            helper.itemView.findViewById<ImageView>(R.id.dressImg).visibility = View.VISIBLE
            helper.itemView.findViewById<CircleImageView>(R.id.iv_head).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_level).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.iv_frame).visibility = View.GONE

            // The card tint is only set here; the type 4 and type 5 branches reset it to
            // transparent when a recycled view comes back with another type.
            helper.itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(Color.parseColor(colorStr[item.type - 1]))
            helper.itemView.findViewById<TextView>(R.id.emptyTv).visibility = View.GONE

            // An .svga URL in any letter case goes to the SVGA player and hides the static image;
            // anything else goes to Glide.
            if (item.img_url.endsWith(".svga", ignoreCase = true)) {
                helper.itemView.findViewById<ImageView>(R.id.dressImg).visibility = View.GONE
                helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg).visibility = View.VISIBLE
                // The animation is loaded at a size of 60dp converted to pixels.
                SvgaLoader.loadMedia(mContext, item.img_url, helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg), ConvertUtils.dp2px(60f))
            } else {
                // fitCenter keeps the whole image visible inside the card instead of cropping it
                // as photos are cropped.
                val displayImg = Glide.with(mContext)
                    .load(item.img_url)
                    .placeholder(R.mipmap.default_fanqie)
                    .fitCenter()
                displayImg.into(helper.itemView.findViewById<ImageView>(R.id.dressImg))
                helper.itemView.findViewById<SVGAImageView>(R.id.svgaImg).visibility = View.GONE
            }
        }


        // A new listener is set on every bind, replacing the old one, so each click acts on the
        // item bound most recently.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (item.type == 4) {

                    val intent = Intent(mContext, AlbumDetailActivity::class.java)
                    // The photo list is rebuilt from the current adapter data on every click, so
                    // it always matches what is shown.
                    intent.putExtra("key_album_list", transformAlbum() as Serializable)
                    // adapterPosition is read when the click happens, not when the row is bound,
                    // so the index follows any later inserts or removals.
                    intent.putExtra(
                        "key_album_index", getLoaclIndex(helper.adapterPosition)
                    )
                    mContext.startActivity(intent)


                } else if (item.type == 5) {

                    ComponentRouter.openUserDynamic(item.user_s)
                }

            }
        })

    }


    /**
     * Maps an adapter position to the photo's index in the list built by transformAlbum, by
     * counting the album photo rows that come before it, after removing the adapter header count.
     */
    private fun getLoaclIndex(position: Int): Int {
        var index = 0
        val originList = getData()
        // For example, with no adapter header, data [header, photo, photo, photo] and position 3,
        // rows 0 to 2 are scanned; the header is skipped and index ends at 2, the third photo's
        // place in transformAlbum's list.
        for (i in 0 until position - headerLayoutCount) {
            val resBean = originList[i]
            // This filter must match the one in transformAlbum, or the index would point at the
            // wrong photo.
            if (resBean.type == 4 && resBean.id != "0" && !resBean.isHeader) {
                index++
            }
        }
        return index
    }

    /**
     * Collects every real photo row in data order, skipping headers and the id "0" placeholder,
     * and pairs each img_url with its baseimg_url.
     */
    private fun transformAlbum(): ArrayList<AlbumBean> {
        val resultList: MutableList<AlbumBean> = ArrayList()
        val originList = getData() // 相册 UserResBean.ResBean 列表
        for (resBean in originList) {
            if (resBean.type == 4 && resBean.id != "0" && !resBean.isHeader) {
                resultList.add(
                    AlbumBean(
                        resBean.img_url,
                        resBean.baseimg_url
                    )
                )
            }
        }
        // The cast succeeds because the list was created as an ArrayList, which the Serializable
        // intent extra needs.
        return resultList as ArrayList<AlbumBean>
    }


    /**
     * Sets the section title, then a count line whose wording depends on the section's type.
     */
    protected fun bindHeader(helper: BaseViewHolder, item: UserResBean.ResBean) {

        // 设置头部视图的标题
        helper.itemView.findViewById<TextView>(R.id.headerTitle).setText(item.title)

        if (item.type == 4) {
            // A photo section with no photos shows a blank count rather than "共有0张照片".
            if (item.count == 0) {
                helper.itemView.findViewById<TextView>(R.id.resCount).setText("")
            } else {
                helper.itemView.findViewById<TextView>(R.id.resCount).setText("共有" + item.count + "张照片")
            }

        } else if (item.type == 5) {
            //这个 没有 个数 连已有几个都不显示
            helper.itemView.findViewById<TextView>(R.id.resCount).setText("")
        } else {
            // Sections of any other type always show the count, including zero.
            helper.itemView.findViewById<TextView>(R.id.resCount).setText(
                "共获得" + item.count + "个"
            )
        }

    }


}

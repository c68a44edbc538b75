/*
 * Shows the album items passed in through the Intent as a swipeable banner that opens on a chosen
 * page. initBundleData fills list and index from the extras, and initViews then hands both to
 * setBannerDatas, so that order must hold. setBannerDatas creates the adapter and wires a page
 * listener. The adapter's videoStarted flag is shared state: page selection and onPause both clear
 * it.
 */
package com.normemex.voice.user.ui.dynamic

import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.CollectionUtils
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.normemex.voice.arch.mvvm.base.BaseActivity
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.AlbumBean
import com.normemex.voice.user.ui.dynamic.adapter.AlbumDetailAdapter

class AlbumDetailActivity : BaseActivity() {
    private var list: ArrayList<AlbumBean>? = null
    private var index = 0
    private lateinit var adapter: AlbumDetailAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_album_detail
    }

    override fun initBundleData() {
        super.initBundleData()
        // The caller must put a Serializable ArrayList of AlbumBean under KEY_ALBUM_LIST.
        list = intent.getSerializableExtra(KEY_ALBUM_LIST) as ArrayList<AlbumBean>
        // If the index extra is absent, the banner opens on the first page.
        index = intent.getIntExtra(KEY_ALBUM_INDEX, 0)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false)
            .init()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // This reads the list and index that initBundleData stored.
        setBannerDatas(list)

    }


    private fun setBannerDatas(list: List<AlbumBean?>?) {
        // When CollectionUtils.isEmpty(list) is true, nothing is built and adapter stays uninitialised, which onPause
        // must allow for.
        if (CollectionUtils.isEmpty(list)) return
        // The adapter is kept in a field so the page listener and onPause can reach the same
        // videoStarted flag.
        adapter = AlbumDetailAdapter(list)
        findViewById<Banner<AlbumBean, AlbumDetailAdapter>>(R.id.banner).run {
            // Auto-loop is off, so pages change only when the user swipes.
            addBannerLifecycleObserver(this@AlbumDetailActivity)
                .setAdapter(this@AlbumDetailActivity.adapter)
                .isAutoLoop(false)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // The flag is cleared only when the newly selected page has file_type 1 and
                    // the flag is set; selecting any other page leaves it unchanged.
                    override fun onPageSelected(position: Int) {
                        // Stop the playing video when another video page is selected
                        if (this@AlbumDetailActivity.adapter.getData(position).file_type == 1 && this@AlbumDetailActivity.adapter.videoStarted) {
                            this@AlbumDetailActivity.adapter.videoStarted = false
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
        }

        // This jumps straight to the page with no animation, so index 2 opens on the third item.
        findViewById<Banner<AlbumBean, AlbumDetailAdapter>>(R.id.banner).setCurrentItem(index, false)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the same flag that page selection clears.
        if (::adapter.isInitialized) {
            adapter.videoStarted = false
        }
    }

    companion object {
        /**
         * Callers building the Intent must use these keys for the extras read in initBundleData.
         */
        const val KEY_ALBUM_INDEX = "key_album_index"
        const val KEY_ALBUM_LIST = "key_album_list"
    }


}

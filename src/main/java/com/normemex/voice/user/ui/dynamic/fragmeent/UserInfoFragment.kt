/*
 * Shows a user's profile card: a four-column grid of resource sections under a header view that
 * holds birthday, constellation, city, a voice intro and label tags. The uid comes from the
 * arguments and is compared with the logged-in user to set isSelf. lazyLoad then asks the view
 * model for labels and dress info, and the results arrive through LiveBus keys observed in
 * dataObserver. Each observer rebuilds one part of the header or replaces the grid data, and
 * isSelf decides whether empty sections, the add-tag entry and the label editor are offered. Voice
 * playback is driven by voiceUrl and isPlaying, which a tap on the voice container toggles.
 */
package com.normemex.voice.user.ui.dynamic.fragmeent

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.normemex.voice.arch.mvvm.base.AbsLifecycleFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AppContext
import com.normemex.voice.common.base.SubPageActivity
import com.normemex.voice.common.data.model.UserEntity
import com.normemex.voice.common.data.model.UserInfoVoiceEntity
import com.normemex.voice.common.utils.DensityUtils
import com.normemex.voice.common.utils.UiUtils
import com.normemex.voice.common.utils.VoiceRecorderPlayer
import com.normemex.voice.user.R
import com.normemex.voice.user.event.EventKeys
import com.normemex.voice.user.data.model.UserDressInfo
import com.normemex.voice.user.data.model.UserLabelListEntity
import com.normemex.voice.user.data.model.UserResBean
import com.normemex.voice.user.ui.activity.MyLabelEditActivity
import com.normemex.voice.user.ui.dynamic.SquareViewModel
import com.normemex.voice.user.ui.dynamic.UserAlbumListActivity
import com.normemex.voice.user.ui.dynamic.UserDressActivity
import com.normemex.voice.user.ui.dynamic.adapter.UserInfoAdapter
import com.normemex.voice.user.ui.fragment.RelationalBitListFragment
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter
import com.normemex.voice.user.widget.autoflow.OneAutoFlowLayout

import kotlinx.android.synthetic.main.fragment_person_info_card.*

import java.util.Locale

/**
 * Acts as its own click listener for the header views and the tag flow layout, so taps, expand and
 * collapse events all come back to methods of this class.
 */
class UserInfoFragment : AbsLifecycleFragment<SquareViewModel>(), View.OnClickListener,
    OneAutoFlowLayout.OnAddDownClickListener, OneAutoFlowLayout.OnItemClickListener {

    /**
     * Holds one flat list in which each section's header item is followed by that section's
     * entries, as built in dataObserver.
     */
    private lateinit var userInfoAdapter: UserInfoAdapter
    /**
     * Inflated in initView; every header update looks up child views through it, so none of them
     * may run before initView.
     */
    private lateinit var headView: View
    /**
     * Read from the arguments; when it is null or empty, lazyLoad requests nothing.
     */
    private var uid: String? = null
    /**
     * Stays false when no user is logged in, because getIntentData only sets it when a current
     * user exists.
     */
    private var isSelf = false
    /**
     * Set by both setUserBaseInfo and updateVoice, so whichever event arrives last decides what a
     * tap plays.
     */
    var voiceUrl: String? = null
    /**
     * True from the moment playback starts until the player callback fires or the user taps again
     * to stop.
     */
    var isPlaying = false
    /**
     * Cleared and refilled on each label result; both tag-layout builders read their names from
     * it.
     */
    private var labelList: MutableList<UserLabelListEntity> = ArrayList()


    override fun getLayoutResId(): Int = R.layout.fragment_person_info_card

    override fun initView(state: Bundle?) {
        super.initView(state)

        userInfoAdapter = UserInfoAdapter(
            R.layout.item_user_res_list,
            R.layout.item_user_res_header,
            null,
            DensityUtils.getScreenWidth(context)
        )

        // Span count 4 lays out the section entries four per row.
        userInfoRecyclerView.layoutManager = GridLayoutManager(context, 4)
        userInfoRecyclerView.adapter = userInfoAdapter
        headView =
            LayoutInflater.from(context).inflate(R.layout.view_self_person_info, null)
        userInfoAdapter.addHeaderView(headView)

        // Tag taps go to onItemClick, and the layout's expand, collapse and more buttons go to
        // onAddClick, onUpClick and onDownClick.
        headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setOnItemClickListener(this@UserInfoFragment)
        headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setmOnAddDownClickListener(this@UserInfoFragment)
        headView.findViewById<LinearLayout>(R.id.voiceContainer).setOnClickListener(this@UserInfoFragment)
        headView.findViewById<RelativeLayout>(R.id.addTagContainer).setOnClickListener(this@UserInfoFragment)


        userInfoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The cast relies on every grid item being a ResBean, which holds for the lists
                // built in dataObserver.
                val resBean = adapter.data[position] as UserResBean.ResBean
                // Only section headers open the corresponding detail page
                if (resBean.isHeader) {
                    // These numbers match the types set on the headers in dataObserver: 1 to 3
                    // open UserDressActivity with that same number, 4 opens the album list and 5
                    // opens the relation list page.
                    when (resBean.type) {
                        1 -> UserDressActivity.open(context, uid, 1)
                        2 -> UserDressActivity.open(context, uid, 2)
                        3 -> UserDressActivity.open(context, uid, 3)
                        4 -> {
                            val intent = Intent(context, UserAlbumListActivity::class.java)
                            intent.putExtra("key_uid", uid)
                            startActivity(intent)
                        }
                        5 -> {
                            val bundle = Bundle()
                            bundle.putString("bind_uid", uid)
                            SubPageActivity.startSubPageActivity(
                                activity, RelationalBitListFragment::class.java, bundle
                            )
                        }
                    }
                }
            }
        })
    }

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // The key is the one newInstance writes.
        uid = bundle?.getString(USER_ID)
        val user = AppContext.getCurrentUser()
        user?.let {
            // TextUtils.equals also returns true when both ids are null, so a null uid with a
            // current user whose uid is null counts as self.
            isSelf = TextUtils.equals(uid, it.uid)
        }
    }

    override fun lazyLoad() {
        // Both loads use the same non-empty uid; the results come back through the observers in
        // dataObserver.
        uid?.takeIf { it.isNotEmpty() }?.let {
            mViewModel.loadUserLabels(it)
            mViewModel?.loadDressInfo(it)
        }
    }

    override fun dataObserver() {

        LiveBus.getInstance().getLiveData(EventKeys.USER_INFO_CHANGED, UserEntity::class.java)
            .observe(this, Observer {
                if (it != null) {
                    setUserBaseInfo(it)
                }
            })
        // The grid is rebuilt from scratch in a fixed section order: relation (type 5), photo (4),
        // gift wall (1), frame (2), badge (3). For example, a self view with two relation entries
        // and no photos gives [header 5, entry, entry, header 4 with count 0, placeholder].
        // Sections that are null or empty are left out.
        LiveBus.getInstance().getLiveData(EventKeys.USER_DRESS_CHANGED, UserDressInfo::class.java)
            .observe(this, Observer { info ->
                // Each non-empty section is a header item followed by its entries
                val list = arrayListOf<UserResBean.ResBean>()
                list.clear()

                if (info != null) {

                    val relation = info.relation
                    if (relation != null) {
                        if (!relation.list.isEmpty()) {
                            val header = UserResBean.ResBean(true, "关系位")
                            header.count=relation.count
                            header.type=5
                            list.add(header)
                            list.addAll(relation.list)
                        }
                    }
                    val photo = info.photo
                    if (photo!=null) {
                        if (!photo.list.isEmpty()) {
                            val header = UserResBean.ResBean(true, "照片墙")
                            header.count=photo.count
                            header.type=4
                            list.add(header)
                            list.addAll(photo.list)
                        }else if(isSelf){
                            val header = UserResBean.ResBean(true, "照片墙")
                            header.count=0
                            header.type=4
                            list.add(header)
                            val empty = UserResBean.ResBean(false, "")
                            empty.id="0"
                            empty.type=4
                            list.add(empty)
                        }
                    }


                    val giftwall = info.giftwall
                    if (giftwall != null) {
                        if (!giftwall.list.isEmpty()) {
                            val header = UserResBean.ResBean(true, "礼物墙")
                            header.count=giftwall.count
                            header.type=1
                            list.add(header)
                            list.addAll(giftwall.list)
                        }
                    }
                    val frame = info.frame
                    if (frame != null) {
                        if (!frame.list.isEmpty()) {
                            val header = UserResBean.ResBean(true, "头像框")
                            header.count=frame.count
                            header.type=2
                            list.add(header)
                            list.addAll(frame.list)
                        }
                    }
                    val badge = info.badge
                    if (badge != null) {
                        if (!badge.list.isEmpty()) {
                            val header = UserResBean.ResBean(true, "勋章")
                            header.count=badge.count
                            header.type=3
                            list.add(header)
                            list.addAll(badge.list)
                        }
                    }


                    // Runs only when info is non-null, so a null event leaves the previous grid on
                    // screen.
                    userInfoAdapter.setNewData(list)
                }
            })

        // The key comes from the view model; the payload is cast unchecked to a list of labels, so
        // it must carry UserLabelListEntity items.
        LiveBus.getInstance()
            .getLiveData(mViewModel.keyUserDetail, List::class.java)
            .observe(this, Observer { list ->
                labelList.clear()
                labelList.addAll(list as List<UserLabelListEntity>)

                setUserLabelData()
            })

        // Any label-change event reloads this profile's labels, but only while someone is logged
        // in; the posted Boolean itself is ignored.
        LiveBus.getInstance()
            .getLiveData(
                EventKeys.USER_LABEL_CHANGED, Boolean::class.java
            )
            .observe(this, Observer {
                val user = AppContext.getCurrentUser()
                if (user == null) {
                    return@Observer
                }
                mViewModel.loadUserLabels(uid)
            })

        // Besides updating the header, each voice result is also stored on AppContext.
        LiveBus.getInstance().getLiveData(mViewModel.keyComment, UserInfoVoiceEntity::class.java)
            .observe(this, Observer {
                updateVoice(it)
                AppContext.setVoiceUserInfo(it)
            })

    }

    /**
     * Fills the header from a user-change event. The birthday line is always written, while
     * constellation and city are hidden when empty.
     */
    fun setUserBaseInfo(userEntity: UserEntity) {
        headView.findViewById<TextView>(R.id.birthDate).text = "生日：" + userEntity.birthday
        if (userEntity.constellation.isNullOrEmpty()) {
            headView.findViewById<TextView>(R.id.xingzuo).visibility = View.GONE
        } else {
            headView.findViewById<TextView>(R.id.xingzuo).text = "星座：" + userEntity.constellation
        }

        if (userEntity.city.isNullOrEmpty()) {
            headView.findViewById<TextView>(R.id.city).visibility = View.GONE
        } else {
            headView.findViewById<TextView>(R.id.city).text = "地区：" + userEntity.city
        }

        // A non-empty sound resets the icon to play, so a refresh always shows the idle state.
        if (TextUtils.isEmpty(userEntity.user_sound)) {
            headView.findViewById<LinearLayout>(R.id.voiceContainer).visibility = View.GONE
        } else {
            voiceUrl = userEntity.user_sound
            headView.findViewById<LinearLayout>(R.id.voiceContainer).visibility = View.VISIBLE

            headView.findViewById<TextView>(R.id.voiceTime).text =
                String.format(Locale.CHINA, "%d″", userEntity.truthDuration)
            headView.findViewById<ImageView>(R.id.voicePlayState)
                .setImageResource(R.mipmap.icon_voice_play)
        }
    }


    /**
     * Applies a voice result from the view model. A null entity or an empty sound_url leaves the
     * container hidden, and voiceUrl still takes the new, possibly empty, value.
     */
    private fun updateVoice(userInfoVoiceEntity: UserInfoVoiceEntity?) {
        // This hides the container first. It is shown again only when a non-empty sound_url
        // arrives.
        headView.findViewById<LinearLayout>(R.id.voiceContainer).visibility = View.GONE
        userInfoVoiceEntity?.let {
            voiceUrl = it.sound_url
            if (!voiceUrl.isNullOrEmpty()) {
                headView.findViewById<LinearLayout>(R.id.voiceContainer).visibility = View.VISIBLE
                headView.findViewById<ImageView>(R.id.voicePlayState)
                    .setImageResource(R.mipmap.icon_voice_play)
                headView.findViewById<TextView>(R.id.voiceTime).text =
                    String.format(Locale.CHINA, "%d″", it.duration)
            }
        }
    }


    /**
     * With no labels, the owner sees the add-tag entry and other viewers see neither it nor the
     * tag layout; with labels, only the tag layout shows.
     */
    private fun setUserLabelData() {
        if (labelList.isEmpty()) {
            if (isSelf) {
                headView.findViewById<RelativeLayout>(R.id.addTagContainer).visibility = View.VISIBLE
            }
            headView.findViewById<OneAutoFlowLayout>(R.id.userTag).visibility = View.GONE
        } else {
            headView.findViewById<RelativeLayout>(R.id.addTagContainer).visibility = View.GONE
            headView.findViewById<OneAutoFlowLayout>(R.id.userTag).visibility = View.VISIBLE
        }
        // Rebuilds the tag adapter in both branches, so the collapsed layout always reflects the
        // current labelList.
        updateMutiLineTag()
    }

    /**
     * Collapsed tag view: one line for the owner and two for other viewers, with the owner flag
     * passed on to the layout.
     */
    private fun updateMutiLineTag() {
       if (isSelf){
           headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setMaxLines(1)
       }else{
           headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setMaxLines(2)
       }
        val labelNames: MutableList<String?> = ArrayList()
        for (label in labelList) {
            labelNames.add(label.label_name)
        }
        // Each position inflates a fresh tag view and writes the label name at that index.
        val tagAdapter: AutoFlowAdapter<String> = object : AutoFlowAdapter<String>(labelNames) {
            public override fun getView(position: Int): View {
                val view = LayoutInflater.from(context).inflate(R.layout.item_self_tag_new, null)
                val tvAttrTag = view.findViewById<TextView>(R.id.tv_tag)
                tvAttrTag.text = labelNames[position]
                return view
            }
        }
        headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setAdapter(tagAdapter, true, isSelf)
    }

    /**
     * Expanded tag view reached through onAddClick: up to 10 lines from the same labelList, with
     * both flags passed as false.
     */
    private fun updateOneTag() {
        headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setMaxLines(10)
        val labelNames: MutableList<String?> = ArrayList()
        for (label in labelList) {
            labelNames.add(label.label_name)
        }
        val tagAdapter: AutoFlowAdapter<String> = object : AutoFlowAdapter<String>(labelNames) {
            public override fun getView(position: Int): View {
                val view = LayoutInflater.from(context).inflate(R.layout.item_self_tag_new, null)
                val tvAttrTag = view.findViewById<TextView>(R.id.tv_tag)
                tvAttrTag.text = labelNames[position]
                return view
            }
        }
        headView.findViewById<OneAutoFlowLayout>(R.id.userTag).setAdapter(tagAdapter, false, false)
    }

    /**
     * Tapping a tag opens the label editor only on the owner's own profile; otherwise the tap does
     * nothing.
     */
    public override fun onItemClick(position: Int, view: View?) {
        if (isSelf) {
            val intent = Intent(context, MyLabelEditActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Expands to the ten-line layout; onUpClick below returns to the collapsed one.
     */
    public override fun onAddClick() {
        updateOneTag()
    }

    public override fun onUpClick() {
        updateMutiLineTag()
    }

    /**
     * Also reached from a tap on the add-tag container in onClick, so both paths open the editor
     * only for the owner.
     */
    public override fun onDownClick() {
        if (isSelf) {
            val intent = Intent(context, MyLabelEditActivity::class.java)
            context?.startActivity(intent)
        }
    }


    /**
     * isPlaying is updated even when voiceUrl is null; only the icon change is skipped then.
     */
    private fun updateVoicePlayState(playing: Boolean) {
        this.isPlaying = playing
        if (voiceUrl==null){
            return
        }
        if (playing) {
            headView.findViewById<ImageView>(R.id.voicePlayState)
                .setImageResource(R.mipmap.icon_voice_pause)
        } else {
            headView.findViewById<ImageView>(R.id.voicePlayState)
                .setImageResource(R.mipmap.icon_voice_play)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap while playing stops playback; otherwise it starts playing voiceUrl. With an
            // empty URL the tap does nothing.
            R.id.voiceContainer -> {
                Log.e("UserInfoFragment", "播放")
                if (!voiceUrl.isNullOrEmpty()) {
                    if (isPlaying) {
                        VoiceRecorderPlayer.getInstance().stopPlay()
                        updateVoicePlayState(false)
                    } else {
                        UiUtils.showPlaybackToast()
                        // Stops any earlier playback before starting the new one, so only one clip
                        // plays at a time.
                        VoiceRecorderPlayer.getInstance().stopPlay()
                        VoiceRecorderPlayer.getInstance().startPlay(
                            voiceUrl,
                            object : VoiceRecorderPlayer.RecordCallback {
                                // The callback resets the icon to play whatever result it reports.
                                override fun onRecordResult(b: Boolean?) {
                                    updateVoicePlayState(false)
                                }
                            })
                        // Marks the state as playing right after the start request, so the next
                        // tap takes the stop branch.
                        updateVoicePlayState(true)
                    }
                }
            }
            R.id.addTagContainer -> {
                onDownClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val USER_ID = "user_id"
        /**
         * Stores the uid under USER_ID, where getIntentData reads it back.
         */
        fun newInstance(uid: String?): UserInfoFragment {
            val args = Bundle()
            args.putString(USER_ID, uid)
            val fragment = UserInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}

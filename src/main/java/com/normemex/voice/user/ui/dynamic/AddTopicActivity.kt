/*
 * Runs the screen where the user picks topics for a post and hands the picks back to the calling
 * screen. Topics come from four places: the recommended list, keyboard-triggered search results,
 * the recent-history chips, and a row that offers the search text itself as a new topic. Every
 * source goes through addTopic, which keeps four parallel selection lists index-aligned and then
 * redraws the chip flow at the top. Data arrives through LiveBus events observed in dataObserver,
 * and initViews starts those loads only after the views and adapters are wired. The confirm
 * button's selected state marks whether anything is chosen; confirming returns the four lists with
 * result code 103.
 */
package com.normemex.voice.user.ui.dynamic

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.SubPageActivity
import com.normemex.voice.common.utils.LogUtil
import com.normemex.voice.common.utils.statistics.EventTracker
import com.normemex.voice.user.R
import com.normemex.voice.user.data.model.TopicDetailEntity
import com.normemex.voice.user.ui.dynamic.adapter.AddTopicRecommendAdapter
import com.normemex.voice.user.ui.dynamic.adapter.SearchTopicRVAdapter
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter
import com.normemex.voice.user.widget.autoflow.AutoFlowLayout

/**
 * 添加话题界面
 */
class AddTopicActivity :
    AbsLifecycleActivity<SquareViewModel>(), View.OnClickListener {


    //推荐adapter
    private var addTopicRecommendAdapter: AddTopicRecommendAdapter? = null

    //搜索adapter
    private var addTopicSearchAdapter: SearchTopicRVAdapter? = null

    //搜索界面展示状态
    private var isSearchShow = false

    //搜索请求页数
    private var searchPage = 0

    //自动流中已选择的话题list
    private val topicSelectedList = ArrayList<String>()

    //自动流中已选择的话题id list
    private val topicSelectedIdList = ArrayList<String>()

    //自动流中已选择的话题活动类型 list
    private val topicSelectedActivityTypeList = ArrayList<String>()

    //自动流中已选择的话题type
    private val topicTypeList = ArrayList<Int>()

    //最近添加中的话题List
    private val historyTopicStrList = ArrayList<String>()

    //最近添加话题id List
    private val historyTopicIdList = ArrayList<String>()

    //最近已选择的话题type list
    private val historyTopicTypeList = ArrayList<String>()

    //最近已选择的话题活动类型 list
    private val historyTopicActivityTypeList = ArrayList<String>()

    //tabFragment带过来的已选择话题list
    private val topicHadSelectedList = ArrayList<String>()

    //已发布的话题数
    private var topicNum = 0

    //确定按钮
    private var tvSave: TextView? = null


    override fun getLayoutId(): Int = R.layout.activity_add_topic

    /**
     * Adapters and listeners are set up before the ViewModel loads are started, so the observers
     * that fill the adapters never find a null adapter.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initTitleBar()

        //推荐话题
        initRecommendTopicRecyclerView()
        //搜索话题
        initEditTextSearchTopic()
        //自动流布局
        initAutoTopicFlyViewClickListener()
        // The history delete icon shares onClick with the confirm button; onClick tells them apart
        // by view id.
        findViewById<ImageView>(R.id.ivTopicHistoryDel)?.setOnClickListener(this)

        // These calls return nothing here; their results come back later through the LiveBus
        // observers registered in dataObserver.
        mViewModel.loadTopicHistory()
        mViewModel.loadAllTopics()
    }

    //标题设置
    private fun initTitleBar() {
        //标题设置
        findViewById<TextView>(R.id.tv_fqbar_title)?.text = "添加话题"
        //返回
        findViewById<ImageButton>(R.id.iv_fqbar_left_btn)?.setOnClickListener {
            // Leaves without calling setResult, so the caller gets Android's default cancelled
            // result and no topic lists.
            finish()

        }
        //确定tv
        tvSave = findViewById<TextView>(R.id.tv_fqbar_deploy_dnayic)?.apply {
            // onClick only returns data while this view is selected; addTopic and
            // refreshSelectedAutoTopicFly switch that state as the selection fills and empties.
            this.setOnClickListener(this@AddTopicActivity)
            this.visibility = View.VISIBLE
            this.text = "确定"
        }
        //足迹
        findViewById<TextView>(R.id.tvCreateTopicContent)?.setOnClickListener {
            //搜索框内容
            val etSearch =
                findViewById<EditText>(R.id.etTopicSearch)?.text.toString()
            // Adds the typed search text as a new topic: source type 1, id "-1" because the topic
            // does not exist yet, and activity type "1". An empty box is ignored by addTopic's
            // first check.
            addTopic(
                etSearch, 1, "-1", "1"
            )
        }
    }

    //Tab带过来的数据
    override fun initBundleData() {
        super.initBundleData()
        val intent = intent
        // Defaults to 0 when the extra is missing; this count lowers the per-post limit that
        // addTopic enforces.
        topicNum = intent?.getIntExtra("topicNum", 0)!!
        intent?.getStringArrayListExtra("TOPIC_SELECTED_LIST").apply {
            // The caller must always send this extra, since a missing list fails the non-null
            // assertion. The names it holds are rejected by addTopic as already added.
            topicHadSelectedList.addAll(this!!)
        }
    }

    //推荐话题Adapter设置
    private fun initRecommendTopicRecyclerView() {
        this.addTopicRecommendAdapter =
            AddTopicRecommendAdapter(R.layout.rv_add_topic_recommend_item_view)
        findViewById<RecyclerView>(R.id.rvRecommendTopic)?.apply {
            this.layoutManager = LinearLayoutManager(this@AddTopicActivity)
            this.setHasFixedSize(true)
            this.adapter = addTopicRecommendAdapter
        }
        addTopicRecommendAdapter?.setOnItemClickListener { adapter, view, position ->
            EventTracker.onEvent("G14")
            // Recommended items pass their id field, while search items pass topic_id; both end in
            // the same addTopic path with source type 0.
            val topicData = adapter.data as List<TopicDetailEntity>
            val topicName = topicData[position].name
            val topicId = topicData[position].id
            val topicType = topicData[position].type
            addTopic(
                topicName, 0, topicId, topicType
            )
        }

        //搜索话题页面初始化
        this.addTopicSearchAdapter =
            SearchTopicRVAdapter(R.layout.rv_add_topic_search_item_view)
        findViewById<RecyclerView>(R.id.rvTopicSearch)?.apply {
            this.layoutManager = LinearLayoutManager(this@AddTopicActivity)
            this.setHasFixedSize(true)
            this.adapter = addTopicSearchAdapter
        }
        addTopicSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            //搜索话题添加
            EventTracker.onEvent("G17")
            val topicData = adapter.data as List<TopicDetailEntity>
            val topicName = topicData[position].name
            // Search results carry the topic identifier in topic_id rather than id.
            val topicId = topicData[position].topic_id
            val topicType = topicData[position].type
            addTopic(
                topicName, 0, topicId, topicType
            )
        }
    }

    //刷新顶部已选择的自动流
    private fun refreshSelectedAutoTopicFly() {
        // With no topics left, the confirm button is deselected, so onClick shows the "not added
        // yet" toast instead of returning empty lists.
        if (topicSelectedList.isEmpty()) {
            tvSave?.isSelected = false
            findViewById<AutoFlowLayout>(R.id.topAutoAddTopicFly)?.visibility =
                View.GONE
            return
        }
        findViewById<AutoFlowLayout>(R.id.topAutoAddTopicFly)?.visibility =
            View.VISIBLE
        // A new adapter is built on every refresh instead of notifying the old one, so each chip
        // is rebuilt from the lists' current indexes.
        findViewById<AutoFlowLayout>(R.id.topAutoAddTopicFly)?.setAdapter(object :
            AutoFlowAdapter<String>(topicSelectedList) {

            override fun getView(position: Int): View {
                val selectedView =
                    LayoutInflater.from(this@AddTopicActivity)
                        .inflate(R.layout.add_topic_autofly_item_view, null)
                selectedView.findViewById<TextView>(R.id.tvTopicName)?.text =
                    topicSelectedList[position]
                // The marker icon shows only when the activity type at the same index equals "2";
                // this relies on topicSelectedActivityTypeList staying aligned with
                // topicSelectedList.
                selectedView.findViewById<ImageView>(R.id.ivRightIcon)?.visibility = if (
                    TextUtils.equals(
                        "2",
                        topicSelectedActivityTypeList[position]
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                //删除图标点击
                selectedView.findViewById<ImageView>(R.id.ivTopicDelIcon)?.apply {
                    this.setOnClickListener {
                        // The position is captured when the chip is built. After each delete the
                        // whole flow is rebuilt, so captured positions match the lists again.
                        delSelectedTopic(position)
                    }
                }
                //删除区域点击
                selectedView.findViewById<View>(R.id.viewDelView)?.apply {
                    this.setOnClickListener {
                        delSelectedTopic(position)
                    }
                }
                return selectedView
            }
        })
    }

    //删除当前选中的话题
    private fun delSelectedTopic(position: Int) {
        // All four selection lists are removed at the same index so they stay parallel. onClick
        // returns them as separate extras that the caller matches by position.
        topicSelectedList.removeAt(position)
        topicSelectedIdList.removeAt(position)
        topicSelectedActivityTypeList.removeAt(position)
        topicTypeList.removeAt(position)
        refreshSelectedAutoTopicFly()
    }

    //刷新最近添加的自动流
    private fun refreshHistoryAutoTopicFly(historyList: List<String>) {

        findViewById<AutoFlowLayout>(R.id.midAutoHistoryTopicFly)?.setAdapter(object :
            AutoFlowAdapter<String>(historyList) {

            override fun getView(position: Int): View {
                val selectedView =
                    LayoutInflater.from(this@AddTopicActivity)
                        .inflate(R.layout.add_topic_autofly_item_view, null)
                //隐藏删除图标
                selectedView.findViewById<ImageView>(R.id.ivTopicDelIcon)?.visibility =
                    View.GONE
                selectedView.findViewById<TextView>(R.id.tvTopicName)?.text =
                    historyList[position]

                // The icon reads historyTopicTypeList rather than the passed list; the history
                // observer fills both lists in the same loop, so the indexes match.
                selectedView.findViewById<ImageView>(R.id.ivRightIcon)?.visibility = if (
                    TextUtils.equals(
                        "2",
                        historyTopicTypeList[position]
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                return selectedView
            }
        })
    }

    //自动流布局点击
    private fun initAutoTopicFlyViewClickListener() {
        findViewById<AutoFlowLayout>(R.id.topAutoAddTopicFly)?.setOnItemClickListener { position, _ ->
            if (topicSelectedIdList[position] == "-1") {
                ToastUtils.showShort("动态发出后，才可成功创建该话题")
                return@setOnItemClickListener
            }
            val bundle = Bundle()
            bundle.putString(
                "topicId",
                topicSelectedIdList[position]
            )
            SubPageActivity.startSubPageActivity(
                this@AddTopicActivity,
                TopicDetailFragment::class.java,
                bundle
            )
        }
        findViewById<AutoFlowLayout>(R.id.midAutoHistoryTopicFly)?.setOnItemClickListener { position, _ ->
            //添加历史话题
            EventTracker.onEvent("G15")
            // History chips index straight into the history lists, which stay in the same order as
            // historyTopicStrList, the list the chips were drawn from.
            val topicName = historyTopicStrList[position]
            val topicId = historyTopicIdList[position]
            val topicActivityType = historyTopicActivityTypeList[position]
            addTopic(
                topicName, 0, topicId, topicActivityType
            )
        }
    }

    //隐藏历史自动流
    private fun hideHistoryAutoFly() {
        findViewById<TextView>(R.id.tvRecentAddHistoryTitle)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivTopicHistoryDel)?.visibility = View.GONE
        findViewById<AutoFlowLayout>(R.id.midAutoHistoryTopicFly)?.visibility = View.GONE
    }

    //显示历史自动流有数据才显示
    private fun showHistoryAutoFly() {
        // Keeps the history header, delete icon and chips hidden when there is no history, for
        // example after updateSearchViewHide runs following a clear.
        if (historyTopicStrList.isEmpty()) {
            return
        }
        findViewById<TextView>(R.id.tvRecentAddHistoryTitle)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTopicHistoryDel)?.visibility = View.VISIBLE
        findViewById<AutoFlowLayout>(R.id.midAutoHistoryTopicFly)?.visibility = View.VISIBLE
    }

    //数据监听
    override fun dataObserver() {
        super.dataObserver()
        mViewModel.apply {

            //最近添加的话题
            LiveBus.getInstance().getEvent(keyDelete, List::class.java).observe(this@AddTopicActivity,
                Observer {
                    // The event type is checked only as List, so the cast below assumes the
                    // ViewModel posts TopicDetailEntity items.
                    LogUtil.error("-----话题---")
                    if (it.isNullOrEmpty()) {
                        //无数据隐藏自动流
                        hideHistoryAutoFly()
                        return@Observer
                    }
                    // Entries are appended without clearing first, so a second emission adds to
                    // the lists. The type field fills both historyTopicTypeList and
                    // historyTopicActivityTypeList.
                    for (value in it as List<TopicDetailEntity>) {
                        historyTopicStrList.add(value.name)
                        historyTopicIdList.add(value.id)
                        historyTopicTypeList.add(value.type)
                        historyTopicActivityTypeList.add(value.type)
                    }
                    //显示自动流
                    showHistoryAutoFly()
                    //刷新自动流
                    refreshHistoryAutoTopicFly(historyTopicStrList)
                })

            //推荐话题
            LiveBus.getInstance().getEvent(keyMyComments, List::class.java)
                .observe(this@AddTopicActivity, Observer {
                    // Replaces the recommended list with the loaded topics.
                    addTopicRecommendAdapter?.setNewData(it as List<TopicDetailEntity>)
                })
            //搜索
            LiveBus.getInstance().getEvent(keyMessage, List::class.java)
                .observe(this@AddTopicActivity, Observer {
                    // Each search result swaps the recommended section for the search section.
                    updateSearchViewShow(it as List<TopicDetailEntity>)
                })
            //清除最近选择
            LiveBus.getInstance().getEvent(keyShare, String::class.java)
                .observe(this@AddTopicActivity, Observer {
                    // A non-null string counts as a successful clear, so the local history lists
                    // are emptied to match. Null leaves them unchanged and shows the retry toast.
                    if (it != null) {
                        historyTopicStrList.clear()
                        historyTopicTypeList.clear()
                        historyTopicActivityTypeList.clear()
                        historyTopicIdList.clear()
                        hideHistoryAutoFly()
                        ToastUtils.showShort("添加历史记录已清空")
                    } else {
                        ToastUtils.showShort("暂时无法清空，请稍后再试！")
                    }
                })
        }
    }

    //初始化搜索话题
    private fun initEditTextSearchTopic() {
        //输入框搜索
        findViewById<EditText>(R.id.etTopicSearch)?.addTextChangedListener(object : TextWatcher {
            //最初字符串
            var lastText = ""
            override fun afterTextChanged(s: Editable?) {

                // Any edit while results are showing goes back to the recommended view, so stale
                // results never sit under new text.
                if (isSearchShow) {
                    //输入变化时切换回推荐话题
                    updateSearchViewHide()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                // Saves the text from before each change so onTextChanged can restore it when the
                // limit is exceeded.
                lastText = s.toString()
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {

                // Limit of 10 characters. Typing an 11th calls setText with the saved 10-character
                // text. That re-enters this watcher with a length of 10, so it does not loop, and
                // the cursor then moves to the end.
                if (s?.length!! > 10) {
                    ToastUtils.showShort("话题名称最多10个字哦")
                    findViewById<EditText>(R.id.etTopicSearch)?.setText(lastText)
                    findViewById<EditText>(R.id.etTopicSearch)?.setSelection(
                        findViewById<EditText>(R.id.etTopicSearch)?.length()!!
                    )
                }
            }
        })
        //监听键盘搜索
        findViewById<EditText>(R.id.etTopicSearch)?.setOnKeyListener { v, keyCode, event ->
            val flag = (keyCode == KeyEvent.KEYCODE_ENTER && event != null
                    && event.action == KeyEvent.ACTION_DOWN)
            //点击搜索
            EventTracker.onEvent("G16")
            // Only an Enter key-down starts a search. The tracking call above runs for every key
            // event that reaches this listener.
            if (flag) {
                if (findViewById<EditText>(R.id.etTopicSearch)?.text.isNullOrEmpty()) {
                    ToastUtils.showShort("输入内容不能为空")
                } else {
                    // Sends the current text with searchPage, which the shown code sets only at
                    // its 0 initializer.
                    mViewModel.searchTopics(
                        findViewById<EditText>(R.id.etTopicSearch)?.text.toString(),
                        searchPage
                    )
                }
            }
            // Returning true consumes the Enter key-down; other keys go on to the EditText as
            // usual.
            flag
        }
    }

    /**
     * 添加话题
     * 0 推荐话题添加 或 搜索话题添加 或历史话题添加
     * 1 布局点击添加足迹添加
     */
    private fun addTopic(topicStr: String, topicType: Int, topicId: String, activityType: String) {

        // Checks run in this order: an empty name is dropped, then names already in the post, then
        // the limit, then duplicates. Limit example: with topicNum = 1 the cap is 3 - 1 = 2, so
        // once two topics are selected a third shows the "at most 3" toast.
        if (topicStr.isEmpty()) {
            return
        }
        //如果tab过来的话题有此话题
        if (topicHadSelectedList.contains(topicStr)) {
            ToastUtils.showShort("您已添加此话题")
            return
        }
        //话题不能选超过3个（已经发布过几个任然可以选3个）
        if (topicSelectedList.size == 3 - topicNum) {
            ToastUtils.showShort("一个动态最多添加3个话题哦")
            return
        }
        //无重复的再添加
        topicSelectedList.forEach {
            // forEach is inline, so this return exits addTopic itself and nothing is added.
            // Duplicates are found by name, not by id.
            if (it == topicStr) {
                ToastUtils.showShort("您已添加此话题")
                return
            }
        }
        //话题活动类型
        topicSelectedActivityTypeList.add(activityType)
        //话题name
        topicSelectedList.add(topicStr)
        //话题Id
        topicSelectedIdList.add(topicId)
        //话题类型
        topicTypeList.add(topicType)
        //刷新试图
        updateSearchViewHide()
        //刷新添加话题
        refreshSelectedAutoTopicFly()
        //选中晓话题不为零时生效确定
        if (!tvSave?.isSelected!!) {
            // Marks that at least one topic is chosen, so the confirm action will return data.
            tvSave?.isSelected = true
        }
    }

    //刷新ui
    private fun updateSearchViewShow(it: List<TopicDetailEntity>) {
        //显示并设置adapter数据
        addTopicSearchAdapter?.setNewData(it)
        //隐藏历史自动流
        hideHistoryAutoFly()
        //足迹内容设置
        //如果list为空则显示足迹
        if (it.isEmpty()) {
            // No results: offers the typed text, prefixed with "# ", as a topic to create.
            findViewById<TextView>(R.id.tvCreateTopicTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCreateTopicContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCreateTopicContent).text =
                "# " + findViewById<EditText>(R.id.etTopicSearch)?.text
        }
        for (value in it) {
            //话题足迹
            if (value.name != findViewById<EditText>(R.id.etTopicSearch)?.text.toString()) {
                // Each result sets the create row's visibility, so the last result decides. For
                // input "music" with results "music" then "music fans", the row is hidden and then
                // shown again.
                findViewById<TextView>(R.id.tvCreateTopicTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTopicContent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCreateTopicContent).text =
                    "# " + findViewById<EditText>(R.id.etTopicSearch)?.text
            } else {
                findViewById<TextView>(R.id.tvCreateTopicTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvCreateTopicContent).visibility = View.GONE
            }
        }
        //隐藏推荐话题
        isSearchShow = true
        // This flag makes the next text change call updateSearchViewHide.
        findViewById<TextView>(R.id.tvRecommendTopicTitle)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvRecommendTopic)?.visibility = View.GONE
        //搜索话题proView展示
        findViewById<LinearLayout>(R.id.laySearchRV)?.visibility = View.VISIBLE
    }

    //搜索界面隐藏
    private fun updateSearchViewHide() {
        // Reverses updateSearchViewShow: history only shows if non-empty, while the create row and
        // the results are hidden and recommendations return.
        isSearchShow = false
        //显示历史自动流
        showHistoryAutoFly()
        //足迹隐藏
        findViewById<TextView>(R.id.tvCreateTopicTitle)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvCreateTopicContent)?.visibility = View.GONE
        //搜索话题proView隐藏
        findViewById<LinearLayout>(R.id.laySearchRV)?.visibility = View.GONE
        //显示推荐话题
        findViewById<TextView>(R.id.tvRecommendTopicTitle)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvRecommendTopic)?.visibility = View.VISIBLE
    }

    override fun initStatusBar() {
        // Adjust-resize together with keyboardEnable lets the layout shrink above the soft
        // keyboard instead of being covered by it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true) //解决状态栏颜色与布局颜色冲突
            .statusBarDarkFont(true) //白色背景、黑色字体
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)                            // 必须设置 该方法 和  keyboardEnable(true)
            .keyboardEnable(true)
            .statusBarColor(R.color.white)      //状态栏颜色
            .init()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //点击确定
            R.id.tv_fqbar_deploy_dnayic -> {
                // Selected means at least one topic is in the lists; the state is kept by addTopic
                // and refreshSelectedAutoTopicFly.
                if (tvSave?.isSelected!!) {
                    val intent = Intent()
                    intent.putStringArrayListExtra(
                        "topicNameData",
                        topicSelectedList
                    )
                    //topicid
                    intent.putStringArrayListExtra(
                        "topicIdData",
                        topicSelectedIdList
                    )
                    intent.putIntegerArrayListExtra(
                        "topicTypeList",
                        topicTypeList
                    )
                    //topic活动类型
                    intent.putStringArrayListExtra(
                        "topicActivityTypeList",
                        topicSelectedActivityTypeList
                    )
                    // The caller must expect result code 103 and the four extras above, which are
                    // index-aligned by position.
                    setResult(103, intent)
                    finish()
                } else {
                    ToastUtils.showShort("您还未添加话题")
                }
            }
            //删除历史话题
            R.id.ivTopicHistoryDel -> {
                // The outcome arrives through the clear-history observer, which empties the lists
                // or shows the retry toast.
                mViewModel.clearTopicHistory()
            }
        }
    }
}

/*
 * Lets an anchor edit up to three short greeting lines of at most 20 characters each, and save or
 * delete them through RoomViewModel. When the view is created, the fragment attaches click
 * handlers and text watchers, then asks the view model for the saved list. Results come back on
 * three LiveBus events observed in dataObserver: the loaded list fills the rows, the save result
 * closes the screen, and the delete result clears one row. The watchers copy each field into
 * firstStr, secondStr and thirdStr, which saveHike reads. myHikeList links each row index to its
 * server hitchhike_id, and delPos records which row a pending delete is for.
 */
package com.normemex.voice.liveroom.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.base.AbstractCommonViewFragment
import com.normemex.voice.liveroom.R
import com.normemex.voice.liveroom.data.model.AnchorHikeEntity
import com.normemex.voice.liveroom.event.EventKeys
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主播搭讪语设置
 */
class AnchorConversationSettingFragment : AbstractCommonViewFragment<RoomViewModel>() {
    /**
     * Character limit for each row. The watchers enforce it, and the counters show it as
     * "length/20".
     */
    private val maxNum = 20

    /**
     * List from the last load event. Index i belongs to row i, so it supplies the id for delHike
     * and the hitchhike_id that saveHike attaches to that row.
     */
    private var myHikeList: List<AnchorHikeEntity> = ArrayList()
    /**
     * Must be set before the delete request is sent, because the event 182 observer reads it to
     * know which row to clear.
     */
    private var delPos = 0


    /**
     * Each string mirrors its EditText and is refreshed in afterTextChanged. It stays empty until
     * the user edits the row or setText fills it.
     */
    private var firstStr: String = ""
    private var secondStr: String = ""
    private var thirdStr: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_anchor_new_user_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewInFragmentKotlin()
    }

    override fun pageReload() {
    }

    //显示出第一组view
    private var etNum: Int = 1


    /**
     * Sets up the title and back button, the watchers and the click handlers, then starts the load
     * whose result arrives on event 180.
     */
    private fun initViewInFragmentKotlin() {
        getViewById<TextView>(R.id.tv_fqbar_title)?.text = "搭讪语"
        getViewById<ImageView>(R.id.iv_fqbar_left_btn)?.setOnClickListener {
            activity?.finish()
        }

        // Uses requireView(), so it can only run once onViewCreated has a view.
        initEtListener()

        view?.findViewById<TextView>(R.id.tvAddAgain)?.setOnClickListener {
            updateAddEtView()
        }
        view?.findViewById<TextView>(R.id.tvSave)?.setOnClickListener {
            saveHike()
        }
        view?.findViewById<ImageView>(R.id.ivDelFirst)?.setOnClickListener {
            delHike(0)
        }
        view?.findViewById<ImageView>(R.id.ivDelSecond)?.setOnClickListener {
            delHike(1)
        }
        view?.findViewById<ImageView>(R.id.ivDelThird)?.setOnClickListener {
            delHike(2)
        }
        mViewModel.loadAnchorHikeList()
    }

    /**
     * Picks the server id by row position in myHikeList. It stores pos first so the delete-result
     * observer can clear the right row.
     */
    private fun delHike(pos: Int) {
        delPos = pos
        mViewModel.deleteUserHitchhike(myHikeList[pos].hitchhike_id)
    }


    /**
     * Sends one JSON object per non-empty row and skips empty rows, so array positions can differ
     * from row numbers. For example, with rows "hi", "", "yo" and one loaded id "a", it sends
     * [{"hitchhike_id":"a","hitchhike":"hi"},{"hitchhike":"yo"}].
     */
    private fun saveHike() {
        if (firstStr.isEmpty() && secondStr.isEmpty() &&
            thirdStr.isEmpty()
        ) {
            ToastUtils.showShort("请输入搭讪语")
            return
        }

        var jsArray = JSONArray()

        if (firstStr.isNotEmpty()) {
            var jst = JSONObject()
            // Each row adds an id only if the loaded list reaches that index and the id is
            // non-empty. Without an id, the row is sent as text only.
            if (myHikeList.isNotEmpty() && !myHikeList[0].hitchhike_id.isNullOrEmpty()) {
                jst.put("hitchhike_id", myHikeList[0].hitchhike_id)
            }
            jst.put("hitchhike", firstStr)
            jsArray.put(jst)
        }
        if (secondStr.isNotEmpty()) {
            var jst = JSONObject()
            if (myHikeList.size > 1 && !myHikeList[1].hitchhike_id.isNullOrEmpty()) {
                jst.put("hitchhike_id", myHikeList[1].hitchhike_id)
            }
            jst.put("hitchhike", secondStr)
            jsArray.put(jst)
        }
        if (thirdStr.isNotEmpty()) {
            var jst = JSONObject()
            if (myHikeList.size > 2 && !myHikeList[2].hitchhike_id.isNullOrEmpty()) {
                jst.put("hitchhike_id", myHikeList[2].hitchhike_id)
            }
            jst.put("hitchhike", thirdStr)
            jsArray.put(jst)
        }

        mViewModel.saveUserHitchhike(jsArray.toString())
    }

    /**
     * etNum counts the visible rows, from 1 to 3. Each click reveals the next row, and at three
     * rows the add button is hidden; any value other than 1 or 2 leaves the view unchanged.
     */
    private fun updateAddEtView() {
        when (etNum) {
            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.conLySecond).visibility = View.VISIBLE
                etNum++
            }
            2 -> {
                requireView().findViewById<ConstraintLayout>(R.id.conLyThird).visibility = View.VISIBLE
                etNum++
                view?.findViewById<TextView>(R.id.tvAddAgain)?.visibility = View.GONE
            }
        }
    }

    /**
     * All three observers are tied to this fragment's lifecycle through observe(this, ...).
     */
    override fun dataObserver() {
        super.dataObserver()
        // Event 180 delivers the loaded list. A null or empty list hides every delete icon.
        // Otherwise rows are filled up to the list size, delete icons for rows past that size are
        // hidden, and etNum is synced so the add button continues from the next row.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey180, MutableList::class.java).observe(this, Observer {
            if (it.isNullOrEmpty()) {
                view?.findViewById<ImageView>(R.id.ivDelFirst)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.ivDelSecond)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.ivDelThird)?.visibility = View.GONE
            } else {
                // The list is stored before the size switch, so saveHike and delHike use it
                // whatever its size.
                myHikeList = it as List<AnchorHikeEntity>
                when (it.size) {
                    1 -> {
                        view?.findViewById<EditText>(R.id.etTextFirst)?.setText(it[0].hitchhike)
                        view?.findViewById<ImageView>(R.id.ivDelSecond)?.visibility = View.GONE
                        view?.findViewById<ImageView>(R.id.ivDelThird)?.visibility = View.GONE
                    }
                    2 -> {
                        requireView().findViewById<ConstraintLayout>(R.id.conLySecond).visibility = View.VISIBLE
                        view?.findViewById<EditText>(R.id.etTextFirst)?.setText(it[0].hitchhike)
                        requireView().findViewById<EditText>(R.id.etTextSecond).setText(it[1].hitchhike)
                        view?.findViewById<ImageView>(R.id.ivDelThird)?.visibility = View.GONE
                        etNum = 2
                    }
                    3 -> {
                        requireView().findViewById<ConstraintLayout>(R.id.conLySecond).visibility = View.VISIBLE
                        view?.findViewById<EditText>(R.id.etTextFirst)?.setText(it[0].hitchhike)
                        requireView().findViewById<EditText>(R.id.etTextSecond).setText(it[1].hitchhike)
                        requireView().findViewById<ConstraintLayout>(R.id.conLyThird).visibility = View.VISIBLE
                        requireView().findViewById<EditText>(R.id.etTextThird).setText(it[2].hitchhike)
                        view?.findViewById<TextView>(R.id.tvAddAgain)?.visibility = View.GONE
                        etNum = 3
                    }
                }
            }
        })
        // Event 181 carries the save result. A non-null string counts as success and closes the
        // activity; null keeps the screen open so the user can retry.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey181, String::class.java).observe(this, Observer {
            if (it != null) {
                ToastUtils.showShort("设置成功")
                activity?.finish()
            } else {
                ToastUtils.showShort("保存失败，请重试！")
            }
        })
        // Event 182 reports whether the delete succeeded. Clearing the EditText also empties the
        // row's string through its watcher. Blanking the id means a later save sends that row
        // without an id, and hiding the icon stops a second delete of the same row.
        LiveBus.getInstance().getEvent(EventKeys.uiEventKey182, Boolean::class.java).observe(this, Observer {
            if (it) {
                when (delPos) {
                    0 -> {
                        requireView().findViewById<EditText>(R.id.etTextFirst).setText("")
                        myHikeList[delPos].hitchhike_id = ""
                        requireView().findViewById<ImageView>(R.id.ivDelFirst).visibility = View.GONE
                    }
                    1 -> {
                        requireView().findViewById<EditText>(R.id.etTextSecond).setText("")
                        myHikeList[delPos].hitchhike_id = ""
                        requireView().findViewById<ImageView>(R.id.ivDelSecond).visibility = View.GONE
                    }
                    2 -> {
                        requireView().findViewById<EditText>(R.id.etTextThird).setText("")
                        myHikeList[delPos].hitchhike_id = ""
                        requireView().findViewById<ImageView>(R.id.ivDelThird).visibility = View.GONE
                    }
                }
                ToastUtils.showShort("删除成功")
            } else {
                ToastUtils.showShort("删除失败")
            }
        })
    }

    /**
     * The three watchers are the same apart from the row they serve. beforeTextChanged saves the
     * prior text. If the new length exceeds maxNum, that text is put back and the cursor moved to
     * the end. For example, pasting 3 characters into a 20-character row gives 23, which is over
     * 20, so the field reverts to the original 20 characters.
     */
    private fun initEtListener() {
        requireView().findViewById<EditText>(R.id.etTextFirst).addTextChangedListener(object : TextWatcher {
            var lastText = ""
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                lastText = p0.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The setText inside this branch runs the watcher again, but the restored text is
                // within the limit, so it does not repeat.
                if (p0?.length!! > maxNum) {
                    view?.findViewById<EditText>(R.id.etTextFirst)?.setText(lastText)
                    view?.findViewById<EditText>(R.id.etTextFirst)?.setSelection(view?.findViewById<EditText>(R.id.etTextFirst)?.length()!!)
                }
            }

            // Refreshes the "n/20" counter and copies the row's text into firstStr for saveHike.
            override fun afterTextChanged(p0: Editable?) {
                view?.findViewById<TextView>(R.id.tvTextNumFirst)?.let {
                    it.text = "${view?.findViewById<EditText>(R.id.etTextFirst)?.length()}/${maxNum}"
                }
                firstStr = view?.findViewById<EditText>(R.id.etTextFirst)?.text.toString()
            }
        })
        requireView().findViewById<EditText>(R.id.etTextSecond).addTextChangedListener(object : TextWatcher {
            var lastText = ""
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                lastText = p0.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0?.length!! > maxNum) {
                    view?.findViewById<EditText>(R.id.etTextSecond)?.setText(lastText)
                    view?.findViewById<EditText>(R.id.etTextSecond)?.setSelection(view?.findViewById<EditText>(R.id.etTextSecond)?.length()!!)
                }

            }

            // Same as the first row: updates the counter and secondStr.
            override fun afterTextChanged(p0: Editable?) {
                view?.findViewById<TextView>(R.id.tvTextNumSecond)?.let {
                    it.text = "${view?.findViewById<EditText>(R.id.etTextSecond)?.length()}/${maxNum}"
                }
                secondStr = view?.findViewById<EditText>(R.id.etTextSecond)?.text.toString()
            }
        })
        requireView().findViewById<EditText>(R.id.etTextThird).addTextChangedListener(object : TextWatcher {
            var lastText = ""
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                lastText = p0.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0?.length!! > maxNum) {
                    view?.findViewById<EditText>(R.id.etTextThird)?.setText(lastText)
                    view?.findViewById<EditText>(R.id.etTextThird)?.setSelection(view?.findViewById<EditText>(R.id.etTextThird)?.length()!!)
                }

            }

            // Same as the first row: updates the counter and thirdStr.
            override fun afterTextChanged(p0: Editable?) {
                view?.findViewById<TextView>(R.id.tvTextNumThird)?.let {
                    it.text = "${view?.findViewById<EditText>(R.id.etTextThird)?.length()}/${maxNum}"
                }
                thirdStr = view?.findViewById<EditText>(R.id.etTextThird)?.text.toString()
            }
        })
    }


    /**
     * White status bar with dark icons, content fitted to system windows, and keyboardEnable so
     * the layout adjusts when the soft keyboard covers the input fields.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).keyboardEnable(true)
            .statusBarColor(R.color.white).init()
    }
}

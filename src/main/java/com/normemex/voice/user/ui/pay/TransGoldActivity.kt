/*
 * Screen for converting a gold-coin balance into diamonds in units of 1000 coins, shown as "K".
 * The balance arrives through the "ucenter/user/getBalance" LiveBus event, which sets goldCount
 * and the per-entry ceiling maxTransCount. The text watcher and the convert-all button both write
 * transformCount, and the confirm button passes that value to the view model's convertDiamond. A
 * TRANS_GOLD_RESULT event then subtracts the converted coins locally, posts REFRESH_BALANCE and
 * clears the input. queryBalance runs last in initViews, after every listener is attached.
 */
package com.normemex.voice.user.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.dialog.ConfirmDialogs
import com.normemex.voice.common.base.BaseDialog
import com.normemex.voice.user.event.SimpleTextWatcher
import com.normemex.voice.common.data.model.BalanceData
import com.normemex.voice.user.event.NumberUtils
import com.normemex.voice.user.R
import com.normemex.voice.user.event.EventKeys

import kotlin.jvm.JvmStatic

//兑换钻石
class TransGoldActivity : AbsLifecycleActivity<WalletViewModel?>() {

    /**
     * Until the balance event arrives this stays 0, so any positive entry exceeds it; for example,
     * typing "5" shows the toast and cuts the text back to "".
     */
    private var maxTransCount = 0//最大可兑换钻石量
    private var maxLength = 0//最大可兑换个数长度
    /**
     * Counted in thousands of coins: a value of 3 means 3000 coins become 3K diamonds.
     */
    private var transformCount //要兑换的钻石个数
            = 0
    /**
     * Starts at 0 and changes only when a balance event arrives or a conversion succeeds.
     */
    private var goldCount //金币余额
            : Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_trans_gold
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<View>(R.id.iv_fqbar_left_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_fqbar_title).text = "兑换钻石"
        // Shows the formatted zero balance until the balance event replaces it.
        findViewById<TextView>(R.id.goldCountTv).text =
            NumberUtils.formatCount(goldCount)
        findViewById<EditText>(R.id.goldEditText)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    Log.e("dddddddddddddd", "start")
                    val str = s?.toString()
                    // An empty field resets the amount and hides the tip, so the confirm button
                    // refuses to proceed.
                    if (str.isNullOrEmpty()) {
                        transformCount = 0
                        findViewById<TextView>(R.id.transCountTips).visibility =
                            View.GONE
                        return
                    }
                    // Clearing the text fires this watcher again with an empty string, which takes
                    // the branch above; for example, "05" becomes "".
                    if (str.startsWith("0")) {
                        findViewById<EditText>(R.id.goldEditText).setText("")
                        return
                    }
                    // Dropping the last digit refires the watcher with the shorter text; for
                    // example, with a ceiling of 12, typing "123" leaves "12", which then passes.
                    if (str.toInt() > maxTransCount) {
                        Log.e("dddddddddddddd", "after")
                        ToastUtils.showShort("超过可兑换额度")
                        findViewById<EditText>(R.id.goldEditText).setText(
                            str.substring(0, str.length - 1)
                        )
                        return
                    }
                    Log.e("dddddddddddddd", "end")
                    transformCount = str.toInt()
                    if (transformCount > 0) {
                        findViewById<TextView>(R.id.transCountTips).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.transCountTips).text =
                            "(可兑换" + str + "K钻石)"
                    }
                }
            })

        findViewById<TextView>(R.id.transAll)
            .setOnClickListener { v ->
                transformCount = (goldCount / 1000).toInt()
                if (transformCount > 0) {
                    findViewById<TextView>(R.id.transCountTips).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.transCountTips).text =
                        "(可兑换" + transformCount + "K钻石)"
                    // Setting the text also runs the watcher, which recomputes the same count from
                    // the digits.
                    findViewById<EditText>(R.id.goldEditText).setText(transformCount.toString())
                    // Moves the cursor to the end of the new text.
                    findViewById<EditText>(R.id.goldEditText).setSelection(
                        findViewById<EditText>(R.id.goldEditText).getText().length
                    )
                }
            }

        findViewById<LinearLayout>(R.id.transConform)
            .setOnClickListener {
                // transformCount is read when the button is clicked, so the dialog message and the
                // request both use the value the field held at that moment.
                if (transformCount > 0) {
                    ConfirmDialogs.ConfirmDialog(this@TransGoldActivity)
                        .setTitle(null)
                        .setMessage("是否确认兑换" + transformCount + "K钻石")
                        .setCancelText("否")
                        .setDismissOnClick(true)
                        .setConfirmText("是")
                        .setListener(object : ConfirmDialogs.ConfirmListener {
                            override fun onConfirm(
                                dialog: BaseDialog
                            ) {
                                // The outcome comes back through the TRANS_GOLD_RESULT observer
                                // below, not as a return value.
                                mViewModel?.convertDiamond(transformCount)
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        })
                        .show()
                } else {
                    ToastUtils.showShort("输入金额")
                }
            }
        mViewModel?.queryBalance()
    }

    override fun dataObserver() {
        // The posted Boolean is not inspected; each emission runs the success path below.
        LiveBus.getInstance().getEvent(EventKeys.TRANS_GOLD_RESULT, Boolean::class.java)
            .observe(this, Observer { o: Boolean? ->
                LiveBus.getInstance().post(EventKeys.REFRESH_BALANCE, "update")
                ToastUtils.showShort("兑换成功")
                // Example: a transformCount of 12 subtracts 12,000 coins from the locally held
                // balance.
                goldCount -= transformCount * 1000
                transformCount = 0
                findViewById<TextView>(R.id.goldCountTv).text =
                    NumberUtils.formatCount(goldCount)
                // Clearing the field also runs the watcher's empty-text branch.
                findViewById<EditText>(R.id.goldEditText).setText("")
                findViewById<TextView>(R.id.transCountTips).visibility =
                    View.GONE
            })

        LiveBus.getInstance().getEvent(
            "ucenter/user/getBalance",
            BalanceData::class.java
        )
            .observe(this, Observer { balanceData ->
                if (balanceData != null) {
                    // Example: a tokencoin value of 12,345 gives a ceiling of 12 and a maxLength
                    // of 2.
                    goldCount = balanceData.tokencoin
                    maxTransCount = (goldCount / 1000).toInt()
                    maxLength = maxTransCount.toString().length
                    findViewById<TextView>(R.id.goldCountTv).text =
                        NumberUtils.formatCount(goldCount)
                }
            })
    }

    companion object {
        const val KEY_GOLD_COUNT = "key_gold_count"

        @JvmStatic
        fun open(context: Context, goldCount: Long) {
            val intent = Intent(context, TransGoldActivity::class.java)
            intent.putExtra(KEY_GOLD_COUNT, goldCount)
            context.startActivity(intent)
        }
    }
}

/*
 * Dialog fragment that asks for an invite code and hands the trimmed text to a caller-set
 * listener. The confirm button is enabled only while the trimmed input is non-empty. Cancel
 * dismisses the dialog, but confirm does not dismiss it. onStart sizes the window to the screen
 * width minus 40dp, with wrapped height and a transparent background.
 */
package com.normemex.voice.user.ui.mine.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.NoLeakDialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.normemex.voice.user.event.SimpleTextWatcher
import com.normemex.voice.user.R

class InviteCodeDialog : NoLeakDialogFragment() {

    /**
     * Set by the caller. While it is null, tapping confirm does nothing and the dialog stays open.
     */
    var onInviteCodeFinished: OnInviteCodeFinished? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fill_inivite_code, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.editText)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Recomputed on every edit, so whitespace-only input such as "  " trims to
                    // empty and disables the button.
                    requireView().findViewById<TextView>(R.id.fillDone).isEnabled = s.toString()
                        .trim().isNotEmpty()

                }

            })
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            // Dismissing this way still works after the host's state has been saved, instead of
            // throwing.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.fillDone).setOnClickListener {
            onInviteCodeFinished?.let {
                it.fillCodeDone(
                    requireView().findViewById<EditText>(R.id.editText).text.toString().trim()
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Removing the decor's default padding lets the content span the whole computed width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        // Screen width minus a 40dp margin
        layoutParams?.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes are assigned back so the window applies the new size. For example, a
        // 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
        window?.attributes = layoutParams
        // Only the inflated layout's own background shows around the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The dialog always passes a non-null, trimmed string here.
     */
    interface OnInviteCodeFinished {
        fun fillCodeDone(code: String?)
    }
}

/*
 * Lets the user pick a gender filter of unlimited (0), man (1) or woman (2) from three mutually
 * exclusive options and an OK button. The starting choice comes from the "sex" argument. Each
 * option click updates the selection and immediately writes the value to
 * MainTabHelper.AppCnfSpHelper's sexFilter. OK reads the selected option back, posts it on LiveBus
 * under LiveBusKeys.sexFilter and closes the dialog.
 */
package com.normemex.voice.livehall.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.NoLeakDialogFragment
import com.normemex.voice.arch.mvvm.event.LiveBus
import com.normemex.voice.common.utils.LiveBusKeys
import com.normemex.voice.common.utils.MainTabHelper
import com.normemex.voice.livehall.R

class ScreenDialog :NoLeakDialogFragment(),View.OnClickListener{

    /**
     * Result posted by OK; keeps 0, or its previous value, when no option is selected at that
     * moment.
     */
    var sex:Int=0
    companion object{
        fun newInstance(sex:Int):ScreenDialog{
            val bundle=Bundle()
            bundle.putInt("sex", sex)
            val dialog =ScreenDialog()
            dialog.arguments=bundle
            return dialog
        }
    }

    /**
     * Only the window background is changed here; cancelable stays at its default, so back press
     * can close the dialog without posting a result.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_friend_screen, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local shadows the field and is untyped; a missing argument or any value other than
        // 0, 1 or 2 leaves no option preselected.
        val sex=arguments?.get("sex")
        if(sex==0){
            requireView()!!.findViewById<TextView>(R.id.unlimited).isSelected = true
        }else if(sex==1){
            requireView()!!.findViewById<TextView>(R.id.man).isSelected = true
        }else if(sex==2){
            requireView()!!.findViewById<TextView>(R.id.woman).isSelected = true
        }
        requireView()!!.findViewById<TextView>(R.id.man).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.woman).setOnClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.unlimited).setOnClickListener(this)
        requireView()!!.findViewById<Button>(R.id.ok).setOnClickListener(this)
    }

    /**
     * Each option click sets all three options, which keeps the selection exclusive; the stored
     * sexFilter changes at once, even if the dialog is then closed without OK.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.man->{
                requireView()!!.findViewById<TextView>(R.id.man).isSelected = true
                requireView()!!.findViewById<TextView>(R.id.woman).isSelected = false
                requireView()!!.findViewById<TextView>(R.id.unlimited).isSelected = false
                MainTabHelper.AppCnfSpHelper.getInstance().sexFilter=1
            }
            R.id.woman->{
                requireView()!!.findViewById<TextView>(R.id.man).isSelected = false
                requireView()!!.findViewById<TextView>(R.id.woman).isSelected = true
                requireView()!!.findViewById<TextView>(R.id.unlimited).isSelected = false
                MainTabHelper.AppCnfSpHelper.getInstance().sexFilter=2
            }
            R.id.unlimited->{
                requireView()!!.findViewById<TextView>(R.id.man).isSelected = false
                requireView()!!.findViewById<TextView>(R.id.woman).isSelected = false
                requireView()!!.findViewById<TextView>(R.id.unlimited).isSelected = true
                MainTabHelper.AppCnfSpHelper.getInstance().sexFilter=0
            }
            R.id.ok->{
                // Reads the choice back from the views rather than from the stored filter; for
                // example, after tapping woman only woman is selected, so sex becomes 2 and 2 is
                // posted.
                if(requireView()!!.findViewById<TextView>(R.id.unlimited).isSelected){
                    sex=0
                }else if(requireView()!!.findViewById<TextView>(R.id.man).isSelected){
                    sex=1
                }else if(requireView()!!.findViewById<TextView>(R.id.woman).isSelected){
                    sex=2
                }
                LiveBus.getInstance().post2(LiveBusKeys.sexFilter,sex)

                dismiss()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a guide dialog that opens two system settings screens, protect-app and auto-start, and
 * tracks which ones were opened. The flags isRow_1_Click and isRow_2_Click hold that state.
 * Tapping a row or the confirm button sets a flag. Once both are set, the confirm button reads as
 * done and its next press closes the dialog.
 */
package com.pririnor.stepcount.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import com.pririnor.stepcount.R
import com.pririnor.stepcount.utils.DevicesUtils_MIUI
import com.pririnor.stepcount.utils.Utils

class FirstPermissionDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private val mContext: Context = context
    /**
     * Set to true by settingProtectApp; the code here never sets it back to false.
     */
    var isRow_1_Click=false
    var isRow_2_Click=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_guide)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_sub_title).text = mContext.getString(R.string.pg_permission_dialog_sub_title, mContext.getString(R.string.app_name))
        findViewById<ImageView>(R.id.tv_cancel_button).setOnClickListener { dismiss() }

        // Row 1 is visible only when MIUI is detected and is gone on other devices.
        if(DevicesUtils_MIUI.isMIUI()) {
            findViewById<TableRow>(R.id.tr_row_1).visibility = View.VISIBLE
        } else{
            findViewById<TableRow>(R.id.tr_row_1).visibility = View.GONE
        }

        findViewById<TableRow>(R.id.tr_row_1).setOnClickListener { settingProtectApp() }

        findViewById<TableRow>(R.id.tr_row_2).setOnClickListener { settingAutoStart() }
        // Each press opens the first screen not yet visited, protect-app before auto-start, and
        // dismisses only when both flags are true.
        findViewById<TextView>(R.id.tv_confirm_button).setOnClickListener {
            if(!isRow_1_Click){
                settingProtectApp()
            }else if(!isRow_2_Click){
                settingAutoStart()
            }else if(isRow_1_Click && isRow_2_Click){
                dismiss()
            }
        }
    }

    /**
     * Marks row 1 done, shows its check icon and opens the protect-app screen; if row 2 was
     * already done, the confirm label switches to the done text.
     */
    fun settingProtectApp() {
        isRow_1_Click=true
        findViewById<ImageView>(R.id.iv_protect_app_check).setImageResource(R.drawable.vector_ic_check)
        Utils.jumpProtectIntent(context)
        if(isRow_1_Click && isRow_2_Click){
            findViewById<TextView>(R.id.tv_confirm_button).setText(R.string.abc_action_mode_done)
        }


    }

    fun settingAutoStart() {
        isRow_2_Click=true
        findViewById<ImageView>(R.id.iv_auto_start_check).setImageResource(R.drawable.vector_ic_check)
        Utils.jumpAutoStartIntent(context)
        if(isRow_1_Click && isRow_2_Click){
            findViewById<TextView>(R.id.tv_confirm_button).setText(R.string.abc_action_mode_done)
        }
    }

    override fun onClick(v: View?) {

    }
}

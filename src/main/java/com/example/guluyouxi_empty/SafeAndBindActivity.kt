/*
 * Shows the account security screen. One row opens real-name verification, and another row
 * confirms account cancellation through LogOffDialog. The verification label is refreshed every
 * time the screen resumes.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.guluyouxi_empty.dialog.LogOffDialog
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R

class SafeAndBindActivity : BaseActivity()
{

    private var context: SafeAndBindActivity = this

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safeandbind)
        initView()
    }

    private fun initView()
    {
        findViewById<RelativeLayout>(R.id.selfBind).setOnClickListener {
            // Once verified, tapping the row does nothing.
            if(!SpDatas.verified)
            internalStartActivity(this,
                VerifiedActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.logOff).setOnClickListener {
           // After the dialog confirms, MainActivity opens on tab 2 with isJoin true, and this
           // screen closes.
           LogOffDialog(this){
               internalStartActivity(this,
                   MainActivity::class.java,"isJoin" to true,"tabPosition" to 2)
               finish()
           }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Runs in onResume, so returning from VerifiedActivity after it sets the flag shows the
        // stored ID card number instead of the prompt.
        if(SpDatas.verified)
            findViewById<TextView>(R.id.isVerified).text = SpDatas.idcard
        else
            findViewById<TextView>(R.id.isVerified).text = "去认证"
    }
    private fun showGenderSelect()
    {
    }
}

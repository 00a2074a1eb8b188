/*
 * Splash screen that counts down three seconds, then opens MainActivity and finishes. If the
 * agreement has not been accepted yet (SpDatas.surePact is false), showPactView runs first and the
 * countdown starts only from its callback. Tapping the counter skips the wait.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.example.guluyouxi_empty.dialog.showPactView
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R

class LaunchActivity:BaseActivity() {
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_luanch)
        primissionAsk()
    }

    private fun initWelcome() {
        timer = object : CountDownTimer(3000, 1000) {
            // 剩余多少时间
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 2,999 ms left shows as 2 seconds.
                val seconds = (millisUntilFinished / 1000)
                //剩余多少时间
                findViewById<TextView>(R.id.daojishi).text = "${seconds}秒"
            }

            // 倒计时结束
            override fun onFinish() {
                internalStartActivity(this@LaunchActivity, MainActivity::class.java)
                // Finishing removes the splash from the back stack.
                finish()
            }
        }
//        点击跳转
        findViewById<TextView>(R.id.daojishi).setOnClickListener {
            // Cancelling first keeps onFinish from opening MainActivity a second time.
            timer?.cancel()
            internalStartActivity(this@LaunchActivity, MainActivity::class.java)
            finish()
        }
        // 开始计时
        timer?.start()
    }

    private fun primissionAsk() {

        if(!SpDatas.surePact){

            showPactView {
                initWelcome()
            }
        } else{
            initWelcome()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The countdown starts whatever the grant results are.
        initWelcome()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // A screen closed during the countdown opens nothing.
        timer?.cancel()
    }
}

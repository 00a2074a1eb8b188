/*
 * Base screen for the app: it styles the status bar, then runs a login check, and a result with
 * false data clears the stored user id and token.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.gushenge.atools.util.AView

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AView.setStatusBar(this,true)
        GuLuRequest.verifyLogin {
            if (!this.data){
                //登录信息错误
                SpDatas.userid = ""
                SpDatas.TOKEN =""
            }
        }
    }


}

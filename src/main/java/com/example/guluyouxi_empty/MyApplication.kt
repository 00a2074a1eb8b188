/*
 * At process start, this opens the preference store under a fixed name and records the analytics
 * channel name in SpDatas.
 */
package com.example.guluyouxi_empty

import android.app.Application
import com.example.guluyouxi_empty.utils.APreference
import com.example.guluyouxi_empty.utils.SpDatas

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        //初始化SP
        APreference.init(this, "doudouxiong")
        //设置友盟渠道名
        SpDatas.umengName = "oppo"
    }
}

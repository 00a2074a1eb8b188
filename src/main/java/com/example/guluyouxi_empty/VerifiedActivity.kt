/*
 * Collects a real name and ID card number and submits them for real-name verification. The two
 * text fields must be non-empty before the request is sent. When the server answers true,
 * SpDatas.verified is set and the screen closes. SafeAndBindActivity reads that flag when it
 * resumes. On false, a failure message shows and the form stays open for another try.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.jsonOf
import com.ruimingkeji.gulu.R

class VerifiedActivity : BaseActivity()
{

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verified)
        initView()
    }

    private fun initView()
    {
        // The second verification option is not available; tapping it only explains that ID card
        // checks are supported.
        findViewById<RelativeLayout>(R.id.two).setOnClickListener {
            Toast.makeText(this@VerifiedActivity, "目前仅支持身份证验证", Toast.LENGTH_SHORT).show()
        }
        findViewById<Button>(R.id.commit).setOnClickListener {
            // Input is not trimmed, so a name or number made only of spaces passes the checks
            // below.
            var name = findViewById<EditText>(R.id.name).text.toString()
            var idCard = findViewById<EditText>(R.id.number).text.toString()
            // Name is checked before the ID number, so only one error message shows at a time.
            if(name.length == 0)
            {
                Toast.makeText(this@VerifiedActivity,"名字不能为空",Toast.LENGTH_SHORT).show()
            }
            else if(idCard.length == 0)
            {
                Toast.makeText(this@VerifiedActivity,"身份证号不能为空",Toast.LENGTH_SHORT).show()
            }
            else
            {
                // The activity goes along with the JSON body; data in the block is a boolean
                // result.
                GuLuRequest.userVerifity(
                    this,
                    jsonOf("idCard" to idCard, "realName" to name) ){
                    if(data)
                    {
                        Toast.makeText(
                        this@VerifiedActivity,
                        "实名成功",
                        Toast.LENGTH_SHORT
                    ).show()
                        // This flag makes the verification row in SafeAndBindActivity do nothing
                        // on later taps.
                        SpDatas.verified = true
                        finish()
                    }
                    else
                    {
                        Toast.makeText(
                            this@VerifiedActivity,
                            "实名失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}

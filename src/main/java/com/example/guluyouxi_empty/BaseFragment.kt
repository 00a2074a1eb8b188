/*
 * Base fragment that refreshes cached user profile data on every resume: when checkLogin passes,
 * it fetches user info and copies avatar, points, nickname, VIP state, balance and identity fields
 * into SpDatas.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.checkLogin

open class BaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun initUI() {
        if ( checkLogin()) {
            GuLuRequest.getUserInfo {
                SpDatas.usericon = this.avatar
                SpDatas.USERINTEGRAL = this.userIntegral  //用户积分
                SpDatas.userNickName = this.nickName

                SpDatas.ISVIP = this.superMember
                // A null expiry leaves the previously stored VIP date in place.
                if(this.expireTime !=null){
                    SpDatas.VIPDATE = this.expireTime.toString()
                }
                SpDatas.ALLPTB = this.drawAmount.toString()

                // An identityVerify of 1 marks the user unverified and keeps the old name and ID
                // values; any other value stores them.
                if (this.identityVerify == 1) {
                    SpDatas.verified = false
                } else {
                    SpDatas.verified = true
                    SpDatas.realname = this.realName
                    SpDatas.idcard = this.idCard
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()
        initUI()
    }


}

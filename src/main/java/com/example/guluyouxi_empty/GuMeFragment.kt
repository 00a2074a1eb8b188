/*
 * Shows the profile screen, either logged out with placeholder texts and a default avatar, or
 * logged in and filled from a user-info request whose answer is also written into SpDatas. initUI
 * makes that choice, and it runs on view creation, on every resume and on every hide or show
 * change, so the first display runs it twice. initData only wires the click handlers, once.
 * Handlers that need an account call checkLogin at click time and send logged-out users to
 * PhoneLoginActivity instead.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.checkLogin
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.ruimingkeji.gulu.R

class GuMeFragment:BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_me,
            container, false
        )
    }

    private fun initView() {

    }

    /**
     * Both steps find views through requireView, which only works from this callback onward.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
    }

    private fun initData() {
        // A logged-in user goes to the data page and anyone else to phone login; if the fragment
        // has no context, the tap does nothing.
        requireView().findViewById<RoundedImageView>(R.id.ivIcon).setOnClickListener {
            if (checkLogin()) {
                internalStartActivity(
                    context ?: return@setOnClickListener,
                    UserDataActivity::class.java
                )
            } else {
                //未登录
                internalStartActivity(
                    context ?: return@setOnClickListener,
                    PhoneLoginActivity::class.java
                )
            }
        }


        // Leads to the same two screens as the avatar, but through requireActivity.
        requireView().findViewById<LinearLayout>(R.id.setBtn).setOnClickListener {
            if (checkLogin()) {
                internalStartActivity(
                    requireActivity(),
                    UserDataActivity::class.java
                )
            } else {
                //未登录
                internalStartActivity(
                    requireActivity(),
                    PhoneLoginActivity::class.java
                )
            }
        }

        // Opens BrowserActivity with the privacy policy title and link, each paired under an
        // SpDatas key.
        requireView().findViewById<LinearLayout>(R.id.monthVip).setOnClickListener {
            internalStartActivity(
                requireActivity(),
                BrowserActivity::class.java,
                SpDatas.TITLE to "《隐私政策》",
                SpDatas.LINK to "http://www.service.example/api/web/privacyPolicy?channel=11"
            )
        }
        requireView().findViewById<LinearLayout>(R.id.rechargeBtn).setOnClickListener {
            internalStartActivity(
                requireActivity(),
                BrowserActivity::class.java,
                SpDatas.TITLE to "《注册协议》",
                SpDatas.LINK to "http://www.service.example/api/web/userAgreement?channel=11"
            )
        }

        // The account list screen is reachable only while logged in.
        requireView().findViewById<LinearLayout>(R.id.accountManager).setOnClickListener {
            if (checkLogin()) {
                internalStartActivity(
                    requireActivity(),
                    KeAccountActivity::class.java
                )
            } else {
                //未登录
                internalStartActivity(
                    requireActivity(),
                    PhoneLoginActivity::class.java
                )
            }
        }
    }

    /**
     * Each call either resets the logged-out texts or sends a new user-info request.
     */
    private fun initUI() {
        //1.获取用户信息
        //2.加载用户信息到UI
        if (!checkLogin()) {
            //用户未登录
            requireView().findViewById<TextView>(R.id.userName).text = "未登录"
            requireView().findViewById<TextView>(R.id.userId).text = "登录解锁更多精彩内容"
            requireView().findViewById<TextView>(R.id.daijinquanUse).text = "登录后查看"
            requireView().findViewById<TextView>(R.id.pingtaibiUse).text = "登录后查看"
            context?.run {
                // The default drawable replaces any avatar left over from an earlier login.
                Glide.with(this).load(R.drawable.ddx_icon)
                    .into(requireView().findViewById(R.id.ivIcon))
            }
        } else {
            // The lambda runs with the response as receiver, so nickName, avatar and the other
            // names are fields of that response.
            GuLuRequest.getUserInfo {
                // The view is gone when the answer comes after the screen closed; the profile is
                // still stored below.
                view?.findViewById<TextView>(R.id.userName)?.text = this.nickName
                // The account label shows the stored SpDatas.username, not a field of this
                // response.
                view?.findViewById<TextView>(R.id.userId)?.text = "账号：" + SpDatas.username
                // The avatar URL is saved first and then read back from SpDatas, so Glide loads
                // the value just received.
                SpDatas.usericon = this.avatar
                context?.run {
                    Glide.with(this)
                        .load(SpDatas.usericon)
                        .into(requireView().findViewById(R.id.ivIcon))
                }

                view?.findViewById<TextView>(R.id.pingtaibiUse)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.daijinquanUse)?.visibility = View.GONE
                // The badge follows this response, not the flag stored by the previous call.
                if (this.superMember) {
                    view?.findViewById<ImageView>(R.id.isVipImg)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.isVipImg)?.visibility = View.GONE
                }
                SpDatas.USERINTEGRAL = this.userIntegral
                SpDatas.userNickName = this.nickName
                SpDatas.ISVIP = this.superMember
                // A null expireTime leaves the previously stored VIPDATE unchanged.
                if (this.expireTime != null) {
                    SpDatas.VIPDATE = this.expireTime.toString()
                }
                SpDatas.ALLPTB = this.drawAmount.toString()
                // An identityVerify of 1 stores verified as false. Any other value stores true and
                // copies the real name and ID number, which otherwise keep their old values.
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

    /**
     * This runs on hiding as well as showing, so hiding also starts a refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        initUI()
    }
}

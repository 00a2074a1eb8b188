/*
 * Shows a list of game accounts. The view is inflated, then GuLuRequest.getAccountList is called.
 * Inside its callback the accRv RecyclerView gets a vertical layout manager and an
 * AccountListAdapter over the callback's data. Each row shows the game name plus the account and
 * password behind Chinese labels.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.request.bean.AccountListBeanItem
import com.ruimingkeji.gulu.R

class GuAccountFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GuAccountFragmentOnViewCreatedAction()
        // The list is wired up only when the reply arrives, so until then accRv has no adapter and
        // shows nothing.
        GuLuRequest.getAccountList {
            val accRv = view.findViewById<RecyclerView>(R.id.accRv)
            accRv.layoutManager = LinearLayoutManager(view.context)
            val acc = AccountListAdapter(R.layout.item_account_list, data)
            accRv.adapter = acc
            // When the list is empty, the empty layout is shown instead of rows.
            acc.setEmptyView(R.layout.empty)
        }
    }

    class AccountListAdapter(layout: Int, data: ArrayList<AccountListBeanItem>) :
        BaseQuickAdapter<AccountListBeanItem, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, item: AccountListBeanItem) {
            GuAccountFragmentAccountListConvertAction()
            // Called for each bound row. The account and password get fixed prefixes, so an
            // account xh_80001 reads 账号：xh_80001.
            holder.setText(R.id.gameName, item.gameName)
                .setText(R.id.account, "账号：" + item.account)
                .setText(R.id.password, "密码：" + item.password)
        }
    }
}

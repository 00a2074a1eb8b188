/*
 * Lists the user's accounts. onCreate sets the layout, starts the account request and wires the
 * customer-service button. The request's callback sets up a vertical RecyclerView with
 * GuAccountFragment's adapter, bound to the returned data.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.guluyouxi_empty.dialog.customerServiceDialog
import com.example.guluyouxi_empty.request.GuLuRequest
import com.ruimingkeji.gulu.R

class KeAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_ke)
        initData()
        findViewById<ImageView>(R.id.customerService).setOnClickListener {
            customerServiceDialog(this) {

            }
        }
    }

    private fun initData() {
        GuLuRequest.getAccountList {
            findViewById<RecyclerView>(R.id.accRv).layoutManager = LinearLayoutManager(this@KeAccountActivity,LinearLayoutManager.VERTICAL,false)
            val acc = GuAccountFragment.AccountListAdapter(R.layout.item_account_list,data)
            findViewById<RecyclerView>(R.id.accRv).adapter = acc
            // With isUseEmpty on, an empty result shows the empty layout instead of a blank list.
            acc.isUseEmpty = true
            acc.setEmptyView(R.layout.empty)
        }
    }
}

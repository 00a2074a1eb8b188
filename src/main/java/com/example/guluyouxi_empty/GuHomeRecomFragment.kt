/*
 * Builds the home screen's game list. GuLuRequest.getHomeRecomList(1) is called, the reply's
 * recommendations are flattened into one list of games, and that list feeds a HomeGameAdapter
 * showing each game's name and icon. A tap stores the tapped game's id in SpDatas.GID and opens
 * GameDetailActivity with no extras, so GID is how the choice reaches that screen.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.request.bean.GameDetailBean
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R

class GuHomeRecomFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_recom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GuLuRequest.getHomeRecomList(1) {
            // Every recommendation's games, in the order the home page gives them.
            val games = ArrayList<GameDetailBean>()
            it.data.gameRecommends.forEach { recommend -> games.addAll(recommend.games) }
            val homeRv = view.findViewById<RecyclerView>(R.id.homeRv)
            homeRv.layoutManager = LinearLayoutManager(view.context)
            homeRv.adapter = HomeGameAdapter(R.layout.item_home_game, games).apply {
                // position is looked up in games. With two recommendations of 2 and 1 games,
                // position 2 is the second recommendation's only game.
                setOnItemClickListener { _, _, position ->
                    SpDatas.GID = games[position].id
                    internalStartActivity(view.context, GameDetailActivity::class.java)
                }
            }
        }
    }

    class HomeGameAdapter(layout: Int, data: ArrayList<GameDetailBean>) :
        BaseQuickAdapter<GameDetailBean, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, item: GameDetailBean) {
            holder.setText(R.id.gameName, item.gameName)
            // Glide loads gameIcon into the row's ImageView through the adapter's context.
            Glide.with(context).load(item.gameIcon).into(holder.getView<ImageView>(R.id.gameIcon))
        }
    }
}

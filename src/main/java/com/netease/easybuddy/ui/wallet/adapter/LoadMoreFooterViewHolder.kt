/*
 * Shows the footer row of a load-more list and changes its text, icon and spinner to match the
 * load state. The companion create method inflates the footer layout and hands the same
 * RecyclerView to the holder, which updateState later inspects to decide whether the no-more
 * message should show. A click anywhere on the footer calls the optional listener, whatever state
 * is shown.
 */
package com.netease.easybuddy.ui.wallet.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter

class LoadMoreFooterViewHolder(
        val recyclerView: RecyclerView,
        itemView: View,
        private val onClickListener: (() -> Unit)? = null
) :RecyclerView.ViewHolder(itemView){

    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
    private val statusText = itemView.findViewById<TextView>(R.id.statusText)

    init {
        // With no listener the click does nothing; with one, it fires in every state, not only
        // after a failure.
        itemView.setOnClickListener { onClickListener?.invoke() }
    }

    fun updateState(state:BaseLoadMoreListAdapter.LoadState){

        // Set visible first because an earlier NO_MORE bind of this recycled holder may have
        // hidden the text.
        statusText.visibility = View.VISIBLE
        when(state){
            BaseLoadMoreListAdapter.LoadState.NO_MORE->{

                // Hide the footer entirely when the first item still sits at the top, i.e. the list fits on screen
                val totalScrollRange = recyclerView.getChildAt(0)
                // getChildAt(0) is the first attached child and is null when nothing is laid out,
                // which falls to the else branch. If paddingTop is 16 and the first item's
                // decorated top is 16, the footer hides; after a 40 px scroll the top is -24 and
                // the text shows.
                if(totalScrollRange!=null && recyclerView.getChildAdapterPosition(totalScrollRange)==0 &&
               Rect().run {
                   recyclerView.getDecoratedBoundsWithMargins(totalScrollRange,this)
                   top == recyclerView.paddingTop

               }
                ){
                    statusText.visibility = View.GONE
                    progressBar.visibility= View.GONE
                }
                else{
                    statusText.setText("没有更多了")
                    progressBar.visibility = View.GONE
                    // The icon goes on the left. The other branches pass zeros to clear it when
                    // the holder is reused.
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tip_nomore,0,0,0)
                }



            }
            BaseLoadMoreListAdapter.LoadState.LOADING->{
                statusText.setText("正在加载...")
                progressBar.visibility=View.VISIBLE
                statusText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }
            BaseLoadMoreListAdapter.LoadState.SUCCESS->{
                statusText.setText("加载完成")
                progressBar.visibility=View.GONE
                statusText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }
            BaseLoadMoreListAdapter.LoadState.FAILED->{
                statusText.setText("加载失败，点击重试")
                progressBar.visibility=View.GONE
                statusText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }
            else -> {}
        }

    }



    companion object{

        /**
         * parent serves both as the inflate parent, with attachToRoot false so RecyclerView adds
         * the view itself, and as the list the holder measures.
         */
        fun create(parent: RecyclerView,onClickListener: (() -> Unit)? = null):LoadMoreFooterViewHolder{

            val view = LayoutInflater.from(parent.context).inflate(R.layout.load_more_footer_item,parent as ViewGroup,false)

            return LoadMoreFooterViewHolder(parent,view,onClickListener)
        }
    }

}

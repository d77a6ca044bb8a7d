/*
 * Shows one ranked lottery list whose kind is chosen by an integer type passed through fragment
 * arguments. After the activity is created, the fragment fetches the rank info from a view model
 * shared with the activity and observes the result. On success it hides the loading view and fills
 * a vertical list, and on error it shows the message as a toast. Tapping a row opens a chat room
 * for type 1 and a user profile for any other type.
 */
package com.netease.easybuddy.ui.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.LotteryRankInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.lottery.adapter.LuckyListAdapter
import kotlinx.android.synthetic.main.fragment_lucky_list.*

class LuckyListFragment : BaseFragment() {
    companion object {

        /**
         * The type is stored under "type" and read back in onActivityCreated.
         */
        fun newInstance(type: Int): LuckyListFragment {
            val fragment = LuckyListFragment()

            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle

            return fragment
        }
    }

    lateinit var viewModel: LotteryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lucky_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to the activity lets every fragment in that activity share one LotteryViewModel.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(LotteryViewModel::class.java)

        // Both missing arguments and a missing key yield 0.
        val type = arguments?.getInt("type") ?: 0
        // The request starts 300 ms after the view is ready; results are observed on this
        // fragment's view lifecycle.
        val owner = viewLifecycleOwner
        view?.postDelayed({
            viewModel.getWheelSurfRankInfo(type).observe(owner, Observer {
                // Any other status leaves the loading view showing.
                when (it.status) {
                    Status.SUCCESS -> {
                        loading.visibility = View.GONE
                        it.data?.apply { // type: 1.房间
                            populate(this, type)
                        }
                    }

                    Status.ERROR -> {
                        loading.visibility = View.GONE
                        it.message?.let { errMsg -> toast(errMsg) }
                    }
                    else -> {}
                }
            })
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun populate(info: LotteryRankInfo, type: Int) {
        // An empty list shows the empty view and uses info.name as the tip, and the adapter is
        // still attached below.
        if (info.infos.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            tip.visibility = View.VISIBLE
            tip.text = info.name
        }

        recyclerView.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        // type 1 opens the chat room, otherwise the user's profile
        recyclerView.adapter = LuckyListAdapter(imageLoader, info.infos, info.name) {
            // If the activity is not a BaseActivity, the safe cast yields null and a type 1 tap
            // does nothing; otherwise the value is converted with toInt as the user id.
            if (type == 1) (activity as? BaseActivity)?.doWithRoomLockCheck(it) { roomDetail ->
                ChatRoomActivity.start(activity!!, roomDetail)
            } else UserInfoActivity.start(activity!!, it.toInt())
        }
        recyclerView.addItemDecoration(LuckyListAdapter.ItemDecoration())
    }

}

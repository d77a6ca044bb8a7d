/*
 * Shows a two-column paged grid of chat rooms with a rank header, and routes taps into rooms, room
 * creation and search. onActivityCreated builds both view models and the adapter with its
 * callbacks. The grid is only built once the page is switched on and the network is connected;
 * onPageStateChanged then calls initView, which calls refresh. refresh swaps in a new Listing and
 * drives the spinner, error layout and footer from its state streams, and it sets initialized only
 * after a successful load. A one-time guide dialog is offered once the list has a first item.
 */
package com.netease.easybuddy.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.NetworkState
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.chatroom.CreateRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomFreshGuideDialog
import com.netease.easybuddy.ui.chatroom.PersonalRoomViewModel
import com.netease.easybuddy.ui.discover.ChatRoomListAdapter
import com.netease.easybuddy.ui.discover.ChatRoomRankActivity
import com.netease.easybuddy.ui.discover.ChatRoomViewModel
import com.netease.easybuddy.ui.search.SearchActivity
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.onClick as setThrottledClick
import com.netease.easybuddy.util.supportTranslucent
import com.netease.easybuddy.widget.TabPagerAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_chat_room.*

class ChatRoomFragment : BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    // Supplies the paged room listing, rank info and guide info used below.
    lateinit var viewModel: ChatRoomViewModel

  // Null until the first refresh; each refresh replaces it after detaching this fragment's
  // observers from the old one.
  private var listing: Listing<ChatRoom>? = null

  private lateinit var personalRoomViewModel: PersonalRoomViewModel

    lateinit var adapter: ChatRoomListAdapter

    @Inject
    lateinit var networkManager: NetworkManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ChatRoomViewModel::class.java]
      personalRoomViewModel = ViewModelProviders.of(this, viewModelFactory)[PersonalRoomViewModel::class.java]
        //沉浸式适配
        val paddingTop = if (supportTranslucent())
            getStatusBarHeight(activity!!) else 0
        toolbar.setPadding(0, paddingTop, 0, 0)

        // Shared by every call of the room-click callback, so a tap is handled only if 1000 ms
        // have passed since the last handled one. For example, handled taps at 1000 and 1500 ms:
        // the second is dropped.
        var lastClickTime = 0L

        adapter = ChatRoomListAdapter(imageLoader, { chatRoom ->
            if (networkManager.connected.value == false) {
              // Only an explicit false blocks the tap; a null connection value lets it through.
              toast(activity!!.getString(R.string.alert_network_disabled))
            } else if (System.currentTimeMillis() - lastClickTime >= 1000) {
                lastClickTime = System.currentTimeMillis()
                EventLog.log(
                  "\u804a\u5929\u5ba4\u9996\u9875-\u623f\u95f4\u70b9\u51fb", mapOf("\u623f\u95f4url" to chatRoom.id.toString())
                )
                (activity as? BaseActivity)?.doWithRoomLockCheck(chatRoom.id) {
                  // Runs only if doWithRoomLockCheck calls back with the room to open.
                  viewModel.resetRoomSelection()
                  ChatRoomActivity.start(activity!!, it)
                }
            }
        }, {
          toast("暂不支持进入此房型，请升级到最新版本后重试")
        }, {
            ChatRoomRankActivity.startActivity(activity!!)
        }, {
          // A no-op until refresh has assigned a listing that exposes a retry.
          listing?.retry?.invoke()
        })

        // Any non-null rank info turns the rank header on; only a failed list load turns it off
        // again.
        viewModel.roomRankInfo().observe(this, Observer {
            it?.let {
                adapter.setRankVisible(true)
                adapter.setRankInfo(it)
                adapter.notifyRankChanged()
            }
        })

        ChatRoomManager.nameChanged.observe(this, Observer {

            // Patches the current room's entry in the loaded snapshot in place. A missing list, no
            // matching item or no current room ends the observer silently.
            val currentList = adapter.currentList ?: return@Observer
      val item =
        currentList.snapshot().firstOrNull { ChatRoomManager.currentRoom?.id == it.id }
                ?: return@Observer
      val currentRoom = ChatRoomManager.currentRoom ?: return@Observer
      item.apply {
        roomName = currentRoom.roomName
        cover = currentRoom.cover
        announcement = currentRoom.announcement
                cateName = currentRoom.cateName
            }
            // The item was mutated rather than replaced, so the adapter is told explicitly to
            // redraw.
            adapter.notifyItemsChanged()


        })

        //创建房间
        createRoom.setThrottledClick {
            doWithMobileCheck {
        myRoom()
            }

        }

        //搜索房间
        searchRoom.setThrottledClick {
            SearchActivity.startActivity(activity!!, 1)
        }
    }

  //获取我的房间，没有则进入创建房间
  private fun myRoom() {
    // Each call adds another observer to the LiveData that myRoom() returns. The first owned room
    // is opened; with none or a null list, the create screen starts instead.
    personalRoomViewModel.myRoom().observe(this, Observer {
      when (it.status) {
        Status.LOADING -> {
          showInProgressDialog()
        }

        Status.SUCCESS -> {
          dismissInProgressDialog()
          val rooms = it.data?.roomList
          if (rooms != null && rooms.isNotEmpty()) {
            ChatRoomActivity.start(activity!!, rooms[0])
          } else {
            startActivity(Intent(activity!!, CreateRoomActivity::class.java))
          }

        }

        Status.ERROR -> {
          dismissInProgressDialog()
          // The template turns a null message into the text null.
          toast("${it.message}")
        }
      }
    })
  }

  override fun onPageStateChanged(isOn: Boolean) {
        if (isOn) {
            if (!initialized) {
                if (networkManager.connected.value == false) {
                    networkErrorLayout.visibility = View.VISIBLE
                }
                // Clears earlier observers first so repeated switch-ons don't stack duplicate
                // connectivity observers.
                networkManager.connected.removeObservers(this)
                networkManager.connected.observe(this, Observer {
                    if (it == true) {
                        // initialized turns true only after a successful load, so each reconnect
                        // before that rebuilds the grid and refreshes again.
                        if (!this.initialized) {
                            initView()
                        }
                    }
                })

            }
            fetchFreshGuideInfo()
        }
    }

    fun initView() {
        val recyclerView = ebw_swipe_target
        val layoutManager = GridLayoutManager(activity!!, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // The refresh button shown on the error layout hides it and reloads.
        refresh()

        refreshBtn.setThrottledClick {
            networkErrorLayout.visibility = View.GONE
            refresh()
        }
    }

  // True while a load runs, which makes pull-to-refresh ignore gestures.
  private var isRefreshData: Boolean = false

  fun refresh() {
    // Hides the footer with state 2, the same call made when refreshState reports SUCCESS.
    adapter.setFooterState(false, 2)
    listing?.pagedList?.removeObservers(this)
    listing?.networkState?.removeObservers(this)
    listing?.isEmpty?.removeObservers(this)
    listing?.refreshState?.removeObservers(this)

        // A new listing each time, so pages and states from the old one can no longer reach the
        // adapter.
        listing = viewModel.chatRoomListing()

        listing?.pagedList?.observe(this, Observer {
            it?.let { adapter.submitList(it) }
        })

        listing?.networkState?.observe(this, Observer { networkState: NetworkState? ->
            networkState?.state?.let { nse ->
                when (nse) {
                    NetworkStateEnum.RUNNING -> {
                  this.isRefreshData = true
                  networkErrorLayout.visibility =
                    View.GONE
                  refreshLayout.isRefreshing =
                    true
                    }

                    NetworkStateEnum.SUCCESS -> {
                  this.isRefreshData = false
                        // The only place initialized is set, so a failed first load leaves it
                        // false and the next reconnect retries initView.
                        this.initialized = true
                        refreshLayout.isRefreshing =
                            false
                    }

                    // Hides the rank header, shows any message and the error layout, whose button
                    // calls refresh again.
                    NetworkStateEnum.FAILED -> {
                  this.isRefreshData = false
                  adapter.setRankVisible(false)
                  refreshLayout.isRefreshing = false
                        networkState.msg?.let {
                            toast(it)
                        }
                  networkErrorLayout.visibility =
                    View.VISIBLE
                    }

                    else -> {
                    }
                }
            }
        })

    //下拉刷新时，未在加载中才重新加载列表
    refreshLayout.setOnRefreshListener {
      // The listener is reinstalled on every refresh. The flag keeps a pull during a running load
      // from swapping the listing mid-load.
      if (!isRefreshData) {
        refresh()
      }
    }

    // The empty body keeps isEmpty observed without acting on its values.
    listing?.isEmpty?.observe(
      this,
      Observer { }
    )

        // RUNNING shows footer 1, SUCCESS hides it with 2, FAILED shows 3 and NO_MORE shows 4.
        // Other states leave the footer unchanged.
        listing?.refreshState?.observe(this, Observer { networkState: NetworkState? ->
            networkState?.state?.let {
                when (it) {
                    NetworkStateEnum.RUNNING -> {
                        adapter.setFooterState(true, 1)
                    }

                    NetworkStateEnum.SUCCESS -> {
                        adapter.setFooterState(false, 2)
                    }

                    NetworkStateEnum.FAILED -> {
                        adapter.setFooterState(true, 3)
                    }

                    NetworkStateEnum.NO_MORE -> {
                        adapter.setFooterState(true, 4)
                    }

                    else -> {
                    }
                }
            }
        })
    }

    private var initialized: Boolean = false


    override fun onDetach() {
        super.onDetach()
        adapter.release()
    }

    // Stops repeated switch-ons from starting a second guide check. It is cleared when the fetch
    // leaves LOADING, when no first item exists, or when the wait ends without its action running.
    private var freshGuidePending: Boolean = false

    //列表有数据后，按需弹出新手引导，只弹一次
    private fun fetchFreshGuideInfo() {
        // A stored true means the guide was already shown, so nothing is fetched.
        if (PreferenceHelper.get(context!!, "chat_room_fresh_guide_dialog_viewed", false)) {
            return
        }
        if (freshGuidePending) {
            return
        }
        freshGuidePending = true
        // Tells the completion handler whether the action ran; if it didn't, the pending flag is
        // cleared there.
        var polled = false
        // waitUntil gets a condition, an action and 300. The condition needs the first list entry
        // to be non-null; a null list fails it through the second check.
        waitUntil({
            adapter.currentList?.size != 0 && adapter.currentList?.get(0) != null
        }, {
            polled = true
            // Reads the first item again when the action runs. If it is missing, the flag is
            // cleared and the action ends.
            val item = adapter.currentList?.get(0) ?: run {
                freshGuidePending = false
                return@waitUntil
            }
            viewModel.fetchFreshGuideInfo().observe(this, Observer {
                if (it?.status != Status.LOADING) {
                    freshGuidePending = false
                }
                if (it?.status == Status.SUCCESS) {
                    val data = it.data
                    // Only a successful result of type 1 shows the dialog, whose action opens the
                    // first listed room through the room-lock check.
                    if (data != null && data.type == 1) {
                        ChatRoomFreshGuideDialog.show(activity!!) {
                            (activity as? BaseActivity)?.doWithRoomLockCheck(item.id) { ChatRoomActivity.start(activity!!, it) }
                        }
                        // Stored right after showing, so later calls return at the preference
                        // check above.
                        PreferenceHelper.put(context!!, "chat_room_fresh_guide_dialog_viewed", true)
                    }
                }

            })
        }, 300).invokeOnCompletion { if (!polled) freshGuidePending = false }
    }
}

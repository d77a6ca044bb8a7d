/*
 * Shows the recent-contact list of the message tab and keeps it in step with the view model, the
 * IM login state and network connectivity. Nothing is wired up when the view is created. The first
 * time the page becomes visible, init() starts the view model's observer and builds the list
 * adapter. It then subscribes to recentContacts, the refresh result, the online status and
 * connectivity, all bound to this fragment's lifecycle. Later visits only call refresh again, and
 * onDestroy releases the view model's observer.
 */
package com.netease.easybuddy.ui.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.repository.ConfigRepository
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.getSystemMsg
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.msg.adapter.RecentContactAdapter
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.onPreDraw as applyOnLayout
import com.netease.easybuddy.util.onClick as clickWithDelay
import com.netease.easybuddy.util.getStatusBarHeight
import com.netease.easybuddy.util.supportTranslucent
import com.netease.easybuddy.widget.TabPagerAdapter
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.model.RecentContact
import javax.inject.Inject

class MessageFragment: BaseFragment(), TabPagerAdapter.OnPageSwitchedListener {

    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * False until init() has run once; onPageStateChanged uses it to choose between full setup and
     * a plain refresh.
     */
    private var inited: Boolean = false

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var networkManager: NetworkManager
    lateinit var viewModel: RecentContactViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_msg, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Obtained through ViewModelProviders scoped to this fragment, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(RecentContactViewModel::class.java)
    }

    /**
     * A page turning off does nothing; turning on runs init() the first time and afterwards only
     * calls refresh(), without observing its returned result on that path.
     */
    override fun onPageStateChanged(isOn: Boolean) {
        if (isOn && !inited) {
            init()
        } else if (isOn && inited) {
            viewModel.refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.releaseObserver()
    }

    private fun init() {
        viewModel.initObserver()

        view?.let { v ->
            v.applyOnLayout {
                // The top padding equals the status bar height when supportTranslucent() is true
                // and 0 otherwise, so the content sits below a translucent status bar.
                view?.setPadding(0, if (supportTranslucent()) getStatusBarHeight(activity!!) else 0, 0, 0)
            }
        }

        val adapter = RecentContactAdapter(appExecutors, imageLoader, { contact ->
            if (contact.contactId == ConfigRepository.cachedConfig.systemAccid) {
                SystemMsgActivity.start(activity!!, contact.contactId)
            } else {
                ChatActivity.start(activity!!, contact.contactId)
            }
        }, { contact, _ ->
            if (getSystemMsg(contact) == null) {
                val items = arrayOf(getString(R.string.delete))
                showMenu(items) {
                    alert(
                        getString(R.string.delete_chat_alert),
                        getString(R.string.delete),
                        {
                            viewModel.deleteRecentContact(contact)
                        },
                        cancelText = getString(R.string.cancel)
                    )
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Each emitted list replaces the adapter's contents; see RecentContactObserver.
        viewModel.recentContacts.observe(this,
            RecentContactObserver(adapter)
        )

        // LOADING shows the progress dialog, SUCCESS and ERROR dismiss it, and ERROR also toasts
        // the message; a null resource or status falls to the empty branch.
        viewModel.refresh().observe(this, object : Observer<Resource<Unit>> {
            override fun onChanged(t: Resource<Unit>?) {
                when(t?.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> dismissInProgressDialog()
                    Status.ERROR -> {dismissInProgressDialog(); toast(t?.message.toString())}
                    else -> {
                    }
                }
            }

        })

        // The status button appears while connecting or logging in, becomes a retry button on
        // UNLOGIN, and is hidden for any other status, including null.
        yunxinService.onlineStatus.observe(this, object : Observer<StatusCode?> {
            override fun onChanged(t: StatusCode?) {
                when (t) {
                    StatusCode.CONNECTING, StatusCode.LOGINING -> {
                        requireView().findViewById<Button>(R.id.onlineStatus).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.onlineStatus).text =
                            getString(R.string.loading)
                    }
                    StatusCode.UNLOGIN -> {
                        requireView().findViewById<Button>(R.id.onlineStatus).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.onlineStatus).text =
                            getString(R.string.login_failed_click_to_retry)
                        // Tapping retries login() through the clickWithDelay helper; the handler
                        // is set again on every UNLOGIN update.
                        requireView().findViewById<Button>(R.id.onlineStatus).clickWithDelay {
                            yunxinService.login()
                        }
                    }
                    else -> {
                        requireView().findViewById<Button>(R.id.onlineStatus).visibility =
                            View.GONE
                    }
                }
            }

        })

        networkManager.connected.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // Reads the current login status at the moment connectivity changes, so a
                // reconnect while logged in or logging in does nothing.
                if (t == true
                    && yunxinService.onlineStatus.value == StatusCode.UNLOGIN
                ) {
                    // 如果网络恢复且未登录，重新登录
                    yunxinService.login()
                }
            }
        })

        // Set last, so a page switch only counts as initialised after all observers are attached.
        inited = true
    }

    /**
     * Ignores null lists and passes any non-null list, including an empty one, to
     * adapter.updateList.
     */
    class RecentContactObserver(
        private val adapter: RecentContactAdapter
    ) : Observer<List<RecentContact>> {
        override fun onChanged(t: List<RecentContact>?) {
            t?.let {
                adapter.updateList(it)
            }
        }
    }

}

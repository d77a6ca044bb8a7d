/*
 * Hosts the app's five-page bottom-tab shell, keeps the status bar style, tab badges and the red
 * point on tab 4 in sync with several LiveData sources, and starts network-dependent loading once
 * connectivity first reports true. onCreate wires the pager, tab bar, observers and permission
 * requests. requestData logs in to the messaging service, hooks up unread counters and loads the
 * server config, which may lead to an update dialog. The runtime permission flows use
 * PermissionsDispatcher, which generates the *WithPermissionCheck calls and the two-argument
 * onRequestPermissionsResult that the annotated methods here are dispatched from.
 */
package com.netease.easybuddy.ui.main

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.R
import com.netease.easybuddy.api.DeviceInfo
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.CouponPopupState
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.dialog.AppPolicyDialog
import com.netease.easybuddy.ui.discover.DiscoverFragment
import com.netease.easybuddy.ui.discover.DynamicCommentFragment
import com.netease.easybuddy.ui.free.FreeBuddyActivity
import com.netease.easybuddy.ui.msg.MessageFragment
import com.netease.easybuddy.ui.my.MyProfileFragment
import com.netease.easybuddy.ui.my.MyViewModel
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.Preferences
import com.netease.easybuddy.util.compareVersionNames
import com.netease.easybuddy.util.checkSelfPermission as getGrantResults
import com.netease.easybuddy.util.setStatusBarDarkMode
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppNotificationSettings
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.widget.Position
import com.netease.easybuddy.widget.TabPagerAdapter
import com.netease.easybuddy.widget.TipsWidget
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.layout_responsive_float.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MainActivity : BaseActivity() {
    companion object {
        /**
         * Process-wide flag: set true in every onCreate and false in every onDestroy, so it
         * reflects the most recent of those two calls.
         */
        private var mainActivityExist = false
        fun isMainActivityExist() = mainActivityExist

        /**
         * The tab_index extra is read by setCurrentTab; values outside 0..4 are ignored there.
         */
        fun start(context: Context, tabIndex: Int) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("tab_index", tabIndex)
            })
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var networkManager: NetworkManager

    private lateinit var viewModel: MainViewModel

    lateinit var myViewModel: MyViewModel

    /**
     * Passed to enterChatRoomListReport when page 1 is selected; setCurrentTab clears it around
     * its own page change so that change is reported with false.
     */
    var isClickBottomTab = true

    var isRedPointMarked = false

    private var lastPressBackTime: Long = 0

    /**
     * Window in milliseconds within which a second back press exits instead of showing the hint.
     */
    private var maxPressBackTimeInterval: Long = 2000L

    /**
     * Non-null only while the coupon tip is on screen; the coupon observer uses it to show at most
     * one tip.
     */
    private var tipsWidget: TipsWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivityExist = true
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_main)

        // After recreation the fragment manager restores the tagged fragment, so the lookup keeps
        // a second DynamicCommentFragment from being added.
        if (supportFragmentManager.findFragmentByTag(DynamicCommentFragment.javaClass.simpleName) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.bottomSheetLayout,
                DynamicCommentFragment.newInstance(),
                DynamicCommentFragment.javaClass.simpleName
            ).commitAllowingStateLoss()
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        myViewModel = ViewModelProviders.of(this, viewModelFactory).get(MyViewModel::class.java)

        // Page order fixes the indices used throughout: 0 main, 1 chat room, 2 discover, 3
        // message, 4 my profile.
        val adapter =
            TabPagerAdapter(this, supportFragmentManager).apply {
                addTab(getString(R.string.main_page), MainFragment::class.java, null)
                // 聊天室
                addTab(getString(R.string.chat_room), ChatRoomFragment::class.java, null)
                addTab(
                    getString(R.string.discover),
                    DiscoverFragment::class.java, null
                )
                addTab(getString(R.string.message), MessageFragment::class.java, null)
                addTab(getString(R.string.my), MyProfileFragment::class.java, null)
            }
        viewPager.adapter = adapter
        viewPager.setSwipeable(false)
        // Runs for tab bar selection: hides the float layout on page 4, clears the chat room tip
        // on page 1, logs, then moves the pager without animation.
        bottomTab.setOnTabSelectedListener { position, prePosition ->

            if (position == 4) {
                floatLayout?.visibility = View.GONE
            } else {
                floatLayout?.visibility = View.VISIBLE
            }
            if (position == 1) {
                bottomTab.hideTipAnimation(1)
                // 聊天室
                PreferenceHelper.put(this, "chat_room_tab_clicked", true)
                EventLog.log("导航栏-聊天室Tab点击")
            }
            EventLog.log("底部导航栏点击", mapOf("tab类型" to adapter.getPageTitle(position).toString()))
            viewPager.setCurrentItem(position, false)

            // Clearing showPopup while keeping showRedPoint makes the coupon observer dismiss any
            // coupon tip, since the current item is now 4.
            if (position == 4) {
                val chatRoomState = yunxinService.couponMsgReceived.value
                if (chatRoomState != null && chatRoomState.showPopup) {
                    val newState = CouponPopupState(chatRoomState.showRedPoint, false)
                    yunxinService.couponMsgReceived.value = newState
                }
            }
        }
        // Only a fresh start forces tab 0; after recreation the restored selection is kept.
        if (savedInstanceState == null) {
            bottomTab.setCurrentTab(0)
        }
        // With five pages, a limit of 4 keeps every page alive, so switching tabs never rebuilds a
        // fragment.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Light status bar for pages 1 and 3, and for page 2 only while inDiscoverSquare is
            // true; every other case is dark.
            override fun onPageSelected(position: Int) {

                if (position == 3) {
                    setStatusBarLightMode(this@MainActivity)
                } else if (position == 1) { // 聊天室
                    viewModel.enterChatRoomListReport(isClickBottomTab)
                    setStatusBarLightMode(this@MainActivity)
                } else if (position == 2) { // 发现
                    if (viewModel.inDiscoverSquare.value == true) {
                        setStatusBarLightMode(this@MainActivity)
                    } else {
                        setStatusBarDarkMode(this@MainActivity)
                    }

                } else {
                    setStatusBarDarkMode(this@MainActivity)
                }

                adapter.onPageSelected(position)
                bottomTab.setCurrentTab(position, false)
            }

        })

        // Reapplies the discover page's status bar style when inDiscoverSquare changes while page
        // 2 is already showing.
        viewModel.inDiscoverSquare.observe(this, Observer { it ->
            if (viewPager.currentItem == 2) {
                if (it) {
                    setStatusBarLightMode(this)
                } else {
                    setStatusBarDarkMode(this)
                }

            }
        })
        // The page change listener is added after the initial page is set, so the adapter is told
        // about page 0 by hand.
        adapter.onPageSelected(0)

        myViewModel.goHomeState.observe(this, Observer {
            if (it == true) {
                bottomTab.setCurrentTab(0)
                viewPager.setCurrentItem(0, false)
            }
        })

        networkManager.connected.observe(this, Observer {
            // requestData runs once, the first time connectivity reports true.
            if (it && !initialized) {
                requestData()
            }
        })

        myViewModel.getFloatWindowSet(false).observe(this, Observer {
            // The !! throws if the LiveData ever emits null.
            floatLayout?.setFloatWindowEnable(it!!)
        })

        // Location is only requested when a current user exists.
        if (UserManager.currentUser() != null) {
            reportLocationWithPermissionCheck()
        }
        viewModel.pickPhotoAction.observe(this, Observer {
            pickPhotoWithPermissionCheck()
        })

        viewModel.requestSortByDistanceAction.observe(this, Observer {
            sortByDistanceWithPermissionCheck()
        })

        if (!PreferenceHelper.get(
                this,
                "chat_room_tab_clicked",
                false
            )
        ) {
            // The tip stays until tab 1 is selected by tap or intent, which stores
            // chat_room_tab_clicked.
            bottomTab.showTipAnimation(1, "聊天室", "chat_room_tip.json")
            EventLog.log("导航栏-聊天室Tab展示")
        }

        // The red point on tab 4 has three sources: this flag, visitorMsgReceived and
        // couponMsgReceived.showRedPoint. Each observer shows it when its own source is set and
        // hides it only when none of the others is set.
        myViewModel.isShowRedPoint.observe(this, Observer {
            if (it == false) {
                val chatRoomState =
                    yunxinService.couponMsgReceived.value
                if ((chatRoomState == null || !chatRoomState.showRedPoint) &&
                    yunxinService.visitorMsgReceived.value != true
                ) {
                    bottomTab.hideRedPoint(4)
                }
            }
        })

        yunxinService.visitorMsgReceived.observe(this, Observer {
            it?.apply {
                if (this) {
                    bottomTab.showRedPoint(4)
                } else {
                    val chatRoomState = yunxinService.couponMsgReceived.value
                    if (chatRoomState == null || !chatRoomState.showRedPoint) {
                        if (myViewModel.isShowRedPoint.value == true) {
                            return@Observer
                        }
                        bottomTab.hideRedPoint(4)
                    }
                }
            }
        })

        //处理是否有可用优惠券的红点
        yunxinService.couponMsgReceived.observe(this, Observer {
            it?.apply {
                if (showRedPoint) {
                    bottomTab.showRedPoint(4)
                } else {
                    if (yunxinService.visitorMsgReceived.value == true) {
                        return@Observer
                    }
                    if (myViewModel.isShowRedPoint.value == true) {
                        return@Observer
                    }
                    bottomTab.hideRedPoint(4)
                }
                // The coupon tip appears only when a popup is requested and page 4 is not showing;
                // any other state dismisses it and clears the reference.
                if (showPopup && viewPager.currentItem != 4) {
                    if (tipsWidget != null) {
                        return@Observer
                    }
                    tipsWidget = TipsWidget.show(
                        this@MainActivity,
                        tipContainer,
                        bottomTab.getTabUnSelectedIcon(4),
                        "你有新的优惠券哦~",
                        Position.ABOVE,
                        false
                    )
                    // Raised so the comment bottom sheet stays above the newly added tip view.
                    bottomSheetLayout.bringToFront()
                } else {
                    tipsWidget?.dismiss()
                    tipsWidget = null
                }
            }
        })

        checkNotificationPermission()


        // The free-play dialog is only offered when both location permissions are held; it goes
        // through waitUntil with a check of app_policy_viewed and a 300 ms argument, and its
        // confirm action requires login before opening FreeBuddyActivity.
        viewModel.showFreePlayTipDialogAction.observe(this, Observer { info ->
            if (PermissionUtils.hasSelfPermissions(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                waitUntil({
                    PreferenceHelper.get(
                        this,
                        "app_policy_viewed",
                        false
                    )
                }, {
                    FreePlayTipDialog(this) {
                        requireLogin { FreeBuddyActivity.startActivity(this, info) }
                    }.show()
                }, 300L)
            }
        })

        // Handles a tab_index passed with the launching intent, after all listeners are in place.
        setCurrentTab(intent)

        // Requested only while DeviceInfo.imei is empty; loadIMEI fills it.
        if (DeviceInfo.imei.isEmpty()) {
            loadIMEIWithPermissionCheck()
        }

        // If the policy has not been viewed yet, it is fetched and shown once loading succeeds
        // with data; the dialog's callback finishes this activity.
        PreferenceHelper.put(this, "app_policy_checked", true)
        if (!PreferenceHelper.get(
                this,
                "app_policy_viewed",
                false
            )
        ) {
            viewModel.getAppPolicy().observe(this, Observer {
                if (it.status == Status.SUCCESS) {
                    it.data?.let { appPolicy ->
                        AppPolicyDialog(this, appPolicy.html) {
                            finish()
                        }.show()
                    }
                }
            })
        }

    }

    /**
     * Called from the connectivity observer; setting initialized first stops later true emissions
     * from calling it again.
     */
    private fun requestData() {
        initialized = true
        yunxinService.login()
        val userDetailLiveData = myViewModel.userDetail()
        userDetailLiveData.observe(
            this,
            UserDetailObserver(this)
        )

        // Count 0 hides the badge on tab 3, counts above 99 show "99+", so 150 gives "99+" and 7
        // gives "7"; null is ignored.
        viewModel.dynamicNewCount().observe(this, Observer {
            if (it != null) {
                if (it == 0) {
                    bottomTab.hideNewMsg(3)
                } else {
                    val newMsgCountString =
                        if (it > 99) "99+" else it.toString()
                    bottomTab.showNewMsg(
                        3,
                        newMsgCountString
                    )
                }
            }
        })

        // Message counts on tab 2 follow the same 0 / 99+ rule and are only requested for a
        // logged-in user.
        if (UserManager.currentUser()?.isLogin() == true) {
            viewModel.getDynamicNewCount()
            viewModel.msgNewCount().observe(this, Observer {
                if (it != null) {
                    if (it == 0) {
                        bottomTab.hideNewMsg(2)
                    } else {
                        val newMsgCountString =
                            if (it > 99) "99+" else it.toString()
                        bottomTab.showNewMsg(
                            2,
                            newMsgCountString
                        )
                    }
                }
            })
        }

        if (UserManager.currentUser()?.isLogin() == true) {
            // A successful unseen result can only set the visitor flag to true, never back to
            // false, while the coupon state is always replaced with both its flags.
            viewModel.getMineUnseen().observe(this, Observer {
                if (it?.status == Status.SUCCESS) {
                    it?.data?.let {
                        if (it.hasUnSeenVisitor) {
                            yunxinService.visitorMsgReceived.value = true
                        }
                        yunxinService.couponMsgReceived.value =
                            CouponPopupState(it.hasUnSeenCoupon, it.isNeedPopupNewCoupon)
                    }
                }
            })
        }

        // When launched from the download service, the config load and update check are skipped.
        if (checkIntent(intent)) {
            return
        }
        val result = viewModel.loadConfigs()
        // Observers are removed on the first ERROR or SUCCESS, so later emissions are ignored;
        // other statuses leave the observer in place.
        result.observe(this, Observer {
            when (it?.status) {
                Status.ERROR -> {
                    result.removeObservers(this)
                    Logging.w("load server config failed")

                }
                Status.SUCCESS -> {
                    result.removeObservers(this)
                    Logging.i("load server config success")
                    checkForUpdate(it?.data)
                }
            }
        })

    }

    /**
     * A reused instance handles the download-service flag and tab_index of each new intent, the
     * same as at creation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            checkIntent(it)
            setCurrentTab(it)
        }
    }

    private fun setCurrentTab(intent: Intent) {
        val index = intent.getIntExtra("tab_index", -1)
        // Only indices 0 to 4, the five pages, are applied; the -1 default and other values do
        // nothing.
        if (index >= 0 && 4 >= index) {
            bottomTab.setCurrentTab(index)
            // 由 intent 切换的页面不算作点击底部 tab
            isClickBottomTab = false
            viewPager.setCurrentItem(index, false)
            isClickBottomTab = true
            if (index == 1) {
                bottomTab.hideTipAnimation(1)
                PreferenceHelper.put(
                    this,
                    "chat_room_tab_clicked",
                    true
                )
            }
        }
    }

    /**
     * Returns true when the intent carries is_from_download_service. It then starts and binds
     * DownloadService and, if a download is running, shows an AppUpdateDialog that listens to the
     * binder.
     */
    private fun checkIntent(intent: Intent): Boolean {
        if (intent.getBooleanExtra("is_from_download_service", false)) {
            val intentService = Intent(this, DownloadService::class.java)
            startService(intentService)
            bindService(intentService, object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName?) {

                }

                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    if (service != null) {
                        val binder = service as DownloadService.DownloadBinder
                        binder.runInBackground()
                        if (binder.isDownloading()) {
                            val updateDialog = AppUpdateDialog(this@MainActivity)
                            binder.addDownloadListener(updateDialog)
                            updateDialog.setBinderAndConnection(binder, this)
                            // The dialog is shown only if the binder still has an update config.
                            binder.getUpdateConfig()?.apply {
                                updateDialog.show(
                                    false,
                                    this,
                                    true
                                )
                            }
                        }
                    }
                }
            }, Context.BIND_AUTO_CREATE)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // A stored Int overrides the visible page on the next resume; any non-Int value is dropped by
        // the safe cast.
        val index = Preferences.remove("main_page_tab_index") as? Int
        index?.apply {
            viewPager.setCurrentItem(this, false)
        }
    }

    /**
     * Set by requestData so its work runs once per activity instance.
     */
    private var initialized = false
    /**
     * An update dialog opens when compareVersionNames ranks the literal "2.1.2" below
     * latestVersion. It is forced when upgradeRequiredIfLe is present and the literal compares
     * less than or equal to it, so a missing upgradeRequiredIfLe means optional.
     */
    private fun checkForUpdate(config: ServerConfig?) {
        config?.version?.apply {
            android?.apply {
                if (compareVersionNames(
                        "2.1.2",
                        latestVersion
                    ) < 0
                ) {
                    val forceUpdate =
                        upgradeRequiredIfLe?.run { compareVersionNames("2.1.2", this) <= 0 }
                            ?: false
                    AppUpdateDialog(this@MainActivity).show(
                        forceUpdate,
                        this,
                        false
                    )
                }
            }
        }
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun loadIMEI() {
        DeviceInfo.imei = DeviceInfo().load(this).deviceId
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Besides reporting location, shows the report-location dialog if a free-play response is
     * already waiting, gated on app_policy_viewed like the other dialogs.
     */
    fun reportLocation() {
        viewModel.reportLocation().observe(this,
            ReportLocationResultObserver
        )

        val response = viewModel.showFreePlayTipDialogAction.value
        if (response != null) {
            waitUntil({
                PreferenceHelper.get(
                    this,
                    "app_policy_viewed",
                    false
                )
            }, ReportLocationDialogAction(response, this), 300L)
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Runs only after the storage and camera permissions are granted; the view model then sends
     * the actual pick request.
     */
    fun pickPhoto() {
        viewModel.requestPickPhotoAction.call()
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun sortByDistance() {
        viewModel.sortByDistanceAction.call()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Denial still shows a dialog when a free-play response is pending, using the
     * denied-permission variant.
     */
    fun onLocationPermissionDenied() {
        viewModel.showFreePlayTipDialogAction.value?.apply {
            waitUntil({
                PreferenceHelper.get(
                    this@MainActivity,
                    "app_policy_viewed",
                    false
                )
            }, PermissionDeniedDialogAction(this, this@MainActivity), 300L)
        }
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * The never-ask case for the coarse and fine pair uses FreePlayDialogAction instead.
     */
    fun onLocationNeverAsk() {
        viewModel.showFreePlayTipDialogAction.value?.apply {
            waitUntil({
                PreferenceHelper.get(
                    this@MainActivity,
                    "app_policy_viewed",
                    false
                )
            }, FreePlayDialogAction(this, this@MainActivity), 300L)
        }
    }

    /**
     * Separate from the pair handler because PermissionsDispatcher matches on the exact permission
     * set; this one belongs to sortByDistance, which asks only for fine location.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationPermissionNeverAskAgain() {
        alert(
            getString(R.string.please_open_location_permission),
            getString(R.string.go_settings)
        ) {
            showAppSettings(this@MainActivity)
        }
    }

    @OnNeverAskAgain(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(
            getString(R.string.please_open_camera_storage_permission),
            getString(R.string.go_settings)
        ) {
            showAppSettings(this@MainActivity)
        }
    }


    /**
     * Reports the notification setting to EventLog on every call and, when notifications are off,
     * offers a shortcut to the app's notification settings.
     */
    private fun checkNotificationPermission() {
        val manager = NotificationManagerCompat.from(this)
        val result = manager.areNotificationsEnabled()
        if (!result) {
            alert(
                getString(R.string.please_open_notification_permission),
                getString(R.string.go_settings)
            ) {
                showAppNotificationSettings(this@MainActivity)
            }
            EventLog.log("检查权限", mapOf("通知栏权限" to "关闭"))
        } else {
            EventLog.log("检查权限", mapOf("通知栏权限" to "开启"))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated dispatcher with grant results recomputed from the app context,
        // not the ones the system passed in.
        onRequestPermissionsResult(
            requestCode,
            getGrantResults(applicationContext, permissions)
        )
    }

    /**
     * Example: a press at t=0 shows the hint, a press at t=1500 is within 2000 ms and exits, a
     * press at t=2500 shows the hint again. The timestamp is updated on every press, and the back
     * press is always reported as handled.
     */
    override fun handleBackPressed(): Boolean {
        if (System.currentTimeMillis() - lastPressBackTime <= maxPressBackTimeInterval) {
            if (ChatRoomManager.isInChatRoom()) {
                // When inside a chat room, handleBackPressedTask is started on the main dispatcher
                // before exitApp.
                GlobalScope.launch(Dispatchers.Main) {
                    handleBackPressedTask(this)
                }
            }
            toast("")
            exitApp()
        } else {
            toast("再按一次退出黑猪电竞")
        }
        lastPressBackTime = System.currentTimeMillis()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mainActivityExist = false
    }
}

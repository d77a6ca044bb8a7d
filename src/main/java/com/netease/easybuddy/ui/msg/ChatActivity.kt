/*
 * Runs a one-to-one chat screen on the Yunxin IM SDK. It logs in through YunxinService, and once
 * login reports success, populate sets up the title, the message list, the bottom input bar and
 * the order info panel, registers message observers and loads the first page of history. Messages
 * the user sends (text, audio, image, coupon notice) come back from ChatViewModel as IMMessage
 * echoes and are appended straight into MsgListAdapter. Incoming messages arrive through
 * observeForever observers that are removed in onDestroy. The bottom bar switches between
 * keyboard, emoji picker, plus panel and hold-to-talk button by changing panelRoot visibility and
 * the isSelected flags of msgPlus, msgEmojiOrInput and msgSayOrInput, while gallery, camera,
 * recording and call actions go through PermissionsDispatcher checks and return through
 * onActivityResult.
 */
package com.netease.easybuddy.ui.msg

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.im.AudioChatManager
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.YunxinUserInfoProvider
import com.netease.easybuddy.im.model.OrderStatusMsg
import com.netease.easybuddy.im.model.YunxinUserInfo
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.YunxinTokenInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.msg.adapter.MsgListAdapter
import com.netease.easybuddy.ui.msg.adapter.MsgListLayoutFactory
import com.netease.easybuddy.ui.msg.adapter.MsgListViewHolderFactory
import com.netease.easybuddy.ui.msg.emoji.EmojiManager
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.PhotoCaptureUtil
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.hideSoftKeyboard
import com.netease.easybuddy.util.hideSoftKeyboard as hideSoftKeyboardFrom
import com.netease.easybuddy.util.onPreDraw
import com.netease.easybuddy.util.onClick as setClickListener
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.util.showSoftKeyboard
import com.netease.easybuddy.util.sp2px
import com.netease.nimlib.sdk.Observer as NimObserver
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_chat.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ChatActivity : BaseActivity() {

    /**
     * Builds both ChatViewModel and ChatOrderInfoViewModel in onCreate, so both are scoped to this
     * activity's ViewModelStore.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Starts the camera in takePhoto and later turns the matching onActivityResult into an image
     * file that is sent as a message.
     */
    @Inject
    lateinit var photoCaptureUtil: PhotoCaptureUtil // 拍照

    /**
     * Used for the ongoing call: isBusy blocks hold-to-talk recording, and getSessionId decides
     * whether msgPhone starts a new call or reopens the current one.
     */
    @Inject
    lateinit var avChatManager: AudioChatManager

    /**
     * Supplies login, accountChanged (which closes this screen), onlineStatus (checked before
     * sending a coupon) and msgReceived, which msgObserver clears.
     */
    @Inject
    lateinit var yunxinService: YunxinService

    private lateinit var viewModel: ChatViewModel
    private lateinit var orderInfoViewModel: ChatOrderInfoViewModel
    /**
     * Created in initMsgList, which only runs inside populate after login succeeds; every use goes
     * through ?. so earlier callbacks do nothing to the list.
     */
    private var msgAdapter: MsgListAdapter? = null
    /**
     * Created in populate and destroyed in onDestroy; refreshOrderInfo hands it each successful
     * order result.
     */
    private var orderInfoContainer: ChatMsgOrderInfoContainer? = null
    /**
     * Built in initAudioRecordBtn; onStop calls destroy on it.
     */
    private var audioMsgRecorder: AudioMsgRecorder? = null

    /**
     * Registered with observeForever in registerObservers and removed in unregisterObservers, so
     * batches still reach the adapter while the screen is stopped.
     */
    private val msgObserver: Observer<List<IMMessage>> = Observer { msgs ->
        if (msgs != null) {
            // The service's msgReceived value is cleared only while the screen is at least
            // STARTED; a batch received in the background leaves it as it is.
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                yunxinService.msgReceived.value = null
            }
            msgAdapter?.appendMsgAtBottom(msgs)
            scrollToBottom(false)
        }
    }

    // 用户拉黑状态改变
    private val blackListObserver: NimObserver<BlackListChangedNotify> = NimObserver {
        // Runs on every blacklist change notification without checking which account changed: it
        // re-reads this session's blacklist state to show or hide the shield, refreshes the
        // provider's cached blacklist for the session and reloads order info, whose panel also
        // takes the blacklist flag.
        if (viewModel.isInBlacklist()) {
            actionShield.visibility = View.VISIBLE
        } else {
            actionShield.visibility = View.GONE
        }

        YunxinUserInfoProvider.refreshBlacklist(viewModel.sessionId)
        refreshOrderInfo(false)
    }

    /**
     * Any order status message reloads the order panel; passing false means the reload never
     * forces a scroll.
     */
    private val orderStatusObserver: Observer<OrderStatusMsg> = Observer {
        refreshOrderInfo(false)
    }

    /**
     * Order matters here: the list and bottom bar are set up before observers are registered, so
     * incoming messages find an adapter, and orderInfoContainer exists before refreshOrderInfo
     * runs. The title is set first from the provider's cached user info, if there is any, and is
     * overwritten when the fetch from Yunxin succeeds.
     */
    private fun populate(sessionId: String) {
        YunxinUserInfoProvider.getUserInfo(sessionId)?.name?.let {
            actionTitle.text = it
        }

        YunxinUserInfoProvider.fetchUserInfoFromYunxin(sessionId).observe(this) { result: Resource<YunxinUserInfo>? ->
            if (result?.status == Status.SUCCESS) {
                // A successful result with null data sets a null title, which leaves the TextView
                // empty.
                actionTitle.text = result.data?.name
            }
        }

        // start only puts ARG_GAME_ID for a non-null gameId; -1 marks its absence and skips the
        // initial order fetch.
        val initGameId = intent.getIntExtra(ARG_GAME_ID, -1)
        if (initGameId != -1) {
            orderInfoViewModel.fetchOrderInfo(initGameId)
        }

        actionBack.setClickListener {
            hideSoftKeyboardFrom(this, msgContent)
            finish()
        }

        actionMore.setClickListener {
            ChatSettingsActivity.start(this, sessionId)
        }

        initMsgList()
        initBottomBar()

        // Gets the two ViewStubs for the order and buddy panels; its trailing lambda calls
        // refreshOrderInfo(false), so the container can ask for a reload after its own actions.
        orderInfoContainer = ChatMsgOrderInfoContainer(
            this, orderInfoViewModel, imageLoader, commonDialog, toaster,
            findViewById<ViewStub>(R.id.orderInfoStub), findViewById<ViewStub>(R.id.buddyInfoStub)
        ) { refreshOrderInfo(false) }

        registerObservers()

        // First page of history. A page of fewer than 20 messages is taken to mean there is
        // nothing older, so history paging is switched off. For example, 12 messages sets
        // hasMoreHistory to false, while 20 leaves it on, so scrolling to the top later calls
        // loadMoreHistory.
        viewModel.loadInit(sessionId).observe(this) { result: Resource<List<IMMessage>>? ->
            when (result?.status) {
                Status.SUCCESS -> {
                    result.data?.let { messages ->
                        msgAdapter?.appendMsgAtBottom(messages)
                        if (messages.size < 20) {
                            msgAdapter?.setHasMoreHistory(false)
                        }
                        scrollToBottom(false)
                    }
                }
                Status.ERROR -> toast(result.message.toString())
                else -> {
                }
            }
        }

        // true lets the first successful order result scroll the list to the bottom when
        // updateOrderInfo returns true.
        refreshOrderInfo(true)
    }

    /**
     * Window flags are set before super.onCreate and setContentView. On API 23+ the status bar is
     * drawn opaque white; on older versions it is made translucent with a stable layout instead;
     * setStatusBarLightMode is applied in both cases.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Change the window's status bar color:
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
        } else {
            setTranslucentStatusBar(this)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        setStatusBarLightMode(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChatViewModel::class.java)
        orderInfoViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChatOrderInfoViewModel::class.java)

        // Paired with MsgStatusManager.release in onDestroy.
        MsgStatusManager.prepare()

        // Both view models get the same session id; populate receives it again once login
        // succeeds.
        val sessionId = intent.getStringExtra(ARG_SESSION_ID)
        viewModel.sessionId = sessionId
        orderInfoViewModel.setSessionId(sessionId)

        // The screen content is only built on a SUCCESS result; LOADING and ERROR leave the chat
        // empty.
        yunxinService.login().observe(this) { result: Resource<YunxinTokenInfo?>? ->
            when (result?.status) {
                Status.SUCCESS -> populate(sessionId)
                else -> {
                }
            }
        }
        // Any emission of accountChanged closes the chat, whatever its value.
        yunxinService.accountChanged.observe(this) { finish() }

        // Binds panelRoot to the kpswitch keyboard tracking for this activity, so the bottom panel
        // and the soft keyboard share the same space.
        KeyboardUtil.attach(this, panelRoot)

        // it == true treats null as disabled; INVISIBLE rather than GONE keeps the coupon button's
        // space in the layout.
        viewModel.isSendCouponEnabled().observe(this, Observer {
            if (it == true) {
                msgCoupon.visibility = View.VISIBLE
                msgCouponHint.visibility = View.VISIBLE
            } else {
                msgCoupon.visibility = View.INVISIBLE
                msgCouponHint.visibility = View.INVISIBLE
            }
        })

    }

    /**
     * Back first closes an open bottom panel (emoji or plus) and resets both toggles; only when no
     * panel is open does it hide the keyboard and leave the screen.
     */
    override fun onBackPressed() {
        if (panelRoot.visibility == View.VISIBLE) {
            msgPlus.isSelected = false
            msgEmojiOrInput.isSelected = false
            panelRoot.visibility = View.GONE
        } else {
            hideSoftKeyboardFrom(this@ChatActivity, msgContent)
            super.onBackPressed()
        }
    }

    /**
     * The two LiveData observers are not tied to the lifecycle because they use observeForever, so
     * unregisterObservers must remove them; this runs from populate, only after login success.
     */
    private fun registerObservers() {
        viewModel.registerObservers()
        viewModel.incomingMsg.observeForever(msgObserver)
        viewModel.incomingOrderStatusMsg.observeForever(orderStatusObserver)
        viewModel.registerBlackListChangeObserver(blackListObserver)
    }

    private fun unregisterObservers() {
        viewModel.unregisterObservers()
        viewModel.incomingMsg.removeObserver(msgObserver)
        viewModel.incomingOrderStatusMsg.removeObserver(orderStatusObserver)
        viewModel.unRegisterBlackListChangeObserver(blackListObserver)
    }

    /**
     * enterChatting here and existChatting in onStop bracket the time the chat is on screen; the
     * shield indicator is re-read on every start, not only when blacklist notifications arrive.
     */
    override fun onStart() {
        super.onStart()
        viewModel.enterChatting()

        if (viewModel.isInBlacklist()) {
            actionShield.visibility = View.VISIBLE
        } else {
            actionShield.visibility = View.GONE
        }
    }

    /**
     * The recorder is destroyed every time the screen stops.
     */
    override fun onStop() {
        super.onStop()
        viewModel.existChatting()

        if (audioMsgRecorder != null) {
            audioMsgRecorder!!.destroy()
        }
    }

    /**
     * Releases AudioPlayer and MsgStatusManager, the latter pairing with prepare in onCreate, and
     * removes the observers registered in populate so they stop updating this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()

        AudioPlayer.release()
        MsgStatusManager.release()

        unregisterObservers()
        orderInfoContainer?.destroy()
    }

    /**
     * Observes orderInfoViewModel.orderInfo with this activity's lifecycle and passes each
     * successful result to the container together with the current blacklist state; errors are
     * only logged.
     */
    private fun refreshOrderInfo(firstTime: Boolean = false) {
        orderInfoViewModel
                .orderInfo
                .observe(this) {
                    when (it?.status) {
                        Status.SUCCESS -> {
                            // Scrolls only when this is the first refresh and updateOrderInfo
                            // returns true.
                            if (orderInfoContainer?.updateOrderInfo(it.data, viewModel.isInBlacklist()) == true && firstTime) {
                                scrollToBottom(false)
                            }
                        }
                        Status.ERROR -> {
                            Logging.e("refresh order info failed: ${it.message}")
                        }
                        else -> {
                        }
                    }
                }
    }

    /**
     * Loads the page older than the adapter's current top message and returns at once if there is
     * no adapter or no top message. LOADING sets the loading flag and scrolls to position 0.
     * SUCCESS prepends the older messages, and, as with the first page, fewer than 20 ends history
     * paging. SUCCESS and ERROR both clear the loading flag, so it never stays set after a result.
     */
    private fun loadMoreHistory(adapter: MsgListAdapter?) {
        if (adapter == null) return
        val topMsg = adapter.getTopMsg() ?: return
        viewModel
                .loadBefore(topMsg)
                .observe(this) { result: Resource<List<IMMessage>>? ->
                    when (result?.status) {
                        Status.LOADING -> {
                            adapter.setIsLoading(true)
                            msgList.smoothScrollToPosition(0)
                        }
                        Status.SUCCESS -> {
                            result.data?.let { messages ->
                                adapter.appendMsgAtTop(messages)
                                if (messages.size < 20) {
                                    adapter.setHasMoreHistory(false)
                                }
                            }
                            adapter.setIsLoading(false)
                        }
                        Status.ERROR -> {
                            toast(result.message.toString())
                            adapter.setIsLoading(false)
                        }
                        else -> {
                        }
                    }
                }
    }

    /**
     * 初始化消息区域
     */
    private fun initMsgList() {
        msgAdapter = MsgListAdapter(MsgListViewHolderFactory(imageLoader, this), MsgListLayoutFactory())
        val layoutManager = LinearLayoutManager(this)
        msgList.layoutManager = layoutManager
        msgList.adapter = msgAdapter
        // History loads only when scrolling comes to rest with the first item visible and the
        // adapter's canLoad is true; the same idle state also lets MsgStatusManager drop released
        // observers.
        msgList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (msgAdapter?.canLoad() == true && layoutManager.findFirstVisibleItemPosition() == 0) {
                        loadMoreHistory(msgAdapter)
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MsgStatusManager.clearReleasedObservers()
                }
            }
        })
        // Touching the list closes any bottom panel, clears both toggles and hides the keyboard;
        // returning false lets the RecyclerView still scroll and handle its own touches.
        msgList.setOnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (panelRoot.visibility == View.VISIBLE) {
                    panelRoot.visibility = View.GONE
                }
                msgPlus.isSelected = false
                msgEmojiOrInput.isSelected = false
                msgContent.hideSoftKeyboard()
            }
            false
        }
    }

    /**
     * 初始化底部工具栏
     */
    private fun initBottomBar() {
        // Enter is always consumed, so no newline is inserted. A send happens only on ACTION_DOWN
        // with non-empty text, so the ACTION_UP of the same press does not send a second time.
        msgContent.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN && msgContent.text.isNotEmpty()) {
                    msgSend.callOnClick()
                }
                true
            } else {
                false
            }
        }
        // onTextChanged records where the last edit inserted text (start, count), and
        // afterTextChanged passes that range to EmojiManager.replaceEmoticons. It then swaps
        // between the send button and the plus button.
        msgContent.addTextChangedListener(object : TextWatcher {
            private var start = 0
            private var count = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Doesn't Matter
            }

            // The 14sp emoji size is converted to pixels once, when the watcher is created.
            private val textSize = sp2px(this@ChatActivity, 14)

            override fun afterTextChanged(s: Editable) {
                EmojiManager.replaceEmoticons(this@ChatActivity, s, start, count, textSize)
                // Whitespace-only text counts as blank, so typing "  " keeps msgPlus showing; the
                // send button appears with the first non-space character.
                if (s.isBlank()) {
                    msgSend.visibility = View.GONE
                    msgPlus.visibility = View.VISIBLE
                } else {
                    msgSend.visibility = View.VISIBLE
                    msgPlus.visibility = View.GONE
                }
            }
        })
        // Debounced: after a DOWN is handled, another DOWN within 300 ms is ignored. A handled
        // DOWN clears the emoji and plus toggles, opens the keyboard and scrolls to the bottom 200
        // ms later. Returning false lets the EditText place the cursor as usual.
        msgContent.setOnTouchListener(object : View.OnTouchListener {

            private var lastClickTime = 0L

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (System.currentTimeMillis() - lastClickTime > 300) {
                    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                        lastClickTime = System.currentTimeMillis()

                        msgPlus.isSelected = false
                        msgEmojiOrInput.isSelected = false
                        showSoftKeyboard(this@ChatActivity, msgContent)
                        Handler().postDelayed({ scrollToBottom(false) }, 200)
                    }
                }
                return false
            }
        })

        // When offline, the keyboard is hidden first and the send waits 100 ms; online it runs
        // with no delay. The IMMessage returned by sendTextMsg is shown at once. Clearing the
        // input makes the TextWatcher swap the send button back to plus.
        msgSend.setClickListener {
            if (!ApiHelper.isNetworkConnected()) {
                msgContent.hideSoftKeyboard()
            }
            postDelayed(if (!ApiHelper.isNetworkConnected()) 100L else 0L) {
                doWithMobileCheck {
                    val msg: String = msgContent.text.toString()
                    val echoMsg: IMMessage = viewModel.sendTextMsg(msg)
                    msgContent.setText("")
                    msgAdapter?.appendMsgAtBottom(listOf(echoMsg))
                    scrollToBottom(true)
                }
            }
        }

        // Switches between hold-to-talk and typing. showAudioRecordBtn(true) only sets
        // msgSayOrInput selected once RECORD_AUDIO is granted, in showAudioRecord, so the flag
        // follows the mode that is actually shown.
        msgSayOrInput.setClickListener {
            doWithMobileCheck {
                if (!msgSayOrInput.isSelected) {
                    showEmotionPicker(false)
                    showAudioRecordBtn(true)
                } else {
                    showAudioRecordBtn(false)
                    showSoftKeyboard(this, msgContent)
                }
            }
        }
        // Selecting shows the emoji picker; deselecting hides it and brings the keyboard back.
        msgEmojiOrInput.setClickListener {
            msgEmojiOrInput.isSelected = !msgEmojiOrInput.isSelected
            showEmotionPicker(msgEmojiOrInput.isSelected)
            if (!msgEmojiOrInput.isSelected) {
                showSoftKeyboard(this, msgContent)
            }
        }

        initAudioRecordBtn()
        initMsgPlusPanel()
    }

    private fun initMsgPlusPanel() {
        msgPlus.setClickListener {
            if (msgPlus.isSelected) {
                showMsgPlusPanel(false)
            } else {
                showMsgPlusPanel(true)
            }
        }
        // Gallery needs WRITE_EXTERNAL_STORAGE; the chosen images come back in onActivityResult
        // under ACTIVITY_PICK_IMAGE.
        msgImage.setClickListener {
            doWithMobileCheck {
                waitUntilResumed {
                    pickImageWithPermissionCheck()
                }
            }
        }
        msgTakePhoto.setClickListener {
            doWithMobileCheck {
                waitUntilResumed {
                    takePhotoWithPermissionCheck()
                }
            }
        }
        // A call cannot start while the user is in a voice chat room; this check runs before any
        // permission is requested.
        msgPhone.setClickListener {
            doWithMobileCheck {
                if (ChatRoomManager.isInChatRoom()) {
                    toast("请先退出语音聊天室")
                    return@doWithMobileCheck
                }
                waitUntilResumed {
                    audioCallWithPermissionCheck()
                }
            }
        }
        // Requires an active Yunxin login. Each tap observes a new requestSendCoupon result; on
        // success its data goes to BuddyCouponActivity as target_user_id, and a RESULT_OK from
        // there sends the coupon notice in onActivityResult.
        msgCoupon.setClickListener {
            doWithMobileCheck {
                if (yunxinService.onlineStatus.value != StatusCode.LOGINED) {
                    toast("网络出错，请稍后再试")
                    return@doWithMobileCheck
                }
                viewModel.requestSendCoupon().observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> showInProgressDialog()
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            val intent = Intent(this, BuddyCouponActivity::class.java)
                            intent.putExtra("target_user_id", it.data)
                            startActivityForResult(intent, ACTIVITY_SEND_COUPON)
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        else -> {
                        }
                    }

                })
            }
        }
    }

    /**
     * Showing first closes the record button and the emoji picker, which share panelRoot with the
     * plus panel. Hiding only resets msgPlus and hides panelRoot, leaving msgPlusPanel's own
     * visibility as it was.
     */
    private fun showMsgPlusPanel(show: Boolean) {
        if (show) {
            showAudioRecordBtn(false)
            showEmotionPicker(false)

            panelRoot.visibility = View.VISIBLE
            msgPlusPanel.visibility = View.VISIBLE
            msgPlus.isSelected = true
            msgContent.hideSoftKeyboard()
            Handler().postDelayed({ scrollToBottom(false) }, 200)
        } else {
            msgPlus.isSelected = false
            panelRoot.visibility = View.GONE
        }
    }

    /**
     * Showing hides msgPlusPanel inside the shared panelRoot and opens the picker, whose callback
     * inserts each chosen emoji. Hiding only hides the picker and resets msgEmojiOrInput;
     * panelRoot visibility is left to the caller.
     */
    private fun showEmotionPicker(show: Boolean) {
        if (show) {
            showAudioRecordBtn(false)
            msgPlusPanel.visibility = View.GONE
            msgPlus.isSelected = false

            panelRoot.visibility = View.VISIBLE
            msgContent.hideSoftKeyboard()
            Handler().postDelayed({ scrollToBottom(false) }, 200)
            emotionPicker.show {
                // The picker's delete entry is turned into a DEL key event, so the EditText
                // deletes just as backspace would.
                if (it == "/DEL") {
                    msgContent.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                } else {
                    // With no selection (selectionStart is negative) the emoji goes in at 0;
                    // otherwise it replaces the selected range. A plain cursor at 5 gives
                    // replace(5, 5, emoji), which inserts the emoji there.
                    var start = msgContent.selectionStart
                    val end: Int
                    if (start < 0) {
                        start = 0
                        end = 0
                    } else {
                        end = msgContent.selectionEnd
                    }
                    msgContent.text.replace(start, end, it)
                }
            }
        } else {
            emotionPicker.visibility = View.GONE
            msgEmojiOrInput.isSelected = false
        }
    }

    /**
     * 初始化语音录制按钮
     */
    private fun initAudioRecordBtn() {
        // The recorder gets three callbacks: state changes drive the button and hint texts,
        // duration ticks update the timer, and a finished file is sent as an audio message.
        audioMsgRecorder = AudioMsgRecorder(
                this,
                { state ->
                    Logging.d("status: $state")
                    // PREPARING switches the button to the release-to-end text. READY_TO_FINISH
                    // shows the hint overlay, and READY_TO_CANCEL switches hint and button to the
                    // cancel text. FINISHED and every cancelled or failed state hide the overlay
                    // and restore press_to_say, with toasts for recordings that are too short or
                    // failed.
                    when (state) {
                        AudioRecordState.PREPARING -> findViewById<Button>(R.id.msgRecord).text = getString(R.string.release_to_end)
                        AudioRecordState.READY_TO_FINISH -> {
                            findViewById<FrameLayout>(R.id.audioRecordHintContainer).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.audioRecordHintText).text = getString(R.string.move_up_to_cancel)
                        }
                        AudioRecordState.READY_TO_CANCEL -> {
                            findViewById<TextView>(R.id.audioRecordHintText).text = getString(R.string.release_to_cancel)
                            findViewById<Button>(R.id.msgRecord).text = getString(R.string.release_to_cancel)
                        }
                        AudioRecordState.FINISHED -> {
                            findViewById<FrameLayout>(R.id.audioRecordHintContainer).visibility = View.GONE
                            findViewById<TextView>(R.id.audioRecordHintText).text = getString(R.string.move_up_to_cancel)
                            findViewById<Button>(R.id.msgRecord).text = getString(R.string.press_to_say)
                        }
                        AudioRecordState.CANCELED_BY_MIN_DURATION -> {
                            findViewById<FrameLayout>(R.id.audioRecordHintContainer).visibility = View.GONE
                            findViewById<Button>(R.id.msgRecord).text = getString(R.string.press_to_say)
                            toast(getString(R.string.audio_record_time_too_short))
                        }
                        AudioRecordState.CANCELED_BY_USER, AudioRecordState.NOT_STARTED -> {
                            findViewById<FrameLayout>(R.id.audioRecordHintContainer).visibility = View.GONE
                            findViewById<Button>(R.id.msgRecord).text = getString(R.string.press_to_say)
                        }
                        AudioRecordState.FAILED -> {
                            findViewById<FrameLayout>(R.id.audioRecordHintContainer).visibility = View.GONE
                            findViewById<Button>(R.id.msgRecord).text = getString(R.string.press_to_say)
                            toast(getString(R.string.audio_record_failed))
                        }
                        else -> {
                        }
                    }
                },
                { duration ->
                    findViewById<TextView>(R.id.audioRecordDuration)?.post {
                        // duration is in milliseconds and is shown as whole seconds after a fixed
                        // "00:" prefix; for example 7400 gives 7400 / 1000 = 7, shown as "00:07".
                        // post queues the update on the view's UI thread.
                        findViewById<TextView>(R.id.audioRecordDuration)?.text = "00:" + String.format("%02d", duration / 1000)
                    }
                },
                { file, duration ->
                    file?.let {
                        // A null file sends nothing; otherwise the audio message is shown at once
                        // and the list jumps to the bottom.
                        val msg = viewModel.sendAudioMsg(file, duration)
                        msgAdapter?.appendMsgAtBottom(listOf(msg))
                        scrollToBottom(false)
                    }
                }
        )

        // While a call is active, recording is blocked and the toast appears once per press, on
        // DOWN. The listener returns false in every case.
        msgRecord.setOnTouchListener { v: View, event: MotionEvent ->
            // 语音通话中，无法发送语音消息
            if (avChatManager.isBusy()) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    toast("正在通话中，无法发送语音消息")
                }
                return@setOnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Any audio message that is playing is stopped before recording starts.
                    AudioPlayer.stop()
                    audioMsgRecorder?.eventDown()
                }
                // CANCEL is treated like UP, so an interrupted gesture still ends the recording.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> audioMsgRecorder?.eventUp()
                MotionEvent.ACTION_MOVE -> {
                    // The finger's screen position is compared with the button's bounds: leaving
                    // it sideways, or moving more than 40 px above its top, means cancel. With the
                    // top at y = 1800, rawY 1750 cancels and 1770 still finishes. Moving below the
                    // button is not checked.
                    val viewLocation = IntArray(2)
                    v.getLocationOnScreen(viewLocation)
                    if (event.rawX < viewLocation[0]
                            || event.rawX > viewLocation[0] + v.width
                            || event.rawY < viewLocation[1] - 40) {
                        // Cancel
                        audioMsgRecorder?.eventMoveOut()
                    } else {
                        // Finish
                        audioMsgRecorder?.eventMoveIn()
                    }
                }
                else -> {
                }
            }
            false
        }
    }

    /**
     * 显示语音图标
     */
    private fun showAudioRecordBtn(show: Boolean = false) {
        // Showing closes panelRoot and then asks for RECORD_AUDIO; the actual switch happens in
        // showAudioRecord once permission is granted. Hiding restores the text input.
        if (show) {
            panelRoot.visibility = View.GONE
            waitUntilResumed {
                showAudioRecordWithPermissionCheck()
            }
        } else {
            msgSayOrInput.isSelected = false
            msgContent.visibility = View.VISIBLE
            msgRecord.visibility = View.GONE
        }
    }

    /**
     * Targets itemCount - 1; with no adapter the fallback of 1 gives position 0.
     */
    private fun scrollToBottom(smooth: Boolean = true) {
        if (smooth) {
            msgList?.smoothScrollToPosition((msgAdapter?.itemCount ?: 1) - 1)
        } else {
            msgList?.scrollToPosition((msgAdapter?.itemCount ?: 1) - 1)
        }
    }

    // Permission Check

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun showAudioRecord() {
        // Runs only once RECORD_AUDIO is granted. It swaps the text input for the hold-to-talk
        // button, closes the plus panel and hides the keyboard.
        msgSayOrInput.isSelected = true
        msgContent.visibility = View.GONE
        msgRecord.visibility = View.VISIBLE
        showMsgPlusPanel(false)
        msgContent.hideSoftKeyboard()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun pickImage() {
        // Lets the user select up to 9 images with a selection counter and no in-picker capture;
        // onActivityResult sends each returned path as its own image message.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(false)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(9)
                .gridExpectedSize(dp2px(this, 120))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .theme(R.style.ImagePicker)
                .forResult(ACTIVITY_PICK_IMAGE)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun takePhoto() {
        // The result is handled by photoCaptureUtil.handleActivityResult in onActivityResult.
        photoCaptureUtil.takePhoto(this)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    fun audioCall() {
        // Does nothing without a session id. With no call in progress, it closes the plus panel
        // and starts an outgoing call. If the current call is with this same session, it reopens
        // the call screen. A call with another session is ignored without any message.
        viewModel.sessionId?.let { sessionId ->
            if (avChatManager.getSessionId() == null) {
                showMsgPlusPanel(false)
                AVChatActivity.outgoingCall(this, sessionId)
            } else {
                if (avChatManager.getSessionId() == sessionId) {
                    AVChatActivity.start(this)
                }
            }
        }
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun onAudioRecordPermissionNeverAskAgain() {
        // PermissionsDispatcher calls these handlers when a permission was denied with "never ask
        // again"; each one shows an alert whose button opens the app's system settings.
        alert(getString(R.string.please_open_audio_record_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    /**
     * Matches audioCall's permission pair and reuses the audio record wording.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    fun onAudioRecordAndStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_audio_record_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    /**
     * Forwards to the generated dispatcher. The grant results are recomputed with the app's
     * checkSelfPermission helper instead of using grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each picked path that still exists on disk becomes its own image message, shown and
        // scrolled in order; missing files are skipped.
        if (requestCode == ACTIVITY_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            showMsgPlusPanel(false)
            val imagePaths = Matisse.obtainPathResult(data)
            for (imagePath in imagePaths) {
                val imageFile = File(imagePath)
                if (imageFile.exists()) {
                    val msg = viewModel.sendImageMsg(imageFile)
                    msgAdapter?.appendMsgAtBottom(listOf(msg))
                    scrollToBottom(true)
                }
            }
        } else if (requestCode == ACTIVITY_ORDER_OPERATE) {
            // Order operation results: OK reloads order info, and any other result hides the order
            // panel.
            if (resultCode == Activity.RESULT_OK) {
                refreshOrderInfo(false)
            } else {
                orderInfoContainer?.hide()
            }
        } else if (requestCode == ACTIVITY_SEND_COUPON && resultCode == Activity.RESULT_OK) {
            // The coupon notice is sent as an ordinary text message, and only after
            // BuddyCouponActivity returns OK.
            val msg = viewModel.sendTextMsg("送了你\u2f00张优惠券[钱包-优惠券]，希望\u2f7c板多多找我玩游戏啊~么么\ud83d\ude18")
            msgAdapter?.appendMsgAtBottom(listOf(msg))
            scrollToBottom(true)
        }

        // Called for every request code, after the branches above. The photo message is shown at
        // once, while hiding the panel and scrolling wait for msgPlusPanel's next pre-draw plus
        // 200 ms.
        photoCaptureUtil.handleActivityResult(requestCode, resultCode) { imageFile ->
            val msg = viewModel.sendImageMsg(imageFile)
            msgAdapter?.appendMsgAtBottom(listOf(msg))

            msgPlusPanel.onPreDraw {
                Handler().postDelayed({
                    showMsgPlusPanel(false)
                    scrollToBottom(true)
                }, 200)
            }
        }
    }

    companion object {
        /**
         * Request codes for startActivityForResult that onActivityResult tells apart.
         */
        const val ACTIVITY_PICK_IMAGE = 0
        const val ACTIVITY_ORDER_OPERATE = 1
        const val ACTIVITY_SEND_COUPON = 2
        const val ARG_SESSION_ID = "session_id"
        /**
         * Private, so only start sets it; populate reads it with -1 as the default.
         */
        private const val ARG_GAME_ID = "game_id"

        /**
         * Puts the session id and, when given, the game id into the intent.
         * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing ChatActivity in the task
         * instead of stacking a second chat on top.
         */
        fun start(from: Activity, sessionId: String, gameId: Int? = null) {
            val intent = Intent(from, ChatActivity::class.java)
            intent.putExtra(ARG_SESSION_ID, sessionId)
            gameId?.let {
                intent.putExtra(ARG_GAME_ID, it)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            from.startActivity(intent)
        }
    }

}

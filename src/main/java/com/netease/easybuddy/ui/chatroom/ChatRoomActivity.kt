/*
 * Runs the voice chat room screen: eight mic seats, the message list and input, emoticons, gifts
 * and the more menu, all driven by state shared through ChatRoomManager and ChatRoomMicManager.
 * onCreate parses the room from the intent, builds the views and registers observers. It then
 * enters the room in a coroutine and loads seat charm values and free-gift hints; any failure
 * there closes the page. Seat views are redrawn by bindSeats whenever mic info, charms or
 * countdowns change. The lifecycle callbacks keep isChatRoomActivityFinished and the room
 * notification in step with the page.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.im.model.Gift
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.MusicRepository
import com.netease.easybuddy.ui.ChatRoomGiftView
import com.netease.easybuddy.ui.ChatRoomGlobalMsgView
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.chatroom.adapter.MsgListAdapter
import com.netease.easybuddy.ui.chatroom.adapter.MsgListLayoutFactory
import com.netease.easybuddy.ui.chatroom.adapter.MsgListViewHolderFactory
import com.netease.easybuddy.ui.dialog.BottomMenuDialog
import com.netease.easybuddy.ui.lottery.LotteryDrawDialogFragment
import com.netease.easybuddy.ui.msg.emoji.EmotionPicker
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.wallet.WalletActivity
import com.netease.easybuddy.util.NetworkManager
import com.netease.easybuddy.util.Preferences
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.model.AVChatParameters
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 语音房间：8 个麦位、聊天消息、送礼。进房由 ChatRoomManager 完成，离开页面时房间仍在（悬浮窗），
 * 从“更多”里退出房间才真正离开。
 */
class ChatRoomActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var yunxinService: YunxinService

    @Inject
    lateinit var networkManager: NetworkManager

    /**
     * Passed both to the MusicRepository given to ChatRoomMicManager and to ChatRoomGuideManager.
     */
    @Inject
    lateinit var db: AppDatabase

    private lateinit var viewModel: ChatRoomCoreViewModel
    private lateinit var chatRoom: ChatRoom
    private lateinit var msgAdapter: MsgListAdapter
    private lateinit var guideManager: ChatRoomGuideManager
    /**
     * One inflated view per seat, in the same order as ChatRoomMicManager.micChangvList. It is
     * filled with eight entries in initViews, so bindSeats needs that list to hold at most eight
     * items.
     */
    private val seatViews = ArrayList<View>()
    /**
     * Countdown text keyed by user id string. It is rebuilt on every countdown callback and read
     * by bindSeats for each seated member.
     */
    private val countdowns = HashMap<String, String>()

    companion object {
        // The room travels as JSON in the "chat_room" extra, which onCreate parses back.
        fun start(context: Context, chatRoom: ChatRoom) {
            val intent = Intent(context, ChatRoomActivity::class.java)
            intent.putExtra("chat_room", jsonDumps(chatRoom))
            context.startActivity(intent)
        }
    }

    /**
     * Returning false opts this page out of the floating room view.
     */
    override fun showChatRoomFloatView() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val room = jsonLoads(intent.getStringExtra("chat_room"), ChatRoom::class.java)
        // A room that fails to parse closes the page before setContentView and before chatRoom is
        // assigned, so nothing below touches the uninitialised lateinit.
        if (room == null) {
            finish()
            return
        }
        chatRoom = room
        // Reads false from creation until the page starts finishing in onPause or is destroyed.
        isChatRoomActivityFinished = false
        setContentView(R.layout.activity_chat_room)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChatRoomCoreViewModel::class.java)
        // Assigned before the room is entered, so the mic manager has a repository backed by this
        // database.
        ChatRoomMicManager.musicRepository = MusicRepository(db)
        ChatRoomNotification.createNotificationChannel(this)
        // initViews must run before observe. The observers call bindSeats and appendMsg, which
        // need seatViews and msgAdapter to exist.
        initViews()
        observe()
        uiScope.launch {
            try {
                // Entering the room, loading charms and showing free gifts run in that order. An
                // exception at any step shows a toast, cleans up the manager and closes the page.
                ChatRoomManager.enterRoom(chatRoom)
                // 各麦位已收到的魅力值以服务器为准（重进房间或晚进房时本地是空的）
                ChatRoomMicManager.micCharms.value = viewModel.apiService2.chatRoomMicCharms(chatRoom.id).await().body()?.data?.charms?.associate { it.micIndex to it.charm.toInt() }
                // If the charm response had no data, micCharms is now null, and bindSeats then
                // shows 0 on every seat. guideManager already exists here because initViews ran
                // earlier in onCreate.
                showFreeGifts()
            } catch (e: Exception) {
                toast(e.message.toString())
                ChatRoomManager.cleanup()
                finish()
            }
        }
    }

    /**
     * Only a finishing pause sets the flag. Pausing while another page covers this one leaves it
     * false, and onDestroy sets it in any case.
     */
    override fun onPause() {
        super.onPause()
        // 离开房间页（返回）时就要在前一页显示悬浮窗，前一页的 onResume 早于本页 onDestroy
        if (isFinishing) isChatRoomActivityFinished = true
    }

    /**
     * Paired with cancelNotification in onResume, so the notification shows only while this page
     * is stopped.
     */
    override fun onStop() {
        super.onStop()
        // 房间转到后台（悬浮窗或其他页面）时，通知栏提示仍在语音聊天室中
        ChatRoomManager.showNotification(this)
    }

    override fun onDestroy() {
        isChatRoomActivityFinished = true
        // The listener installed in observe() captures this activity. Swapping in an empty one
        // stops later countdown ticks from binding views of a destroyed page.
        ChatRoomMicManager.countdownListener = ChatRoomMicManager.CountdownListener { }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initViews() {
        findViewById<ImageButton>(R.id.actionBack).onClick { finish() }
        findViewById<TextView>(R.id.roomName).text = chatRoom.roomName
        findViewById<TextView>(R.id.roomInfo).text = getString(R.string.chat_room_id_format, chatRoom.id)
        // The background is optional; with none, roomBg is left untouched until backgroundChanged
        // delivers one.
        chatRoom.background?.let { imageLoader.load(it, findViewById<ImageView>(R.id.roomBg)) }
        findViewById<ImageButton>(R.id.roomMore).onClick { showMoreMenu() }

        val seats = findViewById<GridLayout>(R.id.micSeats)
        // Each seat's click reads micChangvList[i] at click time rather than at setup, so it acts
        // on the current mic info for that index.
        for (i in 0 until 8) {
            val seat = LayoutInflater.from(this).inflate(R.layout.item_chat_room_mic, seats, false)
            seat.onClick { onSeatClick(ChatRoomMicManager.micChangvList[i]) }
            seats.addView(seat)
            seatViews.add(seat)
        }
        // Fills the seats at once from the manager's current state instead of waiting for the
        // first observer callback.
        bindSeats()

        msgAdapter = MsgListAdapter(100, MsgListViewHolderFactory(this, imageLoader), MsgListLayoutFactory())
        findViewById<RecyclerView>(R.id.msgList).apply {
            layoutManager = LinearLayoutManager(this@ChatRoomActivity)
            adapter = msgAdapter
        }
        // Replays the messages the manager already holds, so reopening the page while still in the
        // room shows the earlier chat.
        ChatRoomManager.msgList.forEach { msgAdapter.appendMsg(it) }

        val input = findViewById<EditText>(R.id.msgInput)
        findViewById<TextView>(R.id.msgSend).onClick {
            // The input is cleared only when sendTextMsg returns non-null; otherwise the typed
            // text stays for another try.
            if (ChatRoomManager.sendTextMsg(input.text.toString().trim()) != null) {
                input.setText("")
            }
        }
        // Muting applies only to a user holding a mic; with no micInfo a toast is shown instead.
        findViewById<ImageButton>(R.id.micSwitch).onClick {
            if (ChatRoomMicManager.micInfo.value == null) {
                toast(getString(R.string.chat_room_not_on_mic))
            } else {
                ChatRoomManager.toggleMuteMicrophone()
            }
        }
        findViewById<ImageButton>(R.id.soundSwitch).onClick {
            ChatRoomManager.toggleMuteSound()
            // The button state is read back from soundMuted after the toggle instead of being
            // flipped locally, so it matches the manager.
            findViewById<ImageButton>(R.id.soundSwitch).isSelected = ChatRoomManager.soundMuted
        }
        // This lambda and the rose callback passed to ChatRoomGuideManager below both refer to
        // guideManager. They run only on user action, after the assignment that follows.
        findViewById<ImageButton>(R.id.giftButton).onClick {
            guideManager.setHeartTipViewed()
            guideManager.showRoseTip()
            showGiftDialog(null)
        }
        // 新用户的免费爱心、玫瑰：玫瑰倒计时结束后领取，点玫瑰去送出
        guideManager = ChatRoomGuideManager(db, uiScope, findViewById<ViewStub>(R.id.freeHeartStub), findViewById<ViewStub>(R.id.freeRoseStub),
            findViewById<ViewStub>(R.id.freeLotteryCouponStub), { askFreeGift(2) { guideManager.setFreeRoseReceived() } }, { showGiftDialog(null) })
        // 表情面板：服务器的表情发到房间，emoji 填进输入框
        val picker = findViewById<EmotionPicker>(R.id.emotionPicker)
        findViewById<ImageButton>(R.id.msgEmoji).onClick {
            // setHintVisible gets true when the picker is about to close and false when it is
            // about to open.
            guideManager.setHintVisible(picker.visibility == View.VISIBLE)
            if (picker.visibility == View.VISIBLE) {
                picker.visibility = View.GONE
                return@onClick
            }
            // Each opening asks for the emoticons again. Loading states are skipped, and the
            // picker is filled with res.data, which may be null.
            viewModel.getEmoticons().observe(this, Observer { res ->
                if (res.status == Status.LOADING) return@Observer
                // Emoji taps append to the input, except the "/DEL" entry, which is ignored.
                // Emoticon taps send straight to the room and close the picker.
                picker.show({ if (it != "/DEL") input.append(it) }, {
                    ChatRoomManager.sendEmoticonMsg(it)
                    picker.visibility = View.GONE
                }, res.data, imageLoader)
            })
        }
    }

    /**
     * Binds the shared managers' LiveData to this page's lifecycle. Every seat-related change
     * leads to a full bindSeats instead of updating a single seat.
     */
    private fun observe() {
        ChatRoomMicManager.getMicInfoLiveData().observe(this, Observer { bindSeats() })
        ChatRoomMicManager.micCharms.observe(this, Observer { bindSeats() })
        // This listener is held by ChatRoomMicManager without lifecycle binding, which is why
        // onDestroy replaces it. Each callback clears the map first, so users whose countdown has
        // ended lose their text.
        ChatRoomMicManager.countdownListener = ChatRoomMicManager.CountdownListener { items ->
            countdowns.clear()
            items.forEach { countdowns[it.uid] = it.showRemaining }
            bindSeats()
        }
        ChatRoomMicManager.micInfo.observe(this, Observer {
            // 上了麦就需要录音权限，才能以主播身份说话
            if (it != null) requestMicPermWithPermissionCheck()
        })
        ChatRoomManager.microphoneMuted.observe(this, Observer {
            // A null value counts as not muted.
            findViewById<ImageButton>(R.id.micSwitch).isSelected = it == true
        })
        ChatRoomManager.onlineCount.observe(this, Observer {
            // A null online count falls back to the text that shows only the room id.
            findViewById<TextView>(R.id.roomInfo).text = if (it == null) getString(R.string.chat_room_id_format, chatRoom.id)
            else getString(R.string.chat_room_id_online_format, chatRoom.id, it)
        })
        ChatRoomManager.listMsgReceived.observe(this, Observer { item ->
            item ?: return@Observer
            // Null events are skipped. Each message is appended and the list scrolls to the newest
            // row.
            msgAdapter.appendMsg(item)
            findViewById<RecyclerView>(R.id.msgList).scrollToPosition(msgAdapter.itemCount - 1)
        })
        ChatRoomManager.selfReceivedGift.observe(this, Observer { msg ->
            msg ?: return@Observer
            val container = findViewById<android.widget.LinearLayout>(R.id.giftContainer)
            // Each received gift gets its own view stacked in giftContainer, and the view removes
            // itself when it calls the exit callback.
            val view = ChatRoomGiftView(this)
            view.setExitCallback { container.removeView(view) }
            container.addView(view)
            view.populateGift(imageLoader, msg)
        })
        ChatRoomManager.broadcastMsgReceived.observe(this, Observer { msg ->
            msg ?: return@Observer
            val container = findViewById<android.widget.LinearLayout>(R.id.giftContainer)
            // Broadcast banners share giftContainer with received gifts. A message carrying both a
            // gift and a lottery result fills the same view with both, and the banner is removed
            // 5000 ms after it is added.
            val view = ChatRoomGlobalMsgView(this, null)
            msg.giftMsg?.let { view.populateGift(imageLoader, it) }
            msg.lotteryResultMsg?.let { view.populateLotteryResult(imageLoader, it) }
            container.addView(view)
            view.postDelayed({ container.removeView(view) }, 5000)
        })
        ChatRoomManager.nameChanged.observe(this, Observer {
            // The observed value is ignored: the name is read from currentRoom, and nothing
            // changes if that is null.
            ChatRoomManager.currentRoom?.let { findViewById<TextView>(R.id.roomName).text = it.roomName }
        })
        ChatRoomManager.backgroundChanged.observe(this, Observer {
            imageLoader.load(it, findViewById<ImageView>(R.id.roomBg))
        })
        // Any non-null kick event closes the page.
        ChatRoomManager.kickedOut.observe(this, Observer { if (it != null) finish() })
    }

    /**
     * Redraws every seat from micChangvList, the charm map and countdowns. An empty seat with
     * status 3 gets the locked icon and any other empty seat the empty icon. Status 1 shows the
     * muted badge whether or not the seat is taken. Charm text is looked up by seat index and
     * defaults to 0. It is visible only when showCharm is true and the seat is taken, so a taken
     * seat with no charm entry still shows "0".
     */
    private fun bindSeats() {
        val charms = ChatRoomMicManager.micCharms.value ?: emptyMap()
        val showCharm = ChatRoomMicManager.showCharm.value == true
        ChatRoomMicManager.micChangvList.forEachIndexed { i, mic ->
            val seat = seatViews[i]
            val avatar = seat.findViewById<ImageView>(R.id.micAvatar)
            val member = mic.member
            if (member == null) {
                avatar.setImageResource(if (mic.status == 3) R.drawable.ic_mic_locked else R.drawable.ic_mic_empty)
            } else {
                imageLoader.load(member.avatar, avatar)
            }
            seat.findViewById<ImageView>(R.id.micMuted).visibility = if (mic.status == 1) View.VISIBLE else View.GONE
            // Empty seats get a 1-based label: index 4 shows 5 through chat_room_mic_index_format.
            seat.findViewById<TextView>(R.id.micName).text = member?.nickname ?: getString(R.string.chat_room_mic_index_format, i + 1)
            seat.findViewById<TextView>(R.id.micCharm).apply {
                visibility = if (showCharm && member != null) View.VISIBLE else View.GONE
                text = (charms[i] ?: 0).toString()
            }
            // The countdown is matched by member.userId as a string, the same form of key the
            // listener stores from uid. No member or no entry gives an empty label.
            seat.findViewById<TextView>(R.id.micCountdown).text = member?.let { countdowns[it.userId.toString()] } ?: ""
        }
    }

    /**
     * The when branches are checked in order. A seat with a member never reaches the lock check:
     * the user's own seat leaves the mic, and another member opens the action menu. Only empty
     * seats reach the lock, join and admin branches.
     */
    private fun onSeatClick(mic: MicInfo) {
        val member = mic.member
        val isAdmin = ChatRoomManager.selfMemberType().let { it == MemberType.CREATOR || it == MemberType.ADMIN }
        when {
            member != null && member.pigeonId == UserManager.currentUser()?.pigeonId -> {
                uiScope.launch {
                    try {
                        ChatRoomMicManager.leaveMic(mic)
                    } catch (e: Exception) {
                        toast(e.message.toString())
                    }
                }
            }
            // Only the gift operation is handled here; it opens the gift dialog for the chosen
            // member.
            member != null -> ChatRoomMemberActions.show(this, member.pigeonId, mic) { op, info ->
                if (op == ChatRoomMemberActions.OP_GIFT) showGiftDialog(info)
            }
            mic.status == 3 -> toast(getString(R.string.chat_room_mic_locked))
            // The user is not on any mic yet. The join request starts only while linkingFlag is
            // false, so taps while the flag is set are ignored.
            ChatRoomMicManager.micInfo.value == null -> {
                if (!ChatRoomMicManager.linkingFlag.get()) requestUpMicWithPermissionCheck(mic)
            }
            // 管理员已在麦上时，点空麦位是抱人上麦
            isAdmin -> ChatRoomOnlineListActivity.start(this, true, mic)
            else -> toast(getString(R.string.chat_room_already_on_mic))
        }
    }

    /**
     * Room settings are offered only to the creator, and music only to a user on a mic. Both items
     * are removed before build, so the listener never sees them.
     */
    private fun showMoreMenu() {
        BottomMenuDialog.Builder(this, R.menu.menu_chat_room_more).apply {
            if (ChatRoomManager.selfMemberType() != MemberType.CREATOR) removeItem(R.id.roomSettings)
            if (ChatRoomMicManager.micInfo.value == null) removeItem(R.id.roomMusic)
        }.setMenuItemSelectedListener {
            when (it.itemId) {
                R.id.roomOnline -> ChatRoomOnlineListActivity.start(this)
                R.id.roomRank -> ChatRoomRankDialogFragment.newInstance(chatRoom.id).show(supportFragmentManager, "rank")
                R.id.roomLottery -> LotteryDrawDialogFragment.newInstance(chatRoom.id).show(supportFragmentManager, "lottery")
                R.id.roomMusic -> selectMusicWithPermissionCheck()
                R.id.roomShare -> ShareChatRoomActivity.startActivity(this, chatRoom.ownerName ?: "", chatRoom.id.toString())
                // Passes the manager's current room when it is set, else the room from the intent.
                R.id.roomSettings -> ChatRoomSettingsActivity.start(this, ChatRoomManager.currentRoom ?: chatRoom)
                // finish runs only after exitRoom has returned.
                R.id.roomExit -> uiScope.launch {
                    ChatRoomManager.exitRoom()
                    finish()
                }
            }
        }.build().show()
    }

    /**
     * Reached from the menu through selectMusicWithPermissionCheck.
     */
    fun selectMusic() {
        ChatRoomMusicActivity.start(this)
    }

    /**
     * Asks to take micInfo's seat. On failure, unlockMic clears linkingFlag so a later seat tap
     * can try again, and the error is shown as a toast.
     */
    fun requestUpMic(micInfo: MicInfo) {
        uiScope.launch {
            try {
                ChatRoomMicManager.linkMic(micInfo)
            } catch (e: Exception) {
                unlockMic()
                toast(e.message.toString())
            }
        }
    }

    /** 自己在麦上：切到主播身份，开麦说话 */
    fun selectAllBroadcaster() {
        AVChatManager.getInstance().setParameters(AVChatParameters().apply {
            setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0)
        })
        // Local audio is unmuted only when the user's own mic has status 2. With any other status
        // the role still changes, but the audio is left as it is.
        if (ChatRoomMicManager.micInfo.value?.status == 2) {
            ChatRoomMicManager.muteLocalAudio(false)
        }
    }

    fun unlockMic() {
        ChatRoomMicManager.linkingFlag.set(false)
    }

    fun onAudioRecordPermissionNeverAskAgain() {
        toast(getString(R.string.chat_room_record_permission_denied))
    }

    fun onStoragePermissionNeverAskAgain() {
        toast(getString(R.string.chat_room_storage_permission_denied))
    }

    fun showMemberInfo(info: MemberInfo?) {
        info?.let { UserInfoActivity.start(this, it.pigeonId) }
    }

    override fun onResume() {
        super.onResume()
        // Removes the notification shown in onStop once the page is visible again.
        ChatRoomManager.cancelNotification(this)
        // 在线列表里点了某人的“送礼物”
        (Preferences.remove("chat_room_gift_target") as? MemberInfo)?.let { showGiftDialog(it) }
    }

    /** 选一件礼物（背包里的在前）和数量送给 info；没有指定对象时送给麦上第一位 */
    fun showGiftDialog(info: MemberInfo?) {
        val target = info ?: ChatRoomMicManager.micChangvList.firstNotNullOfOrNull { it.member }
        // With no argument and no seated member there is nobody to send to, so only a toast is
        // shown.
        if (target == null) {
            toast(getString(R.string.chat_room_gift_no_target))
            return
        }
        // Errors are shown as toasts first. The flow continues only when the gift list has data
        // and its status is SUCCESS, so data arriving with LOADING or ERROR does not open a
        // dialog.
        viewModel.getGiftList().observe(this, Observer { res ->
            if (res.status == Status.ERROR) toast(res.message.toString())
            val gifts = res.data ?: return@Observer
            if (res.status != Status.SUCCESS) return@Observer
            // The bag is loaded after the gift list. Any status but LOADING continues, and a bag
            // result with no data counts as an empty bag.
            viewModel.getBagItems().observe(this, Observer { bag ->
                if (bag.status == Status.LOADING) return@Observer
                // Bag items are matched to gifts by targetId, and items with no matching gift are
                // dropped. For example, a bag holding (targetId 7, amount 3) with gifts of ids 5
                // and 7 gives one bag row for gift 7 followed by two price rows.
                val bagGifts = bag.data.orEmpty().mapNotNull { item -> gifts.find { it.id == item.targetId }?.let { it to item.amount } }
                val names = bagGifts.map { getString(R.string.chat_room_bag_item_format, it.first.name, it.second) } +
                        gifts.map { getString(R.string.chat_room_gift_item_format, it.name, it.price) }
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.chat_room_gift_title_format, target.nickname ?: ""))
                    .setItems(names.toTypedArray()) { _, which ->
                        val gift = bagGifts.getOrNull(which)?.first ?: gifts[which - bagGifts.size]
                        // Rows are bag gifts first, then every gift. With 2 bag gifts and 5 gifts,
                        // row 3 maps to gifts[1] and is sent with useBag false, while row 1 is the
                        // second bag gift. The second dialog offers x1, x10 and x99 and passes the
                        // chosen count.
                        val counts = intArrayOf(1, 10, 99)
                        AlertDialog.Builder(this)
                            .setTitle(R.string.chat_room_gift_count_title)
                            .setItems(counts.map { "x$it" }.toTypedArray()) { _, i -> sendGift(target, gift, counts[i], which < bagGifts.size) }
                            .show()
                    }
                    .show()
            })
        })
    }

    /** 新用户进房先领免费爱心，再按记录显示新手礼物提示 */
    private fun showFreeGifts() {
        // The flag is stored on ChatRoomManager. A null user or a null isFresh counts as not fresh
        // and goes straight to the hints.
        ChatRoomManager.isFreshUser = UserManager.currentUser()?.isFresh
        if (ChatRoomManager.isFreshUser != true) {
            guideManager.showFreeGiftHints()
            return
        }
        // Loading is skipped. An error still shows the hints, but without recording the heart as
        // received.
        viewModel.askFreshGifts(1, chatRoom.id).observe(this, Observer {
            if (it.status == Status.LOADING) return@Observer
            // 领到爱心的记录存好之后再读出来显示提示
            uiScope.launch {
                if (it.status == Status.SUCCESS) guideManager.setFreeHeartReceived().join()
                guideManager.showFreeGiftHints()
            }
        })
    }

    /**
     * Only SUCCESS runs received; errors and loading pass silently.
     */
    private fun askFreeGift(giftType: Int, received: () -> Unit) {
        viewModel.askFreshGifts(giftType, chatRoom.id).observe(this, Observer {
            if (it.status == Status.SUCCESS) received()
        })
    }

    private fun sendGift(target: MemberInfo, gift: Gift, amount: Int, useBag: Boolean) {
        viewModel.sendGift(chatRoom.id, target, gift, amount, useBag).observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    // Only a successful bag send of a type 2 gift, made after isFreeRoseReceived
                    // is true, records setFreeRoseSent.
                    if (useBag && gift.type == 2 && guideManager.isFreeRoseReceived()) guideManager.setFreeRoseSent()
                    toast(getString(R.string.chat_room_gift_sent))
                }
                // Error code 120001 opens a tip dialog whose confirm action starts WalletActivity
                // with 2. Other errors are shown as toasts, and loading states do nothing.
                Status.ERROR -> if (it.code == 120001) {
                    commonDialog.showTip(this, it.message.toString(), "前往充值", { WalletActivity.start(this, 2) }, "取消")
                } else {
                    toast(it.message.toString())
                }
                else -> {
                }
            }
        })
    }
}

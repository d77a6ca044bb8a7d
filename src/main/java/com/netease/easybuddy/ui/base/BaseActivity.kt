/*
 * Gives screens a shared base that runs dependency injection, owns a dialog helper, a toaster and
 * a coroutine scope tied to the activity, and keeps every live instance in a static list so
 * exitApp can finish them all. Timing helpers launch on uiScope, so their pending work stops when
 * onDestroy cancels activityJob. The login and phone-binding gates start other screens and
 * continue in onActivityResult, with a pending action kept between the two calls. While a chat
 * room is current, onResume attaches a floating room view to the content frame. Its position and
 * cover rotation pass from one activity to the next through companion fields.
 */
package com.netease.easybuddy.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiHelper
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.test.TestSettingsActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity
import com.netease.easybuddy.ui.chatroom.ChatRoomManager
import com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModel
import com.netease.easybuddy.ui.chatroom.RoomPasswordDialog
import com.netease.easybuddy.ui.dialog.CommonDialog
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.main.ChatRoomFloatView
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.ui.toaster.Toaster
import com.netease.easybuddy.ui.toaster.ToasterImpl
import com.netease.easybuddy.util.ImageLoader
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    companion object {
        const val ACTIVITY_BIND_MOBILE = 4097
        const val ACTIVITY_LOGIN = 4098
        /**
         * onPause writes these and setChatRoomFloatView reads them. A null translation means
         * nothing is saved yet, so the view stays where its bottom-right gravity puts it.
         */
        private var lastTranslationX: Float? = null
        private var lastTranslationY: Float? = null
        private var lastCoverRotation: Float = 0f
        /**
         * Each instance is added in onCreate and removed in onDestroy, so the list holds strong
         * references to every created but not yet destroyed activity.
         */
        private val allActivities = ArrayList<BaseActivity>()
        /**
         * Read by setChatRoomFloatView. When false, it builds no float view and only watches for
         * kick-outs.
         */
        var isChatRoomActivityFinished = true
    }


    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var modelFactory: ViewModelProvider.Factory

    /**
     * This is the parent of every coroutine launched through uiScope. Cancelling it in onDestroy
     * drops any pending postDelayed, postRepeat and waitUntil work.
     */
    private val activityJob: Job = Job()

    lateinit var commonDialog: CommonDialog
    lateinit var toaster: Toaster

    /**
     * This is set in onCreate only when isAutoInject is true and the activity is not
     * TestSettingsActivity, or else by injectActivity. doWithRoomLockCheck reads it, so it must be
     * set before that call.
     */
    lateinit var roomLockCheckViewModel: RoomLockCheckViewModel

    protected val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + activityJob)

    // 绑定手机号成功后执行的操作
    private var bindMobileAction: (() -> Unit)? = null
    private var chatRoomFloatView: ChatRoomFloatView? = null
    /**
     * Returns the number of milliseconds the cover click waits before opening the chat room.
     * Without a callback the wait is 0.
     */
    private var onChatRoomFloatViewClick: (() -> Long)? = null
    /**
     * Holds the kick-out observer registered by the latest setChatRoomFloatView call.
     */
    private var kickedOutObserver: Observer<Any?>? = null

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected fields already exist when restored
        // fragments are created. Subclasses that return false from isAutoInject need
        // injectActivity before they use imageLoader, modelFactory or roomLockCheckViewModel.
        if (isAutoInject()) {
            AndroidInjection.inject(this)
            imageLoader.bind(this)
            if (this !is TestSettingsActivity) { // 测试配置界面不获取 RoomLockCheckViewModel
                roomLockCheckViewModel = getViewModel(RoomLockCheckViewModel::class.java)
            }
        }
        super.onCreate(savedInstanceState)
        commonDialog = CommonDialog(this)
        toaster = ToasterImpl(this)
        allActivities.add(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume so the float view matches ChatRoomManager.currentRoom as it is
        // now.
        setChatRoomFloatView()
    }

    override fun onPause() {
        super.onPause()
        // These values go into companion fields, so the next activity's float view appears at the
        // same spot and angle.
        chatRoomFloatView?.run {
            lastTranslationX = translationX
            lastTranslationY = translationY
            lastCoverRotation = coverRotation
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the animation stops. The view stays attached, and the next onResume restarts it
        // through setChatRoomFloatView.
        chatRoomFloatView?.stopAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        allActivities.remove(this)
        activityJob.cancel()
    }

    /**
     * Manual counterpart of the onCreate injection for subclasses that turn off isAutoInject.
     * Unlike onCreate, it fetches RoomLockCheckViewModel with no TestSettingsActivity exception.
     */
    fun injectActivity() {
        AndroidInjection.inject(this)
        imageLoader.bind(this)
        roomLockCheckViewModel = getViewModel(RoomLockCheckViewModel::class.java)
    }

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T {
        // ViewModels are built by modelFactory and scoped to this activity, so repeated calls with
        // the same class return the same instance.
        return ViewModelProviders.of(this, modelFactory).get(clazz)
    }

    fun toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        toaster.show(message, duration)
    }

    fun showInProgressDialog(message: String? = null) {
        commonDialog.showProgressDialog(message)
    }

    fun dismissInProgressDialog() {
        commonDialog.dismissProgressDialog()
    }

    /*
 * Alert stuff
 */

    fun alert(
        message: String,
        okText: String = getString(R.string.confirm),
        okCallback: (() -> Unit)? = null
    ) {
        // This overload is chosen when okCallback is omitted or nullable. It makes the alert
        // cancelable and gives it no cancel button.
        commonDialog.showAlert(this, message, okText, okCallback, true, null, null)
    }

    fun alert(
        message: String,
        okText: String = getString(R.string.confirm),
        okCallback: () -> Unit,
        cancelable: Boolean = false,
        cancelText: String? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        // This overload takes a non-null okCallback and defaults to not cancelable, unlike the
        // shorter one.
        commonDialog.showAlert(this, message, okText, okCallback, cancelable, cancelText, cancelCallback)
    }

    fun showTip(
        message: String, okText: String, okCallback: (() -> Unit)? = null, cancelText: String? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        commonDialog.showTip(this, message, okText, okCallback, cancelText, cancelCallback)
    }

    /** A two-button tip: positiveTitle runs positiveClick, negaitveTitle runs negativeClick. */
    fun showCancel(
        message: String, positiveTitle: String, positiveClick: (() -> Unit)? = null, negaitveTitle: String,
        negativeClick: (() -> Unit)? = null
    ) {
        commonDialog.showTip(this, message, positiveTitle, positiveClick, negaitveTitle, negativeClick)
    }

    /** Runs action for a signed-in user; anyone else is sent to sign in first. */
    fun requireLogin(action: () -> Unit) {
        // A null current user counts as signed out. The action is not stored, so after a
        // successful sign-in onActivityResult restarts or recreates the screen instead of running
        // it.
        if (UserManager.currentUser()?.isLogin() == true) {
            action()
        } else {
            startActivityForResult(Intent(this, LoginActivity::class.java), ACTIVITY_LOGIN)
        }
    }

    fun showBottomMenu(menuId: Int, onMenuItemClicked: (menuItem: MenuItem) -> Unit, showCancel: Boolean = true) {
        commonDialog.showBottomMenu(this, menuId, onMenuItemClicked, showCancel)
    }

    fun addFragmentWithAnim(fragment: Fragment, backStackName: String, containerId: Int = R.id.container) {
        // replace removes whatever fragment the container held. addToBackStack lets the back key
        // undo that, and the last two animations play on that pop.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.activity_slide_in_from_right,
                R.anim.activity_slide_out_to_left,
                R.anim.activity_slide_in_from_left,
                R.anim.activity_slide_out_to_right
            )
            .replace(containerId, fragment)
            .addToBackStack(backStackName)
            .commit()
    }

    fun postDelayed(milliseconds: Long, action: () -> Unit) {
        // A zero or negative delay runs action at once on the caller's thread. Otherwise action
        // runs on the main thread after the delay, unless the activity is destroyed first.
        if (milliseconds <= 0) {
            action()
        } else {
            uiScope.launch {
                delay(milliseconds)
                action()
            }
        }
    }

    fun postRepeat(interval: Long, repeatCount: Int = Int.MAX_VALUE, action: () -> Unit) {
        // The delay comes before each run, so the first action happens one interval after the
        // call. With the default count it repeats until onDestroy cancels uiScope. A non-positive
        // interval does nothing.
        if (interval <= 0) return

        uiScope.launch {
            repeat(repeatCount) {
                delay(interval)
                action()
            }
        }
    }

    fun waitUntil(
        prediction: () -> Boolean,
        action: () -> Unit,
        checkInterval: Long = 30,
        timeout: Long = 10 * 1000,
        actionDelay: Long = 0
    ): Job {
        return uiScope.launch {
            // The condition is checked once before any wait, so a prediction that is already true
            // goes straight to actionDelay. Otherwise it rechecks every checkInterval. With the
            // defaults of 30 and 10000 ms, that is about 333 polls before it gives up without
            // calling action.
            val start = System.currentTimeMillis()
            while (!prediction()) {
                delay(checkInterval)
                if (System.currentTimeMillis() - start >= timeout) {
                    return@launch
                }
            }
            delay(actionDelay)
            action()
        }
    }

    fun waitUntilResumed(action: () -> Unit) {
        // This inherits the 10-second limit. If the activity is not resumed by then, action is
        // dropped.
        waitUntil({ lifecycle.currentState >= Lifecycle.State.RESUMED }, action)
    }

    /**
     * 操作前判断用户是不是填写过手机号，如果没有填写过则弹绑手机号框
     * @return 是否直接执行了 action
     */
    fun doWithMobileCheck(action: () -> Unit): Boolean {
        // A null user or a false isMobileBound() both count as failing. The action is stored and runs
        // from onActivityResult after ACTIVITY_BIND_MOBILE returns RESULT_OK.
        return UserManager.currentUser()?.isMobileBound().let {
            if (it == true) {
                action()
                true
            } else {
                bindMobileAction = action
                ApiHelper.showBindMobileDialog()
                false
            }
        }
    }

    /**
     * 进房间前检查房间是否上锁
     * @param roomId
     * @param checkSuccCallback 房间可以进入时的回调
     */
    fun doWithRoomLockCheck(roomId: Long, pwd: String? = null, checkSuccCallback: (chatRoom: ChatRoom) -> Unit) {
        // A request for the room the user is already in skips the server query. ChatRoomManager's
        // room object goes straight to the callback, and no password is asked.
        ChatRoomManager.currentRoom?.also {
            if (roomId == it.id) {
                ChatRoomManager.currentRoom?.also { chatRoom ->
                    checkSuccCallback(chatRoom)
                    return
                }
            }
        }
        // Each call observes a new LiveData with this activity as owner. The progress dialog is
        // shown on LOADING and dismissed on SUCCESS or ERROR.
        roomLockCheckViewModel.chatRoomQuery(roomId, pwd).observe(
            this,
            Observer {
                when (it.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        it.data?.also { checkSuccCallback(it) }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        // For code 1003, the password dialog's input feeds a recursive call with
                        // the same callback. Each wrong entry therefore comes back here with a
                        // non-empty pwd, shows the retry toast and asks again.
                        if (it.code == 1003) {
                            if (!pwd.isNullOrEmpty()) {
                                toast("密码错误，请重新输入")
                            }
                            RoomPasswordDialog(
                                this,
                                false,
                                callback = {
                                    doWithRoomLockCheck(roomId, it, checkSuccCallback)
                                }
                            ).show()
                        } else {
                            // Any other error code only shows its message, with no retry offered.
                            toast(it.message.toString())
                        }
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_BIND_MOBILE || requestCode == ACTIVITY_LOGIN) {
            when (requestCode) {
                ACTIVITY_BIND_MOBILE -> {
                    // 绑定手机号弹窗回来
                    if (resultCode == Activity.RESULT_OK) {
                        // 绑定成功
                        bindMobileAction?.invoke() ?: recreate()
                        // Observers of bindMobileResult learn the outcome on both the success and
                        // failure paths.
                        ApiHelper.bindMobileResult.value = true
                    } else {
                        ApiHelper.bindMobileResult.value = false
                    }
                    // Cleared on both paths so a later binding cannot run an action stored by an
                    // earlier request.
                    bindMobileAction = null
                    ApiHelper.setBindMobileShowing(false)
                }
                ACTIVITY_LOGIN -> {
                    // Leaving the login screen without success finishes this activity.
                    if (resultCode != Activity.RESULT_OK) {
                        // 登录未成功
                        finish()
                    } else {
                        if (this !is MainActivity) {
                            startActivity(Intent(this, MainActivity::class.java).apply {
                                // CLEAR_TASK together with NEW_TASK drops every activity in the
                                // task, so the signed-in user starts fresh on MainActivity.
                                // MainActivity itself is simply recreated instead.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                            finish()
                        } else {
                            recreate()
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Fragments are asked from the most recently added down, and only BaseFragment instances
        // are asked. The first one whose handleBackPressed returns true consumes the press. After
        // that come the activity's own hook and then the default handling, whose exceptions are
        // printed, not thrown.
        for (index in supportFragmentManager.fragments.size - 1 downTo 0) {
            val fragment = supportFragmentManager.fragments[index]
            if (fragment is BaseFragment) {
                if (fragment.handleBackPressed()) return
            }
        }
        if (handleBackPressed()) return
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These are the hooks for subclasses. Return false from isAutoInject to skip injection in
     * onCreate, true from handleBackPressed to consume a back press, and false from
     * showChatRoomFloatView to keep the float view off this screen.
     */
    open fun isAutoInject() = true
    open fun handleBackPressed(): Boolean = false
    open fun showChatRoomFloatView(): Boolean = true

    fun exitApp() {
        // Each finished activity removes itself in its own onDestroy, which runs after this loop
        // rather than during it.
        allActivities.forEach { it.finish() }
    }

    fun setChatRoomFloatViewClickCallback(callback: () -> Long) {
        onChatRoomFloatViewClick = callback
    }

    fun setChatRoomFloatView() {
        if (!showChatRoomFloatView()) return

        val currentRoom = ChatRoomManager.currentRoom
        // With no current room, any float view left from an earlier resume is detached and
        // forgotten.
        if (currentRoom == null) {
            chatRoomFloatView?.also {
                findViewById<FrameLayout>(android.R.id.content)?.also { container ->
                    container.removeView(it)
                }
            }
            chatRoomFloatView = null
            return
        }

        // Removing the previous observer keeps a single kick-out observer per activity, however
        // often onResume runs.
        kickedOutObserver?.let { ChatRoomManager.kickedOut.removeObserver(it) }
        // A value already held when observing starts belongs to an earlier kick-out and is skipped.
        var skipStaleKick = ChatRoomManager.kickedOut.value != null
        // The float view is built only when isChatRoomActivityFinished is true. Otherwise only the
        // kick-out toast is wired.
        if (isChatRoomActivityFinished) {
            if (chatRoomFloatView == null) {
                // The view is created once and reused across resumes. It sits at the bottom-right
                // of the content frame until a saved translation moves it.
                chatRoomFloatView = ChatRoomFloatView(this).also {
                    findViewById<FrameLayout>(android.R.id.content)?.also { container ->
                        container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.BOTTOM or Gravity.RIGHT
                        })
                    }
                }
            }
            chatRoomFloatView?.also { view ->
                view.coverRotation = lastCoverRotation
                view.startAnim()
                view.getCoverView()?.also {
                    val cover = currentRoom.cover
                    // Rooms without a cover get a placeholder drawable instead of a network image.
                    if (cover.isNullOrEmpty()) {
                        it.setImageResource(R.drawable.ic_mic_empty)
                    } else {
                        imageLoader.load(cover, it, size = 270)
                    }
                }
                view.setOnCloseClickListener {
                    // exitRoom is launched on GlobalScope rather than uiScope, so cancelling this
                    // activity's job does not stop it. The view is removed immediately, without
                    // waiting for exitRoom.
                    GlobalScope.launch(Dispatchers.Main) {
                        ChatRoomManager.exitRoom()
                    }
                    ChatRoomManager.cancelNotification(this)
                    // The position is saved before removal, so a float view built later reappears
                    // at the same spot.
                    lastTranslationX = chatRoomFloatView?.translationX
                    lastTranslationY = chatRoomFloatView?.translationY
                    chatRoomFloatView?.also {
                        findViewById<FrameLayout>(android.R.id.content)?.also { container ->
                            container.removeView(it)
                        }
                    }
                    chatRoomFloatView = null
                }
                view.setOnCoverClickListener {
                    // The callback runs first and returns the wait. For example, a returned 300
                    // opens ChatRoomActivity 300 ms later through the view's handler, and with no
                    // callback it opens on the next message loop. The room opened is the one
                    // captured when the listeners were set.
                    val dialogDismissDelay = onChatRoomFloatViewClick?.invoke() ?: 0L
                    // 按回调给出的时长延迟进入房间
                    chatRoomFloatView?.postDelayed({
                        ChatRoomActivity.start(this, currentRoom)
                    }, dialogDismissDelay)
                }

                lastTranslationX?.let { view.translationX = it }
                lastTranslationY?.let { view.translationY = it }
            }
            ChatRoomManager.kickedOut.observe(
                this,
                Observer<Any?> {
                    // LiveData delivers its current value as soon as observing starts. That first
                    // delivery is dropped when a value was already held.
                    if (skipStaleKick) {
                        skipStaleKick = false
                        return@Observer
                    }
                    // A non-null value detaches the float view, cancels the room notification and
                    // tells the user.
                    if (it != null) {
                        chatRoomFloatView?.also {
                            findViewById<FrameLayout>(android.R.id.content)?.also { container ->
                                container.removeView(it)
                            }
                        }
                        chatRoomFloatView = null
                        ChatRoomManager.cancelNotification(this)
                        toast("你被管理员踢出了房间")
                    }
                }.also { kickedOutObserver = it }
            )
        } else {
            // There is no float view to remove here, so a kick-out only shows the toast.
            ChatRoomManager.kickedOut.observe(
                this,
                Observer<Any?> {
                    if (skipStaleKick) {
                        skipStaleKick = false
                        return@Observer
                    }
                    if (it != null) {
                        toast("你被管理员踢出了房间")
                    }
                }.also { kickedOutObserver = it }
            )
        }
    }


}

/*
 * Shows the settings screen for one chat room that arrives in the launching intent as a JSON
 * string. After decoding it, onCreate places ChatRoomSettingsFragment on first creation and
 * observes ChatRoomSettingsViewModel. That observation drives a progress dialog while the member
 * list loads, toasts for errors and messages, and the avatar-picking flow. Permission results are
 * routed back through a two-argument onRequestPermissionsResult overload.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings

class ChatRoomSettingsActivity : BaseActivity() {

    /**
     * Assigned only when the intent extra decodes to a non-null ChatRoom, so pickAvatar depends on
     * that having happened.
     */
    lateinit var viewModel: ChatRoomSettingsViewModel

    companion object {
        private const val KEY_CHAT_ROOM = "chat_room"

        fun start(from: Activity, chatRoom: ChatRoom) {
            val intent = Intent(from, ChatRoomSettingsActivity::class.java)
            // The room travels as a JSON string rather than a Parcelable, and onCreate decodes it
            // with jsonLoads into the same class.
            intent.putExtra(KEY_CHAT_ROOM, jsonDumps(chatRoom))
            from.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_single_fragment)
        findViewById<View>(R.id.container).fitsSystemWindows = true


        val chatRoom = jsonLoads(intent.getStringExtra(KEY_CHAT_ROOM), ChatRoom::class.java)
        // If decoding gives null, the screen shows no fragment and registers no observers.
        if (chatRoom != null) {
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container,
                        ChatRoomSettingsFragment.newInstance(chatRoom)
                    )
                    .commit()
            }
            viewModel = getViewModel(ChatRoomSettingsViewModel::class.java)
            // LOADING shows the in-progress dialog. SUCCESS and ERROR dismiss it, and ERROR also
            // toasts the message. A null resource or status falls through to the empty branch.
            viewModel.fetchMemberList().observe(this, Observer { resource ->
                when (resource?.status) {
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(resource.message.toString())
                    }
                    else -> {}
                }
            })
            viewModel.toast.observe(this, Observer {
                it?.let {
                    toast(it)
                }
            })
            // The view model asks for the picker through this event, and the activity then runs
            // the permission-checked picking path.
            viewModel.pickAvatarAction.observe(this, Observer {
                pickAvatarWithPermissionCheck()
            })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code along with the result of checkSelfPermission for the requested
        // permissions to the overload, instead of the raw grantResults array.
        this.onRequestPermissionsResult(
            requestCode, checkSelfPermission(applicationContext, permissions)
        )
    }

    fun pickAvatar() {
        // Only signals the view model. The picker itself opens later, when pickAvatarAction fires
        // and is observed in onCreate.
        viewModel.requestPickAvatarAction.call()
    }

    fun onCameraStoragePermissionNeverAskAgain() {
        // Offers a button that opens the app's system settings, where the camera and storage
        // permissions can be granted by hand.
        alert(getString(R.string.please_open_camera_storage_permission),
            getString(R.string.go_settings),
            { showAppSettings(this) }, true
        )
    }
}

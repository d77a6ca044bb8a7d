/*
 * Builds the chat room settings page and sends the creator's edits to the room (name, cover,
 * category, password lock) through an activity-scoped ChatRoomSettingsViewModel. The room comes
 * from ChatRoomManager.currentRoom, or else from the JSON argument written by newInstance. Each
 * update returns a LiveData that is observed through LOADING, SUCCESS and ERROR. On SUCCESS the
 * fragment writes the accepted values into ChatRoomManager.currentRoom and the view, and fires
 * ChatRoomManager's change signals. A new cover goes through three steps: the Matisse picker
 * (request 1), then CroppingActivity (request 4), then the cropped path sent as the cover.
 */
package com.netease.easybuddy.ui.chatroom

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoom
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.apply.RoundImageView
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.jsonDumps
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as setClickListener
import com.netease.easybuddy.widget.CroppingActivity
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class ChatRoomSettingsFragment : BaseFragment() {

    /**
     * Set from the room read in onActivityCreated and passed to every update call; it stays 0 when
     * no room could be read.
     */
    private var roomId: Long = 0
    /**
     * The last tag object sent as a category change. The reference check against it stops the same
     * emission from being sent again when a rebuilt view observes roomTag anew.
     */
    private var handledTag: ChatRoomCate? = null
    lateinit var viewModel: ChatRoomSettingsViewModel

    companion object {
        /**
         * The room is stored as JSON under "chat_room". onActivityCreated reads it back only when
         * ChatRoomManager.currentRoom is null.
         */
        fun newInstance(chatRoom: ChatRoom): ChatRoomSettingsFragment {
            val fragment = ChatRoomSettingsFragment()
            val arguments = Bundle()
            arguments.putString("chat_room", jsonDumps(chatRoom))
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_chat_room_settings,
            container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity rather than the fragment, so other fragments in the same activity
        // that ask for this class get the same instance and its LiveData.
        viewModel =
            ViewModelProviders.of(activity!!, viewModelFactory).get(ChatRoomSettingsViewModel::class.java)

        // The room the changes update (the page's view is built again after each sub-page); if no
        // room can be read, no listener or observer is set up.
        val chatRoom = ChatRoomManager.currentRoom ?: arguments?.getString("chat_room").jsonLoads<ChatRoom?>()
        if (chatRoom != null) {
            roomId = chatRoom.id

            // Only the creator gets the cover, tag, name, lock and admin controls. Every other
            // member has the room info group and the admin entry hidden, but keeps the background,
            // blacklist, announcement and music entries.
            if (ChatRoomManager.selfMemberType() == MemberType.CREATOR) {
                view!!.findViewById<RoundImageView>(R.id.roomCover).also {
                    imageLoader.load(chatRoom.cover, it)
                }
                view!!.findViewById<TextView>(R.id.roomTag).also {
                    it.text = chatRoom.cateName
                }
                view!!.findViewById<TextView>(R.id.roomName).also {
                    it.text = chatRoom.roomName
                }
                view!!.findViewById<TextView>(R.id.roomCoverTitle).setClickListener {
                    viewModel.pickAvatarAction.call()
                }
                view!!.findViewById<TextView>(R.id.roomTagTitle).setClickListener {
                    // The tag list is opened with the room's current category id.
                    addFragmentWithAnim(ChatRoomTagListFragment.newInstance(chatRoom.cateId))
                }
                view!!.findViewById<TextView>(R.id.roomNameTitle).setClickListener {
                    val inputRoomNameDialog = InputRoomNameDialog(
                        activity!!
                    ) { name -> updateRoomInfo(roomId, name = name) }
                    inputRoomNameDialog.show()
                }
                view!!.findViewById<SwitchCompat>(R.id.roomLockSwitch).also {
                    it.isChecked = chatRoom.lockType == 1
                    it.isClickable = false
                    // The switch only changes after the server has accepted the new password state
                    it.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // The current checked state picks the action. When unlocked, a
                            // password dialog opens and its value is sent. When locked,
                            // updateRoomPwd runs with a null password, which updateRoomPwd then
                            // applies by unchecking the switch on SUCCESS.
                            if (!view!!.findViewById<SwitchCompat>(R.id.roomLockSwitch).isChecked) {
                                val roomPasswordDialog = RoomPasswordDialog(
                                    activity!!, callback = { pwd -> updateRoomPwd(roomId, pwd) }
                                )
                                roomPasswordDialog.show()
                            } else {
                                updateRoomPwd(roomId)
                            }
                        }
                        // Returning true consumes every touch event, so the switch never toggles
                        // itself; only updateRoomPwd changes it.
                        true
                    }
                }
                view!!.findViewById<TextView>(R.id.admin).setClickListener {
                    // The same user list fragment serves the admin entry with argument 0 and the
                    // blacklist entry below with argument 1.
                    addFragmentWithAnim(ChatRoomUserListFragment.newInstance(0))
                }
            } else {
                view!!.findViewById<Group>(R.id.roomInfoGroup).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.admin).visibility = View.GONE
            }
            view!!.findViewById<TextView>(R.id.background).setClickListener {
                addFragmentWithAnim(ChatRoomBgListFragment.newInstance())
            }
            view!!.findViewById<TextView>(R.id.blacklist).setClickListener {
                addFragmentWithAnim(ChatRoomUserListFragment.newInstance(1))
            }
            view!!.findViewById<TextView>(R.id.announcement).setClickListener {
                addFragmentWithAnim(ChatRoomAnnouncementFragment.newInstance())
            }
            view!!.findViewById<TextView>(R.id.micMusicSettings).setClickListener {
                addFragmentWithAnim(ChatRoomMusicScanFragment.newInstance())
            }
            view!!.findViewById<ImageButton>(R.id.actionBack).setClickListener {
                activity?.onBackPressed()
            }

            // An emission from the ViewModel's requestPickAvatarAction opens the image picker.
            viewModel.requestPickAvatarAction.observe(
                this@ChatRoomSettingsFragment,
                Observer {
                    pickAvatar()
                }
            )

            viewModel.roomTag.observe(
                viewLifecycleOwner,
                Observer {
                    // Each new tag emitted by the shared ViewModel is sent to the server as a
                    // category change.
                    if (it !== handledTag) {
                        handledTag = it
                        updateRoomInfo(roomId, cate = it)
                    }
                }
            )
        }
    }

    /**
     * Uses the request code 1 that onActivityResult expects, and allows a single selection because
     * only the first returned path is cropped.
     */
    private fun pickAvatar() {
        // The picker opens only once the server config has data, because its fpImageLimit feeds
        // the size filter.
        viewModel.getServerConfig().observe(
            this@ChatRoomSettingsFragment,
            Observer {
                it?.data?.let { serverConfig ->
                    Matisse.from(this)
                        .choose(setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                        .addFilter(ImageFilter(serverConfig.fpImageLimit))
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectable(1)
                        .showSingleMediaType(false)
                        .gridExpectedSize(dp2px(activity!!, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(1)
                }
            }
        )
    }

    /**
     * Only the arguments given are sent; the others stay null. On SUCCESS each given field is
     * applied to currentRoom and the view. For example, name = "abc" alone sets roomName, fires
     * chatRoomChanged and nameChanged, and leaves the cover and tag untouched.
     */
    private fun updateRoomInfo(roomId: Long, name: String? = null, cover: String? = null, cate: ChatRoomCate? = null) {
        // The category is sent by its cate id, while its cateName is used only for display and for
        // currentRoom.
        viewModel.updateRoomInfo(roomId, name, cover, cate?.cate).observe(
            this,
            Observer {
                when (it.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        // An empty cover string counts as no change, in the same way as null.
                        if (!cover.isNullOrEmpty()) {
                            ChatRoomManager.currentRoom?.cover = cover
                            ChatRoomManager.nameChanged.call()
                            view!!.findViewById<RoundImageView>(R.id.roomCover).also {
                                imageLoader.load(cover, it)
                            }
                        }
                        if (!name.isNullOrEmpty()) {
                            ChatRoomManager.currentRoom?.roomName = name
                            ChatRoomManager.chatRoomChanged.call()
                            ChatRoomManager.nameChanged.call()
                            view!!.findViewById<TextView>(R.id.roomName).also {
                                it.text = name
                            }
                        }
                        if (cate != null) {
                            view!!.findViewById<TextView>(R.id.roomTag).also {
                                it.text = cate.cateName
                            }
                            // Both the id and the display name of the category are copied, and the
                            // whole ChatRoomCate is posted on cateChanged.
                            ChatRoomManager.currentRoom?.cateId = cate.cate
                            ChatRoomManager.currentRoom?.cateName = cate.cateName
                            ChatRoomManager.cateChanged.value = cate
                            ChatRoomManager.nameChanged.call()
                        }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                }
            }
        )
    }

    /**
     * A null or empty pwd clears the lock, and any other value sets it.
     */
    private fun updateRoomPwd(roomId: Long, pwd: String? = null) {
        this.viewModel.updateRoomPwd(roomId, pwd).observe(
            this,
            Observer {
                when (it.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        view!!.findViewById<SwitchCompat>(R.id.roomLockSwitch).also {
                                // The switch follows the password that was sent. For example, pwd
                                // "1234" leaves it checked, while null leaves it unchecked.
                                switch -> switch.isChecked = !pwd.isNullOrEmpty()
                        }
                        view!!.findViewById<SwitchCompat>(R.id.roomLockSwitch).also {
                            // lockType is taken from the switch just updated, using the same 1 =
                            // locked, 0 = unlocked encoding that onActivityCreated reads.
                            switch -> with(ChatRoomManager.currentRoom) {
                                this?.lockType =
                                    if (switch.isChecked) 1 else 0
                            }
                        }
                        // The progress dialog is dismissed only after the switch and currentRoom
                        // have been updated.
                        ChatRoomManager.nameChanged.call()
                        dismissInProgressDialog()
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                }
            }
        )
    }

    /**
     * Handles the two steps of the cover change: the picker result on request 1 and the crop
     * result on request 4. Any other request, or a result other than RESULT_OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == 1 && resultCode == RESULT_OK -> {
                // A picker result with no Intent ends here.
                data ?: return

                val pathList = Matisse.obtainPathResult(data)
                // Only the first selected path is cropped. An empty list starts no crop.
                pathList.firstOrNull()?.let {
                    // Request code 4 routes the cropped image back to the branch below.
                    CroppingActivity.startForResultFromFragment(
                        this@ChatRoomSettingsFragment,
                        4,
                        Uri.fromFile(File(it)),
                        false
                    )
                }
            }

            requestCode == 4 && resultCode == RESULT_OK -> {
                // A null crop path sends nothing. A non-null path goes out as a cover-only update,
                // which on SUCCESS reloads the roomCover image.
                CroppingActivity.getCropFilePath(data)?.let {
                    updateRoomInfo(roomId, cover = it)
                }
            }
        }
    }
}

/*
 * Runs the screen for creating a chat room: the user edits a room name (prefilled with their
 * nickname), picks one category and may set a cover image, then submits to PersonalRoomViewModel.
 * On success it closes itself and opens ChatRoomActivity with the returned data. The cover comes
 * from a permission-guarded picker whose result goes to a cropping screen, and onActivityResult
 * stores the cropped path in roomCoverPath for the create click to read. The selected category is
 * not kept in a field but in the isSelected flags of the adapter's items, which getSelectCate
 * scans. Every observer here relies on viewModel, which must be assigned first in onCreate.
 */
package com.netease.easybuddy.ui.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ChatRoomCate
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.chatroom.adapter.ChatRoomCateAdapter
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.util.showSoftKeyboard as showKeyboard
import com.netease.easybuddy.widget.CroppingActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_create_room.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions
import java.io.File

@RuntimePermissions
class CreateRoomActivity : BaseActivity() {

    /**
     * Stays null until a crop succeeds, so a room created without picking a cover sends null as
     * the cover image.
     */
    private var roomCoverPath: String? = null

    /**
     * Assigned in onCreate before any listener or observer can touch it.
     */
    lateinit var viewModel: PersonalRoomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_create_room)

        // modelFactory comes from BaseActivity; scoping to this activity keeps the same view model
        // across configuration changes.
        viewModel = ViewModelProviders.of(this, modelFactory).get(PersonalRoomViewModel::class.java)

        actionBack.onClick {
            finish()
        }
        editCover.onClick {
            // The generated wrapper runs pickPhoto only once the camera and storage permissions
            // are granted, otherwise it asks for them first.
            pickPhotoWithPermissionCheck()
        }

        UserManager.currentUser()?.apply {
            roomName.setText(nickname)
        }
        roomName.showKeyboard()
        // The watcher is added after the prefill, so the nickname set above does not run
        // afterTextChanged and the button's first state comes from the layout.
        roomName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                createRoom.isEnabled = !TextUtils.isEmpty(roomName.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // If no category is selected, or the list has not loaded yet, getSelectCate returns null
        // and the click does nothing.
        createRoom.onClick {
            getSelectCate()?.run {
                createRoom(roomName.text.toString(), cate, roomCoverPath)
            }
        }
        // Hides the submit button while the soft keyboard is shown and brings it back when the
        // keyboard hides.
        softLayout.setSoftShowStateCallback { isShow, _ ->
            createRoom.visibility = if (isShow) View.GONE else View.VISIBLE
        }

        observeCateList()
    }

    private fun getSelectCate(): ChatRoomCate? {
        // The safe cast yields null while the adapter is unset, before categories load; otherwise
        // the first item with isSelected set wins.
        return (cateList.adapter as? ChatRoomCateAdapter)?.run {
            val items = this.items
            for (item in items) {
                if (item.isSelected) {
                    return item
                }
            }
            return null
        }
    }

    private fun createRoom(roomName: String, cateId: Int, coverImage: String?) {
        // Each click subscribes to a fresh LiveData; LOADING shows a blocking dialog, and ERROR
        // dismisses it and shows the message so the user can try again.
        viewModel.createRoom(roomName, cateId, coverImage).observe(this,
            Observer { resource ->
                when (resource.status) {
                    Status.LOADING -> showInProgressDialog()
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        finish()
                        resource.data?.run { ChatRoomActivity.start(this@CreateRoomActivity, this) }
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(resource.message.toString())
                    }
                }
            })
    }

    private fun observeCateList() {
        // An error only hides the spinner; the scroll view and submit button are made visible in
        // populate, on success alone.
        viewModel.roomCateList().observe(this,
            Observer { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        loading.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        loading.visibility = View.GONE
                    }
                    Status.SUCCESS -> {
                        loading.visibility = View.GONE
                        resource.data?.run { populate(this.cateList) }
                    }
                }
            })
    }

    private fun populate(cates: List<ChatRoomCate>) {
        UserManager.currentUser()?.run {
            // Shows the user's avatar as a preview cover; this does not set roomCoverPath, so it
            // is not sent unless a cropped image replaces it.
            imageLoader.load(avatar, roomCover)
        }
        scrollView.visibility = View.VISIBLE
        createRoom.visibility = View.VISIBLE
        // In the flexbox library 0 is the row direction and 1 is wrap, so category chips flow left
        // to right and wrap onto new lines.
        val flexLayoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = 0
            flexWrap = 1
        }
        cateList.layoutManager = flexLayoutManager
        // the first category starts selected
        if (cates.isNotEmpty()) {
            cates[0].isSelected = true
        }
        cateList.adapter = cates.run {
            // The click handler clears every item's flag before setting the tapped one, keeping
            // exactly one category selected, then redraws the whole list.
            ChatRoomCateAdapter(this) { item ->
                forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                cateList.adapter?.notifyDataSetChanged()
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Reached through the generated permission check or the permission-result dispatcher, never
     * called directly.
     */
    fun pickPhoto() {
        // The picker opens only after the server config arrives with data. Its fpImageLimit bounds
        // which images the filter accepts.
        viewModel.getServerConfig().observe(this,
            Observer { r ->
                r?.data?.let {
                    // picker result comes back with request code 1
                    Matisse.from(this)
                        .choose(setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                        .addFilter(ImageFilter(it.fpImageLimit))
                        .countable(true).capture(true)
                        .captureStrategy(
                            CaptureStrategy(true, "com.netease.easybuddy")
                        )
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectable(1)
                        .showSingleMediaType(false)
                        .gridExpectedSize(dp2px(this, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(1)
                }
            })
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    fun onCameraStoragePermissionNeverAskAgain() {
        val message = getString(R.string.please_open_camera_storage_permission)
        val settingsStr = getString(R.string.go_settings)
        // Shown when the user has permanently denied a permission; the action opens this app's
        // system settings so it can be granted by hand.
        alert(message, settingsStr, { showAppSettings(this) }, true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes to the dispatcher generated for @RuntimePermissions, which calls pickPhoto or the
        // never-ask-again handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1: photo picked, 4: cropped cover ready
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null result intent ends handling with no cover change.
            data ?: return
            val list = Matisse.obtainPathResult(data)
            // Only the first path is used; the picker allows one selection anyway.
            list.firstOrNull()?.let {
                val sourceImageUri = Uri.fromFile(File(it))
                // The picked file goes to the cropper, and its result comes back through the
                // request-code-4 branch below.
                CroppingActivity.startForResult(
                    this,
                    4,
                    sourceImageUri,
                    false
                )

            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // A null crop path leaves the current cover and roomCoverPath unchanged.
            val cropfile = CroppingActivity.getCropFilePath(data)
            cropfile?.let {
                roomCoverPath = it
                imageLoader.load(it, roomCover)
            }
        }
    }
}

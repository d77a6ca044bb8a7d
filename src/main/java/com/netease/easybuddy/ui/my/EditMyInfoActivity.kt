/*
 * Hosts the profile-editing fragment in a single container and acts as the permission gate for its
 * media actions. Pick and edit actions posted to the shared EditMyInfoViewModel are observed here
 * and routed through generated permission-check wrappers. Once access is granted, the matching
 * annotated method fires a request action back through the same view model. The viewModelFactory
 * must be injected before onCreate reads it, because a lateinit property throws if read unset.
 */
package com.netease.easybuddy.ui.my

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * RuntimePermissions makes PermissionsDispatcher generate the WithPermissionCheck functions and
 * the two-argument onRequestPermissionsResult used below, so the annotated methods must stay
 * non-private.
 */
@RuntimePermissions
class EditMyInfoActivity : BaseActivity() {

    /**
     * Set in onCreate; the observers and the annotated methods all read it, so it must be assigned
     * before any of them run.
     */
    lateinit var viewModel: EditMyInfoViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_single_fragment)

        val container = findViewById<View>(R.id.container)
        // Pads the content below the translucent status bar set up above.
        container.fitsSystemWindows = true

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EditMyInfoViewModel::class.java)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, EditMyInfoFragment.newInstance()).commit()
        }

        // Observers ignore the payload and only start a permission flow; the wrapper calls the
        // annotated method directly when the permissions are already held, otherwise it asks for
        // them.
        viewModel.pickAvatarAction.observe(this, Observer {
            pickAvatarWithPermissionCheck()
        })

        viewModel.pickPhotoAction.observe(this, Observer {
            pickPhotoWithPermissionCheck()
        })

        viewModel.pickVideoAction.observe(this, Observer {
            pickVideoWithPermissionCheck()
        })

        viewModel.editAudioAction.observe(this, Observer {
            editAudioWithPermissionCheck()
        })
    }

    /**
     * Does not open a picker itself; it signals through requestPickAvatarAction that the
     * permissions are now held.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun pickAvatar() {
        viewModel.requestPickAvatarAction.call()
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun pickPhoto() {
        viewModel.requestPickPhotoAction.call()
    }

    /**
     * Video picking asks for storage only, with no camera.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun pickVideo() {
        viewModel.requestPickVideoAction.call()
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun editAudio() {
        viewModel.requestEditAudioAction.call()
    }

    /**
     * Shared by the avatar and photo paths because they request the same permission set; the
     * alert's button opens the system app settings.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission),
            getString(R.string.go_settings), { showAppSettings(this) }, true)
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_storage_permission),
            getString(R.string.go_settings), { showAppSettings(this) }, true)
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    fun onRecordPermissionNeverAskAgain() {
        alert(getString(R.string.please_open_audio_record_permission),
            getString(R.string.go_settings), { showAppSettings(this) }, true)
    }

    /**
     * Without this forwarding, the annotated methods would never run after the system permission
     * dialog closes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher gets the grant state checked again rather than the reported grantResults
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }
}

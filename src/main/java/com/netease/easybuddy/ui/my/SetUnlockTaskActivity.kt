/*
 * Lets the user set up an unlock task as either one image or video, or as a coupon amount, and
 * then submits it. onCreate builds the view model and calls initView, which wires the mode tabs
 * and the media controls. populateView then reads the task and the lowest price from the intent
 * and hooks up the save and add buttons. Picking media goes through a permission check, a
 * server-config fetch and the Matisse picker, and the chosen path comes back in onActivityResult.
 * The mediaPath field and the selected state of mediaLayout are the shared state that checkValid
 * and setTask read to decide between media and coupon mode.
 */
package com.netease.easybuddy.ui.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UnlockTask
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.isFileImage
import com.netease.easybuddy.util.onClick as setDebouncedClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.showAppSettings
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_set_unlock_task.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SetUnlockTaskActivity : BaseActivity() {

    lateinit var viewModel: EditMyInfoViewModel

    /**
     * Local path of the single picked image or video; it is null before picking and after delete.
     * It decides whether save is enabled in media mode and which showType setTask sends.
     */
    var mediaPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarIconDark()
        setContentView(R.layout.activity_set_unlock_task)
        viewModel = ViewModelProviders.of(this, modelFactory).get(EditMyInfoViewModel::class.java)
        initView()
    }

    private fun initView() {
        // Media mode is the default. mediaLayout.isSelected is the mode flag that checkValid, the
        // save handler and setTask all read.
        mediaLayout.isSelected = true
        mediaText.isSelected = true
        mediaIcon.isSelected = true
        actionBack.setDebouncedClick {
            finish()
        }
        // Switches to media mode. checkValid runs again because whether save is allowed depends on
        // the mode.
        mediaLayout.setDebouncedClick {
            mediaDesc.visibility = View.VISIBLE
            mediaDivider.visibility = View.VISIBLE
            mediaAdd.visibility = View.VISIBLE
            couponDesc.visibility = View.GONE
            couponInput.visibility = View.GONE
            mediaLayout.isSelected = true
            mediaText.isSelected = true
            mediaIcon.isSelected = true
            couponLayout.isSelected = false
            couponIcon.isSelected = false
            couponText.isSelected = false
            checkValid()
        }
        // Switches to coupon mode, hiding the media controls. A picked mediaPath is kept but
        // ignored while this mode is selected.
        couponLayout.setDebouncedClick {
            mediaDesc.visibility = View.GONE
            mediaDivider.visibility = View.GONE
            mediaAdd.visibility = View.GONE
            couponDesc.visibility = View.VISIBLE
            couponInput.visibility = View.VISIBLE
            mediaLayout.isSelected = false
            mediaText.isSelected = false
            mediaIcon.isSelected = false
            couponLayout.isSelected = true
            couponIcon.isSelected = true
            couponText.isSelected = true
            checkValid()
        }
        // Updates the save button on every edit of the coupon amount.
        inputCoupon.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkValid()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Clears the picked item and enables mediaAdd again, which onActivityResult had disabled
        // so that only one item is held at a time.
        delete.setDebouncedClick {
            mediaPath = null
            mediaCover.run {
                setImageDrawable(null)
            }
            mediaAdd.run {
                isEnabled = true
            }
            delete.run {
                visibility = View.GONE
            }
            play.run {
                visibility = View.GONE
            }
            mediaCover.run {
                visibility = View.GONE
            }
            checkValid()
        }
        // Opens the picked item fullscreen, with type 1 for an image and 2 otherwise; these are
        // the same codes setTask uses for showType.
        mediaCover.setDebouncedClick {
            mediaPath?.let {
                val list = ArrayList<MediaInfo>()
                if (isFileImage(it)) {
                    list.add(MediaInfo(1, it))
                } else {
                    list.add(MediaInfo(2, it))
                }
                FullscreenMediaActivity.start(this@SetUnlockTaskActivity, list, 0)
            }
        }
        // The observer ignores the value. It only subscribes userDetail to this activity's
        // lifecycle before the refresh flag is set.
        viewModel.userDetail.observe(this, Observer<Resource<UserDetail>> { })
        viewModel.refreshUserDetailAction.value = true
        populateView()
    }

    private fun populateView() {
        // The cast assumes the extra is present, as start always puts it.
        val unlockTask = intent.getSerializableExtra("unlock_task") as UnlockTask
        actionTitle.text = unlockTask.tag.toString()
        // Falls back to -1 when the extra is missing. Then the hint is "-2" and no coupon amount
        // passes the range check.
        val price = intent.getIntExtra("lowest_price", -1)
        // The hint shows the largest allowed coupon; for example, a lowest price of 10 shows "9".
        inputCoupon.hint = (price - 1).toString()
        save.setDebouncedClick {
            if (couponLayout.isSelected) {
                // Empty or non-numeric input becomes 0 and fails the check. With a price of 10,
                // only 1 to 9 pass, and an input of 12 shows a toast of "9".
                val number = inputCoupon.text.toString().toIntOrNull() ?: 0
                if (number < 1 || number > price - 1) {
                    toast((price - 1).toString())
                    return@setDebouncedClick
                }
                // Both modes show the same confirmation prompt, which says the task can't be
                // changed after saving. In media mode, save can only be clicked when checkValid
                // has found a mediaPath.
                commonDialog.showTip(this, "保存后将不能修改，确认保存吗？", "", {
                    setTask(unlockTask)
                }, "")
            } else {
                commonDialog.showTip(this, "保存后将不能修改，确认保存吗？", "", {
                    setTask(unlockTask)
                }, "")
            }
        }
        mediaAdd.setDebouncedClick {
            pickTaskMediaWithPermissionCheck()
        }
    }

    /**
     * Writes the chosen mode into the passed UnlockTask, submits it, and handles the status of the
     * request.
     */
    private fun setTask(unlockTask: UnlockTask) {
        // showType: 1 = image, 2 = video, 3 = coupon
        if (couponLayout.isSelected) {
            unlockTask.showType = 3
            // Parsing and re-printing normalises the amount; for example, "007" is sent as "7".
            // The save handler has already checked the range.
            unlockTask.extra = inputCoupon.text.toString().toInt().toString()
        } else {
            // The non-null assertion relies on save being enabled in media mode only when
            // mediaPath is set.
            if (isFileImage(mediaPath!!)) {
                unlockTask.showType = 1
            } else {
                unlockTask.showType = 2
            }
            unlockTask.url = mediaPath
        }
        // LOADING shows a progress dialog and ERROR shows the message if there is one. SUCCESS
        // refreshes the user detail, returns RESULT_OK to the caller and closes the screen.
        viewModel.setTask(unlockTask).observe(this, Observer<Resource<Unit>> {
            when (it?.status) {
                Status.LOADING ->
                    showInProgressDialog()
                Status.ERROR -> {
                    dismissInProgressDialog()
                    val message = it?.message
                    if (message != null) {
                        toast(message)
                    }
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    viewModel.refreshUserDetailAction.value = true
                    setResult(Activity.RESULT_OK)
                    toast("")
                    finish()
                }
            }
        })
    }

    /**
     * Save is disabled first and enabled again only if the current mode has input. Coupon mode
     * checks only that the field is non-empty; the range is checked when saving.
     */
    private fun checkValid() {
        save.isEnabled = false
        if (mediaLayout.isSelected) {
            if (!TextUtils.isEmpty(mediaPath)) {
                save.isEnabled = true
            }
        } else {
            val str = inputCoupon.text
            if (!TextUtils.isEmpty(str)) {
                save.isEnabled = true
            }
        }
    }

    /**
     * Runs only once both permissions are granted. The server config is fetched first because the
     * video and image filters take their limits from it. Emissions without data are skipped. One
     * item at most is picked, and the result comes back under request code 1.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun pickTaskMedia() {
        viewModel.getServerConfig().observe(this, Observer<Resource<ServerConfig>> {
            it?.let { rs ->
                rs.data?.let { config ->
                    Matisse.from(this@SetUnlockTaskActivity)
                        .choose(MimeType.ofAll())
                        .addFilter(GifFilter())
                        .addFilter(VideoFilter(config.fpVideoLimit))
                        .addFilter(ImageFilter(config.fpImageLimit))
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(dp2px(120))
                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(1)
                }
            }
        })
    }

    /**
     * Runs when the permissions have been permanently denied; it offers to open the app settings.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    /**
     * Passes the result of checkSelfPermission for the requested permissions on to the dispatcher,
     * instead of grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK picker result with request code 1 changes anything; a cancel or null data
        // leaves the current state as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val thumbs = Matisse.obtainPathResult(data)
            // The first path is taken because maxSelectable is 1.
            if (thumbs.isNotEmpty()) {
                mediaPath = thumbs[0]
                // The play badge is shown only for non-images. Nothing here hides it; the delete
                // handler does.
                imageLoader.load(thumbs[0], mediaCover, false)
                mediaPath?.let {
                    if (!isFileImage(it)) {
                        play.run {
                            visibility = View.VISIBLE
                        }
                    }
                }
                delete.run {
                    visibility = View.VISIBLE
                }
                mediaCover.run {
                    visibility = View.VISIBLE
                }
                // Adding stays blocked until the delete handler clears the item.
                mediaAdd.run {
                    isEnabled = false
                }
                checkValid()
            }
        }
    }

    companion object {
        /**
         * Starts the screen for a result that returns to the fragment's onActivityResult with
         * requestCode. lowestPrice sets the coupon's upper bound at lowestPrice minus one.
         */
        fun start(fragment: Fragment, unlockTask: UnlockTask, lowestPrice: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), SetUnlockTaskActivity::class.java).apply {
                putExtra("unlock_task", unlockTask)
                putExtra("lowest_price", lowestPrice)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}

/*
 * Lets a user ask for a withdrawal-password reset by entering an account, a name, WeChat and QQ
 * fields and an ID-card photo, then sending them all through WalletViewModel.forgetWithdrawPwd.
 * The submit button's enabled state comes from checkInput. That check runs again after each edit
 * of the account or name field and after a photo is picked. Picking a photo first goes through a
 * storage-and-camera permission check, then loads the server config to get an image size limit,
 * then opens a one-image picker. The picker's result comes back in onActivityResult under request
 * code 1.
 */
package com.netease.easybuddy.ui.wallet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.apply.RoundImageView
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.EmailChecker
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * With this annotation, pickIdCardWithPermissionCheck and the two-argument
 * onRequestPermissionsResult become available. They call pickIdCard once both permissions are
 * granted, or onCameraStoragePermissionNeverAskAgain after a permanent denial.
 */
@RuntimePermissions
class ForgetWithdrawPwdActivity: BaseActivity() {

    lateinit var viewModel: WalletViewModel

    /**
     * Holds the file path of the chosen photo. It stays null until onActivityResult stores one,
     * and checkInput counts null as missing, so the photo is required before submit can be
     * enabled.
     */
    private var idCardPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarIconDark()
        setContentView(R.layout.activity_forget_withdraw_pwd)
        viewModel = ViewModelProviders.of(this, modelFactory).get(WalletViewModel::class.java)
        findViewById<ImageButton>(R.id.actionBack).onSingleClick {
            finish()
        }
        findViewById<RelativeLayout>(R.id.add_photo).onSingleClick {
            pickIdCardWithPermissionCheck()
        }

        // One watcher is shared by the account and name fields, and only afterTextChanged does any
        // work. The WeChat and QQ fields have no watcher because checkInput never looks at them.
        val inputWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.submit).isEnabled = this@ForgetWithdrawPwdActivity.checkInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        findViewById<EditText>(R.id.inputAccount).addTextChangedListener(inputWatcher)
        findViewById<EditText>(R.id.inputName).addTextChangedListener(inputWatcher)

        findViewById<Button>(R.id.submit).onSingleClick {
            // The forced non-null idCardPath relies on submit being enabled only after checkInput
            // has seen a non-empty path. Each click starts a new request and attaches a new
            // observer, bound to this activity's lifecycle.
            viewModel.forgetWithdrawPwd(
                findViewById<EditText>(R.id.inputAccount).text.toString(),
                findViewById<EditText>(R.id.inputName).text.toString(),
                findViewById<EditText>(R.id.inputWechat).text.toString(),
                findViewById<EditText>(R.id.inputQQ).text.toString(),
                this@ForgetWithdrawPwdActivity.idCardPath!!
            ).observe(this, object : Observer<Resource<*>> {
                override fun onChanged(r: Resource<*>) {
                    when (r.status) {
                        Status.LOADING -> showInProgressDialog()
                        // On error the screen stays open so the user can correct the input and
                        // submit again.
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            r.message?.also {
                                toast(it)
                            }
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            r.message?.also {
                                toast(it)
                            }
                            // The screen closes only after a successful request, once any server
                            // message has been shown.
                            finish()
                        }
                    }
                }
            })
        }

    }

    /**
     * Returns true only if the account passes either the mobile or the email checker, the name is
     * non-empty and a photo path is set. For example, a valid phone number with a name but no
     * photo returns false.
     */
    private fun checkInput(): Boolean {
        if (MobileNumChecker().check(findViewById<EditText>(R.id.inputAccount).text.toString())
            || EmailChecker().check(findViewById<EditText>(R.id.inputAccount).text.toString())) {
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.inputName).text.toString())) {
                if (!TextUtils.isEmpty(idCardPath)) {
                    return true
                }
            }
        }
        return false
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun pickIdCard() {
        // The picker opens only when an emitted resource carries config data, so an emission
        // without data does nothing. The config's fpImageLimit is passed to ImageFilter to limit
        // which images can be chosen.
        viewModel.getServerConfig().observe(this, object : Observer<Resource<ServerConfig>> {
            override fun onChanged(t: Resource<ServerConfig>?) {
                t?.data?.also { config ->
                    Matisse.from(this@ForgetWithdrawPwdActivity)
                        .choose(
                            MimeType.of(
                                MimeType.JPEG,
                                MimeType.PNG,
                                MimeType.BMP,
                                MimeType.WEBP
                            )
                        )
                        .countable(true)
                        .addFilter(ImageFilter(config.fpImageLimit))
                        .capture(true)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "com.netease.easybuddy"
                            )
                        )
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .gridExpectedSize(dp2px(120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(1)
                }
            }
        })

    }

    @OnNeverAskAgain(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Runs after the user has permanently refused either permission; the confirm action opens this
     * app's system settings page.
     */
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base handling runs first. Then the request code and the checkSelfPermission result
        // for the same permissions go to the dispatcher overload, which decides whether pickIdCard
        // runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, checkSelfPermission(this, permissions))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches forResult(1) in pickIdCard. A cancelled pick leaves any earlier
        // path and preview unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data ?: return
            Matisse.obtainPathResult(data).firstOrNull()?.also {
                idCardPath = it
                // This only ever enables the button, because a newly picked photo can only make
                // the input more complete.
                if (checkInput()) {
                    findViewById<Button>(R.id.submit).isEnabled = true
                }
                // Shows the picked image in the ID-card preview, using the image loader from the
                // base activity.
                imageLoader.load(it, findViewById<RoundImageView>(R.id.id_card))
            }
        }
    }
}

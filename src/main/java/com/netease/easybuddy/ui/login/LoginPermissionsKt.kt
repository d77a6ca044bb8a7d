/*
 * Gates the three LoginActivity login paths (QQ, WeChat and SMS) behind runtime permission checks,
 * using extension functions. Each entry point either logs in at once when its permission array is
 * already held, or requests that array with its own request code. onRequestPermissionsResult maps
 * the code back to its path and logs in when the grants are verified. Otherwise it calls
 * onPermissionNeverAskAgain, but only when the system would show no rationale.
 */
package com.netease.easybuddy.ui.login

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_QQLOGIN = arrayOf("")

/**
 * The request codes 24, 25 and 26 must stay distinct, because onRequestPermissionsResult tells the
 * three flows apart only by this code.
 */
private const val REQUEST_QQLOGIN = 24

private val PERMISSION_SMSLOGIN = arrayOf("")

private const val REQUEST_SMSLOGIN = 25

private val PERMISSION_WECHATLOGIN = arrayOf("")

private const val REQUEST_WECHATLOGIN = 26

fun LoginActivity.qqLoginWithPermissionCheck() {
    // The array is spread into varargs, so the check covers every entry in it.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_QQLOGIN)) {
        qqLogin()
    } else {
        ActivityCompat.requestPermissions(this,
            PERMISSION_QQLOGIN,
            REQUEST_QQLOGIN)
    }
}

fun LoginActivity.wechatLoginWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_WECHATLOGIN)) {
        wechatLogin()
    } else {
        ActivityCompat.requestPermissions(this,
            PERMISSION_WECHATLOGIN,
            REQUEST_WECHATLOGIN)
    }
}

fun LoginActivity.smsLoginWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SMSLOGIN)) {
        smsLogin()
    } else {
        ActivityCompat.requestPermissions(this,
            PERMISSION_SMSLOGIN,
            REQUEST_SMSLOGIN)
    }
}

/**
 * Only the code and grants are passed in, so the permission names come from the same arrays used
 * for the request. Any other code matches no branch and does nothing.
 */
fun LoginActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_QQLOGIN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // PERMISSION GRANTED
                qqLogin()
            } else {
                // PERMISSION DENIED
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_QQLOGIN)) {

                } else {
                    // Reached when the permission is denied and no rationale should be shown,
                    // which is how a permanent denial appears. The rationale branch above is
                    // empty, so that case ends with nothing shown.
                    onPermissionNeverAskAgain()
                }
            }
        }
        REQUEST_WECHATLOGIN -> {
            // Same rule as the QQ branch, applied to the WeChat permissions.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // PERMISSION GRANTED
                wechatLogin()
            } else {
                // PERMISSION DENIED
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_WECHATLOGIN)) {

                } else {
                    onPermissionNeverAskAgain()
                }
            }
        }
        REQUEST_SMSLOGIN -> {
            // Same rule again, applied to the SMS permissions.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // PERMISSION GRANTED
                smsLogin()
            } else {
                // PERMISSION DENIED
                if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SMSLOGIN)) {

                } else {
                    onPermissionNeverAskAgain()
                }
            }
        }
    }
}

/*
 * Gates four MainActivity actions behind Android runtime permissions. Each ...WithPermissionCheck
 * function runs its action at once when every listed permission is already granted, and otherwise
 * asks the system using that action's own request code. onRequestPermissionsResult maps the code
 * back to the action and runs it on a grant. On a denial it calls a MainActivity handler chosen by
 * whether a rationale may still be shown, and some codes have no denial handler. The activity has
 * to forward its own permission result callback here, or a granted request never reaches its
 * action.
 */
package com.netease.easybuddy.ui.main

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_LOADIMEI = arrayOf(Manifest.permission.READ_PHONE_STATE)
/**
 * Codes 27 to 30 must stay distinct, since the result handler tells the four requests apart only
 * by this number.
 */
private const val REQUEST_LOADIMEI = 27
private val PERMISSION_PICKPHOTO = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
private const val REQUEST_PICKPHOTO = 28
private val PERMISSION_REPORTLOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION)
private const val REQUEST_REPORTLOCATION = 29
/**
 * Sorting asks only for fine location, while reporting asks for both coarse and fine.
 */
private val PERMISSION_SORTBYDISTANCE = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
private const val REQUEST_SORTBYDISTANCE = 30

fun MainActivity.loadIMEIWithPermissionCheck() {
    val hasPermission = PermissionUtils.hasSelfPermissions(this, *PERMISSION_LOADIMEI)
    if (hasPermission) {
        loadIMEI()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_LOADIMEI, REQUEST_LOADIMEI)
    }
}

fun MainActivity.reportLocationWithPermissionCheck() {
    val hasPermission = PermissionUtils.hasSelfPermissions(this, *PERMISSION_REPORTLOCATION)
    if (hasPermission) {
        reportLocation()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REPORTLOCATION, REQUEST_REPORTLOCATION)
    }
}

fun MainActivity.pickPhotoWithPermissionCheck() {
    val hasPermission = PermissionUtils.hasSelfPermissions(this, *PERMISSION_PICKPHOTO)
    if (hasPermission) {
        pickPhoto()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_PICKPHOTO, REQUEST_PICKPHOTO)
    }
}

fun MainActivity.sortByDistanceWithPermissionCheck() {
    val hasPermission = PermissionUtils.hasSelfPermissions(this, *PERMISSION_SORTBYDISTANCE)
    if (hasPermission) {
        sortByDistance()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SORTBYDISTANCE, REQUEST_SORTBYDISTANCE)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_LOADIMEI -> {
            // A denial of the IMEI request has no handler and ends here.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                loadIMEI();
            }
        }
        REQUEST_REPORTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                reportLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REPORTLOCATION)) {
                onLocationNeverAsk()
            } else {
                onLocationPermissionDenied()
            }
        }
        REQUEST_PICKPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pickPhoto()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PICKPHOTO)) {
                onCameraStoragePermissionNeverAskAgain()
            }
        }
        REQUEST_SORTBYDISTANCE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sortByDistance()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SORTBYDISTANCE)) {
                onLocationPermissionNeverAskAgain()
            }
        }
    }

}

package com.netease.easybuddy

import android.app.Application
import android.content.pm.Signature
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * A device installs the app signed; Robolectric's package has no signature. This gives it one when
 * the Application's onCreate reaches super.onCreate(), before the app derives its database keys from it.
 */
@Implements(Application::class)
class SignedPackageShadow : ShadowApplication() {
    @RealObject
    private lateinit var app: Application

    @Implementation
    protected fun onCreate() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature(byteArrayOf(0x30, 0x31, 0x32)))
    }
}

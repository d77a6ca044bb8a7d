/*
 * Collects top-level Android UI helpers: status bar styling and sizing delegated to QMUI, unit and
 * color conversion, soft keyboard control, opening system settings screens, shared-element
 * activity launches, overlay permission checks and small View and EditText extensions. Most are
 * stateless wrappers. The settings launchers share one pattern: build an Intent, ask the package
 * manager for a handler, and start it only when one exists. The single-view
 * startActivityWithSharedElementTransition builds a pair list and passes it to the list overload,
 * which appends the system bar backgrounds. Several helpers branch on Build.VERSION.SDK_INT so
 * older devices get a plain fallback.
 */
package com.netease.easybuddy.util

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.util.Pair
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.text.InputFilter
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import android.widget.TextView

/**
 * A null activity is ignored. The Activity extension below forwards here with this.
 */
fun setTranslucentStatusBar(activity: Activity?) {
    if (activity != null) com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(activity)
}

/**
 * JvmName gives the extension its own JVM name. Otherwise it would clash with the top-level
 * function of the same Kotlin name, since both compile to a static method taking an Activity.
 */
@JvmName("setTranslucentStatusBarOf")
fun Activity.setTranslucentStatusBar() = setTranslucentStatusBar(this)

@JvmName("setStatusBarIconDarkOf")
fun Activity.setStatusBarIconDark() = setStatusBarIconDark(this)

fun setStatusBarDarkMode(activity: Activity?) {
    if (activity != null) com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarDarkMode(activity)
}

fun setStatusBarLightMode(activity: Activity?) {
    if (activity != null) com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity)
}

/**
 * QMUI's light mode is what gives dark icons, so the names cross over: dark icons call
 * setStatusBarLightMode.
 */
fun setStatusBarIconDark(activity: Activity) {
    com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity)
}

/**
 * Light icons likewise come from QMUI's dark mode.
 */
fun setStatusBarIconLight(activity: Activity) {
    com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarDarkMode(activity)
}

fun getStatusBarHeight(context: Context): Int = com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(context)

/**
 * Returns the framework navigation_bar_height dimension in pixels when looking up the
 * config_showNavigationBar identifier gives a nonzero id, otherwise 0.
 */
fun getNavigatorBarHeight(context: Context): Int {
    val hasNavBar = context.resources.getIdentifier(
        "config_showNavigationBar",
        "bool",
        "android"
    ) != 0
    if (hasNavBar) {
        val nh = "navigation_bar_height"
        val res = context.resources.getIdentifier(nh, "dimen", "android")
        return context.resources.getDimensionPixelSize(res)
    }
    return 0
}

fun dp2px(context: Context, dp: Int): Int =
    com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, dp)

@JvmName("contextDp2px")
fun Context.dp2px(dp: Int): Int = dp2px(this, dp)


fun px2dp(context: Context, px: Int): Int =
    com.qmuiteam.qmui.util.QMUIDisplayHelper.px2dp(context, px)

fun sp2px(context: Context, sp: Int): Int =
    com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(context, sp)

fun interpolateColor(start: Int, end: Int, percent: Float)
        : Int = com.qmuiteam.qmui.util.QMUIColorHelper.computeColor(start, end, percent)

/**
 * A null receiver or context makes this do nothing. It hides only while the input method manager
 * reports active. It uses the application window token, whereas hideSoftKeyboard(context,
 * editText) uses the view's window token.
 */
fun EditText?.hideSoftKeyboard() {
    if (this != null) {
        val context = this.context
        if (context != null) {
            val imm = context
                .getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(this.applicationWindowToken, 0)
            }
        }
    }
}

/**
 * Opens this app's system details screen. The queryIntentActivities check returns silently when no
 * activity handles the intent, instead of letting startActivity throw ActivityNotFoundException.
 */
fun showAppSettings(context: Context) {
    val intent = Intent()
    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    val activities = context.packageManager.queryIntentActivities(
        intent,
        0
    )
    if (activities.size == 0) {
        return
    }
    context.startActivity(intent)
}

/**
 * The intent depends on the SDK level. SDK 26 (above N_MR1) uses the public notification settings
 * action with the package extra. SDK 21 to 25 use the raw action with package and uid extras.
 * Older levels fall back to the app details screen.
 */
fun showAppNotificationSettings(context: Context) {
    val intent = Intent()
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + context.packageName)
    }
    // Same guard as showAppSettings: no handler means no launch and no error.
    val activities = context.packageManager.queryIntentActivities(
        intent,
        0
    )
    if (activities.size == 0) {
        return
    }
    context.startActivity(intent)
}

/**
 * Targets the overlay permission screen for this package, and returns quietly when no settings
 * activity matches.
 */
fun showManageOverlayPermission(context: Context) {
    val uri = Uri.fromParts("package", context.packageName, null)
    val intent = Intent()
    intent.action = "android.settings.action.MANAGE_OVERLAY_PERMISSION"
    intent.data = uri
    val activities = context.packageManager.queryIntentActivities(
        intent,
        0
    )
    if (activities.size == 0) {
        return
    }
    context.startActivity(intent)
}

/**
 * Focus is requested before showSoftInput because the input method attaches to the focused view.
 * SHOW_IMPLICIT marks the request as not explicitly made by the user.
 */
fun showSoftKeyboard(context: Context?, editText: EditText?) {
    if (context != null) {
        val imm = context
            .getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        editText?.let {
            it.requestFocus()
            imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun EditText.showSoftKeyboard() = showSoftKeyboard(context, this)

fun hideSoftKeyboard(context: Context?, editText: EditText?) {
    if (context != null) {
        val imm = context
            .getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        editText?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }
}

/**
 * JvmOverloads lets Java callers omit transitionName. A null name falls back to the view's own
 * transitionName. If that is also null, the view is left out and only the system bars are shared.
 */
@JvmOverloads
fun startActivityWithSharedElementTransition(
    from: Activity,
    intent: Intent,
    view: View,
    transitionName: String? = null
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val name = transitionName ?: view.transitionName
        val pairs = mutableListOf<Pair<View, String>>()
        name?.let {
            pairs.add(android.util.Pair.create(view, it))
        }
        startActivityWithSharedElementTransition(from, intent, pairs)
    } else {
        from.startActivity(intent)
    }
}

/**
 * Appends the status and navigation bar backgrounds to pairs, so the caller's list is modified.
 * The Window transition names let them match the same bars in the started activity. Below Lollipop
 * the activity starts without options.
 */
fun startActivityWithSharedElementTransition(
    from: Activity,
    intent: Intent,
    pairs: MutableList<Pair<View, String>>
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val statusBar = from.findViewById<View>(android.R.id.statusBarBackground)
        val navigationBar = from.findViewById<View>(android.R.id.navigationBarBackground)
        statusBar?.let {
            pairs.add(android.util.Pair.create(it, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME))
        }
        navigationBar?.let {
            pairs.add(android.util.Pair.create(it, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME))
        }
        from.startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                    from,
                    *pairs.toTypedArray()
            ).toBundle()
        )
    } else {
        from.startActivity(intent)
    }
}

/**
 * Lollipop and later run the return transition before finishing; older versions finish at once.
 */
fun finishAfterTransition(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.finishAfterTransition()
    } else {
        activity.finish()
    }
}

/**
 * Returns true below KitKat. From KitKat to Lollipop MR1 it reads the app op through reflection,
 * and from M on it asks Settings.canDrawOverlays.
 */
fun checkOverlayPermission(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        return true
    }
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // Before M the overlay op is queried from AppOpsManager through reflection
        try {
            val clazz = Class.forName("android.content.Context")
            val field = clazz.getDeclaredField("APP_OPS_SERVICE")
            field.isAccessible = true
            // A non-String constant ends the check as false, as does any exception anywhere in the
            // reflection chain.
            val appOpsService = field.get(clazz) as? String ?: return false
            val myAppOps = clazz.getMethod("getSystemService", String::class.java).invoke(context, appOpsService)
            val clazzAppOps = Class.forName("android.app.AppOpsManager")
            val fieldModeAppOpsAllowed = clazzAppOps.getDeclaredField("MODE_ALLOWED")
            fieldModeAppOpsAllowed.isAccessible = true
            val checkOpNoThrow = clazzAppOps.getMethod(
                "checkOp",
                Integer.TYPE,
                Integer::class.javaPrimitiveType,
                String::class.java
            )
            // The op code is passed as is. The check passes only when the returned mode equals
            // AppOpsManager.MODE_ALLOWED, which is also read by reflection.
            val `result` = checkOpNoThrow.invoke(myAppOps, 24, Binder.getCallingUid(), context.packageName) as Int
            `result` == fieldModeAppOpsAllowed.getInt(clazzAppOps)
        } catch (ex: Exception) {
            false
        }
    } else {
        Settings.canDrawOverlays(context)
    }
}

/**
 * Devices whose brand contains essential always get false. Otherwise Lollipop and up get true, and
 * KitKat only on MIUI V9 or Flyme.
 */
fun supportTranslucent(): Boolean {
    val brand = Build.BRAND.toLowerCase()
    if (brand.contains("essential")) {
        return false
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        true
    } else {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (
                com.qmuiteam.qmui.util.QMUIDeviceHelper.isMIUIV9() || com.qmuiteam.qmui.util.QMUIDeviceHelper.isFlyme()
                )
    }
}

/**
 * Returns null until the view has a laid-out size. RGB_565 uses 2 bytes per pixel and has no
 * alpha, so a 100 by 200 view takes 40,000 bytes and transparent areas cannot stay transparent.
 */
fun renderBitmap(view: View): Bitmap? {
    if (view.width > 0 && view.height > 0) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val c = Canvas(bitmap)
        view.draw(c)
        return bitmap
    }
    return null
}

/**
 * Tints the four compound drawable slots with SRC_IN, skipping empty ones, so each drawable keeps
 * its shape but takes the text color.
 */
fun setTextViewColor(view: TextView, color: Int) {
    view.compoundDrawables.forEach {
        it?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    view.setTextColor(color)
}

/**
 * Runs [block] once, just before the view's next draw (sizes and positions are known then). The
 * listener removes itself; [proceed] false cancels that draw so changes made in [block] show in
 * the next one.
 */
fun View.onPreDraw(proceed: Boolean = true, block: () -> Unit) {
    // The observer is captured at registration. If it is no longer alive when the callback runs,
    // removal goes to the view's current observer instead.
    val observer = viewTreeObserver
    observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            (if (observer.isAlive) observer else viewTreeObserver).removeOnPreDrawListener(this)
            block()
            return proceed
        }
    })
}

/** A touch anywhere on the activity outside [editText] hides its keyboard. */
fun Activity.bindEditText(editText: EditText) {
    // The listener only fires for touches that reach the content view itself, meaning ones no
    // child consumed. Returning false leaves the event unconsumed.
    findViewById<View>(android.R.id.content).setOnTouchListener { _, _ ->
        editText.hideSoftKeyboard()
        false
    }
}

/** Drops emoji (surrogate pairs and other symbols) from what is typed, keeping the other filters. */
fun EditText.applyEmojiFilter() {
    // The new filter is appended after the existing ones, so they keep running. Returning null
    // accepts the input unchanged; otherwise only the kept characters are inserted. For example,
    // typing a, an emoji surrogate pair and b gives 4 chars with 2 kept, so ab is inserted.
    filters = filters + InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter {
            !Character.isSurrogate(it) && Character.getType(it) != Character.OTHER_SYMBOL.toInt()
        }
        if (kept.length == end - start) null else kept
    }
}

/**
 * Any text change clears the error set through setError.
 */
fun EditText.clearErrorOnChange() = doAfterTextChanged { error = null }

/** Lets the field take focus from a touch as well as from code. */
fun View.forceFocusable() {
    isFocusable = true
    isFocusableInTouchMode = true
}

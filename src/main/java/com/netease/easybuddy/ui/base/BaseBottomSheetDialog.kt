/*
 * Bottom sheet dialog base that is its own LifecycleOwner: the create, start and stop callbacks
 * each call super first and then advance a LifecycleRegistry, so lifecycle-aware observers can be
 * bound to the dialog itself. Toasts, tip prompts and image loading are forwarded to the owning
 * BaseActivity, so subclasses share that activity's helpers.
 */
package com.netease.easybuddy.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.easybuddy.util.ImageLoader

/**
 * [BottomSheetDialog]的基类
 */
abstract class BaseBottomSheetDialog(
    private val baseActivity: BaseActivity
) : BottomSheetDialog(baseActivity), LifecycleOwner {

    /** 生命周期管理 */
    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The registry is created with the dialog, so lifecycle may be read before onCreate.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()

        // At STARTED, LiveData observers bound to this dialog become active and start receiving
        // values.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()

        // Stopping goes straight from STARTED to DESTROYED, so observers receive the stop and
        // destroy events together, and LiveData observers are removed once the dialog is hidden.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    /**
     * Valid from construction; before onCreate the state is INITIALIZED.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * 弹出toast
     *
     * @param message 所要弹出的内容
     * @param duration 显示时间, 默认为Toast.LENGTH_SHORT
     */
    fun toast(
        message: String,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        baseActivity.toaster.show(message, duration)
    }

    /**
     * 通过所属Activity显示提示框
     */
    fun showTip(
        message: String,
        okText: String,
        okCallback: (() -> Unit)? = null,
        cancelText: String? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        // Only message and okText are required; both callbacks and the cancel text default to null
        // and are passed through unchanged.
        baseActivity.showTip(message, okText, okCallback, cancelText, cancelCallback)
    }

    /**
     * 图片加载器
     */
    fun imageLoader(): ImageLoader {
        return baseActivity.imageLoader
    }

}

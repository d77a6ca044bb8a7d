/*
 * Plain AppCompat dialog base with the same lifecycle wiring as the bottom sheet base: onCreate,
 * onStart and onStop move a LifecycleRegistry to CREATED, STARTED and DESTROYED after calling
 * super. Mobile-network checks, toasts and image loading are delegated to the owning BaseActivity.
 */
package com.netease.easybuddy.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.netease.easybuddy.util.ImageLoader

/**
 * [AppCompatDialog]的基类
 */
abstract class BaseDialog(
    private val baseActivity: BaseActivity
) : AppCompatDialog(baseActivity), LifecycleOwner {

    /** 生命周期管理 */
    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The registry exists from construction, so lifecycle can be read before onCreate.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()

        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()

        // DESTROYED is set directly on stop, so observers see the stop and destroy events in one
        // step, and a hidden dialog releases its lifecycle-bound observers.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * 交由所属Activity进行移动网络检查后执行[action]
     *
     * @param action 所要执行的事情
     */
    fun doWithMobileCheck(action: () -> Unit): Boolean {
        // The Boolean is passed through unchanged from the activity's check.
        return baseActivity.doWithMobileCheck(action)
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
     * 图片加载器
     */
    fun imageLoader(): ImageLoader {
        return baseActivity.imageLoader
    }

}

package com.netease.easybuddy.ui.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.dialog.CommonDialog
import com.netease.easybuddy.ui.toaster.Toaster
import com.netease.easybuddy.ui.toaster.ToasterImpl
import com.netease.easybuddy.util.ImageLoader
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {

    private var fragmentJob = Job()
    protected var uiScope = CoroutineScope(Dispatchers.Main + fragmentJob)

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var imageLoader: ImageLoader

    lateinit var commonDialog: CommonDialog
    lateinit var toaster: Toaster

    override fun onAttach(context: Context) {
        if (fragmentJob.isCancelled) {
            fragmentJob = Job()
            uiScope = CoroutineScope(Dispatchers.Main + fragmentJob)
        }
        // Injection has to run first because imageLoader is lateinit and is used on the next line.
        AndroidSupportInjection.inject(this)
        imageLoader.bind(this)
        // commonDialog and toaster are only set when an activity exists; using them otherwise
        // throws.
        activity?.let {
            commonDialog = CommonDialog(it)
            toaster = ToasterImpl(it)
        }
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Cancelling the job cancels every coroutine started from uiScope, so pending waitUntil
        // and postDelayed actions never run after detach.
        fragmentJob.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The following code prevents events falling through to fragment being covered.
        view.isClickable = true
    }

    /**
     * All fragments under same container activity will share the same ViewModel.
     */
    fun <T: ViewModel> getActivityViewModel(clazz: Class<T>): T =
            ViewModelProviders.of(activity!!, viewModelFactory)[clazz]

    // dialog
    fun showInProgressDialog(message: String? = null) { commonDialog.showProgressDialog(message) }
    fun dismissInProgressDialog() { commonDialog.dismissProgressDialog() }

    // toast
    fun toast(message: String, duration: Int = Toast.LENGTH_LONG) {
        toaster.show(message, duration)
    }

    fun showSoftKeyboard(edit: EditText) {
        edit.requestFocus()
        // The fragment must be attached, since a null activity makes this cast throw.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }

    fun alert(message: String, okText: String = getString(R.string.confirm), okCallback: (()->Unit)? = null, cancelable: Boolean = false, cancelText: String? = null, cancelCallback: (()->Unit)? = null) {
        activity?.let {
            commonDialog.showAlert(it, message, okText, okCallback, cancelable, cancelText, cancelCallback)
        }
    }

    /**
     * Adds the given fragment to current activity with animation.
     * If you want use custom Animation, do not use this method.
     */
    fun addFragmentWithAnim(fragment: Fragment, @Nullable backStackName: String? = null, @IdRes containerId: Int = R.id.container) {
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left, R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right)
                    .replace(containerId, fragment)
                    .addToBackStack(backStackName)
                    .commit()
        }
    }

    fun showMenu(items: Array<String>, callback: (Int)->Unit) {
        activity?.let {
            commonDialog.showMenu(it, items, callback)
        }
    }

    fun showBottomMenu(menuId: Int, onMenuItemClicked: ((MenuItem)->Unit), showCancel: Boolean = true) {
        activity?.let { commonDialog.showBottomMenu(it, menuId, onMenuItemClicked, showCancel) }
    }

    /**
     * Handles back press event.
     * Used when back button hooks.
     *
     * @return true, if this fragment or any descendant fragments have processed this back press event
     */
    /** Runs action for a signed-in user; anyone else is sent to sign in first. */
    fun checkLogin(action: () -> Unit) {
        (activity as? BaseActivity)?.requireLogin(action)
    }

    @CallSuper
    open fun handleBackPressed(): Boolean {
        // A fragment that is not added reports false without touching childFragmentManager. The
        // first child that handles the press stops the loop.
        if (!isAdded) return false
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BaseFragment && fragment.handleBackPressed())
                return true
        }
        return false
    }

    /**
     * Polls [prediction] every [checkInterval] ms and runs [action] after [actionDelay] ms once it holds;
     * gives up when [timeout] ms have passed.
     */
    fun waitUntil(prediction: ()->Boolean, action: ()->Unit, checkInterval: Long = 30L, timeout: Long = 10000L, actionDelay: Long = 0L): Job = uiScope.launch {
        val startTime = System.currentTimeMillis()
        // The predicate is tested before any wait, so an already-true condition skips polling. The
        // timeout is only checked after a delay, so giving up can take up to timeout plus
        // checkInterval; with the defaults that is about 333 checks over roughly 10 s. On timeout,
        // action is not run.
        while (!prediction()) {
            delay(checkInterval)
            if (System.currentTimeMillis() - startTime >= timeout)
                return@launch
        }
        delay(actionDelay)
        action()
    }

    /**
     * Runs [action] after [milliseconds] on the UI scope, or right away if the delay is not positive.
     */
    fun postDelayed(milliseconds: Long, action: ()->Unit) {
        // A non-positive delay runs action at once on the caller's thread, outside uiScope, so the
        // job's cancellation does not stop it.
        if (milliseconds <= 0L) {
            action()
        } else {
            uiScope.launch { delay(milliseconds); action() }
        }
    }

    fun doWithMobileCheck(action: ()->Unit): Boolean {
        // This returns false if there is no BaseActivity host.
        return (activity as? BaseActivity)?.doWithMobileCheck(action) == true
    }
}

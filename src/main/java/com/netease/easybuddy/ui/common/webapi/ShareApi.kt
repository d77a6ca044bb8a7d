/*
 * Handles share requests that arrive as URIs on the "/share" path. The query parameters are
 * checked, packed into a ShareContent, and handed to one provider, to several through
 * ShareDispatcher, or to every provider at once. The six providers are built once in init and kept
 * in a fixed order. That order decides which provider matches first and the order in which the
 * chooser lists them. Activity results are checked for a share response code. The activity is held
 * weakly, and each lookup of it tolerates it having gone.
 */
package com.netease.easybuddy.ui.common.webapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.webkit.WebView
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.common.share.ActivityShareProvider
import com.netease.easybuddy.ui.common.share.ClipboardShareProvider
import com.netease.easybuddy.ui.common.share.CopyLinkProvider
import com.netease.easybuddy.ui.common.share.ShareContent
import com.netease.easybuddy.ui.common.share.ShareTarget
import com.netease.easybuddy.ui.common.share.ShareDispatcher
import com.netease.easybuddy.ui.common.share.ShareProvider
import com.netease.easybuddy.ui.common.share.WeiboProvider
import com.netease.easybuddy.ui.common.share.WeixinFriendProvider
import com.netease.easybuddy.ui.common.share.WeixinTimelineProvider
import com.netease.easybuddy.util.ImageLoader
import java.lang.ref.WeakReference

class ShareApi(val activity: WeakReference<Activity>, val imageLoader: ImageLoader) : ActivityResultHandler, WebApi {
    override val id = "share"
    override val path = "/share"

    /**
     * Providers are searched in insertion order, so the first one whose id matches a target is the
     * one used.
     */
    private val shareProviders = ArrayList<ShareProvider>()

    init {
        shareProviders.add(WeixinFriendProvider(activity, imageLoader))
        shareProviders.add(WeixinTimelineProvider(activity, imageLoader))
        shareProviders.add(WeiboProvider(activity, imageLoader))
        shareProviders.add(ActivityShareProvider(activity))
        shareProviders.add(ClipboardShareProvider(activity))
        shareProviders.add(CopyLinkProvider(activity))
    }

    /**
     * Target, type, title and desc must all be present, or the method returns false. Then type
     * must appear in ShareContent.ShareTypes.types. "web" and "image" need a url, "web" also needs
     * a thumb, and "text" needs alttext. For example, type=web with a url but no thumb returns
     * false.
     */
    override fun handle(activity: Activity, webView: WebView?, uri: Uri): Boolean {
        val target = uri.getQueryParameter("target")
        target?.also {
            val type = uri.getQueryParameter("type")
            type?.also {
                val title = uri.getQueryParameter("title")
                title?.also {
                    val desc = uri.getQueryParameter("desc")
                    desc?.also {
                        if (ShareContent.ShareTypes.types.contains(type).not()) {
                            return false
                        }
                        val url = uri.getQueryParameter("url")
                        if (arrayOf("web", "image").contains(type) && url == null) {
                            return false
                        }
                        val thumb = uri.getQueryParameter("thumb")
                        if (type == "web" && thumb == null) {
                            return false
                        }
                        val altText = uri.getQueryParameter("alttext")
                        if (type == "text" && altText == null) {
                            return false
                        }
                        val shareContent = ShareContent().apply {
                            this.type = type
                            this.title = title
                            this.desc = desc
                            this.url = url
                            this.thumb = thumb
                            this.altText = altText
                        }

                        // The literal target "all" sends the content to every provider through the
                        // chooser, in list order.
                        if (target == "all") {
                            showShareTargetChooser(shareContent)
                        } else {
                            val split = target.split(",")
                            // A single id such as "weibo" shares directly through its provider,
                            // and an unknown id returns false. With "a,b", each known id is
                            // resolved in the order given and unknown ids are skipped. Dispatch
                            // still runs and returns true even if no id matched.
                            if (split.size == 1) {
                                shareProviders.forEach {
                                    if (it.id == target) {
                                        it.resolve(shareContent).share()
                                        return true
                                    }
                                }
                                return false
                            } else {
                                val dispatchList = ArrayList<ShareTarget>()
                                split.forEach { share ->
                                    for (provider in shareProviders) {
                                        if (provider.id == share) {
                                            dispatchList.add(provider.resolve(shareContent))
                                            break
                                        }
                                    }
                                }
                                // The activity passed to handle is used here, not the weakly held
                                // one.
                                ShareDispatcher.dispatch(activity, dispatchList)
                                return true
                            }
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The code is read from the "_weibo_resp_errcode" extra, and an absent extra defaults to -1,
     * which returns false. A null intent or an intent without extras also returns false. Codes 0,
     * 1 and 2 are reported as handled.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val bundle = data?.extras
        bundle?.also {
            val errCode = bundle.getInt("_weibo_resp_errcode", -1)
            when (errCode) {
                0 -> {
                    // The toast is posted 100 ms later on the Handler of the calling thread's
                    // looper. The activity is looked up when the toast runs, so nothing shows if
                    // it has been collected or is not a BaseActivity.
                    Handler().postDelayed({
                        (activity.get() as? BaseActivity)?.toast("")
                    }, 100)
                    return true
                }
                1 -> {
                    return true
                }
                2 -> {
                    Handler().postDelayed({
                        (activity.get() as? BaseActivity)?.toast("")
                    }, 100)
                    return true
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Does nothing if the weakly held activity is gone. Otherwise every provider resolves the same
     * content, and the resulting targets are dispatched together.
     */
    private fun showShareTargetChooser(shareContent: ShareContent) {
        activity.get()?.also {
            ShareDispatcher.dispatch(it, ArrayList(shareProviders.map { shareProvider ->
                shareProvider.resolve(shareContent)
            }))
        }
    }
}

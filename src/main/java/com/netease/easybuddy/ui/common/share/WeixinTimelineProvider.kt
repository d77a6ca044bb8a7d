/*
 * Configures the base WeChat provider for timeline sharing. It sets id "wx_timeline", the
 * WXSceneTimeline scene and the timeline icon during construction, before any target can share.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.lang.ref.WeakReference

class WeixinTimelineProvider(
    activity: WeakReference<Activity>, imageLoader: ImageLoader
) : WeixinBaseProvider( activity, imageLoader) {

    override val id: String
        get() = "wx_timeline"

    init {
        shareScene = SendMessageToWX.Req.WXSceneTimeline
        name = ""
        icon = activity.get()?.resources?.getDrawable(R.drawable.ic_share_wx_timeline)
    }

}

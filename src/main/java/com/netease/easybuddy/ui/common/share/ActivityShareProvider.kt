/*
 * Builds a target that shares through the system chooser. It reads the activity from its weak
 * reference only when share runs, and returns false once the activity is gone.
 */
package com.netease.easybuddy.ui.common.share

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import java.lang.ref.WeakReference

/** Shares through the apps of the system's share sheet (QQ among them). */
class ActivityShareProvider(val activity: WeakReference<Activity>) : ShareProvider {
    override val id = "system"

    override fun resolve(shareContent: ShareContent): ShareTarget {
        return object : ShareTarget {
            override val id: String = "更多"

            override val icon: Drawable?
                get() = activity.get()?.resources?.getDrawable(android.R.drawable.ic_menu_share)

            override fun share(): Boolean {
                val activity = activity.get() ?: return false
                val intent = Intent(Intent.ACTION_SEND)
                val bitmap = shareContent.bitmap
                if (shareContent.type == "image" && bitmap != null) {
                    // An image is first inserted into the media store; if that returns null, the
                    // share ends with false.
                    val path = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, shareContent.title, shareContent.desc)
                        ?: return false
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                } else {
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.title)
                    // The text is altText, or desc when altText is missing, followed by url, with
                    // missing parts dropped. For example, desc "Join us" and url "u" give "Join us
                    // u".
                    intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(shareContent.altText ?: shareContent.desc, shareContent.url).joinToString(" "))
                }
                activity.startActivity(Intent.createChooser(intent, shareContent.title))
                return true
            }
        }
    }
}

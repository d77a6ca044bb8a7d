// Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the old (4.x) Weibo SDK, which no registry
// serves: hands a message to the Weibo app's share screen. The app checks WbSdk.isWbInstall first; where
// Weibo cannot take the share, nothing is sent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /** The share runs in the Weibo app, which shows its own progress. */
    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || activity == null) return;
        StringBuilder text = new StringBuilder();
        if (message.textObject != null) text.append(message.textObject.text);
        if (message.mediaObject != null) {
            text.append(message.mediaObject.title).append(' ').append(message.mediaObject.actionUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WbSdk.WEIBO_PACKAGE)
                .setType(message.imageObject != null ? "image/jpeg" : "text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (message.imageObject != null) intent.putExtra("imageData", message.imageObject.imageData);
        if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivity(intent);
    }
}

// Stand-in for com.tencent.tauth.Tencent (Tencent QQ Open SDK, not served by any registry): shares a
// local image to the QQ app; on a device without QQ the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*");
        String image = params.getString("imageLocalUrl");
        if (image != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
        intent.putExtra("appId", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return -6;
        }
        activity.startActivity(intent);
        listener.onComplete(null);
        return 0;
    }
}

// Stand-in for the NetEase IM SDK's file attachment: a local file, with a file URL since this stand-in uploads nowhere.
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;
import java.io.File;

public abstract class FileAttachment implements MsgAttachment {
    private final String path;

    FileAttachment(File file) {
        path = file.getPath();
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return Uri.fromFile(new File(path)).toString();
    }

    @Override
    public String toJson(boolean send) {
        return "{\"url\":\"" + getUrl() + "\"}";
    }
}

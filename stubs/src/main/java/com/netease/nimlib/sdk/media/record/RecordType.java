// Stand-in for the NetEase IM SDK's audio record formats.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}

// Stand-in for the NetEase AV chat SDK's call push options (none are used).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
}

// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the old (4.x) Weibo SDK, which no registry
// serves: what one share sends to Weibo.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}

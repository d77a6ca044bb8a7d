// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the old (4.x) Weibo SDK, which no registry
// serves: a link shared to Weibo.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}

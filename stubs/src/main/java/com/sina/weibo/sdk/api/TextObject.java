// Stand-in for com.sina.weibo.sdk.api.TextObject of the old (4.x) Weibo SDK, which no registry serves:
// text shared to Weibo.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
    public String actionUrl;
}

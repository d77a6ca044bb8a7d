/*
 * Parses a JSON object into channel, user and device fields plus optional storage-token info.
 * isValid then decides whether the result is usable, so callers should check both for null and for
 * isValid.
 */
package com.netease.nrtc.engine.impl;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.netease.nrtc.utility.upload.token.OssTokenInfo;

public class AuthInfo2 {
    private long channelId;
    private long uid;
    private String deviceId;
    private OssTokenInfo tokenInfo;

    public static AuthInfo2 fromJson(JSONObject json) {
        try {
            AuthInfo2 authInfo2 = new AuthInfo2();
            // The opt getters return 0 or an empty string for missing keys instead of throwing, so
            // absent fields get defaults.
            authInfo2.channelId = json.optLong("");
            authInfo2.uid = json.optLong("uid");
            authInfo2.deviceId = json.optString("deviceid");
            JSONObject tokenInfoJson = json.optJSONObject("tokenInfo");
            // Token info is built only when the nested object exists. Without it, tokenInfo stays
            // null and isValid returns false.
            if (tokenInfoJson != null) {
                OssTokenInfo tokenInfo = new OssTokenInfo();
                tokenInfo.setBucket(tokenInfoJson.optString("bucket"));
                tokenInfo.setToken(tokenInfoJson.optString("token"));
                tokenInfo.setObjectName(URLDecoder.decode(tokenInfoJson.optString("objectName")));
                tokenInfo.setExpireAt(tokenInfoJson.optInt("expireAt"));
                authInfo2.tokenInfo = tokenInfo;
            }
            return authInfo2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isValid() {
        return channelId != 0 && tokenInfo != null;
    }

    public OssTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

/*
 * Mutable holder of one network-detection result, kept in public fields. toJsonObj copies the
 * fields into a JSONObject, toJson renders that object as a string, and toSimpleJson writes only a
 * few fields.
 */
package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.base.JsonStrings;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcNetDetectResult {
    public long timestamp;
    public int taskType;
    public String uuid;
    public String ip;
    public String proxyIp;
    public String osType;
    public String netType;
    public String mccmnc;
    public int loss;
    public int rttMax;
    public int rttMin;
    public int rttAvg;
    public int rttMdev;
    public String detailInfo;

    public String toJson() {
        // toJsonObj returns null when a put fails, so toJson returns null rather than throwing.
        JSONObject jsonObject = toJsonObj();
        return jsonObject != null ? jsonObject.toString() : null;
    }

    public JSONObject toJsonObj() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("timestamp", timestamp);
            jsonObj.put("tasktype", taskType);
            jsonObj.put("", JsonStrings.nullToEmpty(ip));
            jsonObj.put("proxyip", JsonStrings.nullToEmpty(proxyIp));
            // osType skips nullToEmpty, and org.json's put with a null value removes the key, so a
            // null osType leaves "ostype" out of the output.
            jsonObj.put("ostype", osType);
            jsonObj.put("nettype", JsonStrings.nullToEmpty(netType));
            jsonObj.put("", JsonStrings.nullToEmpty(mccmnc));
            jsonObj.put("loss", loss);
            jsonObj.put("rttmax", rttMax);
            jsonObj.put("rttmin", rttMin);
            jsonObj.put("rttavg", rttAvg);
            jsonObj.put("", rttMdev);
            jsonObj.put("detailinfo", JsonStrings.nullToEmpty(detailInfo));

            return jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toSimpleJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("", JsonStrings.nullToEmpty(ip));
            jsonObj.put("loss", loss);
            jsonObj.put("rttavg", rttAvg);
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure this returns an empty string, whereas toJson returns null.
            return "";
        }
    }
}

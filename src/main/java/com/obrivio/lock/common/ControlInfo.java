/*
 * Turns the JSON stored under "sdk_control_info" in preferences into a value object for one config
 * type. parseControlInfo checks statusCode, walks the "configs" array and hands the first entry
 * with a matching "type" to one of four parsers. Types 1 and 2 read style, interval, daily limit,
 * spare times and preload settings, and type 1 also reads usbCharge. Type 3 reads noticeType and
 * has no style or preload status. Type 4 reads only switch, interval, limit and spare times.
 * Fields a type does not read keep Java defaults: false, 0 or null.
 */
package com.obrivio.lock.common;

import android.content.Context;
import android.text.TextUtils;

import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlInfo {
    /**
     * Printed under the label "buttonStatus" by toString.
     */
    private boolean switchStatus;

    private int displayStyle;

    private int displayInterval;

    private int dailyDisplayLimit;

    /**
     * Null when the key is missing or the array is empty; it never holds an empty list. The
     * strings are stored raw and are not parsed here.
     */
    private ArrayList<String> spareTime;

    private boolean preloadStatus;

    private ArrayList<String> preloadSpareTime;

    /**
     * Only parseTypeOne sets this; other types leave it false.
     */
    private boolean usbCharge;

    /**
     * Only parseTypeThree sets this; other types leave it 0.
     */
    private int noticeType;


    /**
     * Returns the config whose "type" equals type. It returns null when the preference is empty,
     * the JSON is malformed, statusCode is not 200, "configs" is absent, or no entry matches. The
     * first matching entry wins and later duplicates are ignored. A matching type outside 1-4
     * falls through the switch, and the loop goes on.
     */
    public static ControlInfo parseControlInfo(int type, Context context) {
        try {
            String controlInfo = (String) PrefsHelper.get(context, "sdk_control_info", "");
            if (TextUtils.isEmpty(controlInfo)) {
                Logger.log("ControlInfo", "parse SDK control info : has no control info in SP");
                return null;
            } else {
                Logger.log("ControlInfo", "current SDK control info:" + controlInfo);

                JSONObject jsonObject = new JSONObject(controlInfo);

                // optInt gives 0 when the key is missing or not numeric, so a missing statusCode
                // counts as a failure; a numeric string such as "200" is coerced and passes.
                int statusCode = jsonObject.optInt("statusCode");
                //success
                if (statusCode == 200) {
                    JSONArray configsJson = jsonObject.optJSONArray("configs");

                    if (configsJson == null || configsJson.length() < 0) {
                        //invalid configs
                        return null;
                    }

                    for (int i = 0; i < configsJson.length(); i++) {
                        JSONObject configJson = configsJson.optJSONObject(i);
                        // An entry without "type" reads as 0, so it can match only when the caller
                        // passes 0, and then no case applies.
                        int configType = configJson.optInt("type");

                        if (configType == type) {

                            switch (configType) {
                                case 1:
                                    return ControlInfo.parseTypeOne(configJson);
                                case 2:
                                    return ControlInfo.parseTypeTwo(configJson);
                                case 3:
                                    return ControlInfo.parseTypeThree(configJson);
                                case 4:
                                    return ControlInfo.parseTypeFour(configJson);
                            }

                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught, for example from a malformed string in the JSONObject
            // constructor; it is printed and the method returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads every field except noticeType. Missing keys take the opt defaults (false or 0). If
     * getString throws partway, the catch still returns info: fields set before that point stay,
     * and later ones keep defaults. For example, a failure inside spareTime leaves preloadStatus
     * false and usbCharge false.
     */
    public static ControlInfo parseTypeOne(JSONObject obj) {
        ControlInfo info = new ControlInfo();

        try {
            info.setSwitchStatus(obj.optBoolean("switchStatus"));
            info.setDisplayStyle(obj.optInt("displayStyle"));
            info.setDisplayInterval(obj.optInt("displayInterval"));
            info.setDailyDisplayLimit(obj.optInt("dailyDisplayLimit"));

            // The list is built only for a non-empty array; otherwise the field stays null.
            JSONArray spareTimeJson = obj.optJSONArray("spareTime");
            if (spareTimeJson != null && spareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < spareTimeJson.length(); i++) {
                    // Unlike the opt reads, getString can throw, which skips all remaining reads
                    // in this method.
                    String time = spareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setSpareTime(spareTime);
            }

            info.setPreloadStatus(obj.optBoolean("preloadStatus"));
            info.setUsbCharge(obj.optBoolean("usbCharge"));

            JSONArray preloadSpareTimeJson = obj.optJSONArray("preloadSpareTime");
            if (preloadSpareTimeJson != null && preloadSpareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < preloadSpareTimeJson.length(); i++) {
                    String time = preloadSpareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setPreloadSpareTime(spareTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Same reads as parseTypeOne except usbCharge, which stays false.
     */
    private static ControlInfo parseTypeTwo(JSONObject obj) {
        ControlInfo info = new ControlInfo();

        try {
            info.setSwitchStatus(obj.optBoolean("switchStatus"));
            info.setDisplayStyle(obj.optInt("displayStyle"));
            info.setDisplayInterval(obj.optInt("displayInterval"));
            info.setDailyDisplayLimit(obj.optInt("dailyDisplayLimit"));

            // Same rule as in parseTypeOne: an empty or missing array leaves spareTime null.
            JSONArray spareTimeJson = obj.optJSONArray("spareTime");
            if (spareTimeJson != null && spareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < spareTimeJson.length(); i++) {
                    String time = spareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setSpareTime(spareTime);
            }

            info.setPreloadStatus(obj.optBoolean("preloadStatus"));

            JSONArray preloadSpareTimeJson = obj.optJSONArray("preloadSpareTime");
            if (preloadSpareTimeJson != null && preloadSpareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < preloadSpareTimeJson.length(); i++) {
                    String time = preloadSpareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setPreloadSpareTime(spareTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Reads noticeType in place of displayStyle and preloadStatus, which stay 0 and false;
     * usbCharge also stays false.
     */
    private static ControlInfo parseTypeThree(JSONObject obj) {
        ControlInfo info = new ControlInfo();

        try {
            info.setSwitchStatus(obj.optBoolean("switchStatus"));
            info.setDisplayInterval(obj.optInt("displayInterval"));
            info.setDailyDisplayLimit(obj.optInt("dailyDisplayLimit"));
            info.setNoticeType(obj.optInt("noticeType"));

            JSONArray spareTimeJson = obj.optJSONArray("spareTime");
            if (spareTimeJson != null && spareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < spareTimeJson.length(); i++) {
                    String time = spareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setSpareTime(spareTime);
            }

            // Preload spare times are read even though preloadStatus is not, so this list can be
            // set while preloadStatus stays false.
            JSONArray preloadSpareTimeJson = obj.optJSONArray("preloadSpareTime");
            if (preloadSpareTimeJson != null && preloadSpareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < preloadSpareTimeJson.length(); i++) {
                    String time = preloadSpareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setPreloadSpareTime(spareTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * The narrowest type: style, preload fields, usbCharge and noticeType all keep their defaults.
     */
    private static ControlInfo parseTypeFour(JSONObject obj) {
        ControlInfo info = new ControlInfo();

        try {
            info.setSwitchStatus(obj.optBoolean("switchStatus"));
            info.setDisplayInterval(obj.optInt("displayInterval"));
            info.setDailyDisplayLimit(obj.optInt("dailyDisplayLimit"));

            JSONArray spareTimeJson = obj.optJSONArray("spareTime");
            if (spareTimeJson != null && spareTimeJson.length() > 0) {
                ArrayList<String> spareTime = new ArrayList<String>();
                for (int i = 0; i < spareTimeJson.length(); i++) {
                    String time = spareTimeJson.getString(i);
                    spareTime.add(time);
                }
                info.setSpareTime(spareTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setPreloadSpareTime(ArrayList<String> preloadSpareTime) {
        this.preloadSpareTime = preloadSpareTime;
    }

    public void setPreloadStatus(boolean preloadStatus) {
        this.preloadStatus = preloadStatus;
    }

    public void setDisplayInterval(int displayInterval) {
        this.displayInterval = displayInterval;
    }

    /**
     * Stores the given list itself, so later changes by the caller show here.
     */
    public void setSpareTime(ArrayList<String> spareTime) {
        this.spareTime = spareTime;
    }

    public void setUsbCharge(boolean usbCharge) {
        this.usbCharge = usbCharge;
    }

    public boolean isPreloadStatus() {
        return preloadStatus;
    }

    public void setDailyDisplayLimit(int dailyDisplayLimit) {
        this.dailyDisplayLimit = dailyDisplayLimit;
    }

    public boolean isUsbCharge() {
        return usbCharge;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    /**
     * Returns the stored list itself, or null when the config had none, so callers must check for
     * null.
     */
    public ArrayList<String> getPreloadSpareTime() {
        return preloadSpareTime;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getDisplayInterval() {
        return displayInterval;
    }

    public int getDailyDisplayLimit() {
        return dailyDisplayLimit;
    }

    /**
     * Null unless the config held a non-empty "spareTime" array.
     */
    public ArrayList<String> getSpareTime() {
        return spareTime;
    }

    public int getNoticeType() {
        return noticeType;
    }

    /**
     * Lists print through ArrayList.toString, and an unset list prints as "null".
     */
    @Override
    public String toString() {
        return
                "buttonStatus:" + switchStatus +
                        "  displayStyle:" + displayStyle +
                        "  displayInterval:" + displayInterval +
                        "  dailyDisplayLimit:" + dailyDisplayLimit +
                        "  spareTime:" + spareTime +
                        "  preloadStatus:" + preloadStatus +
                        "  preloadSpareTime:" + preloadSpareTime +
                        "  usbCharge:" + usbCharge +
                        "   noticeType:" + noticeType;
    }
}

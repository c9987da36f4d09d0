/*
 * Holds the anti-addiction play-time fields and refreshes them in place from a server answer,
 * keeping the old value of any field the answer lacks.
 */
package model;

import com.ss.union.game.sdk.common.util.logger.Logger;

import org.json.JSONObject;

/**
 * A device's (or account's) play-time state as the anti-addiction server reports it. The field
 * initialisers are the values used when nothing is known.
 */
public class AntiAddictionInfo {

    private static final String TAG = "AntiAddictionInfo";

    public String id = "";
    /**
     * Minutes of play left today.
     */
    public int remainTime = 0;
    public boolean isHoliday = false;
    public boolean inMinorLimit = false;
    /**
     * Server time in seconds; 0 when unknown.
     */
    public long serverTime = 0;

    /**
     * Fills this info from the server's answer {"code":0,"data":{"remain_time":..,"is_holiday":..,
     * "is_in_minor_limit":..,"server_time":..}}, read from data or, without it, from the raw body.
     */
    public void update(JSONObject data, String rawData, String deviceId) {
        // The id is replaced first, even when the answer later proves unusable; null is stored as
        // the empty default.
        id = deviceId == null ? "" : deviceId;
        JSONObject body = data;
        try {
            // rawData is parsed only when no parsed object was given. A parse error is logged and
            // leaves body null, so the method returns without touching the other fields.
            if (body == null && rawData != null) {
                body = new JSONObject(rawData);
            }
        } catch (Exception e) {
            Logger.e(TAG, "update parse error " + e);
        }
        JSONObject info = body == null ? null : body.optJSONObject("data");
        if (info == null) {
            return;
        }
        // Each field falls back to its current value, so a missing key keeps it: an answer whose
        // data holds only remain_time 30 sets remainTime to 30 and leaves the rest unchanged.
        remainTime = info.optInt("remain_time", remainTime);
        isHoliday = info.optBoolean("is_holiday", isHoliday);
        inMinorLimit = info.optBoolean("is_in_minor_limit", inMinorLimit);
        serverTime = info.optLong("server_time", serverTime);
    }
}

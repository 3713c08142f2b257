// Plain stand-in for OneSignal's opened-notification result: its data.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenResult {
    private final JSONObject additionalData;

    public OSNotificationOpenResult(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    /**
     * Gives only the data, unlike OneSignal's full result object.
     */
    public JSONObject toJSONObject() {
        return additionalData;
    }

    @Override
    public String toString() {
        return additionalData.toString();
    }
}

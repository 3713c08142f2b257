// Plain stand-in for OneSignal's opened-notification result (shrunk name ac): its data.
package com.onesignal;

import org.json.JSONObject;

public final class ac {
    private final JSONObject additionalData;

    public ac(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject a() {
        return additionalData;
    }

    @Override
    public String toString() {
        return additionalData.toString();
    }
}

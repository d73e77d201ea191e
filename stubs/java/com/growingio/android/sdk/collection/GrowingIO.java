// Stand-in for the GrowingIO SDK's GrowingIO entry point: analytics, does nothing.
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setPeopleVariable(String key, String value) {
    }

    public void setPeopleVariable(String key, Number value) {
    }

    public void setUserId(String userId) {
    }

    public void clearUserId() {
    }

    public void track(String eventName, JSONObject variables) {
    }
}

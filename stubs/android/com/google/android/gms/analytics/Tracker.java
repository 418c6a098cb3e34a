/* Stand-in for Google Analytics' Tracker (see GoogleAnalytics): keeps and logs every hit it is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    /** Every hit sent, in order, each with the screen name current at the time. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screen", screenName);
        synchronized (hits) {
            hits.add(hit);
        }
        Log.i("Analytics", trackingId + " " + hit);
    }
}

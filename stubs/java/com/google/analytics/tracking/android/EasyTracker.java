// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android): an
// analytics service, not rebuilt; it sends nothing over the network and logs what it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;
    /** The hits sent since the start, newest last. */
    public final List<Map<String, String>> sent = new ArrayList<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void send(Map<String, String> hit) {
        sent.add(hit);
        Log.i("EasyTracker", "send " + hit);
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "activityStart " + activity);
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "activityStop " + activity);
    }

    public void dispatchLocalHits() {
        Log.i("EasyTracker", "dispatchLocalHits");
    }
}

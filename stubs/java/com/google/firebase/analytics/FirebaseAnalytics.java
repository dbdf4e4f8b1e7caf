// Stand-in for Firebase Analytics, which no registry here serves: it writes each event to the log
// instead of sending it to the analytics service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

	private static final FirebaseAnalytics instance = new FirebaseAnalytics();

	/**
	 * Context unused here; the library's instance is built from it.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", name + " " + params);
	}
}

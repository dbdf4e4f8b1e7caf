package com.quamedex.germanlistening.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the purchase state of this install. Nothing in the app records a purchase, so it answers
 * unpaid until one is stored under "purchased".
 */
public class MySession {

	SharedPreferences sharedPreferences;

	public MySession(Context context) {
		sharedPreferences = context.getSharedPreferences("MY_SESSION", 0);
	}

	public boolean isUserPurchased() {
		return sharedPreferences.getBoolean("purchased", false);
	}
}

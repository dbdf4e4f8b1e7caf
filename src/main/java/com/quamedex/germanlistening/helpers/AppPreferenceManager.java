/*
 * Stores and reads three user settings (dark mode, a mode title and a language) in one private
 * SharedPreferences file. Each setter writes through an editor with apply, so a getter called
 * afterwards sees the new value at once while the disk write finishes in the background.
 */
package com.quamedex.germanlistening.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

	SharedPreferences sharedPreferences;
	Context context;

	public AppPreferenceManager(Context context) {
		this.context = context;
		// All settings share this one file.
		sharedPreferences = context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
	}

	public void setDarkModeState(boolean state){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("darkMode", state);
		editor.apply();
	}

	public boolean getDarkModeState(){
		// Returns false until setDarkModeState has been called once.
		return sharedPreferences.getBoolean("darkMode", false);
	}

	public void setModeTitle(String modeTitle){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("setModeTitle", modeTitle);
		editor.apply();
	}

	public String getModeTitle(){
		// Returns an empty string if no mode title was ever saved.
		return sharedPreferences.getString("setModeTitle", "");
	}

	public void setLanguage(String language){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("language", language);
		editor.apply();
	}

	public String getLanguage(){
		// Returns an empty string if no language was ever saved.
		return sharedPreferences.getString("language", "");
	}

}

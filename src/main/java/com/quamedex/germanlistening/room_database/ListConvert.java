/*
 * Lets Room store a story's quiz, a list of string-keyed maps, as JSON text in one column and read
 * it back with Gson.
 */
package com.quamedex.germanlistening.room_database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ListConvert {

	@TypeConverter
	public static List<Map<String, Object>> stringToMapList(String data) {
		if (data == null) {
			// A null column value becomes an empty list instead of null.
			return Collections.emptyList();
		}
		Type listType = new TypeToken<List<Map<String, Object>>>() {}.getType();

		// With Object as the value type, Gson reads JSON numbers as Double, so a stored 1 comes
		// back as 1.0.
		return new Gson().fromJson(data, listType);
	}

	@TypeConverter
	public static String mapListToString(List<Map<String, Object>> maps) {
		return new Gson().toJson(maps);
	}

}

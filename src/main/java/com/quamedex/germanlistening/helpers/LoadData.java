/*
 * Keeps one process-wide cache of stories split into four lists by the category codes "a1", "a2",
 * "b1" and "b2". getInstance creates the instance on its first call, and later calls return that
 * same object. setData appends to a list, getData hands that list out, and deleteAll empties all
 * four.
 */
package com.quamedex.germanlistening.helpers;

import com.quamedex.germanlistening.room_database.Story;

import java.util.ArrayList;

public class LoadData {

	private static LoadData instance;
	ArrayList<Story> arrayListA1 = new ArrayList<>();
	ArrayList<Story> arrayListA2 = new ArrayList<>();
	ArrayList<Story> arrayListB1 = new ArrayList<>();
	ArrayList<Story> arrayListB2 = new ArrayList<>();


	private LoadData() {}

	public static LoadData getInstance() {
		if (instance == null){
			instance = new LoadData();
		}
		return instance;
	}

	public void setData(Story story, String category) {
		// A category outside the four codes is silently dropped, and a null category throws
		// NullPointerException in the switch.
		switch (category) {
			case "a1":
				arrayListA1.add(story);
				break;
			case "a2":
				arrayListA2.add(story);
				break;
			case "b1":
				arrayListB1.add(story);
				break;
			case "b2":
				arrayListB2.add(story);
				break;
		}
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes the cache.
	 */
	public ArrayList<Story> getData(String category){
			switch (category) {
				case "a1":
					return arrayListA1;
				case "a2":
					return arrayListA2;
				case "b1":
					return arrayListB1;
				case "b2":
					return arrayListB2;
			}
		// Any unknown category falls back to the A1 list.
		return arrayListA1;
	}

	public void deleteAll(){
		if (!arrayListA1.isEmpty()){
			arrayListA1.clear();
		}
		if (!arrayListA2.isEmpty()){
			arrayListA2.clear();
		}
		if (!arrayListB1.isEmpty()){
			arrayListB1.clear();
		}
		if (!arrayListB2.isEmpty()){
			arrayListB2.clear();
		}
	}

}

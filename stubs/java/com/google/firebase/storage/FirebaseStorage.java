// Stand-in for Firebase Storage, which no registry here serves: the app only asks for the
// instance, so it holds nothing.
package com.google.firebase.storage;

public class FirebaseStorage {

	private static final FirebaseStorage instance = new FirebaseStorage();

	/**
	 * Needs no initialised FirebaseApp, unlike the library.
	 */
	public static FirebaseStorage getInstance() {
		return instance;
	}
}

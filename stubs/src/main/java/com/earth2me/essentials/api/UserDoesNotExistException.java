// Stand-in for Essentials.
package com.earth2me.essentials.api;

public class UserDoesNotExistException extends Exception {
	public UserDoesNotExistException(String name) {
		// Fixed English text, whereas Essentials takes this message from its translations.
		super("User does not exist: " + name);
	}
}

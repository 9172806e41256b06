/*
 * STAND-IN for ru.centerinform.crypto.Credentials, an outside library that no registry serves.
 */
package ru.centerinform.crypto;

public class Credentials {

	public static void clear() {
		throw new UnsupportedOperationException("issue 10");
	}
}

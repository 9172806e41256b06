/*
 * STAND-IN for ru.centerinform.crypto.Credentials, an outside library that no registry serves.
 * clear() drops the loaded CryptoCredentials; the next getInstance() reads its key store again.
 */
package ru.centerinform.crypto;

public class Credentials {

	public static void clear() {
		CryptoCredentials.drop();
	}
}

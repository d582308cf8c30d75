package com.dalratix.av.avcontroller.crypto;

/**
 * Supplies the AES key and IV for PayloadCipher. The key material is not part of this source, so
 * no key is provided: both getters return null, and PayloadCipher answers that with its own error
 * status (requests on the secure path are then not sent, replies not decrypted).
 */
final class KeyIvProvider {
	KeyIvProvider() {
	}

	/**
	 * @return the AES key, or null when none is available
	 */
	final byte[] getKey() {
		return null;
	}

	/**
	 * @return the 16-byte IV, or null when none is available
	 */
	final byte[] getIv() {
		return null;
	}
}

package com.dalratix.av.avcontroller.crypto;

/**
 * Internal class for saving cipher state
 *
 */
final class CipherState {
	CipherState(KeyIvProvider provider) {
		this.source = provider;
		this.position = 0;
	}

	final KeyIvProvider source;
	int position;
	byte buffer[];
	short indices[];
}

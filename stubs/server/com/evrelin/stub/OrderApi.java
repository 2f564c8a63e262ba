/*
 * Part of the stub server (see StubServer): TODO.
 */
package com.evrelin.stub;

class OrderApi {

	static void register(StubServer s) {
	}
}

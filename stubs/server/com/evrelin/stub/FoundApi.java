/*
 * Part of the stub server (see StubServer): TODO.
 */
package com.evrelin.stub;

class FoundApi {

	static void register(StubServer s) {
	}
}

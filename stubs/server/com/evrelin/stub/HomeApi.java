/*
 * Part of the stub server (see StubServer): TODO.
 */
package com.evrelin.stub;

class HomeApi {

	static void register(StubServer s) {
	}
}

/*
 * Part of the stub server (see StubServer): TODO.
 */
package com.evrelin.stub;

class UserApi {

	static void register(StubServer s) {
	}
}

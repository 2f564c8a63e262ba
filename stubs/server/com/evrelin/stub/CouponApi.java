/*
 * Part of the stub server (see StubServer): TODO.
 */
package com.evrelin.stub;

class CouponApi {

	static void register(StubServer s) {
	}
}

/*
 * Part of the stub server (see StubServer): users, login and the user's own counts.
 */
package com.evrelin.stub;

import com.google.gson.JsonObject;

class UserApi {

	static void register(StubServer s) {
		// act 1: login with tel and password; act 14: the user's info by uid
		s.api("users.php", (server, p) -> {
			JsonObject user;
			if ("1".equals(p.get("act"))) {
				user = StubServer.find(server.db.getAsJsonArray("users"), "tel", p.get("tel"));
				if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
					return StubServer.fail("手机号或密码错误");
				}
			} else if ("14".equals(p.get("act"))) {
				user = StubServer.find(server.db.getAsJsonArray("users"), "uid", p.get("uid"));
				if (user == null) {
					return StubServer.fail("用户不存在");
				}
			} else {
				return StubServer.fail("unknown act");
			}
			return StubServer.ok(loginVO(user));
		});
	}

	/** The fields of LoginVO. */
	static JsonObject loginVO(JsonObject user) {
		JsonObject vo = new JsonObject();
		for (String k : new String[] { "uid", "name", "user_img", "tel" }) {
			vo.add(k, user.get(k));
		}
		return vo;
	}
}

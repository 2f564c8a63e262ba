/*
 * Part of the stub server (see StubServer): users, login and the user's own counts.
 */
package com.evrelin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
		// start stats: every call is kept under "counts"
		s.api("counts.php", (server, p) -> {
			if (!server.db.has("counts")) {
				server.db.add("counts", new JsonArray());
			}
			server.db.getAsJsonArray("counts").add(new Gson().toJsonTree(p));
			return StubServer.ok("");
		});
		s.api("v1.3/message.php", (server, p) -> "num".equals(p.get("act"))
				? StubServer.ok(field(server, p, "num", "msg_num")) : StubServer.fail("unknown act"));
		s.api("points.php", (server, p) -> "12".equals(p.get("act"))
				? StubServer.ok(field(server, p, "score", "score")) : StubServer.fail("unknown act"));
		// the picture on 我的: {"code":0,"title":...,"image":...}
		s.api("mypic.php", (server, p) -> {
			JsonObject o = server.db.getAsJsonObject("minepic").deepCopy();
			o.addProperty("code", 0);
			return o;
		});
		// the file is offered only when its version is newer than the one asked
		s.api("check.php", (server, p) -> {
			JsonObject v = server.db.getAsJsonObject("versions");
			return StubServer.ok(newer(v.get("version").getAsString(), p.get("version")) ? v : new JsonObject());
		});
		// the new version's file: bytes that are not a signed apk
		s.api("kumi.apk", (server, p) -> "not an apk");
	}

	/** {name: the user's key} for the uid asked. */
	static JsonObject field(StubServer server, java.util.Map<String, String> p, String name, String key) {
		JsonObject user = StubServer.find(server.db.getAsJsonArray("users"), "uid", p.get("uid"));
		JsonObject o = new JsonObject();
		o.add(name, user.get(key));
		return o;
	}

	/** Whether dotted version a is above b; a missing or non-numeric part counts as 0. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = part(x, i) - part(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int part(String[] v, int i) {
		return i < v.length && v[i].matches("\\d+") ? Integer.parseInt(v[i]) : 0;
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

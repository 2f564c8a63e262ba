/*
 * Part of the stub server (see StubServer): the user's coupons on v1.4/users.php.
 */
package com.evrelin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class CouponApi {

	static void register(StubServer s) {
		s.api("v1.4/users.php", (server, p) -> {
			String act = p.get("act");
			if ("17".equals(act)) {
				return list(server, p.get("uid"), p);
			} else if ("18".equals(act)) {
				return send(server, p.get("uid"), p.get("id"), p.get("tel"));
			} else if ("19".equals(act)) {
				return counts(server, p.get("uid"));
			}
			return StubServer.fail("unknown act");
		});
	}

	/** The user's coupons, all-store (rid 0) before special (rid 1), one page; seen ones lose "new". */
	static JsonObject list(StubServer server, String uid, java.util.Map<String, String> p) {
		JsonArray mine = new JsonArray();
		for (String rid : new String[] { "0", "1" }) {
			for (JsonElement e : server.db.getAsJsonArray("coupons")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("uid").getAsString().equals(uid) && c.get("rid").getAsString().equals(rid)) {
					mine.add(c);
				}
			}
		}
		JsonArray page = StubServer.page(mine, p);
		for (JsonElement e : page) {
			e.getAsJsonObject().addProperty("isnew", false);
		}
		JsonObject success = new JsonObject();
		success.addProperty("total", mine.size());
		success.add("list", page);
		return StubServer.ok(success);
	}

	/** Gives the user's usable coupons (ids comma separated) to the user with that phone. */
	static JsonObject send(StubServer server, String uid, String ids, String tel) {
		JsonObject to = StubServer.find(server.db.getAsJsonArray("users"), "tel", tel);
		if (to == null) {
			return StubServer.fail("该手机号未注册");
		}
		List<String> idList = Arrays.asList(ids.split(","));
		int moved = 0;
		for (JsonElement e : server.db.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (idList.contains(c.get("id").getAsString()) && c.get("uid").getAsString().equals(uid)
					&& c.get("status").getAsString().equals("0")) {
				c.add("uid", to.get("uid"));
				c.addProperty("from", "1");
				c.addProperty("isnew", true);
				moved++;
			}
		}
		return moved > 0 ? StubServer.ok(moved) : StubServer.fail("优惠券不可转赠");
	}

	/** all: usable coupons; unread: usable ones not yet seen in the list. */
	static JsonObject counts(StubServer server, String uid) {
		int all = 0;
		int unread = 0;
		for (JsonElement e : server.db.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsString().equals(uid) && c.get("status").getAsString().equals("0")) {
				all++;
				if (c.get("isnew").getAsBoolean()) {
					unread++;
				}
			}
		}
		JsonObject success = new JsonObject();
		success.addProperty("all", all + "");
		success.addProperty("unread", unread + "");
		return StubServer.ok(success);
	}
}

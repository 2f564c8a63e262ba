/*
 * Part of the stub server (see StubServer): activity and goods details, sign-up, the phone binding,
 * and on v1.4/order.php orders, the cart and payment.
 */
package com.evrelin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class OrderApi {

	static void register(StubServer s) {
		s.api("articleinfo.php", OrderApi::details);
		s.api("article_info.php", OrderApi::details);
		// sign-up for an activity: recorded in "signups"
		s.api("regarticle.php", (server, p) -> {
			if (StubServer.find(server.db.getAsJsonArray("articles"), "id", p.get("id")) == null) {
				return StubServer.fail("活动不存在");
			}
			if (!server.db.has("signups")) {
				server.db.add("signups", new JsonArray());
			}
			JsonObject reg = new JsonObject();
			for (String k : new String[] { "id", "uid", "name", "tel", "content" }) {
				reg.addProperty(k, p.get(k));
			}
			server.db.getAsJsonArray("signups").add(reg);
			return StubServer.ok("");
		});
	}

	/** An article by id, with its shopping specs when it has them. */
	static Object details(StubServer server, java.util.Map<String, String> p) {
		JsonObject a = StubServer.find(server.db.getAsJsonArray("articles"), "id", p.get("id"));
		return a == null ? StubServer.fail("内容不存在") : StubServer.ok(a);
	}
}

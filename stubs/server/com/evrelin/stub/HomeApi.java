/*
 * Part of the stub server (see StubServer): the 首页 data on v1.4/index.php.
 */
package com.evrelin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

	/** The fields of AcBean. */
	static final String[] AC_FIELDS = { "id", "type", "title", "age", "tabel", "price", "old_price", "hottype",
			"counts", "lat", "lng", "image" };

	static void register(StubServer s) {
		// HomeData: the ads, the two header images, the activities and goods, the topics
		s.api("v1.4/index.php", (server, p) -> {
			JsonArray ac = new JsonArray();
			for (JsonElement e : server.db.getAsJsonArray("articles")) {
				JsonObject bean = new JsonObject();
				for (String k : AC_FIELDS) {
					bean.add(k, e.getAsJsonObject().get(k));
				}
				ac.add(bean);
			}
			JsonObject success = new JsonObject();
			success.add("adData", server.db.get("ads"));
			success.add("acData", ac);
			success.add("rcData", server.db.get("topics"));
			success.add("reData", server.db.get("re"));
			return StubServer.ok(success);
		});
	}
}

/*
 * Part of the stub server (see StubServer): the found tab (v1.4/found.php), a column's list
 * (v1.4/tabelinfo.php), the activity list (v1.4/articlelist.php) and the activities nearby (near.php).
 */
package com.evrelin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FoundApi {

	/** con: 0 as stored, 1 price low to high, 2 price high to low, 3 most popular (counts). */
	static final String PAIXU = "[{\"title\":\"默认排序\",\"con\":0},{\"title\":\"价格最低\",\"con\":1},"
			+ "{\"title\":\"价格最高\",\"con\":2},{\"title\":\"人气最高\",\"con\":3}]";
	/** os_hot: 0 all, 1 hot ones only. */
	static final String SHAIXUAN = "[{\"title\":\"全部\",\"is_hot\":0},{\"title\":\"热门\",\"is_hot\":1}]";

	static void register(StubServer s) {
		s.api("v1.4/found.php", (server, p) -> StubServer.ok(server.db.get("found")));
		s.api("v1.4/tabelinfo.php", FoundApi::column);
		s.api("v1.4/articlelist.php", (server, p) -> StubServer.ok(data(activities(server), null)));
		s.api("near.php", FoundApi::near);
	}

	/** The column's articles, filtered by os_hot, ordered by con, one page, with the popup choices. */
	static Object column(StubServer server, Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : server.db.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("column").getAsString().equals(p.get("id"))
					&& (!"1".equals(p.get("os_hot")) || a.get("is_hot").getAsInt() == 1)) {
				list.add(a);
			}
		}
		String con = p.get("con");
		if ("1".equals(con) || "2".equals(con)) {
			list.sort(Comparator.comparingDouble(a -> a.get("price").getAsDouble()));
		} else if ("3".equals(con)) {
			list.sort(Comparator.comparingInt(a -> a.get("counts").getAsInt()));
		}
		if ("2".equals(con) || "3".equals(con)) {
			Collections.reverse(list);
		}
		JsonObject data = data(list, p);
		data.add("paixu", JsonParser.parseString(PAIXU));
		data.add("shaixuan", JsonParser.parseString(SHAIXUAN));
		return StubServer.ok(data);
	}

	/** The activities with their distance in metres from lat/lng, nearest first. */
	static Object near(StubServer server, Map<String, String> p) {
		double lat = Double.parseDouble(p.get("lat"));
		double lng = Double.parseDouble(p.get("lng"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : activities(server)) {
			JsonObject c = a.deepCopy();
			c.addProperty("distance", distance(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()));
			list.add(c);
		}
		list.sort(Comparator.comparingDouble(a -> a.get("distance").getAsDouble()));
		return StubServer.ok(data(list, null));
	}

	static List<JsonObject> activities(StubServer server) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : server.db.getAsJsonArray("articles")) {
			if (e.getAsJsonObject().get("type").getAsString().equals("1")) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** {total, acData}: one page when the params are given, else the whole list. */
	static JsonObject data(List<JsonObject> list, Map<String, String> p) {
		JsonArray all = new JsonArray();
		list.forEach(all::add);
		JsonObject data = new JsonObject();
		data.addProperty("total", all.size());
		data.add("acData", p == null ? all : StubServer.page(all, p));
		return data;
	}

	/** Haversine, as the map SDK stand-in's DistanceUtil. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
	}
}

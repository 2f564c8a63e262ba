/*
 * Part of the stub server (see StubServer): activity and goods details, sign-up, the phone binding,
 * and on v1.4/order.php orders, the cart and payment.
 */
package com.evrelin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class OrderApi {

	static void register(StubServer s) {
		s.api("articleinfo.php", OrderApi::details);
		s.api("article_info.php", OrderApi::details);
		// sign-up for an activity: its fields are recorded in "signups"
		s.api("regarticle.php", (server, p) -> {
			if (StubServer.find(server.db.getAsJsonArray("articles"), "id", p.get("id")) == null) {
				return StubServer.fail("活动不存在");
			}
			if (!server.db.has("signups")) {
				server.db.add("signups", new JsonArray());
			}
			server.db.getAsJsonArray("signups").add(new Gson().toJsonTree(p));
			return StubServer.ok("");
		});
		// phone binding: the user's tel
		s.api("v1.3/users.php", (server, p) -> {
			JsonObject user = StubServer.find(server.db.getAsJsonArray("users"), "uid", p.get("uid"));
			if (user == null || p.get("tel") == null) {
				return StubServer.fail("绑定失败");
			}
			user.addProperty("tel", p.get("tel"));
			return StubServer.ok("");
		});
		s.api("v1.4/order.php", OrderApi::order);
	}

	/**
	 * Acts: 1 create order (spec id, num), 2 add to cart, 3 cart count, 4 cart list, 5 cart checkout
	 * (one order over all the user's cart rows, which leave the cart), 9 the user's orders (isfinih 0:
	 * unpaid ones, 1: the rest), 10 order detail and pay state, 13 the user's electronic tickets,
	 * 16 pay (cid: the coupon taken off; type 1 Alipay orderInfo, 2 WeChat prepay parameters).
	 * Order status: 1 unpaid, 2 and 6 closed, 3 paid, 4 refunded, 5 to pay, 8 expired.
	 */
	static Object order(StubServer server, Map<String, String> p) {
		String uid = p.get("uid");
		JsonArray cart = server.db.getAsJsonArray("cart");
		switch (p.get("act")) {
		case "1": {
			int num = Integer.parseInt(p.get("num"));
			JsonObject row = row(server, p.get("id"), num);
			if (row == null || num < 1) {
				return StubServer.fail("商品不存在");
			}
			if (num > row.get("surcounts").getAsInt()) {
				return StubServer.fail("库存不足");
			}
			return StubServer.ok(withCoupons(server, newOrder(server, uid, row)));
		}
		case "2": {
			if (row(server, p.get("id"), 1) == null) {
				return StubServer.fail("商品不存在");
			}
			JsonObject item = null;
			for (JsonElement e : cart) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("uid").getAsString().equals(uid) && c.get("sid").getAsString().equals(p.get("id"))) {
					item = c;
				}
			}
			if (item == null) {
				item = new JsonObject();
				item.addProperty("id", "r" + System.nanoTime());
				item.addProperty("uid", uid);
				item.addProperty("sid", p.get("id"));
				item.addProperty("num", "0");
				cart.add(item);
			}
			item.addProperty("num", item.get("num").getAsInt() + Integer.parseInt(p.get("num")) + "");
			return StubServer.ok("");
		}
		case "3":
			return StubServer.ok(cartRows(server, uid).size() + "");
		case "4": {
			JsonArray rows = cartRows(server, uid);
			JsonObject vo = new JsonObject();
			vo.addProperty("totalprice", sum(rows, "totalprice"));
			vo.add("list", rows);
			return StubServer.ok(vo);
		}
		case "5": {
			JsonArray rows = cartRows(server, uid);
			if (rows.size() == 0) {
				return StubServer.fail("购物车是空的");
			}
			int num = 0;
			for (JsonElement e : rows) {
				num += e.getAsJsonObject().get("num").getAsInt();
			}
			JsonObject first = rows.get(0).getAsJsonObject().deepCopy();
			first.addProperty("totalprice", sum(rows, "totalprice"));
			first.addProperty("num", num + "");
			JsonObject o = newOrder(server, uid, first);
			for (JsonElement e : rows) {
				e.getAsJsonObject().add("type_sn", o.get("type_sn"));
				e.getAsJsonObject().add("status", o.get("status"));
			}
			o.add("list", rows);
			for (int i = cart.size() - 1; i >= 0; i--) {
				if (cart.get(i).getAsJsonObject().get("uid").getAsString().equals(uid)) {
					cart.remove(i);
				}
			}
			return StubServer.ok(withCoupons(server, o));
		}
		case "9":
		case "13": {
			JsonArray list = new JsonArray();
			int noUsed = 0;
			for (JsonElement e : server.db.getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				boolean unpaid = o.get("status").getAsString().matches("[15]");
				if (!o.get("uid").getAsString().equals(uid)) {
					continue;
				} else if (p.get("act").equals("9") && unpaid != "1".equals(p.get("isfinih"))) {
					list.add(o);
				} else if (p.get("act").equals("13")) {
					for (JsonElement card : o.getAsJsonArray("card")) {
						list.add(card);
						noUsed += card.getAsJsonObject().get("status").getAsString().equals("1") ? 1 : 0;
					}
				}
			}
			JsonObject vo = new JsonObject();
			vo.addProperty("total", list.size());
			vo.addProperty("totalNoUsed", noUsed);
			vo.add("list", p.get("act").equals("9") ? list : StubServer.page(list, p));
			return StubServer.ok(vo);
		}
		}
		JsonObject o = StubServer.find(server.db.getAsJsonArray("orders"), "id", p.get("id"));
		if (o == null || !o.get("uid").getAsString().equals(uid)) {
			return StubServer.fail("订单不存在");
		}
		switch (p.get("act")) {
		case "10":
			return StubServer.ok(o);
		case "16": {
			JsonObject c = p.get("cid") == null ? null : StubServer.find(server.db.getAsJsonArray("coupons"), "id", p.get("cid"));
			if (c != null && !withCoupons(server, o).getAsJsonObject("coupon").getAsJsonArray("list").contains(c)) {
				return StubServer.fail("优惠券不可用");
			}
			o.addProperty("pid", c == null ? "" : p.get("cid"));
			o.addProperty("cprice", c == null ? "0" : c.get("price").getAsString());
			String fee = money(o.get("totalprice").getAsDouble() - o.get("cprice").getAsDouble());
			JsonObject pay = new JsonObject();
			if ("1".equals(p.get("type"))) {
				pay.addProperty("orderInfo", "out_trade_no=\"" + o.get("type_sn").getAsString() + "\"&total_fee=\"" + fee + "\"");
			} else {
				JsonObject wx = new JsonObject();
				for (String k : new String[] { "partnerid", "prepayid", "packageValue", "noncestr", "timestamp", "sign" }) {
					wx.addProperty(k, k.equals("packageValue") ? "Sign=WXPay" : o.get("type_sn").getAsString() + fee);
				}
				pay.add("orderList", wx);
			}
			return StubServer.ok(pay);
		}
		}
		return StubServer.fail("unknown act");
	}

	/** The user's cart as StBean rows (id is the cart row's). */
	static JsonArray cartRows(StubServer server, String uid) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : server.db.getAsJsonArray("cart")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsString().equals(uid)) {
				JsonObject row = row(server, c.get("sid").getAsString(), c.get("num").getAsInt());
				row.add("id", c.get("id"));
				rows.add(row);
			}
		}
		return rows;
	}

	/** A StBean row for num pieces of the spec, or null when there is no such spec. */
	static JsonObject row(StubServer server, String sid, int num) {
		for (JsonElement e : server.db.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (!a.has("shopping")) {
				continue;
			}
			for (JsonElement e1 : a.getAsJsonObject("shopping").getAsJsonArray("list")) {
				for (JsonElement e2 : e1.getAsJsonObject().getAsJsonArray("list")) {
					JsonObject s2 = e2.getAsJsonObject();
					if (s2.get("id").getAsString().equals(sid)) {
						JsonObject r = new JsonObject();
						r.addProperty("sid", sid);
						r.add("type", a.get("type"));
						r.add("article_id", a.get("id"));
						r.add("title", a.get("title"));
						r.add("image_thumb_url", a.get("image"));
						r.add("spec_name1", a.getAsJsonObject("shopping").get("spec_name1"));
						r.add("timedesc", e1.getAsJsonObject().get("name"));
						r.add("spec_name2", a.getAsJsonObject("shopping").get("spec_name2"));
						r.add("name", s2.get("title"));
						r.add("unitprice", s2.get("unitprice"));
						r.add("surcounts", s2.get("surcounts"));
						r.addProperty("num", num + "");
						r.addProperty("totalprice", money(s2.get("unitprice").getAsDouble() * num));
						return r;
					}
				}
			}
		}
		return null;
	}

	/** Stores a new unpaid order of the user made of the row's fields. */
	static JsonObject newOrder(StubServer server, String uid, JsonObject row) {
		JsonArray orders = server.db.getAsJsonArray("orders");
		JsonObject o = row.deepCopy();
		o.addProperty("id", "o" + (orders.size() + 1));
		o.addProperty("uid", uid);
		o.addProperty("type_sn", "KM" + (20260000 + orders.size() + 1));
		o.addProperty("status", "1");
		o.add("counts", row.get("num"));
		o.addProperty("pid", "");
		o.addProperty("cprice", "0");
		o.addProperty("remark", "");
		o.addProperty("inserttime", System.currentTimeMillis() / 1000 + "");
		o.add("card", new JsonArray());
		orders.add(o);
		return o;
	}

	/** A copy of the order with the user's usable coupons for it as coupon {total, list}. */
	static JsonObject withCoupons(StubServer server, JsonObject order) {
		JsonArray list = new JsonArray();
		for (JsonElement e : server.db.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsString().equals(order.get("uid").getAsString()) && c.get("status").getAsString().equals("0")
					&& (c.get("rid").getAsString().equals("0") || c.get("article_id").equals(order.get("article_id")))
					&& c.get("price_min").getAsDouble() <= order.get("totalprice").getAsDouble()) {
				list.add(c);
			}
		}
		JsonObject coupon = new JsonObject();
		coupon.addProperty("total", list.size());
		coupon.add("list", list);
		JsonObject o = order.deepCopy();
		o.add("coupon", coupon);
		return o;
	}

	static String sum(JsonArray rows, String field) {
		double d = 0;
		for (JsonElement e : rows) {
			d += e.getAsJsonObject().get(field).getAsDouble();
		}
		return money(d);
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** An article by id, with its shopping specs when it has them. */
	static Object details(StubServer server, Map<String, String> p) {
		JsonObject a = StubServer.find(server.db.getAsJsonArray("articles"), "id", p.get("id"));
		return a == null ? StubServer.fail("内容不存在") : StubServer.ok(a);
	}
}

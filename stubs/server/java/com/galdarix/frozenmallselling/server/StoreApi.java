package com.galdarix.frozenmallselling.server;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths of the store: the store record and its user (stores, users of
 * user.json), the store's discounts (store_discounts), the store types (store_labels), the store's
 * product categories (categories of product.json), the favourites of buyers (favourites), the shop
 * preview with the products on sale grouped by category, and the share page.
 */
class StoreApi {

	/** Form fields of terSupBaseController.do?appUpdate and the store columns they set. */
	private static final String[][] STORE_FIELDS = {
			{"sales", "sales"}, {"remark", "remark"}, {"phone", "sup_phone"}, {"supLable", "sup_lable"},
			{"imgHeader", "img_header"}};

	static void register(final MallServer s) {
		// The store management and settings screens: base (store), user, list (discounts), cateList.
		s.route("supplierBaseController.do?supplierManger", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> store = s.find("stores", "id", r.get("id"));
				if (store == null) {
					return MallServer.reply(500);
				}
				Map<String, Object> user = new LinkedHashMap<String, Object>();
				Map<String, Object> u = s.find("users", "id", store.get("user_id"));
				if (u != null) {
					user.putAll(u);
					user.remove("password");
				}
				Map<String, Object> reply = MallServer.attr(MallServer.reply(200), "base", store);
				MallServer.attr(reply, "user", user);
				MallServer.attr(reply, "list", s.all("store_discounts", "sup_id", store.get("id")));
				return MallServer.attr(reply, "cateList", cates(s, MallServer.str(store.get("id"))));
			}
		});
		s.route("productCategoryController.do?getCateLabelList", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return MallServer.attr(MallServer.reply(200), "cateList", s.table("store_labels"));
			}
		});
		// Two callers: store management (contact, intro, sales, labels, discounts, categories) and
		// settings (imgHeader). Only the fields sent are changed.
		s.route("terSupBaseController.do?appUpdate", new MallServer.Api() {
			public Object call(MallServer.Req r) throws Exception {
				Map<String, Object> store = s.find("stores", "id", r.get("id"));
				if (store == null || !MallServer.str(store.get("create_user")).equals(r.get("createUser"))) {
					return MallServer.reply(500);
				}
				String supId = MallServer.str(store.get("id"));
				for (String[] f : STORE_FIELDS) {
					if (r.params.containsKey(f[0])) {
						store.put(f[1], r.get(f[0]));
					}
				}
				if (r.params.containsKey("discountJson")) {
					// "clear" drops them all; else {"list":[..]} URL-encoded by the app before the form encodes it again.
					List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					if (!"clear".equals(r.get("discountJson"))) {
						Map<?, ?> json = MallServer.GSON.fromJson(URLDecoder.decode(r.get("discountJson"), "UTF-8"), Map.class);
						for (Object o : (List<?>) json.get("list")) {
							Map<?, ?> d = (Map<?, ?>) o;
							Map<String, Object> row = new LinkedHashMap<String, Object>();
							row.put("id", s.newId());
							row.put("sup_id", supId);
							row.put("discount_name", MallServer.str(d.get("discount_name")));
							row.put("total_price", MallServer.str(d.get("total_price")));
							row.put("discount_price", MallServer.str(d.get("discount_price")));
							row.put("delete_flag", "0");
							row.put("create_date", ProductApi.now());
							rows.add(row);
						}
					}
					s.table("store_discounts").removeAll(s.all("store_discounts", "sup_id", supId));
					s.table("store_discounts").addAll(rows);
				}
				// A category that still holds products stays.
				for (String id : r.get("cateDelIds").split(",")) {
					Map<String, Object> c = s.find("categories", "id", id);
					if (c != null && supId.equals(MallServer.str(c.get("sup_id"))) && !inUse(s, supId, id)) {
						s.table("categories").remove(c);
					}
				}
				for (String name : r.get("cateAddNames").split(",")) {
					name = name.trim();
					if (name.isEmpty() || hasCate(s, supId, name)) {
						continue;
					}
					Map<String, Object> c = new LinkedHashMap<String, Object>();
					c.put("id", s.newId());
					c.put("sup_id", supId);
					c.put("c_name", name);
					c.put("c_pid", "0");
					c.put("c_order", String.valueOf(s.all("categories", "sup_id", supId).size() + 1));
					c.put("create_user", r.get("createUser"));
					c.put("create_date", ProductApi.now());
					s.table("categories").add(c);
				}
				return MallServer.reply(200);
			}
		});
		s.route("tSBaseUserController.do?updateUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> user = s.find("users", "id", r.get("id"));
				if (user == null) {
					return MallServer.reply(213);
				}
				if (!"0".equals(r.get("sendMessage")) && !"1".equals(r.get("sendMessage"))) {
					return MallServer.reply(500);
				}
				user.put("send_message", r.get("sendMessage"));
				return MallServer.reply(200);
			}
		});
		// The shop as buyers see it (the preview), also read for the Alipay account (sup.ali_account).
		s.route("supplierBaseController.do?supplierBaseDetail", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> store = s.find("stores", "id", r.get("id"));
				if (store == null) {
					return MallServer.reply(500);
				}
				String supId = MallServer.str(store.get("id"));
				Map<String, Object> sup = new LinkedHashMap<String, Object>(store);
				for (String k : new String[] {"ali_account", "ali_username"}) {
					if (sup.get(k) == null) {
						sup.put(k, "");
					}
				}
				long sold = 0;
				for (Map<String, Object> p : s.all("products", "sup_id", supId)) {
					sold += (long) MallServer.num(p.get("sales"));
				}
				boolean fav = false;
				List<Map<String, Object>> favs = s.all("favourites", "sup_id", supId);
				for (Map<String, Object> f : favs) {
					fav |= r.get("createUser").equals(MallServer.str(f.get("ter_id")));
				}
				Map<String, Object> reply = MallServer.attr(MallServer.reply(200), "sup", sup);
				MallServer.attr(reply, "proList", proList(s, supId));
				MallServer.attr(reply, "discount", s.all("store_discounts", "sup_id", supId));
				MallServer.attr(reply, "isFav", fav ? "1" : "0");
				MallServer.attr(reply, "scCount", String.valueOf(favs.size()));
				return MallServer.attr(reply, "xlCount", String.valueOf(sold));
			}
		});
		// The page a share links to (statics/index.html?id=..): the store's name and its products on sale.
		s.route("statics/index.html?", new MallServer.Api() {
			public Object call(MallServer.Req r) throws Exception {
				Map<String, Object> store = s.find("stores", "id", r.get("id"));
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
				if (store == null) {
					html.append("<p>no such store</p>");
				} else {
					html.append("<h1>").append(esc(MallServer.str(store.get("sup_name")))).append("</h1><ul>");
					for (Map<String, Object> p : s.all("products", "sup_id", store.get("id"))) {
						if ("1".equals(MallServer.str(p.get("is_sale")))) {
							html.append("<li>").append(esc(MallServer.str(p.get("p_title")))).append("</li>");
						}
					}
					html.append("</ul>");
				}
				return html.append("</body></html>").toString().getBytes("UTF-8");
			}
		});
	}

	/** The store's categories; source "01" (can't be deleted) while products are in it, else "02". */
	private static List<Map<String, Object>> cates(MallServer s, String supId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.all("categories", "sup_id", supId)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>(c);
			m.put("source", inUse(s, supId, MallServer.str(c.get("id"))) ? "01" : "02");
			list.add(m);
		}
		return list;
	}

	/** Categories with their products on sale: [{cid, cName, infos:[product]}], empty ones left out. */
	private static List<Map<String, Object>> proList(MallServer s, String supId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.all("categories", "sup_id", supId)) {
			List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.all("products", "p_cata_id", c.get("id"))) {
				if (supId.equals(MallServer.str(p.get("sup_id"))) && "1".equals(MallServer.str(p.get("is_sale")))) {
					infos.add(ProductApi.item(s, p));
				}
			}
			if (!infos.isEmpty()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("cid", c.get("id"));
				m.put("cName", c.get("c_name"));
				m.put("infos", infos);
				list.add(m);
			}
		}
		return list;
	}

	private static boolean inUse(MallServer s, String supId, String cateId) {
		for (Map<String, Object> p : s.all("products", "p_cata_id", cateId)) {
			if (supId.equals(MallServer.str(p.get("sup_id")))) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasCate(MallServer s, String supId, String name) {
		for (Map<String, Object> c : s.all("categories", "sup_id", supId)) {
			if (name.equals(MallServer.str(c.get("c_name")))) {
				return true;
			}
		}
		return false;
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

package com.galdarix.frozenmallselling.server;

import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths of products: a store's products (products) with their price rows per
 * customer group (product_prices, group_id "g1,g2") and flavour stocks (product_stocks), the
 * store's categories (categories), brands (brands, also the partners of the library) and the
 * shared product library (library_cates, library_products).
 */
class ProductApi {

	static void register(final MallServer s) {
		s.route("productController.do?productManager", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				final String key = "sales".equals(r.get("condition")) ? "sales" : "create_date";
				final boolean desc = "desc".equals(r.get("orderBy"));
				String isSale = r.get("isSale");
				String group = r.get("jsonGroup");
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> p : s.all("products", "sup_id", r.get("supId"))) {
					if (("0".equals(isSale) || "1".equals(isSale)) && !isSale.equals(MallServer.str(p.get("is_sale")))) {
						continue;
					}
					if (!group.isEmpty() && !inGroup(s, p, group)) {
						continue;
					}
					rows.add(p);
				}
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						int c = "sales".equals(key) ? Double.compare(MallServer.num(a.get("sales")), MallServer.num(b.get("sales")))
								: MallServer.str(a.get(key)).compareTo(MallServer.str(b.get(key)));
						return desc ? -c : c;
					}
				});
				int size = r.getInt("rows", 15);
				int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = from; i < Math.min(rows.size(), from + size); i++) {
					list.add(item(s, rows.get(i)));
				}
				return MallServer.attr(MallServer.reply(200), "list", list);
			}
		});
		s.route("productController.do?salesProduct", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> p = s.find("products", "id", r.get("id"));
				if (p == null || !("0".equals(r.get("isSale")) || "1".equals(r.get("isSale")))) {
					return MallServer.reply(201);
				}
				p.put("is_sale", r.get("isSale"));
				p.put("update_date", now());
				return MallServer.reply(200);
			}
		});
		// Two callers: the product editor sends id (one product, any state); the shop search sends
		// pTitle and supId (the store's products on sale whose title holds the words).
		s.route("productController.do?appquery", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if (!r.get("id").isEmpty()) {
					Map<String, Object> p = s.find("products", "id", r.get("id"));
					if (p == null) {
						return MallServer.reply(201);
					}
					list.add(item(s, p));
				} else {
					for (Map<String, Object> p : s.all("products", "sup_id", r.get("supId"))) {
						if ("1".equals(MallServer.str(p.get("is_sale")))
								&& MallServer.str(p.get("p_title")).contains(r.get("pTitle").trim())) {
							list.add(item(s, p));
						}
					}
				}
				return MallServer.attr(MallServer.reply(200), "list", list);
			}
		});
		s.route("productController.do?appsave", new MallServer.Api() {
			public Object call(MallServer.Req r) throws Exception {
				String supId = r.get("supId");
				String title = r.get("pTitle").trim();
				if (s.find("stores", "id", supId) == null || title.isEmpty()) {
					return MallServer.reply(201);
				}
				Map<String, Object> p = r.get("id").isEmpty() ? null : s.find("products", "id", r.get("id"));
				if (!r.get("id").isEmpty() && p == null) {
					return MallServer.reply(201);
				}
				for (Map<String, Object> o : s.all("products", "sup_id", supId)) {
					if (o != p && title.equals(MallServer.str(o.get("p_title")))) {
						return MallServer.reply(240);
					}
				}
				// jsonGroup is "{ps:[..],stocks:[..]}" URL-encoded by the app before the form encodes it again.
				Map<String, List<Map<String, Object>>> rows = MallServer.GSON.fromJson(
						URLDecoder.decode(r.get("jsonGroup"), "UTF-8"),
						new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
				if (p == null) {
					p = new LinkedHashMap<String, Object>();
					p.put("id", s.newId());
					p.put("sup_id", supId);
					p.put("sales", "0");
					p.put("create_user", r.get("createUser"));
					p.put("create_date", now());
					s.table("products").add(p);
				}
				String pid = MallServer.str(p.get("id"));
				p.put("p_title", title);
				p.put("p_specification", r.get("pSpecification"));
				p.put("p_shelf_life", r.get("pShelfLife"));
				p.put("p_img_content", r.get("pImgContent"));
				p.put("p_cata_id", r.get("pCataId"));
				p.put("partner_id", r.get("partnerId"));
				p.put("is_sale", r.get("isSale"));
				p.put("update_date", now());
				save(s, "product_prices", "pid", pid, rows.get("ps"),
						new String[] {"group_id", "cond1", "price1", "cond2", "price2", "cond3", "price3"});
				save(s, "product_stocks", "sid", pid, rows.get("stocks"), new String[] {"attr", "stock"});
				return MallServer.reply(200);
			}
		});
		s.route("productCategoryController.do?getCateList", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return MallServer.attr(MallServer.reply(200), "cateList", s.all("categories", "sup_id", r.get("supId")));
			}
		});
		// The brands of the upload form and of the coupon form.
		s.route("terPartnerController.do?terPartnerList", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> b : s.table("brands")) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", b.get("id"));
					m.put("partnerName", b.get("partner_name"));
					m.put("order", b.get("order"));
					list.add(m);
				}
				return MallServer.attr(MallServer.reply(200), "terPartnerList", list);
			}
		});
		s.route("partnerController.do?getPartnerCate", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return MallServer.attr(MallServer.reply(200), "list", s.table("library_cates"));
			}
		});
		// The brands that have library products of the category (id; all brands for "").
		s.route("partnerController.do?getPartner", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> b : s.table("brands")) {
					for (Map<String, Object> lp : s.all("library_products", "partner_id", b.get("id"))) {
						if (r.get("id").isEmpty() || r.get("id").equals(MallServer.str(lp.get("category_id")))) {
							Map<String, Object> m = new LinkedHashMap<String, Object>();
							m.put("id", b.get("id"));
							m.put("partner_name", b.get("partner_name"));
							list.add(m);
							break;
						}
					}
				}
				return MallServer.attr(MallServer.reply(200), "list", list);
			}
		});
		s.route("productController.do?productPool", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> lp : s.table("library_products")) {
					if ((r.get("pCataId").isEmpty() || r.get("pCataId").equals(MallServer.str(lp.get("category_id"))))
							&& (r.get("partner_id").isEmpty() || r.get("partner_id").equals(MallServer.str(lp.get("partner_id"))))
							&& MallServer.str(lp.get("name")).contains(r.get("pTitle").trim())) {
						Map<String, Object> m = new LinkedHashMap<String, Object>(lp);
						Map<String, Object> c = s.find("library_cates", "id", lp.get("category_id"));
						Map<String, Object> b = s.find("brands", "id", lp.get("partner_id"));
						m.put("category", c == null ? "" : c.get("c_name"));
						m.put("brand", b == null ? "" : b.get("partner_name"));
						rows.add(m);
					}
				}
				int size = r.getInt("rows", 15);
				int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
				return MallServer.attr(MallServer.reply(200), "list",
						rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
			}
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Whether a price row of the product is offered to the group. */
	static boolean inGroup(MallServer s, Map<String, Object> p, String groupId) {
		for (Map<String, Object> pp : s.all("product_prices", "product_id", p.get("id"))) {
			for (String g : MallServer.str(pp.get("group_id")).split(",")) {
				if (g.equals(groupId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A product as the list, the editor and the shop search read it: the first price row's tiers,
	 * the stock total, both cata_id and p_cata_id, listGroup (group "id,name;id,name") and stocks.
	 */
	static Map<String, Object> item(MallServer s, Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(p);
		m.put("product_id", p.get("id"));
		m.put("cata_id", p.get("p_cata_id"));
		Map<String, Object> c = s.find("categories", "id", p.get("p_cata_id"));
		m.put("c_name", c == null ? "" : c.get("c_name"));
		Map<String, Object> b = s.find("brands", "id", p.get("partner_id"));
		m.put("partner_name", b == null ? "" : b.get("partner_name"));
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pp : s.all("product_prices", "product_id", p.get("id"))) {
			Map<String, Object> g = new LinkedHashMap<String, Object>(pp);
			StringBuilder names = new StringBuilder();
			for (String gid : MallServer.str(pp.get("group_id")).split(",")) {
				Map<String, Object> grp = s.find("groups", "id", gid);
				if (grp != null) {
					names.append(names.length() > 0 ? ";" : "").append(gid).append(',').append(MallServer.str(grp.get("group_name")));
				}
			}
			g.put("group", names.toString());
			groups.add(g);
		}
		if (!groups.isEmpty()) {
			for (String k : new String[] {"group_id", "cond1", "price1", "cond2", "price2", "cond3", "price3"}) {
				m.put(k, groups.get(0).get(k));
			}
		}
		m.put("listGroup", groups);
		long total = 0;
		List<Map<String, Object>> stocks = s.all("product_stocks", "product_id", p.get("id"));
		for (Map<String, Object> st : stocks) {
			total += (long) MallServer.num(st.get("stock"));
		}
		m.put("stock", String.valueOf(total));
		m.put("stocks", stocks);
		return m;
	}

	/**
	 * Applies the rows the form sends to the product's rows of a table: a row without its id is
	 * added, one with deleteFlag "0" removed, any other changed.
	 */
	static void save(MallServer s, String table, String idKey, String productId, List<Map<String, Object>> rows,
			String[] fields) {
		if (rows == null) {
			return;
		}
		for (Map<String, Object> row : rows) {
			String id = MallServer.str(row.get(idKey));
			Map<String, Object> old = id.isEmpty() ? null : s.find(table, idKey, id);
			if ("0".equals(MallServer.str(row.get("deleteFlag")))) {
				for (Iterator<Map<String, Object>> it = s.table(table).iterator(); it.hasNext();) {
					if (it.next() == old) {
						it.remove();
					}
				}
				continue;
			}
			if (old == null) {
				old = new LinkedHashMap<String, Object>();
				old.put(idKey, s.newId());
				old.put("product_id", productId);
				s.table(table).add(old);
			}
			for (String f : fields) {
				old.put(f, MallServer.str(row.get(f)));
			}
		}
	}
}

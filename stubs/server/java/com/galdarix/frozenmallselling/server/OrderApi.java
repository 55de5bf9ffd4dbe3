package com.galdarix.frozenmallselling.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's paths of one area of the app: the orders of the stores and their shipping. */
class OrderApi {

	static void register(final MallServer s) {
		// Orders of a store waiting to ship, newest first, paged.
		s.route("orderController.do?prepareSend", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return page(s, r, select(s, r.get("supId"), "", "1"));
			}
		});
		// Ships an order waiting to ship at the chosen time.
		s.route("orderController.do?sendProduct", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> order = s.find("orders", "id", r.get("orderId"));
				if (order == null || !"1".equals(MallServer.str(order.get("status"))) || r.get("prepareDate").isEmpty()) {
					return MallServer.reply(300);
				}
				order.put("status", "2");
				order.put("prepare_date", r.get("prepareDate"));
				order.put("send_date", r.get("prepareDate"));
				return MallServer.reply(200);
			}
		});
		// A store's orders by tab: 0 all, 1 waiting to ship, 2 waiting receipt, 3 received or evaluated.
		s.route("orderController.do?getOrderForSupUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return page(s, r, select(s, r.get("supId"), "", tabStatus(r.get("status"))));
			}
		});
		// A customer's orders at the store (or all its orders when no store is named).
		s.route("orderController.do?myOrder", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				String ter = r.get("terId").isEmpty() ? r.get("createUser") : r.get("terId");
				return page(s, r, select(s, r.get("supId"), ter, tabStatus(r.get("status"))));
			}
		});
		s.route("orderController.do?orderDetail", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> order = s.find("orders", "id", r.get("orderId"));
				if (order == null || (!r.get("supId").isEmpty() && !r.get("supId").equals(MallServer.str(order.get("sup_id"))))) {
					return MallServer.reply(300);
				}
				List<Object> list = new ArrayList<Object>();
				list.add(view(s, order));
				return MallServer.attr(MallServer.reply(200), "list", list);
			}
		});
	}

	/** The order statuses a tab's status number stands for ("" for all). */
	private static String tabStatus(String tab) {
		if (tab.equals("1") || tab.equals("2")) {
			return tab;
		}
		return tab.equals("3") ? "3,4" : "";
	}

	/** Orders of the store and customer (each when given) whose status is one of statuses, newest first. */
	private static List<Map<String, Object>> select(MallServer s, String supId, String terId, String statuses) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.table("orders")) {
			if ((supId.isEmpty() || supId.equals(MallServer.str(o.get("sup_id"))))
					&& (terId.isEmpty() || terId.equals(MallServer.str(o.get("ter_id"))))
					&& (statuses.isEmpty() || ("," + statuses + ",").contains("," + MallServer.str(o.get("status")) + ","))) {
				out.add(o);
			}
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return MallServer.str(b.get("create_date")).compareTo(MallServer.str(a.get("create_date")));
			}
		});
		return out;
	}

	/** The page (page from 1, rows) of the orders, as attributes.list. */
	private static Map<String, Object> page(MallServer s, MallServer.Req r, List<Map<String, Object>> orders) {
		int rows = r.getInt("rows", 15);
		int from = (r.getInt("page", 1) - 1) * rows;
		List<Object> list = new ArrayList<Object>();
		for (int i = Math.max(from, 0); i < orders.size() && i < from + rows; i++) {
			list.add(view(s, orders.get(i)));
		}
		return MallServer.attr(MallServer.reply(200), "list", list);
	}

	/** An order as the app reads it, with its customer's and store's names. */
	private static Map<String, Object> view(MallServer s, Map<String, Object> o) {
		Map<String, Object> ter = s.find("customers", "id", o.get("ter_id"));
		Map<String, Object> sup = s.find("stores", "id", o.get("sup_id"));
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("orderId", MallServer.str(o.get("id")));
		v.put("fee", MallServer.str(o.get("fee")));
		v.put("terName", ter == null ? "" : MallServer.str(ter.get("ter_name")));
		v.put("terPhone", ter == null ? "" : MallServer.str(ter.get("ter_phone")));
		v.put("terAddress", ter == null ? "" : MallServer.str(ter.get("ter_address")));
		v.put("supName", sup == null ? "" : MallServer.str(sup.get("sup_name")));
		v.put("supPhone", sup == null ? "" : MallServer.str(sup.get("sup_phone")));
		v.put("createDate", MallServer.str(o.get("create_date")));
		v.put("status", MallServer.str(o.get("status")));
		v.put("payDate", MallServer.str(o.get("pay_date")));
		v.put("sendDate", emptyAsNull(o.get("send_date")));
		v.put("expectDate", MallServer.str(o.get("expect_date")));
		v.put("prepareDate", MallServer.str(o.get("prepare_date")));
		v.put("payWay", MallServer.str(o.get("pay_way")));
		v.put("discountName", MallServer.str(o.get("discount_name")));
		v.put("discount", MallServer.str(o.get("discount")));
		v.put("remark", MallServer.str(o.get("remark")));
		v.put("products", o.get("products"));
		return v;
	}

	/** Null (left out of the reply) for an empty value, so the app shows its own "not yet" text. */
	private static String emptyAsNull(Object o) {
		String v = MallServer.str(o);
		return v.isEmpty() ? null : v;
	}
}

package com.galdarix.frozenmallselling.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths of money: the home screen's profile and balance chart, pay records
 * (income of the store's paid orders and withdrawals of table payInfos), the Alipay binding kept
 * on the store record, and the statistics counted per day from the store's orders.
 */
class MoneyApi {

	static void register(final MallServer s) {
		s.route("terminalBaseController.do?myInfo", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> user = s.find("users", "id", r.get("createUser"));
				if (user == null) {
					return MallServer.reply(230);
				}
				Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
				copy.remove("password");
				Map<String, Object> store = UserApi.storeOf(s, MallServer.str(user.get("id")));
				String supId = MallServer.str(store.get("id"));
				Map<String, Object> reply = MallServer.attr(MallServer.attr(MallServer.reply(200), "user", copy), "info", store);
				// Orders waiting to ship (status "1").
				int receive = 0;
				for (Map<String, Object> o : s.all("orders", "sup_id", supId)) {
					receive += "1".equals(MallServer.str(o.get("status"))) ? 1 : 0;
				}
				MallServer.attr(reply, "receive", receive);
				return MallServer.attr(reply, "balance", balance(s, supId, null));
			}
		});
		s.route("statisticDateController.do?statisticWeekSupBalanceDate", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (String day : days(7)) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("date", day);
					row.put("num", ordersOn(s, r.get("supId"), day).size());
					row.put("fee", sum(ordersOn(s, r.get("supId"), day), "fee"));
					row.put("balanfee", balance(s, r.get("supId"), day + " 23:59:59"));
					list.add(row);
				}
				return MallServer.attr(MallServer.reply(200), "list", list);
			}
		});
		s.route("orderController.do?findPayInfo", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> records = records(s, r.get("supId"));
				double total = 0;
				for (Map<String, Object> rec : records) {
					total += MallServer.num(rec.get("fee"));
					rec.put("total_fee", round(total));
				}
				Collections.reverse(records);
				int size = r.getInt("rows", 15);
				int from = Math.max(0, (r.getInt("page", 1) - 1) * size);
				List<Map<String, Object>> page = from >= records.size() ? new ArrayList<Map<String, Object>>()
						: records.subList(from, Math.min(records.size(), from + size));
				Map<String, Object> reply = MallServer.attr(MallServer.reply(200), "totalFee", String.format("%.2f", total));
				return MallServer.attr(reply, "payList", page);
			}
		});
		s.route("orderController.do?savePayInfo", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				double fee = Double.parseDouble(r.get("fee"));
				if (s.find("stores", "id", r.get("supId")) == null) {
					return MallServer.reply(500);
				}
				if (balance(s, r.get("supId"), null) + fee < 0) {
					return MallServer.reply(251);
				}
				Map<String, Object> pay = new LinkedHashMap<String, Object>();
				pay.put("id", s.newId());
				pay.put("order_id", "");
				pay.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				pay.put("fee", r.get("fee"));
				pay.put("sup_id", r.get("supId"));
				pay.put("create_user", r.get("createUser"));
				pay.put("type", r.get("type"));
				s.table("payInfos").add(pay);
				return MallServer.reply(200);
			}
		});
		s.route("supplierBaseController.do?bindingAliAccount", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> store = s.find("stores", "id", r.get("id"));
				if (store == null) {
					return MallServer.reply(500);
				}
				store.put("ali_account", r.get("aliAccount"));
				store.put("ali_username", r.get("aliUsername"));
				return MallServer.attr(MallServer.reply(200), "sup", store);
			}
		});
		// Orders, money, and store ("02") or platform ("01") discounts per day.
		String[][] stats = {{"statisticWeekOrderDate", "7", "counum"}, {"statisticMonthOrderDate", "30", "counum"},
				{"statisticWeekFeeDate", "7", "fee"}, {"statisticMonthFeeDate", "30", "fee"},
				{"statisticWeekDiscouDate", "7", "disnum"}, {"statisticMonthDiscouNumDate", "30", "disnum"}};
		for (final String[] stat : stats) {
			s.route("statisticDateController.do?" + stat[0], new MallServer.Api() {
				public Object call(MallServer.Req r) {
					String field = "01".equals(r.get("actScore")) ? "platform_discount" : "discount";
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (String day : days(Integer.parseInt(stat[1]))) {
						List<Map<String, Object>> orders = ordersOn(s, r.get("supId"), day);
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("date", day);
						if (stat[2].equals("counum")) {
							row.put("counum", orders.size());
						} else if (stat[2].equals("fee")) {
							row.put("fee", sum(orders, "fee"));
						} else {
							int n = 0;
							for (Map<String, Object> o : orders) {
								n += MallServer.num(o.get(field)) > 0 ? 1 : 0;
							}
							row.put("disnum", n);
						}
						list.add(row);
					}
					return MallServer.attr(MallServer.reply(200), "list", list);
				}
			});
		}
	}

	/**
	 * The store's pay records, oldest first: an income record (type "0") for each paid order,
	 * dated when it was paid, and the records of table payInfos (withdrawals, negative fees).
	 */
	private static List<Map<String, Object>> records(MallServer s, String supId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.all("orders", "sup_id", supId)) {
			if (!MallServer.str(o.get("pay_date")).isEmpty()) {
				Map<String, Object> rec = new LinkedHashMap<String, Object>();
				rec.put("id", o.get("id"));
				rec.put("order_id", o.get("id"));
				rec.put("create_date", o.get("pay_date"));
				rec.put("fee", o.get("fee"));
				rec.put("sup_id", supId);
				rec.put("type", "0");
				out.add(rec);
			}
		}
		for (Map<String, Object> p : s.all("payInfos", "sup_id", supId)) {
			out.add(new LinkedHashMap<String, Object>(p));
		}
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return MallServer.str(a.get("create_date")).compareTo(MallServer.str(b.get("create_date")));
			}
		});
		return out;
	}

	/** The balance of the store's records up to the given time ("yyyy-MM-dd HH:mm:ss"), or all when null. */
	private static double balance(MallServer s, String supId, String until) {
		double total = 0;
		for (Map<String, Object> rec : records(s, supId)) {
			if (until == null || MallServer.str(rec.get("create_date")).compareTo(until) <= 0) {
				total += MallServer.num(rec.get("fee"));
			}
		}
		return round(total);
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static double sum(List<Map<String, Object>> rows, String field) {
		double total = 0;
		for (Map<String, Object> row : rows) {
			total += MallServer.num(row.get(field));
		}
		return round(total);
	}

	/** The store's orders made on the day ("yyyy-MM-dd"). */
	private static List<Map<String, Object>> ordersOn(MallServer s, String supId, String day) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.all("orders", "sup_id", supId)) {
			if (MallServer.str(o.get("create_date")).startsWith(day)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The last n days up to today, oldest first. */
	private static List<String> days(int n) {
		List<String> out = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -(n - 1));
		for (int i = 0; i < n; i++) {
			out.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}
}

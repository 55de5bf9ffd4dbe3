/*
 * Registers routes on the shared MallServer for a store's customer list, its groups and their
 * members, and care messages; all of them read and change its tables in place. A customer is
 * computed, not stored: customerIds() keeps each customers record with at least one order from the
 * store. customer() copies that record and adds the order count, the last order's date and fee,
 * and the last care time. Groups live in the groups table, with members in group_users as group_id
 * and ter_id pairs, and the default group cannot be renamed or deleted.
 */
package com.galdarix.frozenmallselling.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths of customers, groups and care. A store's customers are the terminal
 * stores that ordered from it (orders table); groups, group_users and cares are held here.
 */
class CustomerApi {

	/** Care may be sent to a customer once in two days. */
	static final long CARE_WAIT = 2L * 24 * 3600 * 1000;

	static void register(final MallServer s) {
		s.route("supGroupController.do?getCustList", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				// The deal-time column sorts by the last order's date (l_date), which each row shows.
				final String key = "create_date".equals(r.get("context")) ? "l_date" : "fee";
				// Any orderBy other than "desc" sorts ascending.
				final boolean desc = "desc".equals(r.get("orderBy"));
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String terId : customerIds(s, r.get("supId"))) {
					rows.add(customer(s, r.get("supId"), terId));
				}
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						// fee is compared as a number, so 9 comes before 10; l_date is compared as
						// text, which follows time for its "yyyy-MM-dd HH:mm:ss" form.
						int c = "fee".equals(key) ? Double.compare(MallServer.num(a.get("fee")), MallServer.num(b.get("fee")))
								: MallServer.str(a.get(key)).compareTo(MallServer.str(b.get(key)));
						return desc ? -c : c;
					}
				});
				// page defaults to 1 and rows to 15; see page().
				return MallServer.attr(MallServer.reply(200), "custList", page(rows, r.getInt("page", 1), r.getInt("rows", 15)));
			}
		});
		// The same rows as getCustList, unsorted and unpaged, in customers-table order.
		s.route("supGroupController.do?getAllCustList", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String terId : customerIds(s, r.get("supId"))) {
					rows.add(customer(s, r.get("supId"), terId));
				}
				return MallServer.attr(MallServer.reply(200), "custList", rows);
			}
		});
		s.route("supGroupController.do?getMyGroups", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> g : groups(s, r.get("supId"))) {
					rows.add(group(s, g));
				}
				// Paged like the customer list when a page is asked for; every group otherwise.
				return MallServer.attr(MallServer.reply(200), "myGroup",
						r.get("page").isEmpty() ? rows : page(rows, r.getInt("page", 1), r.getInt("rows", 15)));
			}
		});
		s.route("supGroupController.do?getGroupUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> g = s.find("groups", "id", r.get("id"));
				if (g == null) {
					return MallServer.reply(201);
				}
				List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> m : s.all("group_users", "group_id", g.get("id"))) {
					// Members are built with the group's own store, so their order figures are for
					// that store.
					users.add(customer(s, MallServer.str(g.get("sup_id")), MallServer.str(m.get("ter_id"))));
				}
				Map<String, Object> reply = MallServer.attr(MallServer.reply(200), "groupInfo", Arrays.asList(group(s, g)));
				return MallServer.attr(reply, "groupUser", users);
			}
		});
		s.route("supGroupController.do?addGroup", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				String name = r.get("groupName").trim();
				if (name.isEmpty() || s.find("stores", "id", r.get("supId")) == null) {
					return MallServer.reply(201);
				}
				// 242 when the store already has a group with this name, compared after trimming.
				if (named(s, r.get("supId"), name, null) != null) {
					return MallServer.reply(242);
				}
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("id", s.newId());
				g.put("sup_id", r.get("supId"));
				g.put("group_name", name);
				// Groups made here are never the default one.
				g.put("is_default", "0");
				g.put("create_date", now());
				s.table("groups").add(g);
				return MallServer.attr(MallServer.reply(200), "group", Arrays.asList(group(s, g)));
			}
		});
		s.route("supGroupController.do?updateGroup", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> g = s.find("groups", "id", r.get("id"));
				String name = r.get("groupName").trim();
				// The default group, marked is_default "1", cannot be renamed; a name equal to the
				// group's current one passes.
				if (g == null || name.isEmpty() || "1".equals(g.get("is_default"))) {
					return MallServer.reply(201);
				}
				if (named(s, MallServer.str(g.get("sup_id")), name, g) != null) {
					return MallServer.reply(242);
				}
				g.put("group_name", name);
				return MallServer.attr(MallServer.reply(200), "group", Arrays.asList(group(s, g)));
			}
		});
		s.route("supGroupController.do?delGroup", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> g = s.find("groups", "id", r.get("id"));
				if (g == null || "1".equals(g.get("is_default"))) {
					return MallServer.reply(201);
				}
				s.table("groups").remove(g);
				// Members go with the group, so no group_users row points at a removed group.
				s.table("group_users").removeAll(s.all("group_users", "group_id", g.get("id")));
				return MallServer.reply(200);
			}
		});
		s.route("supGroupController.do?addGroupUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> g = s.find("groups", "id", r.get("groupId"));
				if (g == null) {
					return MallServer.reply(201);
				}
				List<String> have = new ArrayList<String>();
				for (Map<String, Object> m : s.all("group_users", "group_id", g.get("id"))) {
					have.add(MallServer.str(m.get("ter_id")));
				}
				// terId is a comma list. Blank ids, ids already in the group and ids with no
				// customers record are skipped. have grows as ids are added, so "7,7" adds one
				// row.
				for (String terId : r.get("terId").split(",")) {
					terId = terId.trim();
					if (terId.isEmpty() || have.contains(terId) || s.find("customers", "id", terId) == null) {
						continue;
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("group_id", g.get("id"));
					m.put("ter_id", terId);
					s.table("group_users").add(m);
					have.add(terId);
				}
				return MallServer.attr(MallServer.reply(200), "group", Arrays.asList(group(s, g)));
			}
		});
		s.route("supGroupController.do?delGroupUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> g = s.find("groups", "id", r.get("groupId"));
				if (g == null || r.get("terId").trim().isEmpty()) {
					return MallServer.reply(201);
				}
				List<String> ids = Arrays.asList(r.get("terId").split(","));
				// all() returns a new list, so removing rows from the table does not disturb this
				// loop.
				for (Map<String, Object> m : s.all("group_users", "group_id", g.get("id"))) {
					if (ids.contains(MallServer.str(m.get("ter_id")))) {
						s.table("group_users").remove(m);
					}
				}
				return MallServer.reply(200);
			}
		});
		s.route("terOnlineMessageController.do?appSendCareful", new MallServer.Api() {
			public Object call(MallServer.Req r) throws Exception {
				String supId = r.get("supId"), terId = r.get("terId");
				// Care goes only to a customer who has ordered from this store.
				if (!customerIds(s, supId).contains(terId)) {
					return MallServer.reply(201);
				}
				String last = lastCare(s, supId, terId);
				// With CARE_WAIT at 48 hours, a care sent 47 hours ago gives 201, and one sent 49
				// hours ago passes.
				if (!last.isEmpty() && new Date().getTime() - format().parse(last).getTime() < CARE_WAIT) {
					return MallServer.reply(201);
				}
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("id", s.newId());
				c.put("sup_id", supId);
				c.put("ter_id", terId);
				c.put("create_date", now());
				s.table("cares").add(c);
				return MallServer.reply(200);
			}
		});
	}

	/** The ids of the terminal stores that ordered from the store, in the customers table's order. */
	static List<String> customerIds(MallServer s, String supId) {
		// Scans each customers record against the store's orders, so the cost grows with customers
		// times orders.
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> c : s.table("customers")) {
			if (!orders(s, supId, MallServer.str(c.get("id"))).isEmpty()) {
				ids.add(MallServer.str(c.get("id")));
			}
		}
		return ids;
	}

	static List<Map<String, Object>> orders(MallServer s, String supId, String terId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.all("orders", "sup_id", supId)) {
			if (terId.equals(MallServer.str(o.get("ter_id")))) {
				out.add(o);
			}
		}
		return out;
	}

	/** A customer as the store sees it: its record, its order count, last order date and fee, last care. */
	static Map<String, Object> customer(MallServer s, String supId, String terId) {
		// Copied so the keys added below never change the stored record; terId must name a
		// customers record, since the copy constructor throws on null.
		Map<String, Object> c = new LinkedHashMap<String, Object>(s.find("customers", "id", terId));
		c.put("ter_id", terId);
		String lDate = "";
		double fee = 0;
		List<Map<String, Object>> orders = orders(s, supId, terId);
		for (Map<String, Object> o : orders) {
			// Keeps the latest order by its create_date text and takes that order's fee; of two
			// orders with the same date, the first one seen wins.
			if (MallServer.str(o.get("create_date")).compareTo(lDate) > 0) {
				lDate = MallServer.str(o.get("create_date"));
				fee = MallServer.num(o.get("fee"));
			}
		}
		c.put("o_num", orders.size());
		c.put("l_date", lDate);
		// The fee is rounded to a whole number, so 12.5 becomes 13.
		c.put("fee", (int) Math.round(fee));
		String last = lastCare(s, supId, terId);
		if (!last.isEmpty()) {
			// last_send is left out, not set to empty, when the store never sent care to this
			// customer.
			c.put("last_send", last);
		}
		return c;
	}

	static String lastCare(MallServer s, String supId, String terId) {
		String last = "";
		for (Map<String, Object> c : s.all("cares", "sup_id", supId)) {
			if (terId.equals(MallServer.str(c.get("ter_id"))) && MallServer.str(c.get("create_date")).compareTo(last) > 0) {
				last = MallServer.str(c.get("create_date"));
			}
		}
		return last;
	}

	/** The store's groups, its default group first. */
	static List<Map<String, Object>> groups(MallServer s, String supId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.all("groups", "sup_id", supId)) {
			if ("1".equals(g.get("is_default"))) {
				// A default group goes to the front; the others keep table order.
				out.add(0, g);
			} else {
				out.add(g);
			}
		}
		return out;
	}

	static Map<String, Object> group(MallServer s, Map<String, Object> g) {
		// A shallow copy, so the map put into a reply is not the stored one.
		return new LinkedHashMap<String, Object>(g);
	}

	/** The store's group of that name other than the given one, or null. */
	static Map<String, Object> named(MallServer s, String supId, String name, Map<String, Object> other) {
		for (Map<String, Object> g : s.all("groups", "sup_id", supId)) {
			// Compared by identity, so a group being renamed is not counted as a clash with
			// itself.
			if (g != other && name.equals(MallServer.str(g.get("group_name")))) {
				return g;
			}
		}
		return null;
	}

	static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
		// Pages count from 1: page 2 with size 15 gives rows 15 to 29. Page 0 or below starts at
		// row 0, and a page past the end gives an empty list.
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() ? new ArrayList<Map<String, Object>>()
				: new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/**
	 * A new format each call, since a SimpleDateFormat keeps state while it works.
	 */
	static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	static String now() {
		return format().format(new Date());
	}
}

/*
 * Registers three routes on the shared MallServer. The list route picks the store's coupons of the
 * asked service type and shapes each with coupon(). The save route checks the store, the types,
 * the dates and the brand before it appends a record. The delete route drops the first record with
 * the given id. Dates go through day(), a strict yyyy-MM-dd parse, and a coupon's status is worked
 * out at each listing rather than stored.
 */
package com.galdarix.frozenmallselling.server;

import java.text.ParseException;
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
 * The stand-in server's paths of a store's coupons (coupons): service type "01" (used on the
 * order) or "02" (claimed on an order, used on the next), active type "01" (money off) or "02"
 * (a gift). A coupon whose end date has passed answers status "04", else "01".
 */
class CouponApi {

	static void register(final MallServer s) {
		s.route("activeDiscountController.do?findForSupplier", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : s.all("coupons", "sup_id", r.get("supId"))) {
					// A missing serviceType reads as "", so it matches only coupons that have no
					// service type.
					if (r.get("serviceType").equals(MallServer.str(c.get("service_type")))) {
						rows.add(coupon(s, c));
					}
				}
				// Newest first: create_date is "yyyy-MM-dd HH:mm:ss" text, which sorts by time
				// when compared as strings.
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return MallServer.str(b.get("create_date")).compareTo(MallServer.str(a.get("create_date")));
					}
				});
				// total counts every matching coupon, and the list is not paged.
				Map<String, Object> reply = MallServer.attr(MallServer.reply(200), "total", rows.size());
				return MallServer.attr(reply, "list", rows);
			}
		});
		// 501: the dates don't make a period from today on.
		s.route("activeDiscountController.do?saveOrUpdate", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				String type = r.get("serviceType");
				String active = r.get("activeType");
				if (s.find("stores", "id", r.get("supId")) == null || !("01".equals(type) || "02".equals(type))
						|| !("01".equals(active) || "02".equals(active))) {
					return MallServer.reply(201);
				}
				Date start = day(r.get("startTime"));
				Date end = day(r.get("endTime"));
				// day(today()) is midnight today, so a start of today passes and a start of
				// yesterday gives 501; a start after the end, or a date that day() cannot read,
				// also gives 501.
				if (start == null || end == null || start.after(end) || start.before(day(today()))) {
					return MallServer.reply(501);
				}
				String partner = r.get("terPartnerId");
				// An empty terPartnerId is kept and means no brand; a non-empty one must name a
				// brand.
				if (!partner.isEmpty() && s.find("brands", "id", partner) == null) {
					return MallServer.reply(201);
				}
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("id", s.newId());
				c.put("sup_id", r.get("supId"));
				c.put("service_type", type);
				c.put("active_type", active);
				c.put("active_source", r.get("activeSource"));
				c.put("claim_type", r.get("claimType"));
				c.put("terpartner_id", partner);
				c.put("start_time", r.get("startTime"));
				c.put("end_time", r.get("endTime"));
				c.put("service_line", r.get("serviceLine"));
				c.put("relief_line", r.get("reliefLine"));
				c.put("active_present", r.get("activePresent"));
				c.put("claim_line", r.get("claimLine"));
				c.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.table("coupons").add(c);
				return MallServer.reply(200);
			}
		});
		s.route("activeDiscountController.do?delActive", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				// The iterator's own remove is needed to drop a record while scanning; only the
				// first record with that id goes.
				for (Iterator<Map<String, Object>> it = s.table("coupons").iterator(); it.hasNext();) {
					if (r.get("id").equals(MallServer.str(it.next().get("id")))) {
						it.remove();
						return MallServer.reply(200);
					}
				}
				return MallServer.reply(201);
			}
		});
	}

	/** A coupon as the app reads it (vo.CouponInfo). */
	private static Map<String, Object> coupon(MallServer s, Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String key : new String[] {"id", "sup_id", "service_type", "active_type", "active_source", "claim_type",
				"start_time", "end_time", "active_present", "create_date"}) {
			m.put(key, MallServer.str(c.get(key)));
		}
		for (String key : new String[] {"service_line", "relief_line", "claim_line"}) {
			// num() turns a missing or empty amount into 0.
			m.put(key, MallServer.num(c.get(key)));
		}
		String partner = MallServer.str(c.get("terpartner_id"));
		Map<String, Object> brand = s.find("brands", "id", partner);
		m.put("terpartner_id", partner);
		m.put("partner_id", partner);
		m.put("partner_name", brand == null ? "" : MallServer.str(brand.get("partner_name")));
		String money = MallServer.str(c.get("service_line"));
		// For active type "01", service_line 100 and relief_line 20, this gives "满100减20"; any
		// other active type puts active_present after "送". str() writes a whole number without
		// ".0".
		m.put("active_name", "满" + money + ("01".equals(c.get("active_type"))
				? "减" + MallServer.str(c.get("relief_line")) : "送" + MallServer.str(c.get("active_present"))));
		Date end = day(MallServer.str(c.get("end_time")));
		// A coupon ending today still answers "01"; only an end before today's midnight gives
		// "04", and an end that day() cannot read stays "01".
		m.put("status", end != null && end.before(day(today())) ? "04" : "01");
		return m;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static Date day(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			// Non-lenient, so a month of 13 fails and gives null instead of rolling into the next
			// year.
			f.setLenient(false);
			return f.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}

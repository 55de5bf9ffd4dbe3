package com.galdarix.frozenmallselling.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The stand-in server's paths of one area of the app: version, users, SMS codes, partners, upload, store audit. */
class UserApi {

	/** Form fields of terSupBaseController.do?save and the store columns they fill. */
	private static final String[][] STORE_FIELDS = {
			{"name", "sup_name"}, {"userName", "sup_user_name"}, {"legal", "sup_legal"},
			{"address", "sup_address"}, {"phone", "sup_phone"}, {"tel", "sup_tel"}, {"fax", "sup_fax"},
			{"mail", "sup_mail"}, {"authentication", "sup_authentication"}, {"createUser", "create_user"},
			{"type", "type"}, {"status", "status"}, {"authenticationImg", "authentication_img"},
			{"partner", "partner"}, {"provCode", "prov_code"}, {"provName", "prov_name"},
			{"cityCode", "city_code"}, {"cityName", "city_name"}, {"disCode", "dis_code"}, {"disName", "dis_name"}};

	private static final Random RANDOM = new Random();

	static void register(final MallServer s) {
		s.route("systemController.do?update_app", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> reply = MallServer.reply(200);
				reply.put("version", s.version);
				reply.put("url", s.base() + "systemController.do?download_app&client_id=" + r.get("client_id"));
				return reply;
			}
		});
		// The package file of the update: plain bytes, sized so the download shows its percentage.
		s.route("systemController.do?download_app", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				byte[] apk = new byte[64 * 1024];
				byte[] head = ("stand-in package " + s.version).getBytes();
				System.arraycopy(head, 0, apk, 0, head.length);
				return apk;
			}
		});
		s.route("tSBaseUserController.do?applogin", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> user = s.find("users", "username", r.get("username"));
				if (user == null) {
					return MallServer.reply(211);
				}
				if (!MallServer.str(user.get("password")).equals(r.get("password"))) {
					return MallServer.reply(210);
				}
				user.put("browser", r.get("browser"));
				user.put("tokenid", r.get("tokenid"));
				return MallServer.attr(MallServer.attr(MallServer.reply(200), "user", publicUser(user)),
						"info", storeOf(s, MallServer.str(user.get("id"))));
			}
		});
		s.route("tSBaseUserController.do?registerSms", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				if (s.find("users", "username", r.get("username")) != null) {
					return MallServer.reply(212);
				}
				sendCode(s, r.get("username"));
				return MallServer.reply(200);
			}
		});
		s.route("tSBaseUserController.do?resetSms", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				if (s.find("users", "username", r.get("username")) == null) {
					return MallServer.reply(213);
				}
				sendCode(s, r.get("username"));
				return MallServer.reply(200);
			}
		});
		s.route("tSBaseUserController.do?registerUser", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				if (s.find("users", "username", r.get("username")) != null) {
					return MallServer.reply(220);
				}
				if (!useCode(s, r.get("username"), r.get("verifyCode"))) {
					return MallServer.reply(221);
				}
				Map<String, Object> user = new LinkedHashMap<String, Object>();
				user.put("id", s.newId());
				user.put("username", r.get("username"));
				user.put("password", r.get("password"));
				user.put("realname", "");
				user.put("status", "1");
				user.put("browser", "Android");
				user.put("send_message", "1");
				user.put("user_img", "");
				user.put("tokenid", r.get("tokenid"));
				s.table("users").add(user);
				return MallServer.attr(MallServer.reply(200), "user", publicUser(user));
			}
		});
		s.route("tSBaseUserController.do?modPasswod", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				Map<String, Object> user = s.find("users", "username", r.get("username"));
				if (user == null) {
					return MallServer.reply(211);
				}
				if (!useCode(s, r.get("username"), r.get("verifyCode"))) {
					return MallServer.reply(221);
				}
				user.put("password", r.get("password"));
				return MallServer.reply(200);
			}
		});
		s.route("tSBaseUserController.do?partnerData", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				return MallServer.attr(MallServer.reply(200), "list", s.table("partners"));
			}
		});
		s.route("commonFileController.do?savefile", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				byte[] data = r.files.get("file");
				if (data == null || data.length == 0) {
					return MallServer.reply(500);
				}
				return MallServer.attr(MallServer.reply(200), "imgId", s.saveFile(r.fileNames.get("file"), data));
			}
		});
		s.route("terSupBaseController.do?save", new MallServer.Api() {
			public Object call(MallServer.Req r) {
				if (s.find("users", "id", r.get("createUser")) == null) {
					return MallServer.reply(500);
				}
				// A resubmitted store names its id; a first one replaces the user's unaudited record, if any.
				Map<String, Object> store = r.get("id").isEmpty() ? s.find("stores", "create_user", r.get("createUser"))
						: s.find("stores", "id", r.get("id"));
				if (store == null) {
					store = new LinkedHashMap<String, Object>();
					store.put("id", s.newId());
					store.put("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
					s.table("stores").add(store);
				}
				store.put("user_id", r.get("createUser"));
				Map<String, Object> obj = new LinkedHashMap<String, Object>();
				obj.put("id", store.get("id"));
				for (String[] f : STORE_FIELDS) {
					store.put(f[1], r.get(f[0]));
					obj.put(f[0], r.get(f[0]));
				}
				return MallServer.attr(MallServer.reply(200), "obj", obj);
			}
		});
	}

	/** The user record as replies show it, without its password. */
	private static Map<String, Object> publicUser(Map<String, Object> user) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
		copy.remove("password");
		return copy;
	}

	/** The user's store, or for a user who has none yet an empty one waiting for the audit form. */
	static Map<String, Object> storeOf(MallServer s, String userId) {
		Map<String, Object> store = s.find("stores", "create_user", userId);
		if (store == null) {
			store = new LinkedHashMap<String, Object>();
			store.put("id", "");
			store.put("create_user", userId);
			store.put("user_id", userId);
			store.put("type", "0");
			store.put("status", "0");
		}
		return store;
	}

	/** Makes a 6-digit code for the phone, keeps it in table sms and prints it (no SMS service here). */
	private static void sendCode(MallServer s, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Map<String, Object> sms = s.find("sms", "phone", phone);
		if (sms == null) {
			sms = new LinkedHashMap<String, Object>();
			sms.put("phone", phone);
			s.table("sms").add(sms);
		}
		sms.put("code", code);
		System.out.println("SMS code for " + phone + ": " + code);
	}

	/** True when the code is the one last sent to the phone; a good code is used up. */
	private static boolean useCode(MallServer s, String phone, String code) {
		Map<String, Object> sms = s.find("sms", "phone", phone);
		if (sms == null || !MallServer.str(sms.get("code")).equals(code)) {
			return false;
		}
		List<Map<String, Object>> table = s.table("sms");
		table.remove(sms);
		return true;
	}
}

/**
 * 替代经纪人后台的账户和字典接口（登录 j_security_check、版本检查、绑定设备和推送、用户信息、勋章、同事列表、
 * 数据字典、区县、商圈），以及 IM 服务器 agentapi.example（IM 登录、客户和经纪人的 uc_id）。
 */
package com.torneza.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi extends StubServer {

	/** IM 令牌 → 用户 */
	static final Map<String, JsonObject> imTokens = new HashMap<String, JsonObject>();

	/** 不需要登录的接口 */
	static boolean open(Req r) {
		if (r.on("POST", "/HomeSE_house/j_security_check")) {
			JsonObject b = r.json();
			login(r, s(b, "j_username"), s(b, "j_password"));
		} else if (r.on("GET", "/HomeSE_house/login")) {
			login(r, r.query.get("userName"), r.query.get("userPwd"));
		} else if (r.on("GET", "/HomeSE_main/mobile/version/updateVersion/*/*")) {
			r.json(db.get("version"));
		} else {
			return false;
		}
		return true;
	}

	private static JsonObject checkUser(String name, String password) {
		JsonObject u = find("users", "userName", name);
		return u != null && s(u, "password") != null && s(u, "password").equals(password) ? u : null;
	}

	private static void login(Req r, String name, String password) {
		JsonObject u = checkUser(name, password);
		if (u == null) {
			r.json(result(999, "用户名或密码错误"));
			return;
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u);
		r.cookie = "JSESSIONID=" + id + "; Path=/; HttpOnly";
		u.addProperty("loginTime", now());
		u.addProperty("lastLoginIp", r.x.getRemoteAddress().getAddress().getHostAddress());
		JsonObject store = find("stores", "id", i(u, "orgId"));
		JsonObject info = o("userId", i(u, "userId"), "userName", s(u, "userName"), "employeeName", s(u, "employeeName"),
				"loginTime", l(u, "loginTime"), "sex", s(u, "sex"), "mobile", s(u, "mobile"), "telephone", s(u, "telephone"),
				"defaultLocale", "zh_CN", "email", s(u, "email"), "lastLoginIp", s(u, "lastLoginIp"), "city", s(u, "city"),
				"employeeSN", s(u, "employeeSN"), "currentPositionCode", s(u, "positionCode"),
				"currentPositionName", s(u, "positionName"), "positionName", s(u, "positionName"),
				"orgId", i(u, "orgId"), "orgName", s(store, "name"), "wholeOrgName", s(store, "name"), "isMaster", 0);
		JsonObject res = o("result", 1, "resultMsg", info, "resultMessage", "登录成功");
		r.json(res);
	}

	/** 需要登录的接口 */
	static boolean agent(Req r) {
		JsonObject u = r.user;
		if (r.on("GET", "/HomeSE_house/mobile/canlook/queryPersonInfo/*/*/*")) {
			u.add("device", o("os", r.args[0], "version", r.args[1], "deviceCode", r.args[2]));
			r.json(ok("设备绑定成功"));
		} else if (r.on("GET", "/HomeSE_house/mobile/canlook/savePersonInfo/*")) {
			u.addProperty("pushClientId", r.args[0]);
			r.json(ok("推送绑定成功"));
		} else if (r.on("GET", "/Common-Web/user/getUserById/*")) {
			JsonObject w = user(r.arg(0));
			r.json(w == null ? fail("用户不存在") : baseInfo(w));
		} else if (r.on("GET", "/HomeSE_main/mobile/personInfo/transformEmpSNToUserID/*")) {
			JsonObject w = find("users", "employeeSN", r.args[0]);
			r.json(w == null ? fail("没有这个工号") : HouseApi.merge(ok("获取成功"), o("userId", s(w, "userId"))));
		} else if (r.on("GET", "/HomeSE_main/mobile/personInfo/getPersonMedal")) {
			JsonObject res = ok("获取成功");
			res.addProperty("badge", s(u, "badge"));
			r.json(res);
		} else if (r.on("GET", "/Common-Web/dataDict/listOptions/*")) {
			r.json(a(options(r.args[0])));
		} else if (r.on("GET", "/Common-Web/specialDataDict/listCurrentTown")) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			int n = 1;
			for (JsonObject d : all("districts")) {
				l.add(o("entityId", s(d, "code"), "entityCode", s(d, "code"), "entityName", s(d, "name"), "shortName", s(d, "name"),
						"displayOrder", String.valueOf(n++), "parentCode", s(u, "city")));
			}
			r.json(a(l));
		} else if (r.on("GET", "/HomeSE_house/mobile/Mobilehouseshowphone/getBizcircleByDistrictId/*/*")) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			JsonObject d = find("districts", "code", r.args[1]);
			if (d != null) {
				for (JsonObject b : all("bizcircles")) {
					if (s(b, "district").equals(r.args[1])) {
						l.add(o("bizcircleId", s(b, "id"), "bizcircleName", s(b, "name")));
					}
				}
			}
			r.json(a(l));
		} else if (r.on("POST", "/HomeSE_house/mobile/workmate/getWorkmateList")) {
			JsonObject b = r.json();
			String q = trim(s(b, "userName"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject w : all("users")) {
				if (i(w, "userId") != me(r) && (s(w, "employeeName").contains(q) || s(w, "userName").contains(q)
						|| s(w, "mobile").contains(q))) {
					l.add(o("userId", i(w, "userId"), "userName", s(w, "employeeName"), "userCode", s(w, "employeeSN"),
							"phone", s(w, "mobile"), "orgName", s(find("stores", "id", i(w, "orgId")), "name")));
				}
			}
			JsonObject res = page(ok("获取成功"), "mobileWorkmateForms", l, i(b, "pageNo"), i(b, "pageSize"));
			r.json(res);
		} else {
			return false;
		}
		return true;
	}

	static JsonObject baseInfo(JsonObject w) {
		JsonObject store = find("stores", "id", i(w, "orgId"));
		JsonArray orgs = new JsonArray();
		orgs.add(o("positionLevel", "1", "positionName", s(w, "positionName"), "orgShortName", s(store, "name")));
		return o("userId", i(w, "userId"), "userName", s(w, "userName"), "employeeName", s(w, "employeeName"),
				"userCode", s(w, "employeeSN"), "image", "group1/avatar/" + i(w, "userId") + ".jpg", "mobile", s(w, "mobile"),
				"telephone", s(w, "telephone"), "sex", s(w, "sex"), "orgInfoList", orgs);
	}

	/** IM 服务器：errorno 0 为成功 */
	static boolean im(Req r) {
		if (r.header("Lianjia-App-Id") == null) {
			r.json(o("errorno", 40001, "error", "缺少 Lianjia-App-Id"));
			return true;
		}
		if (r.on("POST", "/im/login")) {
			JsonObject b = r.json();
			JsonObject u = checkUser(s(b, "user"), s(b, "password"));
			if (u == null) {
				r.json(o("errorno", 50101, "error", "用户名或密码错误"));
			} else if (!flag(u, "im")) {
				r.json(o("errorno", 50300, "error", "没有使用 IM 的权限"));
			} else {
				String token = UUID.randomUUID().toString().replace("-", "");
				imTokens.put(token, u);
				r.json(o("errorno", 0, "error", "", "data", o("token", token, "uc_id", ucId(u))));
			}
			return true;
		}
		boolean cust = r.on("GET", "/im/getUcIdByCustId");
		if (!cust && !r.on("GET", "/im/getUcIdByUsercode")) {
			return false;
		}
		JsonObject me = r.header("Lianjia-access-token") == null ? null : imTokens.get(r.header("Lianjia-access-token"));
		if (me == null) {
			r.json(o("errorno", 50202, "error", "登录已失效，请重新登录"));
			return true;
		}
		String id = cust ? r.query.get("customer_id") : r.query.get("usercode");
		String uc = null;
		if (cust) {
			JsonObject c = find("customers", "custId", id);
			if (c != null && "1".equals(s(c, "isMobileReg"))) {
				uc = "c" + id;
			}
		} else if (find("users", "employeeSN", id) != null) {
			uc = ucId(find("users", "employeeSN", id));
		}
		if (uc == null) {
			r.json(o("errorno", 50404, "error", cust ? "该客户还没有注册 App" : "没有这个经纪人"));
		} else {
			r.json(o("errorno", 0, "error", "", "data", o(id, uc)));
		}
		return true;
	}

	private static String ucId(JsonObject u) {
		return "u" + i(u, "userId");
	}
}

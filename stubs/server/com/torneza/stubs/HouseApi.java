/**
 * 替代经纪人后台的房源接口（房源列表、详情、关注、业主和维护人、楼栋、跟进、房源动态、带看、可看时间），
 * 以及房源开放接口 houseapi.example 的二手房和租房详情。
 */
package com.torneza.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HouseApi extends StubServer {

	/** 房源的标记位；数据里写成逗号分隔的名字 */
	static final String[] FLAGS = {"isSalesTax", "isSole", "isSchoolDistrict", "isFocus", "isQuickActing", "isEspecial",
			"isInvalid", "isStoregroupWHP"};

	static boolean agent(Req r) {
		JsonObject u = r.user;
		int me = me(r);
		if (r.on("POST", "/HomeSE_house/mobile/sales/*") || r.on("POST", "/HomeSE_house/mobile/rent/*")) {
			return list(r, r.args[0]);
		} else if (r.on("GET", "/HomeSE_house/mobile/mobilehousedel/getHousedelDetail/*")) {
			JsonObject h = house(r.arg(0));
			if (h == null) {
				r.json(fail("房源不存在"));
				return true;
			}
			reads(u).addProperty("h" + i(h, "id"), now());
			r.json(detail(h, u));
		} else if (r.on("POST", "/HomeSE_house/mobile/mobileattention/addAttention")
				|| r.on("POST", "/HomeSE_house/mobile/mobileattention/cancelAttention")) {
			boolean add = r.path.endsWith("addAttention");
			JsonObject h = house(i(r.json(), "houseDelId"));
			if (h == null) {
				r.json(fail("房源不存在"));
			} else if (attended(me, i(h, "id")) == add) {
				r.json(fail(add ? "已经关注过该房源" : "还没有关注该房源"));
			} else {
				JsonArray at = arr(db, "attentions");
				if (add) {
					at.add(o("userId", me, "house", i(h, "id")));
				} else {
					for (JsonElement e : at) {
						if (i(e.getAsJsonObject(), "userId") == me && i(e.getAsJsonObject(), "house") == i(h, "id")) {
							at.remove(e);
							break;
						}
					}
				}
				r.json(ok(add ? "关注成功" : "已取消关注"));
			}
		} else if (r.on("GET", "/HomeSE_house/mobile/Mobilehouseshowphone/getHousedelRoomNo/*/*")) {
			property(r, house(r.arg(0)));
		} else if (r.on("GET", "/HomeSE_house/mobile/mobilehousedel/getholderName/*")) {
			JsonObject h = house(r.arg(0));
			JsonObject w = h == null ? null : user(i(h, "holderId"));
			if (w == null) {
				r.json(fail("没有找到该房源的维护人"));
			} else {
				JsonObject store = find("stores", "id", i(w, "orgId"));
				JsonObject res = ok("获取成功");
				res = merge(res, o("holderCode", s(w, "employeeSN"), "holderName", s(w, "employeeName"), "mobile", s(w, "mobile"),
						"orgName", s(store, "name"), "orgPhone", s(store, "phone")));
				r.json(res);
			}
		} else if (r.on("POST", "/HomeSE_house/mobile/Mobilehouseshowphone/getAllBuildingByResblockName")) {
			JsonObject rb = find("resblocks", "name", trim(s(r.json(), "resblockName")));
			if (rb == null) {
				r.json(fail("没有找到该小区的楼栋"));
				return true;
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			int n = 1;
			for (JsonElement b : rb.getAsJsonArray("buildings")) {
				int id = i(rb, "id") * 100 + n++;
				l.add(o("buildingId", id, "buildingName", b.getAsString(), "buildingStandardId", id));
			}
			r.json(merge(ok("获取成功"), o("resblockId", i(rb, "id"), "buildingList", a(l))));
		} else if (r.on("GET", "/HomeSE_house/mobile/track/trackForm/*/*/*") || r.on("GET", "/HomeSE_house/mobile/track/trackFormGood/*/*/*")) {
			boolean good = r.path.contains("trackFormGood");
			List<JsonObject> l = new ArrayList<JsonObject>();
			List<JsonObject> tracks = where("houseTracks", "house", r.arg(0));
			sortBy(tracks, "time", true);
			for (JsonObject t : tracks) {
				if (!good || likes(t).contains(me)) {
					JsonObject w = user(i(t, "userId"));
					l.add(o("trackId", s(t, "id"), "phone", s(w, "mobile"), "createdUserName", s(w, "employeeName"),
							"createdUserId", s(t, "userId"), "empSN", s(w, "employeeSN"), "trackType", "1",
							"trackContent", s(t, "content"), "createdTime", l(t, "time"), "goodNum", likes(t).size(),
							"isGood", likes(t).contains(me) ? "1" : "0"));
				}
			}
			r.json(page(ok("获取成功"), "mobileHouseTrackSingleForm", l, r.arg(1), r.arg(2)));
		} else if (r.on("POST", "/HomeSE_house/mobile/track/addHousedelTrack")) {
			JsonObject b = r.json();
			JsonObject h = house(i(b, "houseDelId"));
			if (h == null) {
				r.json(fail("房源不存在"));
			} else if (trim(s(b, "trackContent")).isEmpty()) {
				r.json(fail("请输入跟进内容"));
			} else {
				arr(db, "houseTracks").add(o("id", newId(), "house", i(h, "id"), "userId", me, "time", now(),
						"content", s(b, "trackContent").trim(), "likes", new JsonArray()));
				r.json(ok("跟进已提交"));
			}
		} else if (r.on("POST", "/HomeSE_house/mobile/track/addTrackAgree")) {
			JsonObject t = find("houseTracks", "id", s(r.json(), "trackId"));
			if (t == null) {
				r.json(fail("跟进记录不存在"));
			} else if (i(t, "userId") == me) {
				r.json(fail("不能给自己的跟进点赞"));
			} else {
				JsonArray lk = arr(t, "likes");
				boolean had = likes(t).contains(me);
				if (had) {
					lk.remove(likes(t).indexOf(me));
				} else {
					lk.add(me);
				}
				r.json(ok(had ? "已取消点赞" : "点赞成功"));
			}
		} else if (r.on("GET", "/HomeSE_house/mobile/mobileDynamic/findMobileDynamicList/*/*/*")) {
			JsonObject h = house(r.arg(0));
			if (h == null) {
				r.json(fail("房源不存在"));
				return true;
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject dy : dynamics(h)) {
				JsonObject w = user(i(dy, "userId"));
				JsonObject t = find("houseTracks", "id", s(dy, "objectId"));
				JsonObject row = o("id", s(dy, "id"), "dynamicType", s(dy, "type"), "dynamicContent", s(dy, "content"),
						"createdTime", l(dy, "time"), "createdUserId", i(dy, "userId"), "createdUserName", s(w, "employeeName"),
						"employeeSN", s(w, "employeeSN"), "phone", s(w, "mobile"), "objectId", s(dy, "objectId"),
						"isPraise", t != null && likes(t).contains(me) ? "1" : "0", "praiseNum", t == null ? 0 : likes(t).size(),
						"priceChangeNum", s(dy, "priceChangeNum"), "totalPrice", dy.get("totalPrice"));
				if (dy.has("key")) {
					row.add("houseKeyListForm", dy.get("key"));
				}
				l.add(row);
			}
			r.json(page(ok("获取成功"), "houseMobileDynamicForm", l, r.arg(1), r.arg(2)));
		} else if (r.on("GET", "/HomeSE_customer/mobile/mobileShowing/getWholeShowingList/*/*/*")
				|| r.on("GET", "/HomeSE_customer/mobile/mobileShowing/getMyHouseShowingList/*/*/*")) {
			boolean mine = r.path.contains("getMyHouseShowingList");
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject sh : showings(r.arg(0))) {
				int by = i(sh, "userId");
				if (mine && by != me) {
					continue;
				}
				JsonObject c = find("customers", "custId", s(sh, "cust"));
				JsonObject sh1 = showingHouse(sh, r.arg(0));
				l.add(mine ? o("startTime", s(sh, "start"), "endTime", s(sh, "end"), "custName", s(c, "custName"),
						"custId", i(c, "custId"), "satisFaction", s(sh1, "satisfaction"), "lookTime", l(sh, "time"),
						"feedback", s(sh, "feedback"), "officeNo", s(c, "phone3"), "mobileNo", s(c, "phone1"), "telNo", s(c, "phone2"))
						: o("userId", by, "userName", userName(by), "startTime", s(sh, "start") + ":00", "endTime", s(sh, "end") + ":00",
						"lookDate", fmt(l(sh, "time"), "yyyy-MM-dd"), "week", week(l(sh, "time")), "isMeLook", by == me ? "1" : "0"));
			}
			r.json(page(ok("获取成功"), "mobileShowingforms", l, r.arg(1), r.arg(2)));
		} else if (r.on("POST", "/HomeSE_house/mobile/mobilehousedel/updateHouseAlias")) {
			JsonObject b = r.json();
			JsonObject h = house(i(b, "houseDelId"));
			if (h == null || trim(s(b, "houseAlias")).isEmpty()) {
				r.json(fail(h == null ? "房源不存在" : "请输入房源标题"));
			} else {
				h.addProperty("houseAlias", s(b, "houseAlias").trim());
				r.json(ok("标题已修改"));
			}
		} else if (r.on("GET", "/HomeSE_house/mobile/mobilehousedel/byHouseCode/*")) {
			JsonObject h = find("houses", "houseCode", r.args[0]);
			r.json(h == null ? fail("房源不存在") : merge(ok("获取成功"), o("houseDelId", i(h, "id"), "id", i(h, "id"))));
		} else if (r.on("GET", "/HomeSE_house/mobile/canlook/isReleaseViewHousedel/*/*/*/*/*")) {
			String err = checkLook(house(r.arg(0)), r.args[1], r.args[2], r.args[3]);
			r.json(err == null ? ok("可以发布") : fail(err));
		} else if (r.on("POST", "/HomeSE_house/mobile/mobilehousedel/releaseViewHousedel")
				|| r.on("POST", "/HomeSE_house/mobile/mobilehousedel/updateViewHousedel")) {
			boolean add = r.path.endsWith("releaseViewHousedel");
			JsonObject b = r.json();
			JsonObject h = house(i(b, "houseDelId"));
			JsonObject cl = add ? null : find("canLooks", "pkid", i(b, "pkid"));
			String err = checkLook(h, s(b, "viewDate"), s(b, "beginDate"), s(b, "endDate"));
			if (err == null && add && i(h, "holderId") != me) {
				err = "只有房源维护人可以发布可看时间";
			} else if (err == null && !add && (cl == null || flag(cl, "cancelled") || i(cl, "house") != i(h, "id"))) {
				err = "可看时间不存在";
			} else if (err == null && !add && i(cl, "userId") != me) {
				err = "只能修改自己发布的可看时间";
			}
			for (JsonObject other : canLooks(i(h, "id"))) {
				if (err == null && other != cl && s(other, "date").equals(s(b, "viewDate"))
						&& s(other, "start").compareTo(s(b, "endDate")) < 0 && s(b, "beginDate").compareTo(s(other, "end")) < 0) {
					err = "该时段已经发布过可看时间";
				}
			}
			if (err != null) {
				r.json(fail(err));
				return true;
			}
			if (add) {
				cl = o("pkid", newId(), "house", i(h, "id"), "userId", me, "time", now());
				arr(db, "canLooks").add(cl);
			}
			merge(cl, o("date", s(b, "viewDate"), "start", s(b, "beginDate"), "end", s(b, "endDate"), "desc", trim(s(b, "viewHouseRemark"))));
			r.json(ok(add ? "发布成功" : "修改成功"));
		} else if (r.on("POST", "/HomeSE_house/mobile/mobilehousedel/cancelViewHousedel")) {
			JsonObject b = r.json();
			JsonObject cl = find("canLooks", "pkid", i(b, "viewHouseDelId"));
			if (cl == null || flag(cl, "cancelled")) {
				r.json(fail("可看时间不存在"));
			} else if (i(cl, "userId") != me) {
				r.json(fail("只能取消自己发布的可看时间"));
			} else {
				cl.addProperty("cancelled", "1");
				cl.addProperty("cancelReason", trim(s(b, "description")));
				r.json(ok("已取消"));
			}
		} else {
			return false;
		}
		return true;
	}

	/** 房源列表：按 businessType、列表种类、筛选条件过滤，排序，分页 */
	private static boolean list(Req r, String kind) {
		List<String> kinds = Arrays.asList("getInitiativeAttentionHouseList", "getNoApproSalesHouseList", "getNoApproRentHouseList",
				"getRoleHousedelList", "getCanLookHousedelList", "get48HoursNewHousedelList", "get48HoursLookHousedelList",
				"getMaintainHouseList", "getRangeOfDiskDelList", "getBJAllHouseList", "getFocusHousedelList", "getThePoolHousedelList");
		if (!kinds.contains(kind)) {
			return false;
		}
		JsonObject q = r.json();
		String bt = s(q, "businessType");
		if (!"1".equals(bt) && !"2".equals(bt)) {
			r.json(fail("businessType 只能是 1（买卖）或 2（租赁）"));
			return true;
		}
		final String key = trim(s(q, "orderKey")).isEmpty() ? "createdTime" : s(q, "orderKey");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject h : all("houses")) {
			if (bt.equals(s(h, "bt")) && inList(kind, h, me(r)) && matches(q, h)) {
				JsonObject row = row(h, r.user);
				row.addProperty("_sort", key.equals("createdTime") ? l(h, "time") : key.equals("bedroomAmount") ? rooms(h) : d(row, key));
				rows.add(row);
			}
		}
		sortBy(rows, "_sort", !"asc".equals(s(q, "orderType")));
		for (JsonObject row : rows) {
			row.remove("_sort");
		}
		r.json(page(ok("获取成功"), "datalist", rows, i(q, "currentPage"), i(q, "pageSize")));
		return true;
	}

	private static boolean inList(String kind, JsonObject h, int me) {
		int id = i(h, "id");
		long now = now();
		if (kind.equals("getInitiativeAttentionHouseList")) {
			return attended(me, id);
		} else if (kind.startsWith("getNoAppro")) {
			return "0".equals(s(h, "appro"));
		} else if (kind.equals("getRoleHousedelList")) {
			return i(h, "holderId") == me || keyHolder(h) == me;
		} else if (kind.equals("getCanLookHousedelList")) {
			return !canLooks(id).isEmpty() || arr(h, "keys").size() > 0;
		} else if (kind.equals("get48HoursNewHousedelList")) {
			return now - l(h, "time") <= 2 * DAY;
		} else if (kind.equals("get48HoursLookHousedelList")) {
			return !showings(id).isEmpty() && l(showings(id).get(0), "time") >= now - 2 * DAY;
		} else if (kind.equals("getMaintainHouseList")) {
			// 我维护、三天内我没有写过跟进的房源
			for (JsonObject t : where("houseTracks", "house", id)) {
				if (i(t, "userId") == me && l(t, "time") > now - 3 * DAY) {
					return false;
				}
			}
			return i(h, "holderId") == me;
		} else if (kind.equals("getFocusHousedelList")) {
			return has(h, "isFocus");
		} else if (kind.equals("getRangeOfDiskDelList")) {
			return !has(h, "isInvalid");
		}
		return true;
	}

	/** 高级筛选；空的条件不限制 */
	private static boolean matches(JsonObject q, JsonObject h) {
		JsonObject biz = find("bizcircles", "id", s(h, "bizcircle"));
		return contains(s(h, "houseCode"), s(q, "houseCode")) && contains(s(biz, "name"), s(q, "bizCircleName"))
				&& contains(s(h, "resblockName"), s(q, "resblockName")) && contains(s(h, "building"), s(q, "buildingName"))
				&& contains(s(h, "orientation"), s(q, "orientation"))
				&& in(q, "floor", i(h, "floor")) && in(q, "totalPrices", d(h, "totalPrices")) && in(q, "rentMonthPrice", d(h, "rentMonthPrice"))
				&& in(q, "buildSize", d(h, "buildSize")) && in(q, "bedroomAmount", rooms(h))
				&& (!flag(q, "isSalesTax") || has(h, "isSalesTax")) && (!flag(q, "isSole") || has(h, "isSole"))
				&& (!flag(q, "isFocus") || has(h, "isFocus")) && (!flag(q, "isQuickActing") || has(h, "isQuickActing"))
				&& (!flag(q, "isSchoolDistrict") || has(h, "isSchoolDistrict"))
				&& (!flag(q, "isKey") || arr(h, "keys").size() > 0) && (!flag(q, "isLook") || !canLooks(i(h, "id")).isEmpty())
				&& (!flag(q, "isNew") || now() - l(h, "time") <= 7 * DAY)
				&& (trim(s(q, "heating")).isEmpty() || s(q, "heating").equals(s(h, "heating")));
	}

	private static boolean contains(String value, String part) {
		return trim(part).isEmpty() || value != null && value.contains(part.trim());
	}

	private static boolean in(JsonObject q, String k, double v) {
		String min = trim(s(q, k + "Min")), max = trim(s(q, k + "Max"));
		return (min.isEmpty() || v >= toDouble(min)) && (max.isEmpty() || v <= toDouble(max));
	}

	static JsonObject house(int id) {
		return find("houses", "id", id);
	}

	static boolean has(JsonObject h, String flag) {
		return Arrays.asList(trim(s(h, "flags")).split(",")).contains(flag);
	}

	static int rooms(JsonObject h) {
		return toInt(s(h, "houseType").split("-")[0]);
	}

	static boolean attended(int me, int house) {
		for (JsonObject at : all("attentions")) {
			if (i(at, "userId") == me && i(at, "house") == house) {
				return true;
			}
		}
		return false;
	}

	static List<Integer> likes(JsonObject t) {
		List<Integer> l = new ArrayList<Integer>();
		for (JsonElement e : arr(t, "likes")) {
			l.add(e.getAsInt());
		}
		return l;
	}

	private static int keyHolder(JsonObject h) {
		JsonArray keys = arr(h, "keys");
		return keys.size() == 0 ? 0 : i(keys.get(0).getAsJsonObject(), "inUserId");
	}

	/** 今天及以后、没取消的可看时间，按日期排 */
	static List<JsonObject> canLooks(int house) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String today = fmt(now(), "yyyy-MM-dd");
		for (JsonObject c : where("canLooks", "house", house)) {
			if (!flag(c, "cancelled") && s(c, "date").compareTo(today) >= 0) {
				l.add(c);
			}
		}
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return (s(x, "date") + s(x, "start")).compareTo(s(y, "date") + s(y, "start"));
			}
		});
		return l;
	}

	/** 带看过该房源的带看，新的在前 */
	static List<JsonObject> showings(int house) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject sh : all("showings")) {
			if (showingHouse(sh, house) != null) {
				l.add(sh);
			}
		}
		sortBy(l, "time", true);
		return l;
	}

	static JsonObject showingHouse(JsonObject sh, int house) {
		for (JsonElement e : arr(sh, "houses")) {
			if (i(e.getAsJsonObject(), "house") == house) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 发布/修改可看时间前的检查；返回错误信息，可以时为 null */
	private static String checkLook(JsonObject h, String date, String start, String end) {
		long from = parse(date, start), to = parse(date, end);
		if (h == null) {
			return "房源不存在";
		} else if (has(h, "isInvalid")) {
			return "房源已无效，不能发布可看时间";
		} else if (from < 0 || to < 0) {
			return "日期或时间格式不对";
		} else if (to <= from) {
			return "结束时间要晚于开始时间";
		} else if (date.compareTo(fmt(now(), "yyyy-MM-dd")) < 0) {
			return "不能发布今天以前的可看时间";
		}
		return null;
	}

	/** 业主电话：每人每天有查看次数 */
	private static void property(Req r, JsonObject h) {
		if (h == null) {
			r.json(fail("房源不存在"));
			return;
		}
		if (has(h, "isInvalid")) {
			r.json(fail("房源已无效"));
			return;
		}
		JsonObject u = r.user;
		String today = fmt(now(), "yyyy-MM-dd");
		if (!today.equals(s(u, "showDay"))) {
			u.addProperty("showDay", today);
			u.addProperty("showCount", 0);
		}
		int limit = u.has("showLimit") ? i(u, "showLimit") : 10;
		JsonObject owner = h.getAsJsonObject("owner");
		JsonObject res;
		if (i(u, "showCount") < limit) {
			u.addProperty("showCount", i(u, "showCount") + 1);
			res = merge(ok("获取成功"), owner);
		} else {
			res = merge(ok("今天查看业主电话的次数已用完"), o("ownerName", s(owner, "ownerName"), "houseAddress", s(owner, "houseAddress")));
		}
		res.addProperty("todayShowCount", i(u, "showCount"));
		res.addProperty("surplusShowCount", limit - i(u, "showCount"));
		r.json(res);
	}

	static JsonObject merge(JsonObject to, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			to.add(e.getKey(), e.getValue());
		}
		return to;
	}

	/** 列表行（HouseResultList） */
	static JsonObject row(JsonObject h, JsonObject u) {
		int id = i(h, "id");
		boolean sale = "1".equals(s(h, "bt"));
		JsonObject r = o("id", id, "houseId", id, "titleImgUrl", img("house/" + id + ".jpg"), "resblockName", s(h, "resblockName"),
				"houseAlias", s(h, "houseAlias"), "totalPrices", d(h, "totalPrices"), "rentMonthPrice", d(h, "rentMonthPrice"),
				"buildSize", d(h, "buildSize"), "unitPrice", sale ? Math.round(d(h, "totalPrices") / d(h, "buildSize") * 10000) / 10000.0 : 0,
				"houseType", s(h, "houseType"), "orientation", s(h, "orientation"), "houseCode", s(h, "houseCode"),
				"layers", i(h, "floor") + "/" + i(h, "floorTotal") + "层", "status", reads(u).has("h" + id) ? "1" : "0",
				"holderId", i(h, "holderId"), "createdTime", String.valueOf(l(h, "time")), "heating", opt("heating", s(h, "heating")),
				"attentionCount", where("attentions", "house", id).size(), "isMyAttention", attended(i(u, "userId"), id) ? "1" : "0",
				"isKey", arr(h, "keys").size() > 0 ? "1" : "0", "isHasShow", showings(id).isEmpty() ? "0" : "1");
		for (String f : FLAGS) {
			r.addProperty(f, has(h, f) ? "1" : "0");
		}
		return r;
	}

	/** 房源详情（HouseDetailResultInfo，平铺） */
	private static JsonObject detail(JsonObject h, JsonObject u) {
		int id = i(h, "id"), me = i(u, "userId");
		JsonObject d = row(h, u);
		merge(d, ok("获取成功"));
		d.addProperty("houseDelId", id);
		d.addProperty("createdTimeDel", String.valueOf(l(h, "time")));
		d.addProperty("titlepicImg", img("house/" + id + ".jpg"));
		JsonArray keys = new JsonArray();
		for (JsonElement e : arr(h, "keys")) {
			JsonObject k = e.getAsJsonObject(), store = find("stores", "id", i(k, "inStoreId"));
			JsonObject w = user(i(k, "inUserId"));
			keys.add(o("keyStatus", s(k, "keyStatus"), "createdTime", l(k, "time"), "inUserId", i(k, "inUserId"),
					"inStoreId", i(k, "inStoreId"), "inStoreName", s(store, "name"), "storePhone", s(store, "phone")));
			if (keys.size() == 1) {
				merge(d, o("keyStatus", s(k, "keyStatus"), "keyHolder", i(k, "inUserId"), "keyName", s(w, "employeeName"),
						"keyPhone", s(w, "mobile"), "KeyBrokerName", s(w, "employeeName"), "KeyBrokerPhone", s(w, "mobile"),
						"inStoreName", s(store, "name"), "storePhone", s(store, "phone")));
			}
		}
		d.add("listkeys", keys);
		JsonArray looks = new JsonArray();
		for (JsonObject c : canLooks(id)) {
			looks.add(o("pkid", i(c, "pkid"), "houseDelId", id, "createdUserId", i(c, "userId"), "lookDate", s(c, "date"),
					"startTime", s(c, "start"), "endTime", s(c, "end"), "createdTime", String.valueOf(l(c, "time")),
					"description", s(c, "desc"), "endDate", s(c, "date")));
			if (looks.size() == 1) {
				merge(d, o("lookDate", s(c, "date"), "startTime", s(c, "start"), "endTime", s(c, "end")));
			}
		}
		d.add("canLooks", looks);
		int myTracks = 0, myShows = 0;
		for (JsonObject t : where("houseTracks", "house", id)) {
			myTracks += i(t, "userId") == me ? 1 : 0;
		}
		long lastOther = 0;
		for (JsonObject sh : showings(id)) {
			myShows += i(sh, "userId") == me ? 1 : 0;
			if (i(sh, "userId") != me) {
				lastOther = Math.max(lastOther, l(sh, "time"));
			}
		}
		merge(d, o("purchasePrice", d(h, "purchasePrice"), "guidePrice", d(h, "guidePrice"), "showCount", showings(id).size(),
				"recommendCount", 0, "myTrackCount", myTracks, "myShowCount", myShows, "lastShowingDateAnother", lastOther,
				"state", has(h, "isInvalid") ? "无效" : "1".equals(s(h, "bt")) ? "在售" : "在租"));
		return d;
	}

	/** 房源动态：数据里记下的（调价、成交、聚焦……）加上由钥匙、跟进、可看时间、带看、上房推出的，新的在前 */
	static List<JsonObject> dynamics(JsonObject h) {
		int id = i(h, "id");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject dy : where("houseDynamics", "house", id)) {
			l.add(dy);
		}
		l.add(o("id", "n" + id, "type", 11, "time", l(h, "time"), "userId", i(h, "holderId"),
				"content", "新上房源：" + s(h, "resblockName") + " " + s(h, "houseAlias")));
		for (JsonElement e : arr(h, "keys")) {
			JsonObject k = e.getAsJsonObject(), store = find("stores", "id", i(k, "inStoreId"));
			l.add(o("id", "k" + id, "type", 3, "time", l(k, "time"), "userId", i(k, "inUserId"), "content", "钥匙已存放在" + s(store, "name"),
					"key", o("createdTime", l(k, "time"), "inStoreId", i(k, "inStoreId"), "inStoreName", s(store, "name"),
					"inUserId", i(k, "inUserId"), "keyStatus", s(k, "keyStatus"), "storePhone", s(store, "phone"))));
		}
		for (JsonObject t : where("houseTracks", "house", id)) {
			l.add(o("id", "t" + s(t, "id"), "type", 7, "time", l(t, "time"), "userId", i(t, "userId"), "content", s(t, "content"),
					"objectId", s(t, "id")));
		}
		for (JsonObject c : where("canLooks", "house", id)) {
			if (!flag(c, "cancelled")) {
				l.add(o("id", "c" + s(c, "pkid"), "type", 10, "time", l(c, "time"), "userId", i(c, "userId"),
						"content", "发布可看时间 " + s(c, "date") + " " + s(c, "start") + "-" + s(c, "end") + " " + s(c, "desc")));
			}
		}
		for (JsonObject sh : showings(id)) {
			l.add(o("id", "s" + s(sh, "id"), "type", 4, "time", l(sh, "time"), "userId", i(sh, "userId"),
					"content", "带客户看房 " + s(sh, "start") + "-" + s(sh, "end")));
		}
		sortBy(l, "time", true);
		return l;
	}

	/** 房源开放接口：GET /house/ershoufang/detail、/house/zufang/detail，errno 0 为成功 */
	static boolean openApi(Req r) {
		boolean sale = r.on("GET", "/house/ershoufang/detail");
		if (!sale && !r.on("GET", "/house/zufang/detail")) {
			return false;
		}
		if (r.header("Lianjia-App-Id") == null || r.header("Lianjia-App-Secret") == null) {
			r.json(o("errno", 10001, "error", "缺少应用标识"));
			return true;
		}
		JsonObject h = find("houses", "houseCode", r.query.get("house_code"));
		if (h == null || !s(h, "bt").equals(sale ? "1" : "2")) {
			r.json(o("errno", 20001, "error", "房源不存在"));
			return true;
		}
		int id = i(h, "id");
		double price = sale ? d(h, "totalPrices") * 10000 : d(h, "rentMonthPrice");
		// 首付三成，贷款 25 年，年利率 4.9%，等额本息
		double loan = price * 0.7, m = 0.049 / 12;
		double monthly = sale ? Math.round(loan * m * Math.pow(1 + m, 300) / (Math.pow(1 + m, 300) - 1)) : 0;
		List<String> tags = new ArrayList<String>();
		String[][] tagOf = {{"isSchoolDistrict", "is_school_house"}, {"isQuickActing", "is_quick_acting"},
				{"isSalesTax", "is_sales_tax"}, {"isSole", "is_sole"}};
		for (String[] t : tagOf) {
			if (has(h, t[0])) {
				tags.add(t[1]);
			}
		}
		if (arr(h, "keys").size() > 0) {
			tags.add("is_key");
		}
		List<JsonObject> pics = new ArrayList<JsonObject>();
		for (String t : new String[] {"hall", "blueprint", "bedroom", "kitchen", "bathroom", "outdoor_scene"}) {
			pics.add(o("type", t, "url", img("house/" + id + "/" + t + ".jpg")));
		}
		JsonObject biz = find("bizcircles", "id", s(h, "bizcircle"));
		JsonObject dist = find("districts", "code", s(biz, "district"));
		String[] type = s(h, "houseType").split("-");
		JsonObject data = o("house_code", s(h, "houseCode"), "title", s(h, "resblockName") + " " + s(h, "houseAlias"),
				"price", price, "unit_price", sale ? Math.round(price / d(h, "buildSize")) : 0, "down_payment", sale ? Math.round(price - loan) : 0,
				"monthly_payment", monthly, "area", d(h, "buildSize"), "blueprint_bedroom_num", toInt(type[0]),
				"blueprint_hall_num", type.length > 1 ? toInt(type[1]) : 0, "floor_state", i(h, "floor") + "/" + i(h, "floorTotal") + "层",
				"decoration", s(h, "decoration"), "building_finish_year", s(h, "year"), "orientation", s(h, "orientation"),
				"building_type", s(h, "buildingType"), "baidu_la", d(h, "lat"), "baidu_lo", d(h, "lng"), "tags", a(tags),
				"picture_list", a(pics), "bizcircle_id", s(biz, "id"), "bizcircle_name", s(biz, "name"), "city_id", "110000",
				"community_id", s(find("resblocks", "name", s(h, "resblockName")), "id"), "community_name", s(h, "resblockName"),
				"district_id", s(dist, "code"), "district_name", s(dist, "name"), "is_followed", 0,
				"heating_type", opt("heating", s(h, "heating")));
		r.json(o("errno", 0, "error", "", "data", data));
		return true;
	}
}

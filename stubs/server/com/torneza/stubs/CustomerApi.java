/**
 * 替代经纪人后台的客源接口（HomeSE_customer）：分组、客户同步、详情、录入和编辑、重要客户、备注（文字和语音）、
 * 带看的录入和列表、线上轨迹（委托、搜索、关注）。语音备注的文件存进 voices，由 voice.example 取回。
 */
package com.torneza.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CustomerApi extends StubServer {

	/** 语音文件：fileId → 内容 */
	static final Map<String, byte[]> voices = new HashMap<String, byte[]>();

	static boolean agent(Req r) {
		String base = "/HomeSE_customer/mobile/";
		int me = me(r);
		if (r.on("GET", base + "mobilecustdel/getCustGroupByUserId/*")) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			List<JsonObject> mine = customers(me, r.args[0]);
			for (JsonObject g : groups(me, r.args[0])) {
				int n = 0;
				for (JsonObject c : mine) {
					n += i(c, "group") == i(g, "id") ? 1 : 0;
				}
				l.add(o("custGroupId", i(g, "id"), "groupName", s(g, "name"), "groupCount", n));
			}
			int ungrouped = 0;
			for (JsonObject c : mine) {
				ungrouped += i(c, "group") == 0 ? 1 : 0;
			}
			JsonObject res = o("result", 1, "resultMessage", "获取成功", "number", ungrouped, "custGroupFormList", a(l));
			r.json(res);
		} else if (r.on("GET", base + "mobilecustdel/getMobileSyncAddCustomer/*/*")) {
			// 第二段是本地已有的客户编号（逗号分隔），null 表示全部
			List<String> have = Arrays.asList(r.args[1].split(","));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject c : customers(me, r.args[0])) {
				if (!have.contains(s(c, "custId"))) {
					l.add(summary(c));
				}
			}
			JsonObject res = ok("获取成功");
			res.addProperty("totalElements", l.size());
			res.add("mobileCustomerDelListSaleForm", a(l));
			r.json(res);
		} else if (r.on("GET", base + "mobilecustdel/getCustDetailed/*")) {
			JsonObject c = mine(r, r.arg(0));
			if (c != null) {
				r.json(detail(c));
			}
		} else if (r.on("GET", base + "MobileCutomer/getMobileCustDetail/*")) {
			// 打开客户详情：这个客户的动态记为已读
			JsonObject c = mine(r, r.arg(0));
			if (c != null) {
				reads(r.user).addProperty("c" + s(c, "custId"), now());
				r.json(ok("获取成功"));
			}
		} else if (r.on("GET", base + "mobilecustdel/updateImportantCust/*")) {
			JsonObject c = mine(r, r.arg(0));
			if (c != null) {
				boolean was = flag(c, "isEmphasis");
				c.addProperty("isEmphasis", was ? 0 : 1);
				r.json(ok(was ? "已取消重要客户" : "已设为重要客户"));
			}
		} else if (r.on("GET", base + "mobilecustdel/addCustGroup/*/**")) {
			String name = r.args[1].trim();
			if (name.isEmpty()) {
				r.json(fail("请输入分组名称"));
				return true;
			}
			for (JsonObject g : groups(me, r.args[0])) {
				if (s(g, "name").equals(name)) {
					r.json(fail("分组“" + name + "”已经存在"));
					return true;
				}
			}
			int id = newId();
			arr(db, "groups").add(o("id", id, "userId", me, "bt", r.args[0], "name", name));
			JsonObject res = ok("分组已添加");
			res.addProperty("groupId", String.valueOf(id));
			r.json(res);
		} else if (r.on("POST", base + "mobilecustdel/addCustdel") || r.on("POST", base + "mobilecustdel/updateCustdel")) {
			save(r, r.json(), r.path.endsWith("addCustdel"));
		} else if (r.on("GET", base + "CustomerTrack/getCustomerTracks/*/*/*")) {
			JsonObject c = mine(r, r.arg(0));
			if (c == null) {
				return true;
			}
			List<JsonObject> l = where("custTracks", "cust", r.arg(0));
			sortBy(l, "time", true);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (int top = 1; top >= 0; top--) {
				for (JsonObject t : l) {
					if (i(t, "isTop") == top) {
						rows.add(o("trackId", s(t, "id"), "trackContent", s(t, "content"), "fileId", s(t, "fileId"),
								"createdTime", l(t, "time"), "trackType", i(t, "type"), "isTop", top, "duration", s(t, "duration")));
					}
				}
			}
			JsonObject res = page(o("result", 1, "resultMessage", "获取成功"), "listCustomerTracks", rows, r.arg(1), r.arg(2));
			res.add("customerIds", a(Arrays.asList(r.arg(0))));
			r.json(res);
		} else if (r.on("GET", base + "CustomerTrack/addCustomerTrack/*/**")) {
			JsonObject c = mine(r, r.arg(0));
			if (c == null) {
				return true;
			}
			if (r.args[1].trim().isEmpty()) {
				r.json(fail("请输入备注内容"));
				return true;
			}
			arr(db, "custTracks").add(o("id", newId(), "cust", r.arg(0), "type", 1, "content", r.args[1].trim(), "time", now(), "isTop", 0));
			r.json(ok("备注已添加"));
		} else if (r.on("POST", base + "CustomerTrack/addCustomerTrackRadio")) {
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			JsonObject f = r.multipart(files);
			JsonObject c = mine(r, i(f, "custId"));
			if (c == null) {
				return true;
			}
			if (files.isEmpty()) {
				r.json(fail("没有收到语音文件"));
				return true;
			}
			int id = newId();
			String fileId = "voice" + id + "." + (trim(s(f, "extName")).isEmpty() ? "amr" : s(f, "extName"));
			voices.put(fileId, files.values().iterator().next());
			arr(db, "custTracks").add(o("id", id, "cust", i(c, "custId"), "type", 2, "content", "语音备注", "fileId", fileId,
					"duration", trim(s(f, "duration")), "time", now(), "isTop", 0));
			r.json(ok("语音备注已添加"));
		} else if (r.on("POST", base + "CustomerTrack/deleteCustomerTrack") || r.on("POST", base + "CustomerTrack/addCustTrackTop")) {
			JsonObject t = find("custTracks", "id", s(r.json(), "trackId"));
			if (t == null || mine(r, i(t, "cust")) == null) {
				if (t == null) {
					r.json(fail("备注不存在"));
				}
				return true;
			}
			if (r.path.endsWith("deleteCustomerTrack")) {
				arr(db, "custTracks").remove(t);
				r.json(ok("备注已删除"));
			} else {
				boolean top = flag(t, "isTop");
				t.addProperty("isTop", top ? 0 : 1);
				r.json(ok(top ? "已取消置顶" : "已置顶"));
			}
		} else if (r.on("POST", base + "mobileShowing/customerAddShowing")) {
			addShowing(r, r.json());
		} else if (r.on("GET", base + "mobileShowing/getWholeCustShowingList/*/*/*")) {
			showingList(r, 0);
		} else if (r.on("GET", base + "mobileShowing/getWorkmateShowingFormList/*/*/*")) {
			showingList(r, 1);
		} else if (r.on("GET", base + "mobileShowing/getMyCustList/*/*/*")) {
			showingList(r, 2);
		} else if (r.on("GET", base + "mobilecustdel/getMCsutomerPathwayCount/*")) {
			JsonObject c = mine(r, r.arg(0));
			if (c != null) {
				int en = arr(c, "entrusts").size(), se = arr(c, "searches").size(), at = arr(c, "attentions").size();
				r.json(HouseApi.merge(ok("获取成功"), o("entrustCount", en, "searchCount", se, "attentionCount", at, "allCount", en + se + at)));
			}
		} else if (r.on("GET", base + "mobilecustdel/getCustEntrust/*/*/*")
				|| r.on("GET", base + "mobilecustdel/getMCsutomerPathwayAttentionList/*/*/*")
				|| r.on("GET", base + "mobilecustdel/getMCsutomerPathwaySearchList/*/*/*")) {
			JsonObject c = mine(r, r.arg(0));
			if (c == null) {
				return true;
			}
			String kind = r.path.contains("Entrust") ? "entrusts" : r.path.contains("Attention") ? "attentions" : "searches";
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : arr(c, kind)) {
				JsonObject x = e.getAsJsonObject();
				if (kind.equals("searches")) {
					l.add(o("createdTime", l(x, "time"), "upLineType", 1, "searchType", 1, "price", s(x, "price"),
							"buildSize", s(x, "buildSize"), "bizcircle", s(x, "bizcircle"), "roomType", s(x, "roomType"),
							"searchWord", s(x, "searchWord")));
				} else {
					JsonObject row = form(x, s(c, "bt"));
					HouseApi.merge(row, o("delType", i(x, "delType"), "date", l(x, "time"), "time", fmt(l(x, "time"), "HH:mm")));
					for (String k : new String[] {"districtId", "minPrice", "maxPrice", "minArea", "maxArea", "minRooms", "maxRooms"}) {
						row.addProperty(k, i(row, k));
					}
					l.add(row);
				}
			}
			sortBy(l, l.isEmpty() || l.get(0).has("date") ? "date" : "createdTime", true);
			int size = r.arg(2) <= 0 ? 20 : r.arg(2);
			int from = Math.min(l.size(), r.arg(1) * size);
			r.json(HouseApi.merge(ok("获取成功"), o("pageNo", r.arg(1), "pageSize", size,
					"formList", a(l.subList(from, Math.min(l.size(), from + size))))));
		} else {
			return false;
		}
		return true;
	}

	/** 我的客户；不是就答错误并返回 null */
	private static JsonObject mine(Req r, int custId) {
		JsonObject c = find("customers", "custId", custId);
		if (c == null) {
			r.json(fail("客户不存在"));
		} else if (i(c, "userId") != me(r)) {
			r.json(fail("这不是你的客户"));
			c = null;
		}
		return c;
	}

	static List<JsonObject> customers(int userId, String bt) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : where("customers", "userId", userId)) {
			if (s(c, "bt").equals(bt)) {
				l.add(c);
			}
		}
		return l;
	}

	private static List<JsonObject> groups(int userId, String bt) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject g : where("groups", "userId", userId)) {
			if (s(g, "bt").equals(bt)) {
				l.add(g);
			}
		}
		return l;
	}

	private static List<JsonObject> showings(JsonObject c) {
		List<JsonObject> l = where("showings", "cust", s(c, "custId"));
		sortBy(l, "time", true);
		return l;
	}

	/** 客户列表行（CustomerResultList）：需求范围取各条需求的最小和最大 */
	static JsonObject summary(JsonObject c) {
		double[] v = {Double.MAX_VALUE, 0, Double.MAX_VALUE, 0, Double.MAX_VALUE, 0};
		String[] k = {"minPrice", "maxPrice", "minArea", "maxArea", "minRooms", "maxRooms"};
		for (JsonElement e : arr(c, "forms")) {
			for (int j = 0; j < 6; j++) {
				double x = d(e.getAsJsonObject(), k[j]);
				v[j] = j % 2 == 0 ? Math.min(v[j], x) : Math.max(v[j], x);
			}
		}
		for (int j = 0; j < 6; j += 2) {
			v[j] = v[j] == Double.MAX_VALUE ? 0 : v[j];
		}
		long last = l(c, "time");
		boolean myShowing = false;
		for (JsonObject sh : showings(c)) {
			last = Math.max(last, l(sh, "time"));
			myShowing |= i(sh, "userId") == i(c, "userId");
		}
		for (JsonObject t : where("custTracks", "cust", s(c, "custId"))) {
			last = Math.max(last, l(t, "time"));
		}
		return o("custId", i(c, "custId"), "custName", s(c, "custName"), "phone", s(c, "phone1"), "title", opt("1097", s(c, "title")),
				"custImage", "1".equals(s(c, "title")) ? 1 : 2, "minPrice", v[0], "maxPrice", v[1], "minArea", v[2], "maxArea", v[3],
				"minRooms", (int) v[4], "maxRooms", (int) v[5], "createdTime", l(c, "time"), "isEmphasis", i(c, "isEmphasis"),
				"isLoginClient", i(c, "isLoginClient"), "isMobileReg", trim(s(c, "isMobileReg")).isEmpty() ? "0" : s(c, "isMobileReg"),
				"isMyShowing", myShowing ? 1 : 0, "isPastDue", last < now() - 30 * DAY ? 1 : 0, "isReceive", i(c, "isReceive"),
				"isRecommend", i(c, "isRecommend"), "isChainCustom", i(c, "isChainCustom"), "custGroupId", i(c, "group"),
				"customCode", s(c, "customCode"));
	}

	/** 客户详情（CustomerBaseInfo）：称呼、来源、付款方式、朝向给显示值 */
	private static JsonObject detail(JsonObject c) {
		String src = s(c, "source");
		JsonObject g = find("groups", "id", i(c, "group"));
		JsonArray forms = new JsonArray();
		for (JsonElement e : arr(c, "forms")) {
			forms.add(form(e.getAsJsonObject(), s(c, "bt")));
		}
		return HouseApi.merge(ok("获取成功"), o("custId", i(c, "custId"), "custName", s(c, "custName"), "title", opt("1097", s(c, "title")),
				"phone1", s(c, "phone1"), "phone1Type", "1", "phone2", s(c, "phone2"), "phone2Type", "2", "phone3", s(c, "phone3"),
				"phone3Type", "3", "delegationSource", opt("1114", src), "delegationSourceChild", opt(src, s(c, "sourceChild")),
				"custGroupId", String.valueOf(i(c, "group")), "custGroupName", g == null ? "未分组" : s(g, "name"),
				"entrustCount", String.valueOf(arr(c, "entrusts").size()), "createdTime", fmt(l(c, "time"), "yyyy-MM-dd HH:mm"),
				"customerAlias", s(c, "customCode"), "customerDelForms", forms));
	}

	/** 一条需求（CustomerDelForm），字典项给显示值 */
	private static JsonObject form(JsonObject f, String bt) {
		JsonObject dist = find("districts", "code", s(f, "district"));
		List<String> ori = new ArrayList<String>();
		for (String k : trim(s(f, "orientation")).split(",")) {
			if (!k.isEmpty()) {
				ori.add(opt("1005", k));
			}
		}
		JsonArray biz = new JsonArray();
		for (JsonElement e : arr(f, "bizcircles")) {
			JsonObject b = find("bizcircles", "id", e.getAsString());
			biz.add(o("bizcircleId", e.getAsString(), "bizcircleName", s(b, "name"), "delBizId", f.has("delId") ? s(f, "delId") + "_" + e.getAsString() : e.getAsString()));
		}
		String pay = "1".equals(bt) ? "paymentMode" : "leasePaymentMode";
		JsonObject o = o("delId", s(f, "delId"), "districtId", s(f, "district"), "districtName", s(dist, "name"),
				pay, opt("1".equals(bt) ? "1038" : "1139", s(f, "payment")), "orientation", join(ori),
				"customerDelBizcircleForms", biz);
		for (String k : new String[] {"minPrice", "maxPrice", "minArea", "maxArea", "minRooms", "maxRooms"}) {
			double v = d(f, k);
			o.addProperty(k, v == Math.rint(v) ? String.valueOf(Math.round(v)) : String.valueOf(v));
		}
		return o;
	}

	private static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String s : l) {
			sb.append(sb.length() > 0 ? "," : "").append(s);
		}
		return sb.toString();
	}

	/** 录入或编辑客户（AddCustomerReqeustInfo）；字典项收键或显示值，存键 */
	private static void save(Req r, JsonObject b, boolean add) {
		int me = me(r);
		String bt = s(b, "businessType"), name = trim(s(b, "custName")), phone = trim(s(b, "phone1"));
		JsonObject c = null;
		if (!add && (c = mine(r, i(b, "custId"))) == null) {
			return;
		}
		if (!add) {
			bt = s(c, "bt");
		}
		JsonArray forms = b.has("customerDelForms") && b.get("customerDelForms").isJsonArray() ? b.getAsJsonArray("customerDelForms") : new JsonArray();
		String err = null;
		if (!"1".equals(bt) && !"2".equals(bt)) {
			err = "businessType 只能是 1（买卖）或 2（租赁）";
		} else if (name.isEmpty()) {
			err = "请输入客户姓名";
		} else if (phone.isEmpty()) {
			err = "请输入客户电话";
		} else if (forms.size() == 0) {
			err = "请至少填写一条需求";
		} else if (!trim(s(b, "custGroupId")).isEmpty() && i(b, "custGroupId") != 0 && !groups(me, bt).contains(find("groups", "id", i(b, "custGroupId")))) {
			err = "分组不存在";
		}
		for (JsonObject other : customers(me, String.valueOf(bt))) {
			if (err == null && other != c && phone.equals(s(other, "phone1"))) {
				err = "电话为 " + phone + " 的客户已经存在";
			}
		}
		if (err != null) {
			r.json(fail(err));
			return;
		}
		if (add) {
			int id = newId();
			c = o("custId", id, "userId", me, "bt", bt, "time", now(), "customCode", "KY" + id, "isMobileReg", "0");
			arr(db, "customers").add(c);
		}
		String src = optKey("1114", trim(s(b, "delegationSource")));
		HouseApi.merge(c, o("custName", name, "title", optKey("1097", trim(s(b, "title"))), "phone1", phone,
				"phone2", trim(s(b, b.has("Phone2") ? "Phone2" : "phone2")), "phone3", trim(s(b, b.has("Phone3") ? "Phone3" : "phone3")),
				"source", src, "sourceChild", optKey(src, trim(s(b, "delegationSourceChild"))), "group", i(b, "custGroupId")));
		JsonArray saved = new JsonArray();
		for (JsonElement e : forms) {
			JsonObject f = e.getAsJsonObject();
			List<String> ori = new ArrayList<String>();
			for (String k : trim(s(f, "orientation")).split(",")) {
				if (!k.trim().isEmpty()) {
					ori.add(optKey("1005", k.trim()));
				}
			}
			JsonArray biz = new JsonArray();
			for (JsonElement be : arr(f, "customerDelBizcircleForms")) {
				biz.add(s(be.getAsJsonObject(), "bizcircleId"));
			}
			String pay = s(f, "1".equals(bt) ? "paymentMode" : "leasePaymentMode");
			JsonObject sf = o("delId", trim(s(f, "delId")).isEmpty() ? String.valueOf(newId()) : s(f, "delId"),
					"district", trim(s(f, "districtId")), "payment", optKey("1".equals(bt) ? "1038" : "1139", trim(pay)),
					"orientation", join(ori), "bizcircles", biz);
			for (String k : new String[] {"Price", "Area", "Rooms"}) {
				double x = d(f, "min" + k), y = d(f, "max" + k);
				sf.addProperty("min" + k, Math.min(x, y));
				sf.addProperty("max" + k, Math.max(x, y));
			}
			saved.add(sf);
		}
		c.add("forms", saved);
		r.json(ok(add ? "客户已添加" : "客户已修改"));
	}

	/** 录入带看（AddCustomerLookRequestInfo） */
	private static void addShowing(Req r, JsonObject b) {
		JsonObject c = mine(r, i(b, "custId"));
		if (c == null) {
			return;
		}
		String date = s(b, "showDate"), start = s(b, "showBeginTime"), end = s(b, "showEndTime");
		long from = parse(date, start), to = parse(date, end);
		JsonArray houses = new JsonArray();
		String err = from < 0 || to < 0 ? "带看日期或时间格式不对" : to <= from ? "结束时间要晚于开始时间" : null;
		for (JsonElement e : arr(b, "showingHouseForm")) {
			JsonObject h = HouseApi.house(i(e.getAsJsonObject(), "houseDelId"));
			if (h == null && err == null) {
				err = "带看的房源不存在";
			}
			houses.add(o("house", i(e.getAsJsonObject(), "houseDelId"), "satisfaction", s(e.getAsJsonObject(), "satisfaction"),
					"frame", s(e.getAsJsonObject(), "isReciprocalFrame")));
		}
		if (err == null && houses.size() == 0) {
			err = "请选择带看的房源";
		}
		if (err != null) {
			r.json(fail(err));
			return;
		}
		arr(db, "showings").add(o("id", newId(), "cust", i(c, "custId"), "userId", me(r), "time", from, "start", start, "end", end,
				"feedback", trim(s(b, "showResult")), "houses", houses));
		r.json(ok("带看已录入"));
	}

	/** 客户的带看列表：0 全部，1 同事，2 我的；每套房一行，同一次带看的行相邻 */
	private static void showingList(Req r, int mode) {
		JsonObject c = mine(r, r.arg(0));
		if (c == null) {
			return;
		}
		int me = me(r), mine = 0, others = 0;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sh : showings(c)) {
			boolean byMe = i(sh, "userId") == me;
			mine += byMe ? 1 : 0;
			others += byMe ? 0 : 1;
			if (mode == 1 && byMe || mode == 2 && !byMe) {
				continue;
			}
			for (JsonElement e : arr(sh, "houses")) {
				JsonObject sx = e.getAsJsonObject(), h = HouseApi.house(i(sx, "house"));
				JsonObject biz = find("bizcircles", "id", s(h, "bizcircle"));
				double unit = d(h, "buildSize") > 0 ? Math.round(d(h, "totalPrices") / d(h, "buildSize") * 10000) / 10000.0 : 0;
				String[] type = trim(s(h, "houseType")).split("-");
				rows.add(mode == 2 ? o("showingId", i(sh, "id"), "lookDate", fmt(l(sh, "time"), "yyyy-MM-dd"), "startTime", s(sh, "start"),
						"endTime", s(sh, "end"), "feedBack", s(sh, "feedback"), "satisfaction", s(sx, "satisfaction"),
						"resblockName", s(h, "resblockName"), "bedroomAmount", toInt(type[0]),
						"parlorAmount", type.length > 1 ? toInt(type[1]) : 0, "buildSize", d(h, "buildSize"),
						"totalPrice", d(h, "totalPrices"), "rentMonthPrice", d(h, "rentMonthPrice"), "unitPrice", unit,
						"titlePicImg", img("house/" + i(h, "id") + ".jpg"), "housedelid", i(h, "id"), "orientation", s(h, "orientation"))
						: o("showingId", i(sh, "id"), "lookDate", fmt(l(sh, "time"), "yyyy-MM-dd"), "week", week(l(sh, "time")),
						"startTime", s(sh, "start"), "endTime", s(sh, "end"), "isMeLook", byMe ? 1 : 0, "lookType", i(sx, "frame"),
						"bizcircleName", s(biz, "name"), "totalPrice", d(h, "totalPrices"), "rentMonthPrice", d(h, "rentMonthPrice"),
						"unitPrice", unit, "minPrice", 0, "maxPrice", 0));
			}
		}
		JsonObject res = page(ok("获取成功"), mode == 2 ? "mobileCustShowingForm" : "mobileShowingforms", rows, r.arg(1), r.arg(2));
		HouseApi.merge(res, o("totalLookCount", mine + others, "myLookCount", mine, "workMateCount", others,
				"customerIds", a(Arrays.asList(i(c, "custId")))));
		r.json(res);
	}
}

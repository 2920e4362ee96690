/**
 * 替代动态和网页类服务器：经纪人后台的房源/客源动态（首页最新一条和全部列表），资讯站 news.example（最新资讯 JSON、
 * 资讯列表和文章网页），语音存储 voice.example，图片服务器 images.example（任何路径都给一张小 PNG），地图静态图
 * api.map.baidu.com/staticimage（同一张 PNG），以及 m.realty.example 上的使用帮助和房贷计算器页面。
 */
package com.torneza.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentApi extends StubServer {

	/** 1×1 的 PNG */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/** 经纪人后台的动态接口；路径最后一段是要提醒的动态类型（如 1,2,5），null 为全部 */
	static boolean agent(Req r) {
		boolean all = r.on("GET", "/HomeSE_house/mobile/mobileDynamic/getAllDynamic/*/*");
		if (all || r.on("GET", "/HomeSE_house/mobile/mobileDynamic/getNewestDynamic/*/*")) {
			houseDynamics(r, all);
			return true;
		}
		all = r.on("GET", "/HomeSE_customer/mobile/MobileCutomer/getAllCustDynamic/*/*");
		if (all || r.on("GET", "/HomeSE_customer/mobile/MobileCutomer/getNewestCustDynamic/*/*")) {
			customerDynamics(r, all);
			return true;
		}
		return false;
	}

	private static Set<String> types(String remind) {
		Set<String> t = new HashSet<String>();
		Matcher m = Pattern.compile("\\d+").matcher(remind);
		while (m.find()) {
			t.add(String.valueOf(Integer.parseInt(m.group())));
		}
		return t.isEmpty() ? null : t;
	}

	/** 我关注或维护的房源的动态；别人产生、晚于我上次打开详情的算未读 */
	private static void houseDynamics(Req r, boolean all) {
		int me = me(r);
		Set<String> types = types(r.args[1]);
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonObject newest = null;
		int unreadAll = 0;
		for (JsonObject h : all("houses")) {
			if (!s(h, "bt").equals(r.args[0]) || i(h, "holderId") != me && !HouseApi.attended(me, i(h, "id"))) {
				continue;
			}
			long read = l(reads(r.user), "h" + i(h, "id"));
			JsonObject last = null;
			int unread = 0;
			for (JsonObject dy : HouseApi.dynamics(h)) {
				if (types == null || types.contains(s(dy, "type"))) {
					last = last == null ? dy : last;
					unread += l(dy, "time") > read && i(dy, "userId") != me ? 1 : 0;
				}
			}
			if (last == null) {
				continue;
			}
			unreadAll += unread;
			String[] type = s(h, "houseType").split("-");
			JsonObject item = o("houseDelId", s(h, "id"), "imgUrl", img("house/" + i(h, "id") + ".jpg"), "dynamicCount", String.valueOf(unread),
					"resblockName", s(h, "resblockName"), "houseAlias", s(h, "houseAlias"), "dynamicType", s(last, "type"),
					"createdTime", l(last, "time"), "totalPrice", Math.round(d(h, "totalPrices")), "rentMonthPrice", Math.round(d(h, "rentMonthPrice")),
					"buildSize", Math.round(d(h, "buildSize")), "houseRoomType", type[0] + "-" + (type.length > 1 ? type[1] : "0"),
					"orientation", s(h, "orientation"));
			items.add(item);
			newest = newest == null || l(item, "createdTime") > l(newest, "createdTime") ? item : newest;
		}
		sortBy(items, "createdTime", true);
		answer(r, all, newest, items, unreadAll, "mobileIndexHouseDynamicFormList", "暂无房源动态");
	}

	private static void answer(Req r, boolean all, JsonObject newest, List<JsonObject> items, int unreadAll, String key, String none) {
		JsonObject res;
		if (all) {
			res = ok("获取成功");
			res.add(key, a(items));
		} else if (newest == null) {
			res = fail(none);
		} else {
			res = HouseApi.merge(ok("获取成功"), newest);
		}
		res.addProperty("unreadAllCount", unreadAll);
		r.json(res);
	}

	/** 客户动态（与应用的 customer_source_dynamic 同序）：1 委托，2 推荐，3 带看，4 搜索，5 关注 */
	private static List<JsonObject> dynamics(JsonObject c) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (flag(c, "isRecommend")) {
			l.add(o("type", 2, "time", l(c, "time")));
		}
		for (JsonObject sh : where("showings", "cust", s(c, "custId"))) {
			l.add(o("type", 3, "time", l(sh, "time"), "userId", i(sh, "userId")));
		}
		String[] kinds = {"entrusts", "searches", "attentions"};
		int[] codes = {1, 4, 5};
		for (int k = 0; k < 3; k++) {
			for (JsonElement e : arr(c, kinds[k])) {
				l.add(o("type", codes[k], "time", l(e.getAsJsonObject(), "time")));
			}
		}
		sortBy(l, "time", true);
		return l;
	}

	private static void customerDynamics(Req r, boolean all) {
		int me = me(r);
		Set<String> types = types(r.args[1]);
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonObject newest = null;
		int unreadAll = 0;
		for (JsonObject c : CustomerApi.customers(me, r.args[0])) {
			long read = l(reads(r.user), "c" + s(c, "custId"));
			JsonObject last = null;
			int unread = 0;
			for (JsonObject dy : dynamics(c)) {
				if (types == null || types.contains(s(dy, "type"))) {
					last = last == null ? dy : last;
					unread += l(dy, "time") > read && i(dy, "userId") != me ? 1 : 0;
				}
			}
			if (last == null) {
				continue;
			}
			unreadAll += unread;
			JsonObject sum = CustomerApi.summary(c);
			JsonObject item = o("custId", i(c, "custId"), "custName", s(c, "custName"), "title", s(sum, "title"),
					"dynamicType", s(last, "type"), "createdTime", l(last, "time"), "userName", userName(me),
					"priceMin", Math.round(d(sum, "minPrice")), "priceMax", Math.round(d(sum, "maxPrice")),
					"buildSizeMin", Math.round(d(sum, "minArea")), "buildSizeMax", Math.round(d(sum, "maxArea")),
					"roomMin", i(sum, "minRooms"), "roomMax", i(sum, "maxRooms"), "unreadAllCount", unread);
			items.add(item);
			newest = newest == null || l(item, "createdTime") > l(newest, "createdTime") ? item : newest;
		}
		sortBy(items, "createdTime", true);
		answer(r, all, newest, items, unreadAll, "mobileIndexCustomerDynamicFormList", "暂无客源动态");
	}

	/** http 站点：资讯、语音、图片（含地图静态图）、帮助和计算器 */
	static boolean web(Req r) {
		if (r.host.equals("images.example") && r.method.equals("GET") || r.host.equals("api.map.baidu.com") && r.on("GET", "/staticimage")) {
			// For api.map.baidu.com/staticimage this stub ignores every query parameter and
			// returns the same 1×1 PNG, whereas Baidu's static map service draws a map image for
			// the requested centre, size and markers.
			r.bytes("image/png", PNG);
			return true;
		}
		if (r.host.equals("voice.example") && r.method.equals("GET") && r.seg.length > 0) {
			String id = r.seg[r.seg.length - 1];
			byte[] v = CustomerApi.voices.get(id);
			JsonObject t = find("custTracks", "fileId", id);
			if (v == null && t != null) {
				// 数据文件里的语音备注：给一段静音 AMR（每 20 毫秒一帧）
				v = new byte[6 + i(t, "duration") * 50];
				System.arraycopy("#!AMR\n".getBytes(LATIN1), 0, v, 0, 6);
				for (int k = 6; k < v.length; k++) {
					v[k] = 0x7C;
				}
			}
			if (v == null) {
				return false;
			}
			r.bytes("audio/amr", v);
			return true;
		}
		if (r.host.equals("m.realty.example")) {
			if (r.on("GET", "/help/foliohelp.html")) {
				r.html(page("使用帮助", "<h3>使用帮助</h3><h4>房源</h4><p>在“房源”里按类别查看房源，左滑一行可以分享、写跟进、查看业主；"
						+ "点右上角的筛选按价格、面积、户型等条件查找。</p><h4>客源</h4><p>在“客源”里录入客户和需求，给客户分组、写文字或语音备注、"
						+ "录入带看。</p><h4>动态</h4><p>“动态”汇总时间管家提醒、最新资讯和房源、客源动态，点“编辑”选择要看的动态。</p>"
						+ "<p>客服电话：<a href='tel:4008001234'>400-800-1234</a></p>"));
			} else if (r.on("GET", "/wap/calcapp/index")) {
				r.html(page("房贷计算器", "<h3>房贷计算器</h3><p>贷款总额（万元）<input id='a' type='number' value='100'></p>"
						+ "<p>贷款年限<input id='y' type='number' value='25'></p><p>年利率（%）<input id='i' type='number' value='4.9'></p>"
						+ "<p><button onclick='calc()'>计算</button></p><p id='out'></p><script>function calc(){"
						+ "var p=document.getElementById('a').value*10000,n=document.getElementById('y').value*12,"
						+ "m=document.getElementById('i').value/1200,x=Math.pow(1+m,n),pay=m>0?p*m*x/(x-1):p/n;"
						+ "document.getElementById('out').innerHTML='等额本息：每月还款 '+pay.toFixed(2)+' 元，利息共 '+(pay*n-p).toFixed(2)+' 元';}"
						+ "</script>"));
			} else {
				return false;
			}
			return true;
		}
		return r.host.equals("news.example") && news(r);
	}

	private static boolean news(Req r) {
		JsonObject cfg = db.getAsJsonObject("news");
		List<JsonObject> arts = all("articles");
		sortBy(arts, "time", true);
		if (r.on("GET", "/folio_wap/Index/newzx")) {
			JsonObject first = arts.isEmpty() ? null : arts.get(0);
			r.json(o("cid", s(cfg, "cid"), "cname", s(cfg, "cname"), "title", s(first, "title"),
					"date", first == null ? null : fmt(l(first, "time"), "yyyy-MM-dd"), "type", s(first, "type")));
		} else if (r.on("GET", "/folio_wap/ApiZixun/getLatest/aid/*")) {
			// 标记是栏目号时所有文章都算未读，是文章号时比它新的算未读
			JsonObject mark = find("articles", "id", r.args[0]);
			int unread = 0;
			for (JsonObject x : arts) {
				unread += mark == null || l(x, "time") > l(mark, "time") ? 1 : 0;
			}
			if (arts.isEmpty()) {
				r.json(o("article_Count", "0"));
				return true;
			}
			JsonObject x = arts.get(0);
			r.json(o("article_id", s(x, "id"), "article_title", s(x, "title"), "article_date", fmt(l(x, "time"), "yyyy-MM-dd HH:mm:ss"),
					"article_type", s(x, "type"), "article_Count", String.valueOf(unread)));
		} else if (r.on("GET", "/folio_wap/Index/index/**")) {
			String[] p = r.args[0].split("/");
			String name = "";
			for (int k = 0; k + 1 < p.length; k++) {
				name = p[k].equals("username") ? p[k + 1] : name;
			}
			StringBuilder sb = new StringBuilder("<h2>" + esc(s(cfg, "cname")) + "</h2><p>" + esc(name) + "，你好</p><ul>");
			for (JsonObject x : arts) {
				sb.append("<li><a href='http://news.example/folio_wap/Index/artDetails/id/").append(s(x, "id")).append("'>")
						.append(esc(s(x, "title"))).append("</a> <span>").append(fmt(l(x, "time"), "MM-dd")).append("</span></li>");
			}
			r.html(page(s(cfg, "cname"), sb.append("</ul>").toString()));
		} else if (r.on("GET", "/folio_wap/Index/artDetails/id/**")) {
			// 分享链接在文章号后还带着 /userid/…/userimg/….j
			JsonObject x = find("articles", "id", r.args[0].split("/")[0]);
			if (x == null) {
				return false;
			}
			StringBuilder sb = new StringBuilder("<h3>").append(esc(s(x, "title"))).append("</h3><p class='date'>")
					.append(fmt(l(x, "time"), "yyyy-MM-dd HH:mm")).append(" ").append(esc(s(x, "type")))
					.append("</p><img id='artImgUrl' src='/Uploads/article/").append(s(x, "id")).append(".png'>")
					.append("<p class='pdesc'>").append(esc(s(x, "desc"))).append("</p>");
			for (String para : s(x, "body").split("\n")) {
				sb.append("<p>").append(esc(para)).append("</p>");
			}
			r.html(page(s(x, "title"), sb.toString()));
		} else if (r.on("GET", "/Uploads/**")) {
			r.bytes("image/png", PNG);
		} else {
			return false;
		}
		return true;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>"
				+ esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return trim(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}
}

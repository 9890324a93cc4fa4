package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Customers, after-sales records, complaints, customisation records and workmates: the
 * salesperson's customers grouped by pinyin letter, customers added with their photos, a customer's
 * figures, nearby customers by distance, complaints on an order's products and their handling, the
 * customisation records, and the colleagues of the same company.
 */
class CustomerApi {

	private static final String[] SLOTS = { "cardImg", "businessLicence", "taxImg", "orgnCode" };

	private final StubServer server;
	private final Store store;

	CustomerApi(final StubServer server) {
		this.server = server;
		this.store = server.store();
		server.register("appShowCustomer", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				Map<String, List<JsonObject>> groups = new TreeMap<String, List<JsonObject>>(new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return "#".equals(a) == "#".equals(b) ? a.compareTo(b) : "#".equals(a) ? 1 : -1;
					}
				});
				for (JsonObject customer : byPinyin(store.where("customers", "ownerId", request.param("id")))) {
					String first = pinyin(Store.str(customer, "companyName")).toUpperCase();
					String letter = first.matches("[A-Z].*") ? first.substring(0, 1) : "#";
					if (!groups.containsKey(letter)) {
						groups.put(letter, new ArrayList<JsonObject>());
					}
					groups.get(letter).add(customer);
				}
				JsonArray list = new JsonArray();
				for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
					JsonArray res = new JsonArray();
					for (JsonObject customer : group.getValue()) {
						JsonObject item = Store.pick(customer, "companyName", "userName", "mobile", "lat", "lng", "userLevel");
						item.addProperty("cusId", Store.num(customer, "cusId"));
						JsonObject draft = store.draft(Store.str(customer, "cusId"));
						item.addProperty("proposalId", draft == null ? "" : Store.str(draft, "proposalId"));
						item.addProperty("count", draft == null ? "0" : String.valueOf(Store.array(draft, "items").size()));
						res.add(item);
					}
					JsonObject row = new JsonObject();
					row.addProperty("eleph", group.getKey());
					row.add("res", res);
					list.add(row);
				}
				return StubServer.ok("list", list);
			}
		});
		server.register("appAddCustomer", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				if (request.param("companyName").isEmpty() || request.param("userName").isEmpty() || request.param("mobile").isEmpty()) {
					return StubServer.fail("请填写公司名、联系人和电话");
				}
				JsonObject customer = new JsonObject();
				customer.addProperty("cusId", store.nextId("customers", "cusId"));
				customer.addProperty("ownerId", request.param("id"));
				for (String key : new String[] { "companyName", "userName", "mobile", "address", "floor", "pickUpName", "pickUpMobile",
						"pickUpEmail" }) {
					customer.addProperty(key, request.param(key));
				}
				customer.addProperty("email", request.param("eamil"));
				customer.addProperty("lat", "");
				customer.addProperty("lng", "");
				customer.addProperty("userLevel", "1");
				customer.addProperty("headImg", "");
				for (String slot : SLOTS) {
					customer.addProperty(slot, "");
				}
				for (Request.Upload upload : request.files) {
					String stem = upload.fileName.replaceAll("\\.[^.]*$", "");
					for (String slot : SLOTS) {
						if (slot.equals(stem)) {
							customer.addProperty(slot, server.keep(upload));
						}
					}
				}
				store.table("customers").add(customer);
				return StubServer.ok();
			}
		});
		server.register("appMyCustomer", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				if (customer == null || !Store.str(customer, "ownerId").equals(request.param("id"))) {
					return StubServer.fail("不是您的客户");
				}
				double receivable = 0;
				List<JsonObject> orders = store.where("orders", "cusId", request.param("cusId"));
				for (JsonObject order : orders) {
					if (!"true".equals(Store.str(order, "paid"))) {
						receivable += Store.total(Store.array(order, "items"), "contributePrice");
					}
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("accountReceive", String.format("%.2f", receivable));
				answer.addProperty("proposal", String.valueOf(store.where("proposals", "cusId", request.param("cusId")).size()));
				answer.addProperty("order", String.valueOf(orders.size()));
				answer.addProperty("companyName", Store.str(customer, "companyName"));
				answer.addProperty("personName", Store.str(customer, "pickUpName"));
				answer.addProperty("personMobile", Store.str(customer, "pickUpMobile"));
				answer.addProperty("personEmail", Store.str(customer, "pickUpEmail"));
				answer.addProperty("address", Store.str(customer, "address") + Store.str(customer, "floor"));
				answer.addProperty("businessLicence", Store.str(customer, "businessLicence"));
				answer.addProperty("lng", Store.str(customer, "lng"));
				answer.addProperty("lat", Store.str(customer, "lat"));
				return answer;
			}
		});
		server.register("nearCustomer", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				final double lat = Store.number(request.param("lat"), 0);
				final double lng = Store.number(request.param("lng"), 0);
				double radius = request.param("raidus").isEmpty() ? 5000 : Store.number(request.param("raidus"), 0);
				List<JsonObject> near = new ArrayList<JsonObject>();
				for (JsonObject customer : store.where("customers", "ownerId", request.param("userId"))) {
					if (!Store.str(customer, "lat").isEmpty() && distance(customer, lat, lng) <= radius) {
						near.add(customer);
					}
				}
				Collections.sort(near, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
					}
				});
				JsonArray list = new JsonArray();
				for (JsonObject customer : near) {
					JsonObject item = Store.pick(customer, "companyName", "userName", "mobile", "lat", "lng", "headImg");
					item.addProperty("cusId", Store.num(customer, "cusId"));
					list.add(item);
				}
				return StubServer.ok("list", list);
			}
		});
		server.register("appResComplainProduct", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				JsonArray res = new JsonArray();
				for (JsonElement line : Store.array(order, "items")) {
					JsonObject item = Store.pick(line.getAsJsonObject(), "productId", "productName");
					item.addProperty("image", Store.str(line.getAsJsonObject(), "ipath"));
					res.add(item);
				}
				return StubServer.ok("res", res);
			}
		});
		server.register("appAddComplain", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				JsonArray items = new JsonArray();
				for (String row : request.param("productAndReson").split(",")) {
					String[] parts = row.split("\\|", 2);
					if (parts[0].trim().isEmpty()) {
						return StubServer.fail("请选择投诉产品");
					}
					for (String pid : parts[0].trim().split(" +")) {
						JsonObject line = orderLine(order, pid);
						if (line == null) {
							return StubServer.fail("投诉产品不在该订单中");
						}
						JsonObject item = new JsonObject();
						item.addProperty("prodId", pid);
						item.addProperty("productName", Store.str(line, "productName"));
						JsonObject product = store.first("products", "productId", pid);
						item.addProperty("proVersion", product == null ? Store.str(line, "productCode") : Store.str(product, "prodVersion"));
						item.addProperty("reason", parts.length > 1 ? parts[1] : "");
						items.add(item);
					}
				}
				JsonArray images = new JsonArray();
				for (Request.Upload upload : request.files) {
					images.add(server.keep(upload));
				}
				JsonObject complaint = new JsonObject();
				complaint.addProperty("compId", store.nextId("complaints", "compId"));
				complaint.addProperty("orderId", request.param("orderId"));
				complaint.addProperty("cusId", Store.num(order, "cusId"));
				complaint.addProperty("userId", request.param("id"));
				complaint.addProperty("comment", request.param("commentDetail"));
				complaint.add("images", images);
				complaint.addProperty("status", "apply");
				complaint.addProperty("suggestion", "");
				complaint.addProperty("result", "");
				complaint.addProperty("day", 0);
				complaint.add("items", items);
				store.table("complaints").add(complaint);
				order.addProperty("complainStatus", "0");
				return StubServer.ok();
			}
		});
		server.register("appMyCustomerService", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject complaint : Store.newestFirst(store.where("complaints", "cusId", request.param("cusId")), "compId")) {
					if (Store.str(complaint, "status").equals(request.param("complainStatus"))) {
						for (JsonElement element : Store.array(complaint, "items")) {
							JsonObject item = Store.pick(element.getAsJsonObject(), "productName", "reason", "proVersion", "prodId");
							item.addProperty("cusCode", "C" + Store.str(complaint, "cusId"));
							item.addProperty("compId", Store.str(complaint, "compId"));
							rows.add(item);
						}
					}
				}
				return StubServer.ok("list", page(rows, request));
			}
		});
		server.register("appRespComplain", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject complaint = store.first("complaints", "compId", request.param("compId"));
				if (complaint == null) {
					return StubServer.fail("售后记录不存在");
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("result", Store.str(complaint, "result"));
				answer.addProperty("suggestion", Store.str(complaint, "suggestion"));
				answer.add("ipath", Store.array(complaint, "images"));
				return answer;
			}
		});
		server.register("appOrderRecord", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject record : Store.newestFirst(store.where("customRecords", "cusId", request.param("cusId")), "orderProdId")) {
					JsonObject item = Store.pick(record, "productName", "num", "status", "activeName", "productVersion");
					item.addProperty("orderProdId", Store.num(record, "orderProdId"));
					List<String> images = new ArrayList<String>();
					for (JsonElement image : Store.array(record, "ipath")) {
						images.add(image.getAsString());
					}
					item.addProperty("ipath", Store.join(images));
					item.addProperty("orderTime", server.day(Store.num(record, "day")));
					rows.add(item);
				}
				return StubServer.ok("list", page(rows, request));
			}
		});
		server.register("appOrderDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject record = store.first("customRecords", "orderProdId", request.param("orderId"));
				if (record == null) {
					return StubServer.fail("定制记录不存在");
				}
				JsonObject answer = StubServer.ok();
				for (String key : new String[] { "orderProdId", "productName", "activeName", "projectId", "num", "exceptPrice", "delAddress",
						"isDrawDesign", "detailDesc" }) {
					answer.addProperty(key, Store.str(record, key));
				}
				answer.addProperty("exceptDeli", record.has("deliDay") ? server.day(Store.num(record, "deliDay")) : Store.str(record, "exceptDeli"));
				answer.add("ipath", Store.array(record, "ipath"));
				answer.add("technics", Store.array(record, "technics"));
				return answer;
			}
		});
		server.register("myContracts", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject user = store.first("users", "memberId", request.param("appUserId"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject colleague : user == null ? new ArrayList<JsonObject>()
						: store.where("users", "companyName", Store.str(user, "companyName"))) {
					if (colleague == user) {
						continue;
					}
					JsonObject item = Store.pick(colleague, "mobile", "email", "account", "userLevel", "role", "pickUpName", "pickUpMobile",
							"pickUpEmail", "address", "roleLevel", "branchCompany", "fingerPrint", "assId", "parent");
					item.addProperty("id", Store.num(colleague, "memberId"));
					item.addProperty("emloyeeName", Store.str(colleague, "customerName"));
					item.addProperty("emloyeeCode", Store.str(colleague, "account"));
					item.addProperty("photo", Store.str(colleague, "headImg"));
					item.addProperty("appOurCompany", Store.str(colleague, "companyName"));
					item.addProperty("appUser", "1");
					item.addProperty("pwd", "");
					rows.add(item);
				}
				return StubServer.ok("dataList", page(rows, request));
			}
		});
	}

	private static JsonObject orderLine(JsonObject order, String productId) {
		for (JsonElement line : Store.array(order, "items")) {
			if (Store.str(line.getAsJsonObject(), "productId").equals(productId)) {
				return line.getAsJsonObject();
			}
		}
		return null;
	}

	/** Metres between the customer's point and the given one (haversine). */
	private static double distance(JsonObject customer, double lat, double lng) {
		double p1 = Math.toRadians(Store.dbl(customer, "lat"));
		double p2 = Math.toRadians(lat);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng - Store.dbl(customer, "lng"));
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The text with each Chinese character in lower-case pinyin without tone (its first reading). */
	private static String pinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				readings = null;
			}
			out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return out.toString();
	}

	private static List<JsonObject> byPinyin(List<JsonObject> customers) {
		Collections.sort(customers, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return pinyin(Store.str(a, "companyName")).compareTo(pinyin(Store.str(b, "companyName")));
			}
		});
		return customers;
	}

	/** The page named by pageNo (from 1) and pageSize; past the end an empty array. */
	private static JsonArray page(List<JsonObject> rows, Request request) {
		JsonArray array = new JsonArray();
		for (JsonObject row : Store.page(rows, request.intParam("pageSize", 20), request.intParam("pageNo", 1))) {
			array.add(row);
		}
		return array;
	}

}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reservations, orders, logistics and the deposit warehouse. Reservations are rows of the
 * proposals table with a reserveStatus; hours left count from the row's deadlineHours (hours after the
 * server's start), so a "t" row past its deadline lists as overdue.
 */
class OrderApi {

	private static final long HOUR = 3600000L;

	private final StubServer server;
	private final Store store;

	OrderApi(final StubServer server) {
		this.server = server;
		this.store = server.store();
		server.register("appSearchReserve", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String tab = request.param("reserveStatus");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject proposal : store.table("proposals")) {
					if (!tab.isEmpty() && tab.equals(reserveTab(proposal)) && mine(proposal, request)
							&& found(request.param("limit"), proposal, "proposalCode", "activeName")) {
						rows.add(proposal);
					}
				}
				Store.newestFirst(rows, "proposalId");
				rows = Store.page(rows, request.intParam("pageSize", 20), request.intParam("pageNo", 1));
				JsonArray res = new JsonArray();
				JsonArray group = null;
				String time = null;
				for (JsonObject proposal : rows) {
					String day = server.day(Store.num(proposal, "day"));
					if (!day.equals(time)) {
						time = day;
						group = new JsonArray();
						JsonObject entry = new JsonObject();
						entry.addProperty("time", day);
						entry.add("reserve", group);
						res.add(entry);
					}
					JsonObject row = Store.pick(proposal, "proposalId", "proposalCode", "activeName");
					row.addProperty("companyName", Store.str(store.customer(proposal), "companyName"));
					row.addProperty("totalPrice", Store.money(Store.total(Store.array(proposal, "items"), "price")));
					row.addProperty("cusName", Store.str(proposal, "tCustomer"));
					row.addProperty("propsalStatus", "expire".equals(tab) ? "t" : tab);
					row.addProperty("limitTime", hoursLeft(proposal));
					group.add(row);
				}
				return StubServer.ok("res", res);
			}
		});
		server.register("appReserveCancel", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = store.first("proposals", "proposalId", request.param("proposalId"));
				String from = "t".equals(request.param("cancleStatus")) ? "t" : "apply";
				if (proposal == null || !from.equals(Store.str(proposal, "reserveStatus"))) {
					return StubServer.fail("该预留已不能取消");
				}
				reserve(proposal, "", "f");
				return StubServer.ok();
			}
		});
		server.register("appResReserveTime", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonArray res = new JsonArray();
				for (JsonObject option : store.table("reserveTimes")) {
					JsonObject row = new JsonObject();
					row.addProperty("reserveId", Store.num(option, "reserveId"));
					row.addProperty("reserveTime", Store.str(option, "reserveTime"));
					res.add(row);
				}
				return StubServer.ok("res", res);
			}
		});
		server.register("appExpire", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = store.first("proposals", "proposalId", request.param("proposalId"));
				if (proposal == null) {
					return StubServer.fail("预留不存在");
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("activeName", Store.str(proposal, "activeName"));
				answer.addProperty("cusName", Store.str(proposal, "tCustomer"));
				answer.addProperty("delTime", proposal.has("delTime") ? Store.str(proposal, "delTime") : server.day(Store.num(proposal, "delDay")));
				answer.addProperty("projectSch", Store.str(proposal, "projectSch"));
				return answer;
			}
		});
		server.register("appApplayAgainComfirm", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = store.first("proposals", "proposalId", request.param("proposalId"));
				String tab = proposal == null ? "" : reserveTab(proposal);
				if (!"reject".equals(tab) && !"over".equals(tab)) {
					return StubServer.fail("该预留不能重新申请");
				}
				JsonObject option = store.first("reserveTimes", "reserveTime", request.param("reserveTime"));
				int days = option == null ? 7 : Store.num(option, "days");
				reserve(proposal, "apply", "apply");
				proposal.addProperty("tCustomer", request.param("cusName"));
				proposal.addProperty("delTime", request.param("delTime"));
				proposal.addProperty("reserveTime", request.param("reserveTime"));
				proposal.addProperty("projectSch", request.param("projectSch"));
				proposal.addProperty("day", store.today());
				proposal.addProperty("deadlineHours", (System.currentTimeMillis() - store.startMillis) / HOUR + days * 24);
				return StubServer.ok();
			}
		});
		server.register("appResReserveDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = store.first("proposals", "proposalId", request.param("proposalId"));
				if (proposal == null) {
					return StubServer.fail("预留不存在");
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("proposalType", Store.str(proposal, "type"));
				answer.add("res", Store.rows(items(Store.array(proposal, "items")), "productCode", "productId", "count", "productName", "price", "isOrder"));
				return answer;
			}
		});
		server.register("appRespOrder", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				if (customer == null) {
					return StubServer.fail("请先选择客户");
				}
				JsonObject answer = StubServer.ok();
				for (String key : new String[] { "cusId", "companyName", "userName", "mobile", "address" }) {
					answer.addProperty(key, Store.str(customer, key));
				}
				return answer;
			}
		});
		server.register("appAddOrder", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return order(request);
			}
		});
		server.register("appProposalAndReserveOrder", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return order(request);
			}
		});
		server.register("appResOrder", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject order : store.table("orders")) {
					if (Store.str(order, "tab").equals(request.param("status")) && mine(order, request)
							&& found(request.param("limit"), order, "orderCode", "companyName")) {
						rows.add(order);
					}
				}
				Store.newestFirst(rows, "orderId");
				JsonObject res = new JsonObject();
				for (JsonObject order : rows) {
					String day = server.day(Store.num(order, "day"));
					if (!res.has(day)) {
						res.add(day, new JsonArray());
					}
					JsonObject row = Store.pick(order, "orderId", "orderCode", "companyName", "orderStatus", "type", "sendStatus",
							"receiptStatus", "complainStatus", "applyStatus");
					row.addProperty("price", Store.money(Store.total(Store.array(order, "items"), "contributePrice")));
					JsonArray imgs = new JsonArray();
					for (JsonObject item : items(Store.array(order, "items"))) {
						imgs.add(firstPath(item.get("ipath")));
					}
					row.add("imgs", imgs);
					res.getAsJsonArray(day).add(row);
				}
				return StubServer.ok("res", res);
			}
		});
		server.register("appResOrderDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				JsonObject answer = StubServer.ok();
				for (String key : new String[] { "companyName", "receiver", "mobile", "address" }) {
					answer.addProperty(key, Store.str(order, key));
				}
				String audit = Store.str(order, "orderStatus");
				answer.addProperty("status", !"未付款".equals(Store.str(order, "tab")) ? Store.str(order, "tab")
						: "pass".equals(audit) ? "审核通过" : "reject".equals(audit) ? "审核未通过" : "待审核");
				JsonArray product = new JsonArray();
				for (JsonObject item : items(Store.array(order, "items"))) {
					JsonObject stock = store.first("products", "productId", Store.str(item, "productId"));
					JsonObject row = Store.pick(item, "productName", "price", "contributePrice", "productCode");
					row.addProperty("productId", Store.num(item, "productId"));
					row.addProperty("ipath", firstPath(item.get("ipath")));
					row.addProperty("stock", stock == null ? "" : Store.str(stock, "prodStock"));
					row.addProperty("customerCycle", stock == null ? "" : Store.str(stock, "customerCycle"));
					row.addProperty("proposalStatus", "");
					row.addProperty("ccount", Store.num(item, "count"));
					row.add("labelName", new JsonArray());
					product.add(row);
				}
				answer.add("product", product);
				return answer;
			}
		});
		server.register("appApplyDel", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null || !"待发货".equals(Store.str(order, "tab"))) {
					return StubServer.fail("该订单不能申请发货");
				}
				order.addProperty("applyStatus", "apply");
				return StubServer.ok();
			}
		});
		server.register("AppAddAssess", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null || !"已完成".equals(Store.str(order, "tab"))) {
					return StubServer.fail("该订单不能评价");
				}
				JsonObject rating = new JsonObject();
				for (String key : new String[] { "assessLevel", "assessComment", "streamService", "serviceAttitude" }) {
					rating.addProperty(key, request.param(key));
				}
				rating.addProperty("day", store.today());
				order.add("rating", rating);
				return StubServer.ok();
			}
		});
		server.register("appResStreamInfo", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				JsonObject shipment = order.has("shipment") ? order.getAsJsonObject("shipment") : new JsonObject();
				JsonArray localInfo = new JsonArray();
				for (JsonObject event : Store.latestFirst(items(Store.array(shipment, "events")))) {
					JsonObject row = new JsonObject();
					row.addProperty("time", server.day(Store.num(event, "day")).replace('-', ':') + " " + Store.str(event, "time"));
					row.addProperty("local", Store.str(event, "local"));
					row.addProperty("localInfo", Store.str(event, "localInfo"));
					localInfo.add(row);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("streamCode", Store.str(shipment, "streamCode"));
				answer.addProperty("orderCode", Store.str(order, "orderCode"));
				answer.addProperty("address", Store.str(order, "address"));
				answer.addProperty("expressCompanyName", Store.str(shipment, "expressCompanyName"));
				answer.addProperty("cusName", Store.str(order, "receiver"));
				answer.add("localInfo", localInfo);
				return answer;
			}
		});
		server.register("appSearchProdManage", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String status = request.param("status");
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject deposit : store.table("deposits")) {
					long left = hoursLeft(deposit);
					if (("now".equals(status) ? left >= 0 : !"over".equals(status) || left < 0) && mine(deposit, request)
							&& found(request.param("limit"), deposit, "orderCode", "companyName", "cusName")) {
						rows.add(deposit);
					}
				}
				Store.newestFirst(rows, "orderId");
				JsonObject res = new JsonObject();
				for (JsonObject deposit : rows) {
					String day = server.day(Store.num(deposit, "day"));
					if (!res.has(day)) {
						res.add(day, new JsonArray());
					}
					String product = "";
					for (JsonObject item : items(Store.array(deposit, "products"))) {
						if (product.isEmpty() && !"group".equals(Store.str(deposit, "type")) && !"0".equals(Store.str(item, "productStatus"))) {
							product = Store.str(item, "productId");
						}
					}
					JsonObject row = Store.pick(deposit, "orderCode", "cusName", "companyName", "orderId", "type", "productStatus");
					row.addProperty("timelimit", hoursLeft(deposit));
					row.addProperty("totalPrice", Store.money(Store.total(Store.array(deposit, "products"), "price")));
					row.addProperty("productId", product);
					res.getAsJsonArray(day).add(row);
				}
				return StubServer.ok("res", res);
			}
		});
		server.register("appProductManageDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject deposit = store.first("deposits", "orderId", request.param("orderId"));
				if (deposit == null) {
					return StubServer.fail("寄存记录不存在");
				}
				JsonArray res = Store.rows(items(Store.array(deposit, "products")), "productId", "productVersion", "productName", "productImage",
						"count", "price", "productStatus");
				for (JsonElement row : res) {
					row.getAsJsonObject().addProperty("type", Store.str(deposit, "type"));
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("productStatus", Store.str(deposit, "productStatus"));
				answer.add("res", res);
				return answer;
			}
		});
		server.register("appAllStorageDeliver", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return ship(request.param("orderId"), "");
			}
		});
		server.register("oneStorageSend", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return ship(request.param("orderId"), request.param("productId"));
			}
		});
	}

	/**
	 * Makes an order of the stored proposal's items that may still be ordered (only productId when
	 * given, counts from editCount "pid qty,…" when sent), or of a passed customisation record.
	 */
	private JsonObject order(Request request) {
		String id = request.param("proposalId");
		String only = request.param("productId");
		JsonObject source = store.first("proposals", "proposalId", id);
		boolean made = source == null;
		JsonArray items = new JsonArray();
		if (!made) {
			boolean left = false;
			for (JsonObject item : items(Store.array(source, "items"))) {
				if ("f".equals(Store.str(item, "isOrder"))) {
					continue;
				}
				if (!only.isEmpty() && !only.equals(Store.str(item, "productId"))) {
					left = true;
					continue;
				}
				items.add(line(item, Store.str(item, "price"), count(request.param("editCount"), item)));
				item.addProperty("isOrder", "f");
			}
			if (!left && items.size() > 0) {
				source.addProperty("state", "ordered");
			}
		} else {
			source = store.first("customRecords", "orderProdId", id);
			if (source == null || !"pass".equals(Store.str(source, "status")) || !store.where("orders", "proposalId", id).isEmpty()) {
				return StubServer.fail("该提案不能生成订单");
			}
			JsonObject line = line(source, Store.str(source, "exceptPrice"), Store.num(source, "num"));
			line.addProperty("productCode", Store.str(source, "productVersion"));
			items.add(line);
		}
		if (items.size() == 0) {
			return StubServer.fail("没有可转订单的商品");
		}
		int orderId = Math.max(500, store.nextId("orders", "orderId"));
		JsonObject customer = store.first("customers", "cusId", Store.str(source, "cusId"));
		JsonObject order = new JsonObject();
		order.addProperty("orderId", orderId);
		order.addProperty("orderCode", "DD" + orderId);
		order.addProperty("ownerId", Store.str(source, "ownerId"));
		order.addProperty("cusId", Store.num(source, "cusId"));
		order.addProperty("proposalId", id);
		order.addProperty("type", made ? "made" : Store.str(source, "type"));
		order.addProperty("day", store.today());
		order.addProperty("tab", "未付款");
		order.addProperty("orderStatus", "aud");
		for (String key : new String[] { "applyStatus", "sendStatus", "receiptStatus", "complainStatus" }) {
			order.addProperty(key, "");
		}
		order.addProperty("companyName", customer == null ? request.param("companyName") : Store.str(customer, "companyName"));
		order.addProperty("receiver", request.param("receiveName"));
		for (String key : new String[] { "mobile", "address", "taxCode", "bank", "bankNum", "deliWay", "deliTime" }) {
			order.addProperty(key, request.param(key));
		}
		order.addProperty("paid", false);
		order.addProperty("payerCompany", request.param("companyName"));
		order.addProperty("invoiceState", "f");
		order.add("contractImgs", new JsonArray());
		order.add("items", items);
		store.table("orders").add(order);
		return StubServer.ok();
	}

	/** The item's count, or the one editCount ("pid qty,pid qty") gives for its product. */
	private static int count(String editCount, JsonObject item) {
		for (String pair : editCount.split(",")) {
			String[] fields = pair.trim().split("\\s+");
			if (fields.length == 2 && fields[0].equals(Store.str(item, "productId"))) {
				return Integer.parseInt(fields[1]);
			}
		}
		return Store.num(item, "count");
	}

	private static JsonObject line(JsonObject from, String price, int count) {
		JsonObject line = new JsonObject();
		line.addProperty("productId", Store.num(from, "productId"));
		line.addProperty("productCode", Store.str(from, "productCode"));
		line.addProperty("productName", Store.str(from, "productName"));
		line.addProperty("ipath", firstPath(from.get("ipath")));
		line.addProperty("price", price);
		line.addProperty("contributePrice", price);
		line.addProperty("count", count);
		return line;
	}

	/** Ships one product of a deposit record, or all of them when productId is ""; the record follows once all are out. */
	private JsonObject ship(String orderId, String productId) {
		JsonObject deposit = store.first("deposits", "orderId", orderId);
		boolean hit = false;
		boolean all = true;
		for (JsonObject item : items(deposit == null ? new JsonArray() : Store.array(deposit, "products"))) {
			if (productId.isEmpty() || productId.equals(Store.str(item, "productId"))) {
				item.addProperty("productStatus", "0");
				hit = true;
			}
			all &= "0".equals(Store.str(item, "productStatus"));
		}
		if (!hit) {
			return StubServer.fail("寄存商品不存在");
		}
		if (all) {
			deposit.addProperty("productStatus", "0");
		}
		return StubServer.ok();
	}

	/** The reservation tab a proposal lists under: apply, expire (reserved, in time), reject, over, or "". */
	private String reserveTab(JsonObject proposal) {
		String state = Store.str(proposal, "state");
		String status = Store.str(proposal, "reserveStatus");
		if ("ordered".equals(state) || "cancelled".equals(state)) {
			return "";
		}
		if ("t".equals(status)) {
			return hoursLeft(proposal) >= 0 ? "expire" : "over";
		}
		return "apply".equals(status) || "reject".equals(status) || "over".equals(status) ? status : "";
	}

	private static void reserve(JsonObject proposal, String status, String itemStatus) {
		proposal.addProperty("reserveStatus", status);
		for (JsonObject item : items(Store.array(proposal, "items"))) {
			item.addProperty("reserveStatus", itemStatus);
		}
	}

	/** Whole hours from now to the row's deadline (rounded; negative once past it). */
	private long hoursLeft(JsonObject row) {
		long deadline = store.startMillis + Store.num(row, "deadlineHours") * HOUR;
		return Math.round((deadline - System.currentTimeMillis()) / (double) HOUR);
	}

	/** The row belongs to the customer sent (cusId), or with none, to the user (id). */
	private static boolean mine(JsonObject row, Request request) {
		String cusId = request.param("cusId");
		return cusId.isEmpty() || "0".equals(cusId) ? Store.str(row, "ownerId").equals(request.param("id"))
				: Store.str(row, "cusId").equals(cusId);
	}

	/** No search text, or it is in one of the fields or in a product's name or code. */
	private static boolean found(String limit, JsonObject row, String... keys) {
		if (limit.trim().isEmpty()) {
			return true;
		}
		List<JsonObject> lines = items(Store.array(row, "items"));
		lines.addAll(items(Store.array(row, "products")));
		for (JsonObject line : lines) {
			if (Store.str(line, "productName").contains(limit.trim()) || Store.str(line, "productCode").contains(limit.trim())) {
				return true;
			}
		}
		for (String key : keys) {
			if (Store.str(row, key).contains(limit.trim())) {
				return true;
			}
		}
		return false;
	}

	private static List<JsonObject> items(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	/** The first image path of a path list, a "a,b" text or a single path. */
	private static String firstPath(JsonElement paths) {
		if (paths == null || paths.isJsonNull()) {
			return "";
		}
		if (paths.isJsonArray()) {
			return paths.getAsJsonArray().size() == 0 ? "" : paths.getAsJsonArray().get(0).getAsString();
		}
		return paths.getAsString().split(",")[0];
	}
}

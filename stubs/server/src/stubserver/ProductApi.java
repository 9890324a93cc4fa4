package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Products, search, proposals, gift boxes, crafts and customised-product uploads: search
 * with filters, sorting, paging and the user's keyword history; the customer's current (draft)
 * proposal, made by the first add and sent by 保存发送; gift-box combinations with their remaining
 * volume and prices; the proposal lists grouped by date; custom proposals from the upload.
 */
class ProductApi {

	private static final String[] TM = { "huiwu", "fuli", "jifen", "qita", "cuxiao" };

	private final StubServer server;
	private final Store store;

	ProductApi(final StubServer server) {
		this.server = server;
		this.store = server.store();
		server.register("appResHotAndHistory", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				List<JsonObject> hot = sorted(store.table("products"), "hotSale", false);
				JsonArray res = new JsonArray();
				for (JsonObject product : Store.page(hot, request.intParam("pageSize", 50), request.intParam("pageNo", 1))) {
					JsonObject item = Store.pick(product, "productName", "hotSale");
					item.addProperty("ipath", Store.image(product));
					item.addProperty("price", Store.str(product, "maketPrice"));
					item.addProperty("stock", Store.str(product, "prodStock"));
					res.add(item);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("historySearch", Store.join(history(request.param("id"))));
				answer.add("res", res);
				return answer;
			}
		});
		server.register("appRespConditionProduct", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String level = request.param("userLevel");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject product : store.table("products")) {
					if (matches(product, request, level)) {
						found.add(product);
					}
				}
				String priceType = request.param("priceType");
				if (!priceType.isEmpty()) {
					found = byPrice(found, level, "desc".equals(priceType));
				} else if ("hot".equals(request.param("hotSale"))) {
					found = sorted(found, "hotSale", false);
				}
				String keyword = request.param("productName").trim();
				if (!keyword.isEmpty() && request.intParam("pageNo", 1) == 1) {
					remember(request.param("id"), keyword);
				}
				JsonObject proposal = request.param("proposalId").isEmpty() ? store.draft(request.param("cusId"))
						: proposal(request.param("proposalId"));
				JsonArray res = new JsonArray();
				for (JsonObject product : Store.page(found, request.intParam("pageSize", 10), request.intParam("pageNo", 1))) {
					JsonObject item = Store.pick(product, "productName", "customerCycle", "productCode");
					item.addProperty("productId", Store.num(product, "productId"));
					item.addProperty("ipath", Store.image(product));
					item.addProperty("price", Store.str(product, "maketPrice"));
					item.addProperty("stock", Store.str(product, "prodStock"));
					item.addProperty("contributePrice", Store.money(price(product, level)));
					item.addProperty("proposalStatus", item(proposal, Store.str(product, "productId")) != null ? "t" : "f");
					JsonArray labels = new JsonArray();
					for (JsonObject label : labels(product)) {
						JsonObject tag = Store.pick(label, "labelName");
						tag.addProperty("id", Store.num(label, "labelId"));
						labels.add(tag);
					}
					item.add("labelName", labels);
					res.add(item);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("proposalId", proposal == null ? "" : Store.str(proposal, "proposalId"));
				answer.addProperty("count", proposal == null ? 0 : Store.array(proposal, "items").size());
				answer.add("res", res);
				return answer;
			}
		});
		server.register("appProductDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject product = store.first("products", "productId", request.param("productId"));
				if (product == null) {
					return StubServer.fail("商品不存在");
				}
				JsonObject brand = store.first("brands", "brandId", Store.str(product, "brandId"));
				JsonObject draft = store.draft(request.param("cusId"));
				JsonObject answer = StubServer.ok();
				for (String key : new String[] { "productId", "productName", "prodVersion", "subHeading", "maketPrice", "tradePrice",
						"prodStock", "integeMuch", "customerCycle", "integration", "identyCode", "labelImg", "leftWords", "rightWords" }) {
					answer.addProperty(key, Store.str(product, key));
				}
				answer.addProperty("mTitle", Store.str(product, "productName"));
				answer.addProperty("sales", Store.str(product, "hotSale"));
				answer.addProperty("contributePrice", Store.money(price(product, request.param("userLevel"))));
				List<String> names = new ArrayList<String>();
				for (JsonObject label : labels(product)) {
					names.add(Store.str(label, "labelName"));
				}
				answer.addProperty("labelName", Store.join(names));
				answer.addProperty("brand", brand == null ? "" : Store.str(brand, "brandName"));
				answer.addProperty("brandImg", brand == null ? "" : Store.str(brand, "ipath"));
				answer.addProperty("proposalId", draft == null ? "" : Store.str(draft, "proposalId"));
				answer.addProperty("count", draft == null ? 0 : Store.array(draft, "items").size());
				answer.addProperty("proposalStatus", item(draft, Store.str(product, "productId")) != null ? "t" : "f");
				answer.add("productDetail", Store.array(product, "productDetail"));
				answer.add("uploadCred", Store.array(product, "uploadCred"));
				answer.add("lpath", Store.array(product, "ipath"));
				JsonObject tm = new JsonObject();
				JsonObject values = product.has("tm") ? product.getAsJsonObject("tm") : new JsonObject();
				for (String key : TM) {
					tm.addProperty(key, Store.num(values, key));
				}
				answer.add("tm", tm);
				return answer;
			}
		});
		server.register("appUpdateProposal", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				JsonObject product = store.first("products", "productId", request.param("productId"));
				int count = request.intParam("count", 0);
				if (customer == null) {
					return StubServer.fail("请先选择客户");
				} else if (product == null) {
					return StubServer.fail("商品不存在");
				} else if (count <= 0) {
					return StubServer.fail("请输入商品数量");
				}
				JsonObject proposal;
				if (request.param("proposalId").isEmpty()) {
					proposal = store.draft(request.param("cusId"));
					if (proposal == null) {
						proposal = create(customer, "com", Store.str(customer, "ownerId"));
						proposal.addProperty("state", "draft");
					}
				} else {
					proposal = proposal(request.param("proposalId"));
					if (proposal == null) {
						return StubServer.fail("提案不存在");
					}
				}
				JsonObject item = item(proposal, Store.str(product, "productId"));
				if (item == null) {
					Store.array(proposal, "items").add(line(product, Store.str(customer, "userLevel"), count));
				} else {
					item.addProperty("count", Store.num(item, "count") + count);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("proposalId", Store.str(proposal, "proposalId"));
				answer.addProperty("amount", String.valueOf(Store.array(proposal, "items").size()));
				return answer;
			}
		});
		server.register("appDeleteProposalProduct", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = proposal(request.param("proposalId"));
				if (proposal == null) {
					return StubServer.fail("提案不存在");
				}
				Store.array(proposal, "items").remove(item(proposal, request.param("productId")));
				return StubServer.ok();
			}
		});
		server.register("appDeleteProduct", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = proposal(request.param("proposalId"));
				if (proposal == null) {
					return StubServer.fail("提案不存在");
				}
				for (String id : request.param("productId").split(",")) {
					Store.array(proposal, "items").remove(item(proposal, id.trim()));
				}
				return StubServer.ok();
			}
		});
		server.register("appResMoreCondition", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject answer = StubServer.ok();
				answer.add("productCate", Store.rows(store.table("categories"), "productCateId", "cateName"));
				answer.add("serviceRangeName", Store.rows(store.table("serviceRanges"), "serviceId", "serviceRangeName"));
				answer.add("brandName", Store.rows(store.table("brands"), "brandId", "brandName"));
				answer.add("labelName", Store.rows(store.table("labels"), "labelId", "labelName"));
				return answer;
			}
		});
		server.register("appRespProposalDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = proposal(request.param("proposalId"));
				if (proposal == null) {
					return StubServer.fail("提案不存在");
				}
				JsonObject customer = store.customer(proposal);
				JsonArray res = new JsonArray();
				for (JsonElement element : Store.array(proposal, "items")) {
					JsonObject line = element.getAsJsonObject();
					JsonObject item = Store.pick(line, "ipath", "productName", "price", "productCode", "reserveStatus");
					item.addProperty("productId", Store.num(line, "productId"));
					item.addProperty("productNum", Store.str(line, "count"));
					JsonObject product = store.first("products", "productId", Store.str(line, "productId"));
					JsonObject brand = product == null ? null : store.first("brands", "brandId", Store.str(product, "brandId"));
					item.addProperty("brand", brand == null ? "" : Store.str(brand, "brandName"));
					res.add(item);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("cusName", Store.str(customer, "userName"));
				answer.addProperty("companyName", Store.str(customer, "companyName"));
				answer.add("res", res);
				return answer;
			}
		});
		server.register("appPropPreSend", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				JsonObject proposal = proposal(request.param("propId"));
				if (customer == null) {
					return StubServer.fail("请先选择客户");
				} else if (proposal == null) {
					return StubServer.fail("提案不存在");
				}
				Map<String, Integer> reserved = quantities(request.param("productIds"));
				Map<String, Integer> counts = quantities(request.param("unchProduct"));
				counts.putAll(reserved);
				for (Map.Entry<String, Integer> entry : counts.entrySet()) {
					JsonObject item = item(proposal, entry.getKey());
					if (item != null) {
						item.addProperty("count", entry.getValue());
					}
					if (item != null && reserved.containsKey(entry.getKey())) {
						item.addProperty("reserveStatus", "apply");
					}
				}
				if (!reserved.isEmpty()) {
					reserve(proposal, request);
				}
				send(proposal, customer, request);
				return StubServer.ok();
			}
		});
		server.register("appResGroupProposal", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				Map<String, Integer> units = units(request.param("prposProdId"));
				if (units.isEmpty()) {
					return StubServer.fail("请先加入组合商品");
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("groupName", groupName(units.keySet().iterator().next()));
				answer.add("comment", comment(units));
				return answer;
			}
		});
		server.register("appProManageDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject proposal = proposal(request.param("proposalId"));
				if (proposal == null || !"group".equals(Store.str(proposal, "type"))) {
					return StubServer.fail("组合提案不存在");
				}
				JsonObject box = store.first("boxes", "boxId", Store.str(proposal, "boxId"));
				Map<String, Integer> units = perBox(proposal);
				double unit = unitPrice(proposal, box);
				int count = Store.num(proposal, "groupCount");
				String status = Store.str(proposal, "reserveStatus");
				JsonObject answer = StubServer.ok();
				answer.addProperty("groupName", units.isEmpty() ? "" : groupName(units.keySet().iterator().next()));
				answer.addProperty("price", Store.money(unit));
				answer.addProperty("count", String.valueOf(count));
				answer.addProperty("totalPrice", Store.money(unit * count));
				answer.addProperty("activeName", Store.str(proposal, "activeName"));
				answer.addProperty("projectType", projectName(proposal));
				answer.addProperty("boxSize", box == null ? "" : Store.str(box, "boxCode"));
				answer.addProperty("boxSpec", box == null ? "" : Store.str(box, "boxSpec"));
				answer.addProperty("boxDetail", box == null ? "" : Store.str(box, "boxDetail"));
				answer.addProperty("reserveStatus", status.isEmpty() ? "f" : "t".equals(status) ? "expire" : status);
				answer.add("comment", comment(units));
				return answer;
			}
		});
		server.register("appAddGroupProposal", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				JsonObject proposal = request.param("proposalId").isEmpty() ? null : proposal(request.param("proposalId"));
				JsonObject box = store.first("boxes", "boxId", request.param("boxId"));
				Map<String, Integer> units = units(request.param("proposalOrder"));
				int count = request.intParam("count", 0);
				if (customer == null) {
					return StubServer.fail("请先选择客户");
				} else if (proposal == null && !request.param("proposalId").isEmpty()) {
					return StubServer.fail("提案不存在");
				} else if (proposal == null && units.isEmpty()) {
					return StubServer.fail("请先加入组合商品");
				} else if (proposal == null && box == null) {
					return StubServer.fail("请选择彩盒");
				} else if (proposal == null && count <= 0) {
					return StubServer.fail("请输入数量");
				}
				if (proposal == null) {
					proposal = create(customer, "group", request.param("id"));
				}
				if (box != null) {
					proposal.addProperty("boxId", Store.num(box, "boxId"));
				}
				if (count > 0) {
					proposal.addProperty("groupCount", count);
				}
				if (!units.isEmpty()) {
					JsonArray items = new JsonArray();
					for (Map.Entry<String, Integer> entry : units.entrySet()) {
						JsonObject line = line(store.first("products", "productId", entry.getKey()), request.param("userLevel"), 0);
						line.addProperty("perBox", entry.getValue());
						items.add(line);
					}
					proposal.add("items", items);
				}
				for (JsonElement element : Store.array(proposal, "items")) {
					JsonObject line = element.getAsJsonObject();
					line.addProperty("count", Store.num(line, "perBox") * Store.num(proposal, "groupCount"));
				}
				if (!request.param("defTime").isEmpty()) {
					for (JsonElement element : Store.array(proposal, "items")) {
						element.getAsJsonObject().addProperty("reserveStatus", "apply");
					}
					reserve(proposal, request);
				}
				send(proposal, customer, request);
				JsonObject answer = StubServer.ok();
				answer.addProperty("proposalId", Store.str(proposal, "proposalId"));
				return answer;
			}
		});
		server.register("appGroupProductBrand", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonArray list = new JsonArray();
				for (JsonObject brand : store.table("brands")) {
					if (!giftProducts(Store.str(brand, "brandId")).isEmpty()
							&& Store.str(brand, "brandName").contains(request.param("limit").trim())) {
						JsonObject item = Store.pick(brand, "brandName", "titleName", "lebelName", "ipath");
						item.addProperty("brandId", Store.num(brand, "brandId"));
						list.add(item);
					}
				}
				return StubServer.ok("list", list);
			}
		});
		server.register("appGroupProduct", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				List<JsonObject> boxes = store.where("boxes", "brandId", request.param("brandId"));
				if (boxes.isEmpty()) {
					return StubServer.fail("该品牌暂无彩盒");
				}
				String level = customerLevel(request.param("custId"));
				String type = request.param("type");
				double low = Store.number(request.param("lowPrice"), -1);
				double high = Store.number(request.param("highPrice"), -1);
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject product : giftProducts(request.param("brandId"))) {
					double price = price(product, level);
					if ((type.isEmpty() || Store.array(product, "groupTypes").contains(new JsonPrimitive(type)))
							&& (low < 0 || price >= low) && (high < 0 || price <= high)) {
						found.add(product);
					}
				}
				JsonObject last = lastCombination(request.param("custId"), boxes);
				Map<String, Integer> units = last == null ? new LinkedHashMap<String, Integer>() : perBox(last);
				JsonObject box = last == null ? boxes.get(0) : store.first("boxes", "boxId", Store.str(last, "boxId"));
				JsonArray list = new JsonArray();
				for (JsonObject product : Store.page(found, request.intParam("pageRecSize", 20), request.intParam("pageRecNo", 1))) {
					list.add(groupRow(product, level, 0));
				}
				JsonArray recomm = new JsonArray();
				for (Map.Entry<String, Integer> entry : units.entrySet()) {
					recomm.add(groupRow(store.first("products", "productId", entry.getKey()), level, entry.getValue()));
				}
				JsonObject answer = figures(box, units, level, "vol");
				answer.addProperty("boxId", last == null ? "" : Store.str(last, "boxId"));
				answer.add("box", boxRows(boxes));
				answer.add("list", list);
				answer.add("recomm", recomm);
				return answer;
			}
		});
		server.register("appResCalcPriceAndVol", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject box = store.first("boxes", "boxId", request.param("boxId"));
				if (box == null) {
					return StubServer.fail("请选择彩盒");
				}
				return figures(box, units(request.param("productIds")), customerLevel(request.param("custId")), "volume");
			}
		});
		server.register("productImage", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject product = store.first("products", "productId", request.param("prodId"));
				if (product == null) {
					return StubServer.fail("商品不存在");
				}
				return StubServer.ok("ipath", Store.array(product, "ipath"));
			}
		});
		server.register("appRespTechnics", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return StubServer.ok("res", Store.rows(store.table("technics"), "id", "technicsName", "price"));
			}
		});
		server.register("appResProposalList", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return proposalList(request);
			}
		});
		server.register("/api/appPersonalCustomerMade", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return customMade(request);
			}
		});
	}

	/** Whether the product passes every filter the search sends. */
	private boolean matches(JsonObject product, Request request, String level) {
		String keyword = request.param("productName").trim().toLowerCase(Locale.ROOT);
		double price = price(product, level);
		int stock = Store.num(product, "prodStock");
		if (!keyword.isEmpty() && !Store.str(product, "productName").toLowerCase(Locale.ROOT).contains(keyword)
				&& !Store.str(product, "productCode").toLowerCase(Locale.ROOT).contains(keyword)) {
			return false;
		}
		if (price < Store.number(request.param("minPrice"), price) || price > Store.number(request.param("maxPrice"), price)
				|| stock < Store.number(request.param("minStock"), stock) || stock > Store.number(request.param("maxStock"), stock)) {
			return false;
		}
		for (String key : new String[] { "productCateId", "brandId", "serviceRangeId" }) {
			if (!request.param(key).isEmpty() && !request.param(key).equals(Store.str(product, key))) {
				return false;
			}
		}
		String deliTime = request.param("deliTime");
		if (!deliTime.isEmpty() && server.day(store.today() + Store.num(product, "customerCycle")).compareTo(deliTime) > 0) {
			return false;
		}
		if (request.param("label").trim().isEmpty()) {
			return true;
		}
		for (String label : request.param("label").split(",")) {
			for (JsonElement id : Store.array(product, "labelIds")) {
				if (id.getAsString().equals(label.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/** The lists of 商品/组合/历史 proposals and of custom ("made") proposals, grouped by date. */
	private JsonObject proposalList(Request request) {
		String cusId = request.param("cusId");
		String type = request.param("proposalType");
		String state = request.param("madePorposalStatus");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if ("made".equals(type) || "his".equals(type)) {
			for (JsonObject record : store.table("customRecords")) {
				boolean ordered = false;
				for (JsonObject order : store.where("orders", "proposalId", Store.str(record, "orderProdId"))) {
					ordered |= "made".equals(Store.str(order, "type"));
				}
				boolean wanted = "his".equals(type) ? ordered
						: !ordered && (state.isEmpty() || state.equals(Store.str(record, "status")));
				if (wanted && mine(record, cusId, request.param("id"))) {
					rows.add(madeRow(record));
				}
			}
		}
		if (!"made".equals(type)) {
			for (JsonObject proposal : store.table("proposals")) {
				String stage = Store.str(proposal, "state");
				boolean history = "ordered".equals(stage) || "over".equals(Store.str(proposal, "reserveStatus"));
				boolean wanted = "his".equals(type) ? history
						: !history && "sent".equals(stage) && type.equals(Store.str(proposal, "type"));
				if (wanted && mine(proposal, cusId, request.param("id"))) {
					rows.add(proposalRow(proposal));
				}
			}
		}
		Store.newestFirst(rows, "proposalId");
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonObject row : rows) {
			String time = server.day(Store.num(row, "day"));
			if (!groups.containsKey(time)) {
				groups.put(time, new JsonArray());
			}
			row.remove("day");
			groups.get(time).add(row);
		}
		JsonArray res = new JsonArray();
		for (String time : Store.page(new ArrayList<String>(groups.keySet()), request.intParam("pageSize", 20), request.intParam("pageNo", 1))) {
			JsonObject group = new JsonObject();
			group.addProperty("time", time);
			group.add("reserve", groups.get(time));
			res.add(group);
		}
		return StubServer.ok("res", res);
	}

	private boolean mine(JsonObject row, String cusId, String userId) {
		return cusId.isEmpty() ? Store.str(row, "ownerId").equals(userId) : Store.str(row, "cusId").equals(cusId);
	}

	private JsonObject proposalRow(JsonObject proposal) {
		JsonObject customer = store.customer(proposal);
		double total = Store.total(Store.array(proposal, "items"), "price");
		JsonObject box = store.first("boxes", "boxId", Store.str(proposal, "boxId"));
		if ("group".equals(Store.str(proposal, "type")) && box != null) {
			total += Store.dbl(box, "price") * Store.num(proposal, "groupCount");
		}
		JsonArray items = Store.array(proposal, "items");
		JsonObject row = Store.pick(proposal, "proposalId", "activeName", "type", "day");
		row.addProperty("companyName", Store.str(customer, "companyName"));
		row.addProperty("cusName", Store.str(customer, "userName"));
		row.addProperty("totalPrice", Store.money(total));
		row.addProperty("projectName", projectName(proposal));
		row.addProperty("imagePath", items.size() > 0 ? Store.str(items.get(0).getAsJsonObject(), "ipath") : "");
		row.addProperty("propsalStatus", Store.str(proposal, "reserveStatus"));
		return row;
	}

	private JsonObject madeRow(JsonObject record) {
		JsonObject customer = store.customer(record);
		JsonObject row = Store.pick(record, "activeName", "day");
		row.addProperty("proposalId", Store.str(record, "orderProdId"));
		row.addProperty("companyName", Store.str(customer, "companyName"));
		row.addProperty("cusName", Store.str(customer, "userName"));
		row.addProperty("totalPrice", Store.money(Store.dbl(record, "exceptPrice") * Store.num(record, "num")));
		row.addProperty("projectName", projectName(record));
		row.addProperty("type", "made");
		row.addProperty("imagePath", Store.image(record));
		row.addProperty("propsalStatus", Store.str(record, "status"));
		return row;
	}

	/** The upload of a customised product: a new custom proposal awaiting approval (exa). */
	private JsonObject customMade(Request request) {
		JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
		if (customer == null) {
			return StubServer.fail("请先选择客户");
		}
		JsonObject product = store.first("products", "productId", request.param("productId"));
		JsonObject record = new JsonObject();
		// A made proposal's id is also a proposal id, so it is new among both.
		record.addProperty("orderProdId", Math.max(store.nextId("proposals", "proposalId"), store.nextId("customRecords", "orderProdId")));
		record.addProperty("ownerId", request.param("id"));
		record.addProperty("cusId", Store.num(customer, "cusId"));
		record.addProperty("status", "exa");
		record.addProperty("productId", product == null ? 0 : Store.num(product, "productId"));
		record.addProperty("productName", product == null ? "定制商品" : Store.str(product, "productName"));
		record.addProperty("productVersion", product == null ? "" : Store.str(product, "prodVersion"));
		record.addProperty("activeName", request.param("activeName"));
		record.addProperty("projectId", request.param("projectId"));
		JsonArray images = new JsonArray();
		for (Request.Upload upload : request.files) {
			if ("made.jpg".equals(upload.fileName)) {
				images.add(server.keep(upload));
			}
		}
		for (Request.Upload upload : request.files) {
			if (!"made.jpg".equals(upload.fileName)) {
				images.add(server.keep(upload));
			}
		}
		record.add("ipath", images);
		JsonArray technics = new JsonArray();
		for (String id : request.param("technicsId").split(",")) {
			JsonObject craft = store.first("technics", "id", id.trim());
			if (craft != null) {
				JsonObject tech = Store.pick(craft, "technicsName");
				tech.addProperty("techId", Store.num(craft, "id"));
				technics.add(tech);
			}
		}
		record.add("technics", technics);
		record.addProperty("num", request.param("count"));
		record.addProperty("exceptPrice", request.param("expectPrice"));
		record.addProperty("exceptDeli", request.param("expectDelProduct"));
		record.addProperty("delAddress", request.param("delProductAddress"));
		record.addProperty("isDrawDesign", request.param("isDrawDesign"));
		record.addProperty("detailDesc", request.param("commentProduct"));
		record.addProperty("characterDesc", request.param("characterDesc"));
		record.addProperty("email", request.param("email"));
		record.addProperty("day", store.today());
		store.table("customRecords").add(record);
		return StubServer.ok();
	}

	/** A new proposal of the customer, sent unless the caller makes it the draft. */
	private JsonObject create(JsonObject customer, String type, String ownerId) {
		JsonObject proposal = new JsonObject();
		int id = store.nextId("proposals", "proposalId");
		proposal.addProperty("proposalId", id);
		proposal.addProperty("proposalCode", String.format(Locale.ROOT, "TA%04d", id));
		proposal.addProperty("ownerId", ownerId);
		proposal.addProperty("cusId", Store.num(customer, "cusId"));
		proposal.addProperty("type", type);
		proposal.addProperty("state", "sent");
		proposal.addProperty("reserveStatus", "");
		proposal.addProperty("day", store.today());
		proposal.addProperty("deadlineHours", 0);
		for (String key : new String[] { "activeName", "projectId", "tCustomer", "delTime", "reserveTime", "projectSch" }) {
			proposal.addProperty(key, "");
		}
		proposal.add("items", new JsonArray());
		store.table("proposals").add(proposal);
		return proposal;
	}

	/** Marks the proposal sent (no longer the draft) and keeps what the sender gave. */
	private void send(JsonObject proposal, JsonObject customer, Request request) {
		if ("draft".equals(Store.str(proposal, "state"))) {
			proposal.addProperty("state", "sent");
			proposal.addProperty("day", store.today());
		}
		if (!request.param("projectId").isEmpty()) {
			proposal.addProperty("projectId", request.param("projectId"));
		}
		if (!request.param("activeName").isEmpty()) {
			proposal.addProperty("activeName", request.param("activeName"));
		}
		proposal.addProperty("email", request.param("email").isEmpty() ? Store.str(customer, "email") : request.param("email"));
		proposal.addProperty("msg", request.param("msg"));
	}

	/** Applies for a reservation with the terminal client, dates and stage given. */
	private void reserve(JsonObject proposal, Request request) {
		String days = request.param("defTime").replaceAll("\\D+", " ").trim().split(" ")[0];
		proposal.addProperty("reserveStatus", "apply");
		proposal.addProperty("tCustomer", request.param("tCustomer"));
		proposal.addProperty("delTime", request.param("deliProductTime"));
		proposal.addProperty("reserveTime", request.param("defTime"));
		proposal.addProperty("projectSch", request.param("projectSc"));
		proposal.addProperty("deadlineHours", (int) ((System.currentTimeMillis() - store.startMillis) / 3600000L)
				+ 24 * (days.isEmpty() || days.length() > 3 ? 3 : Integer.parseInt(days)));
	}

	/** A proposal line for the product at the price of the level. */
	private JsonObject line(JsonObject product, String level, int count) {
		JsonObject line = Store.pick(product, "productCode", "productName");
		line.addProperty("productId", Store.num(product, "productId"));
		line.addProperty("ipath", Store.image(product));
		line.addProperty("price", Store.money(price(product, level)));
		line.addProperty("count", count);
		line.addProperty("reserveStatus", "f");
		line.addProperty("isOrder", "t");
		return line;
	}

	/** The remaining volume (under the given key) and the prices of a box holding the units. */
	private JsonObject figures(JsonObject box, Map<String, Integer> units, String level, String volumeKey) {
		double volume = Store.dbl(box, "totalVolume");
		double total = 0;
		for (Map.Entry<String, Integer> entry : units.entrySet()) {
			JsonObject product = store.first("products", "productId", entry.getKey());
			volume -= Store.dbl(product, "volume") * entry.getValue();
			total += price(product, level) * entry.getValue();
		}
		JsonObject answer = StubServer.ok();
		answer.addProperty(volumeKey, plain(volume));
		answer.addProperty("prodTotalPrice", Store.money(total));
		answer.addProperty("totalPrice", Store.money(total + Store.dbl(box, "price")));
		return answer;
	}

	private JsonObject groupRow(JsonObject product, String level, int count) {
		JsonObject row = Store.pick(product, "productName", "productCode");
		row.addProperty("productId", Store.num(product, "productId"));
		row.addProperty("count", count);
		JsonArray labels = new JsonArray();
		for (JsonObject label : labels(product)) {
			labels.add(Store.pick(label, "labelName"));
		}
		row.add("labelName", labels);
		row.addProperty("productPrice", Store.str(product, "maketPrice"));
		row.addProperty("contributePrice", Store.money(price(product, level)));
		row.addProperty("prodStock", Store.str(product, "prodStock"));
		row.addProperty("prodVolume", plain(Store.dbl(product, "volume")));
		row.addProperty("prodPath", Store.image(product));
		return row;
	}

	private JsonArray boxRows(List<JsonObject> boxes) {
		JsonArray rows = new JsonArray();
		for (JsonObject box : boxes) {
			JsonObject row = Store.pick(box, "boxCode", "boxSpec", "boxDetail", "price");
			row.addProperty("boxId", Store.num(box, "boxId"));
			row.addProperty("totalVolume", plain(Store.dbl(box, "totalVolume")));
			rows.add(row);
		}
		return rows;
	}

	/** The customer's newest gift-box proposal in one of the boxes, or null. */
	private JsonObject lastCombination(String cusId, List<JsonObject> boxes) {
		JsonObject last = null;
		for (JsonObject proposal : store.where("proposals", "cusId", cusId)) {
			for (JsonObject box : boxes) {
				if ("group".equals(Store.str(proposal, "type")) && Store.str(box, "boxId").equals(Store.str(proposal, "boxId"))
						&& (last == null || Store.num(proposal, "proposalId") > Store.num(last, "proposalId"))) {
					last = proposal;
				}
			}
		}
		return last;
	}

	/** Price of one box: its products at their stored prices plus the box. */
	private double unitPrice(JsonObject proposal, JsonObject box) {
		double unit = box == null ? 0 : Store.dbl(box, "price");
		for (JsonElement element : Store.array(proposal, "items")) {
			unit += Store.dbl(element.getAsJsonObject(), "price") * Store.num(element.getAsJsonObject(), "perBox");
		}
		return unit;
	}

	private Map<String, Integer> perBox(JsonObject proposal) {
		Map<String, Integer> units = new LinkedHashMap<String, Integer>();
		for (JsonElement element : Store.array(proposal, "items")) {
			units.put(Store.str(element.getAsJsonObject(), "productId"), Store.num(element.getAsJsonObject(), "perBox"));
		}
		return units;
	}

	/** "7 7 9 " (an id per unit) as product id → units, known products only, in first-seen order. */
	private Map<String, Integer> units(String ids) {
		Map<String, Integer> units = new LinkedHashMap<String, Integer>();
		for (String id : ids.trim().split("\\s+")) {
			if (store.first("products", "productId", id) != null) {
				units.put(id, units.containsKey(id) ? units.get(id) + 1 : 1);
			}
		}
		return units;
	}

	/** "12 3,15 1" as product id → quantity. */
	private static Map<String, Integer> quantities(String list) {
		Map<String, Integer> quantities = new LinkedHashMap<String, Integer>();
		for (String part : list.split(",")) {
			String[] pair = part.trim().split("\\s+");
			if (pair.length == 2 && pair[1].matches("\\d+")) {
				quantities.put(pair[0], Integer.valueOf(pair[1]));
			}
		}
		return quantities;
	}

	private JsonArray comment(Map<String, Integer> units) {
		JsonArray comment = new JsonArray();
		for (Map.Entry<String, Integer> entry : units.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("prodVersion", Store.str(store.first("products", "productId", entry.getKey()), "prodVersion"));
			row.addProperty("prodCount", String.valueOf(entry.getValue()));
			comment.add(row);
		}
		return comment;
	}

	private String groupName(String productId) {
		JsonObject brand = store.first("brands", "brandId", Store.str(store.first("products", "productId", productId), "brandId"));
		return (brand == null ? "" : Store.str(brand, "brandName")) + "礼盒组合";
	}

	private List<JsonObject> giftProducts(String brandId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject product : store.where("products", "brandId", brandId)) {
			if (Store.array(product, "groupTypes").size() > 0) {
				found.add(product);
			}
		}
		return found;
	}

	private List<JsonObject> labels(JsonObject product) {
		List<JsonObject> labels = new ArrayList<JsonObject>();
		for (JsonElement id : Store.array(product, "labelIds")) {
			JsonObject label = store.first("labels", "labelId", id.getAsString());
			if (label != null) {
				labels.add(label);
			}
		}
		return labels;
	}

	private String projectName(JsonObject row) {
		JsonObject type = store.first("projectTypes", "projectId", Store.str(row, "projectId"));
		return type == null ? "" : Store.str(type, "projectName");
	}

	private JsonObject proposal(String id) {
		return id.trim().isEmpty() ? null : store.first("proposals", "proposalId", id.trim());
	}

	/**
	 * The price level of the customer a gift-box screen names (a customer's own login sends it); a
	 * salesperson's screen names none and gets the salespeople's level 2.
	 */
	private String customerLevel(String cusId) {
		JsonObject customer = store.first("customers", "cusId", cusId);
		return customer == null ? "2" : Store.str(customer, "userLevel");
	}

	private static JsonObject item(JsonObject proposal, String productId) {
		if (proposal != null) {
			for (JsonElement element : Store.array(proposal, "items")) {
				if (Store.str(element.getAsJsonObject(), "productId").equals(productId)) {
					return element.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The contribute price at the user level; an unknown level pays the level-1 price. */
	private static double price(JsonObject product, String level) {
		JsonObject prices = product.getAsJsonObject("contributePrice");
		return Store.dbl(prices, prices.has(level) ? level : "1");
	}

	/** The user's search keywords, newest first. */
	private List<String> history(String userId) {
		List<String> words = new ArrayList<String>();
		for (JsonObject row : store.where("searchHistory", "userId", userId)) {
			words.add(0, Store.str(row, "keyword"));
		}
		return words;
	}

	private void remember(String userId, String keyword) {
		for (JsonObject row : store.where("searchHistory", "userId", userId)) {
			if (Store.str(row, "keyword").equals(keyword)) {
				store.table("searchHistory").remove(row);
			}
		}
		JsonObject row = new JsonObject();
		row.addProperty("userId", userId);
		row.addProperty("keyword", keyword);
		store.table("searchHistory").add(row);
	}

	private static List<JsonObject> sorted(List<JsonObject> rows, final String key, final boolean ascending) {
		List<JsonObject> copy = new ArrayList<JsonObject>(rows);
		Collections.sort(copy, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = Double.compare(Store.dbl(a, key), Store.dbl(b, key));
				return ascending ? order : -order;
			}
		});
		return copy;
	}

	private static List<JsonObject> byPrice(List<JsonObject> rows, final String level, final boolean descending) {
		List<JsonObject> copy = new ArrayList<JsonObject>(rows);
		Collections.sort(copy, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = Double.compare(price(a, level), price(b, level));
				return descending ? -order : order;
			}
		});
		return copy;
	}

	private static String plain(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finance: commission balance, points and withdrawals, bank cards, credit quota, receivables, invoice states
 * and pre-opened invoices, contract images and sales statistics, all computed on the orders and the finance tables.
 * An order is a sale unless rejected; a sale whose "paid" is false is owed (a receivable), and a credit order when it
 * has a "creditDueDay". "This month/year" is the month/year of the server's start.
 */
class FinanceApi {

	/** Days after completion in which an invoice may be applied for. */
	private static final int INVOICE_DAYS = 35;

	private final StubServer server;
	private final Store store;

	FinanceApi(final StubServer server) {
		this.server = server;
		this.store = server.store();
		server.register("appResManageFinancial", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String userId = request.param("id");
				double sales = 0;
				for (JsonObject order : orders(userId, request.param("cusId"))) {
					if (sale(order) && inStartMonth(day(order))) {
						sales += price(order);
					}
				}
				int points = 0;
				for (JsonObject row : store.where("points", "userId", userId)) {
					points += Store.num(row, "points");
				}
				JsonObject res = new JsonObject();
				res.addProperty("benyue", Store.money(sales));
				res.addProperty("jifen", String.valueOf(points));
				res.addProperty("ticheng", Store.money(balance(userId)));
				JsonObject answer = StubServer.ok();
				answer.add("res", res);
				answer.addProperty("count", String.valueOf(withdrawalsLeft(userId)));
				return answer;
			}
		});
		server.register("appResWithdraw", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject card = store.first("bankCards", "cardId", request.param("cardId"));
				if (card == null) {
					return StubServer.fail("银行卡不存在");
				}
				String userId = Store.str(card, "userId");
				double cash = Store.number(request.param("cash"), Double.NaN);
				double balance = balance(userId);
				if (!(cash > 0)) {
					return StubServer.fail("请输入正确的提现金额");
				}
				if (withdrawalsLeft(userId) <= 0) {
					return StubServer.fail("今日提现次数已满");
				}
				if (Math.round(cash * 100) > Math.round(balance * 100)) {
					return StubServer.fail("提现金额超出总额");
				}
				JsonObject row = new JsonObject();
				row.addProperty("withdrawId", store.nextId("withdrawals", "withdrawId"));
				row.addProperty("userId", userId);
				row.addProperty("cardId", Store.num(card, "cardId"));
				row.addProperty("cash", cash);
				row.addProperty("day", store.today());
				store.table("withdrawals").add(row);
				JsonObject answer = StubServer.ok();
				answer.addProperty("count", String.valueOf(withdrawalsLeft(userId)));
				answer.addProperty("percentage", String.valueOf(Math.round(cash * 100 / balance)));
				return answer;
			}
		});
		server.register("appManageBankCard", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return StubServer.ok("res", Store.rows(store.where("bankCards", "userId", request.param("userId")), "cardId", "bankName", "bankCode",
						"bankCardType"));
			}
		});
		server.register("appAddBankCard", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String userId = request.param("userId");
				String number = request.param("bankCode").replace(" ", "");
				if (!number.matches("\\d{16,19}")) {
					return StubServer.fail("银行卡号应为16至19位数字");
				}
				JsonObject bank = null;
				for (JsonObject prefix : store.table("cardPrefixes")) {
					String digits = Store.str(prefix, "prefix");
					if (number.startsWith(digits) && (bank == null || digits.length() > Store.str(bank, "prefix").length())) {
						bank = prefix;
					}
				}
				if (bank == null) {
					return StubServer.fail("无法识别该卡号的发卡银行");
				}
				for (JsonObject card : store.where("bankCards", "userId", userId)) {
					if (number.equals(Store.str(card, "bankCode"))) {
						return StubServer.fail("该银行卡已添加");
					}
				}
				JsonObject card = new JsonObject();
				card.addProperty("cardId", store.nextId("bankCards", "cardId"));
				card.addProperty("userId", userId);
				card.addProperty("holder", request.param("userName"));
				card.addProperty("bankCode", number);
				card.addProperty("bankName", Store.str(bank, "bankName"));
				card.addProperty("bankCardType", Store.str(bank, "cardType"));
				store.table("bankCards").add(card);
				return StubServer.ok();
			}
		});
		server.register("appDeleteBankCard", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject card = store.first("bankCards", "cardId", request.param("cardId"));
				if (card == null) {
					return StubServer.fail("银行卡不存在");
				}
				store.table("bankCards").remove(card);
				return StubServer.ok();
			}
		});
		server.register("appResQuota", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String cusId = request.param("cusId");
				if (store.first("customers", "cusId", cusId) == null) {
					return StubServer.fail("请先选择客户");
				}
				double due = 0;
				int dueOrders = 0;
				for (JsonObject order : store.where("orders", "cusId", cusId)) {
					if (owed(order) && order.has("creditDueDay") && inStartMonth(Store.num(order, "creditDueDay"))) {
						due += price(order);
						dueOrders++;
					}
				}
				long total = Math.round(limit(cusId));
				long used = Math.round(creditUsed(cusId));
				JsonObject answer = StubServer.ok();
				answer.addProperty("totalQuota", total);
				answer.addProperty("usedQuota", used);
				answer.addProperty("avaQuota", total - used);
				answer.addProperty("preQuota", Math.round(due));
				answer.addProperty("orders", dueOrders);
				return answer;
			}
		});
		server.register("appReceiveManage", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String cusId = request.param("cusId");
				Map<String, JsonObject> companies = new LinkedHashMap<String, JsonObject>();
				double sum = 0;
				for (JsonObject order : orders(request.param("id"), cusId)) {
					if (!owed(order)) {
						continue;
					}
					String key = Store.str(order, "cusId") + "\n" + payer(order);
					JsonObject company = companies.get(key);
					if (company == null) {
						company = new JsonObject();
						company.addProperty("cusId", Store.str(order, "cusId"));
						company.addProperty("companyName", payer(order));
						company.addProperty("userName", Store.str(store.customer(order), "userName"));
						company.addProperty("total", 0.0);
						companies.put(key, company);
					}
					company.addProperty("total", company.get("total").getAsDouble() + price(order));
					sum += price(order);
				}
				List<JsonObject> list = new ArrayList<JsonObject>(companies.values());
				final int sign = "u".equals(request.param("sort")) ? 1 : -1;
				Collections.sort(list, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return sign * Double.compare(Store.dbl(a, "total"), Store.dbl(b, "total"));
					}
				});
				JsonArray compList = new JsonArray();
				for (JsonObject company : list) {
					company.addProperty("comTotalPrice", Store.money(Store.dbl(company, "total")));
					company.remove("total");
					compList.add(company);
				}
				JsonObject answer = StubServer.ok();
				answer.addProperty("totalCount", String.valueOf(list.size()));
				answer.addProperty("totalPrice", Store.money(sum));
				answer.addProperty("totalMoney", cusId.isEmpty() ? "" : Store.money(limit(cusId)));
				answer.addProperty("enableMoney", cusId.isEmpty() ? "" : Store.money(limit(cusId) - creditUsed(cusId)));
				answer.add("compList", compList);
				return answer;
			}
		});
		server.register("appResCompanyReceive", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				Map<String, JsonArray> dates = newestFirst();
				for (JsonObject order : store.where("orders", "cusId", request.param("cusId"))) {
					if (owed(order) && payer(order).equals(request.param("companyName"))) {
						JsonObject bill = new JsonObject();
						bill.addProperty("orderId", Store.str(order, "orderId"));
						bill.addProperty("orderCode", Store.str(order, "orderCode"));
						bill.addProperty("orderPrice", Store.money(price(order)));
						bill.addProperty("orderTime", server.day(day(order)));
						bill.addProperty("type", Store.str(order, "type"));
						group(dates, bill);
					}
				}
				return grouped(dates);
			}
		});
		server.register("appResConditionReceiptStatus", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String cusId = request.param("cusId");
				String userId = request.param("id");
				String state = request.param("receiptStatus");
				Map<String, JsonArray> dates = newestFirst();
				if ("p".equals(state)) {
					for (JsonObject receipt : store.table("preReceipts")) {
						if (cusId.isEmpty() ? Store.str(receipt, "ownerId").equals(userId) : Store.str(receipt, "cusId").equals(cusId)) {
							String delTime = Store.str(receipt, "delTime");
							group(dates, receipt(Store.str(receipt, "receiptId"), "", Store.str(receipt, "companyName"),
									Store.dbl(receipt, "receiptMoney"), delTime.isEmpty() ? server.day(Store.num(receipt, "delDay")) : delTime,
									store.customer(receipt), "", "p", "", Store.str(receipt, "remark")));
						}
					}
				} else if ("f".equals(state) || "t".equals(state)) {
					for (JsonObject order : orders(userId, cusId)) {
						String invoice = invoiceState(order);
						if (completed(order) && "t".equals(state) == "t".equals(invoice)) {
							group(dates, receipt(Store.str(order, "orderId"), Store.str(order, "orderCode"), payer(order), price(order),
									server.day(completedDay(order)), store.customer(order), String.valueOf(daysLeft(order)), invoice,
									Store.str(order, "orderStatus"), ""));
						}
					}
				} else {
					return StubServer.fail("发票状态有误");
				}
				return grouped(dates);
			}
		});
		server.register("appAddReceipt", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				if (!completed(order)) {
					return StubServer.fail("订单未完成，不能开票");
				}
				if (!"f".equals(invoiceState(order))) {
					return StubServer.fail("该订单已申请开票");
				}
				if (daysLeft(order) <= 0) {
					return StubServer.fail("开票申请已过期");
				}
				order.addProperty("invoiceState", "a");
				order.addProperty("receiptStatus", "0");
				JsonObject receipt = new JsonObject();
				receipt.addProperty("orderId", Store.num(order, "orderId"));
				for (String key : new String[] { "taxCode", "bank", "bankNum" }) {
					String value = request.param(key);
					receipt.addProperty(key, value.isEmpty() ? Store.str(order, key) : value);
				}
				receipt.addProperty("day", store.today());
				store.table("receipts").add(receipt);
				return StubServer.ok();
			}
		});
		server.register("appResPreOpenReceipt", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject customer = store.first("customers", "cusId", request.param("cusId"));
				if (customer == null) {
					return StubServer.fail("请先选择客户");
				}
				double money = Store.number(request.param("receiptMoney"), Double.NaN);
				if (!(money > 0)) {
					return StubServer.fail("请输入正确的发票金额");
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				format.setLenient(false);
				try {
					format.parse(request.param("delTime"));
				} catch (ParseException e) {
					return StubServer.fail("请选择正确的日期");
				}
				JsonObject receipt = new JsonObject();
				receipt.addProperty("receiptId", store.nextId("preReceipts", "receiptId"));
				receipt.addProperty("cusId", Store.num(customer, "cusId"));
				receipt.addProperty("ownerId", Store.str(customer, "ownerId"));
				for (String key : new String[] { "companyName", "delTime", "taxCode", "mobile", "remark" }) {
					receipt.addProperty(key, request.param(key));
				}
				receipt.addProperty("receiptMoney", money);
				receipt.addProperty("day", store.today());
				store.table("preReceipts").add(receipt);
				return StubServer.ok();
			}
		});
		server.register("appResAppContract", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject order = store.first("orders", "orderId", request.param("orderId"));
				if (order == null) {
					return StubServer.fail("订单不存在");
				}
				return StubServer.ok("image", Store.array(order, "contractImgs"));
			}
		});
		server.register("appResSaleCount", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return saleCount(request.param("id"), request.param("cusId"), request.param("time"));
			}
		});
	}

	/**
	 * Sales per month (1–12) or quarter (1–4) of this year, or per year (the last three), against a year earlier and the
	 * targets.
	 */
	private JsonObject saleCount(String userId, String cusId, String mode) {
		int thisYear = year(0);
		int[] times = "m".equals(mode) ? new int[12] : "q".equals(mode) ? new int[4] : "y".equals(mode) ? new int[3] : null;
		if (times == null) {
			return StubServer.fail("统计方式有误");
		}
		for (int i = 0; i < times.length; i++) {
			times[i] = "y".equals(mode) ? thisYear - 2 + i : i + 1;
		}
		double[] current = new double[times.length];
		double[] before = new double[times.length];
		double[] target = new double[times.length];
		for (JsonObject order : orders(userId, cusId)) {
			if (sale(order)) {
				int day = day(order);
				add(mode, times, year(day) - thisYear, month(day), current, before, price(order));
			}
		}
		for (JsonObject row : store.where("salesTargets", "ownerId", userId)) {
			if (cusId.isEmpty() || Store.str(row, "cusId").equals(cusId)) {
				JsonArray months = Store.array(row, "month");
				for (int m = 0; m < months.size(); m++) {
					add(mode, times, Store.num(row, "year"), m + 1, target, null, months.get(m).getAsDouble());
				}
			}
		}
		JsonObject res = new JsonObject();
		res.add("current", series(times, current, "price"));
		res.add("before", series(times, before, "price"));
		res.add("target", series(times, target, "pre_price"));
		JsonObject answer = StubServer.ok();
		answer.add("res", res);
		answer.add("maxCrrentPrice", max(current));
		answer.add("maxBeforePrice", max(before));
		return answer;
	}

	/**
	 * Adds an amount of the given month of the year at the offset from this year to the period it falls in: to "current" for
	 * this year (each year in year mode), to "before" for a year earlier (the year before each year in year mode).
	 */
	private static void add(String mode, int[] times, int yearOffset, int month, double[] current, double[] before,
			double amount) {
		for (int i = 0; i < times.length; i++) {
			int offset = "y".equals(mode) ? times[i] - times[times.length - 1] : 0;
			boolean inPeriod = "y".equals(mode) || ("m".equals(mode) ? month : (month - 1) / 3 + 1) == times[i];
			if (inPeriod && yearOffset == offset) {
				current[i] += amount;
			} else if (inPeriod && yearOffset == offset - 1 && before != null) {
				before[i] += amount;
			}
		}
	}

	private static JsonArray series(int[] times, double[] amounts, String key) {
		JsonArray array = new JsonArray();
		for (int i = 0; i < times.length; i++) {
			JsonObject item = new JsonObject();
			item.addProperty(key, Math.round(amounts[i]));
			item.addProperty("time", times[i]);
			array.add(item);
		}
		return array;
	}

	private static JsonObject max(double[] amounts) {
		long max = 0;
		for (double amount : amounts) {
			max = Math.max(max, Math.round(amount));
		}
		JsonObject object = new JsonObject();
		object.addProperty("maxPrice", max);
		return object;
	}

	/** One row of the invoice lists. */
	private static JsonObject receipt(String orderId, String orderCode, String companyName, double total, String time,
			JsonObject customer, String days, String receiptStatus, String status, String remark) {
		JsonObject item = new JsonObject();
		item.addProperty("orderId", orderId);
		item.addProperty("orderCode", orderCode);
		item.addProperty("companyName", companyName);
		item.addProperty("totalPrice", Store.money(total));
		item.addProperty("orderTime", time);
		item.addProperty("cusName", Store.str(customer, "userName"));
		item.addProperty("days", days);
		item.addProperty("receiptStatus", receiptStatus);
		item.addProperty("status", status);
		item.addProperty("remark", remark);
		return item;
	}

	private static Map<String, JsonArray> newestFirst() {
		return new TreeMap<String, JsonArray>(Collections.<String>reverseOrder());
	}

	/** Puts the item into the group of its orderTime. */
	private static void group(Map<String, JsonArray> dates, JsonObject item) {
		String time = Store.str(item, "orderTime");
		if (!dates.containsKey(time)) {
			dates.put(time, new JsonArray());
		}
		dates.get(time).add(item);
	}

	/** The answer res[]{time, list[]} of the groups. */
	private static JsonObject grouped(Map<String, JsonArray> dates) {
		JsonArray res = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : dates.entrySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("time", entry.getKey());
			group.add("list", entry.getValue());
			res.add(group);
		}
		return StubServer.ok("res", res);
	}

	/** The orders of the customer when one is given, else those of all the user's customers. */
	private List<JsonObject> orders(String userId, String cusId) {
		return cusId.isEmpty() ? store.where("orders", "ownerId", userId) : store.where("orders", "cusId", cusId);
	}

	/** The customer's credit limit (0 without one). */
	private double limit(String cusId) {
		JsonObject credit = store.first("credits", "cusId", cusId);
		return credit == null ? 0 : Store.dbl(credit, "limit");
	}

	/** The total of the customer's unpaid credit orders. */
	private double creditUsed(String cusId) {
		double used = 0;
		for (JsonObject order : store.where("orders", "cusId", cusId)) {
			if (owed(order) && order.has("creditDueDay")) {
				used += price(order);
			}
		}
		return used;
	}

	/** Commissions earned less the amounts withdrawn. */
	private double balance(String userId) {
		double balance = 0;
		for (JsonObject row : store.where("commissions", "userId", userId)) {
			balance += Store.dbl(row, "amount");
		}
		for (JsonObject row : store.where("withdrawals", "userId", userId)) {
			balance -= Store.dbl(row, "cash");
		}
		return balance;
	}

	private int withdrawalsLeft(String userId) {
		List<JsonObject> config = store.table("financeConfig");
		int left = config.isEmpty() ? 0 : Store.num(config.get(0), "withdrawLimit");
		for (JsonObject row : store.where("withdrawals", "userId", userId)) {
			if (Store.num(row, "day") == store.today()) {
				left--;
			}
		}
		return Math.max(0, left);
	}

	private static boolean sale(JsonObject order) {
		return !"reject".equals(Store.str(order, "orderStatus"));
	}

	/** Not paid yet, rejected orders aside. */
	private static boolean owed(JsonObject order) {
		return "false".equals(Store.str(order, "paid")) && sale(order);
	}

	private static boolean completed(JsonObject order) {
		return "已完成".equals(Store.str(order, "tab"));
	}

	private static String invoiceState(JsonObject order) {
		String state = Store.str(order, "invoiceState");
		return state.isEmpty() ? "f" : state;
	}

	private static String payer(JsonObject order) {
		String payer = Store.str(order, "payerCompany");
		return payer.isEmpty() ? Store.str(order, "companyName") : payer;
	}

	/** Σ contributePrice × count of the order's items. */
	private static double price(JsonObject order) {
		return Store.total(Store.array(order, "items"), "contributePrice");
	}

	private static int day(JsonObject order) {
		return Store.num(order, "day");
	}

	private static int completedDay(JsonObject order) {
		return order.has("completedDay") ? Store.num(order, "completedDay") : day(order);
	}

	private int daysLeft(JsonObject order) {
		return INVOICE_DAYS - (store.today() - completedDay(order));
	}

	private Calendar calendar(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(store.startMillis + day * 86400000L);
		return calendar;
	}

	private boolean inStartMonth(int day) {
		return year(day) == year(0) && month(day) == month(0);
	}

	private int year(int day) {
		return calendar(day).get(Calendar.YEAR);
	}

	private int month(int day) {
		return calendar(day).get(Calendar.MONTH) + 1;
	}

}

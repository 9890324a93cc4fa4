package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


/**
 * Sign-in and account calls: login and password change on the seed users, home adverts and headlines,
 * help articles (by category, title search, id or screen mark), messages per user and type, feedback
 * with photos, project types and the app version of the config row.
 */
class AccountApi {

	private static final String[] PROFILE = { "userType", "memberId", "userLevel", "headImg", "email", "companyName", "mobile",
			"customerName", "custId", "bindCode", "imToken" };

	AccountApi(final StubServer server) {
		final Store store = server.store();
		server.register("appLogin", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject user = store.first("users", "account", request.param("account"));
				if (user == null || !Store.str(user, "pwd").equals(request.param("pwd"))) {
					return StubServer.fail("用户名或密码错误");
				}
				String boundMac = Store.str(user, "macId");
				if (!boundMac.isEmpty() && !boundMac.equals(request.param("macId"))) {
					JsonObject answer = StubServer.fail("该帐号已绑定其他设备");
					answer.addProperty("msgCode", "404");
					return answer;
				}
				user.addProperty("deviceToken", request.param("deviceToken"));
				JsonObject answer = StubServer.ok();
				for (String key : PROFILE) {
					answer.addProperty(key, Store.str(user, key));
				}
				return answer;
			}
		});
		server.register("appProjectType", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				return StubServer.ok("list", Store.rows(store.table("projectTypes"), "projectId", "projectName"));
			}
		});
		server.register("appChangePwd", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject user = store.first("users", "memberId", request.param("id"));
				if (user == null) {
					return StubServer.fail("用户不存在");
				}
				if (!Store.str(user, "pwd").equals(request.param("oldPwd"))) {
					return StubServer.fail("原密码错误");
				}
				user.addProperty("pwd", request.param("newPwd"));
				return StubServer.ok();
			}
		});
		server.register("appAdvertisements", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject answer = StubServer.ok();
				JsonArray headlines = new JsonArray();
				for (JsonObject row : Store.latestFirst(store.table("headlines"))) {
					headlines.add(Store.str(row, "text"));
				}
				answer.add("newa", headlines);
				answer.add("imgs", Store.rows(store.table("newsImages"), "is", "hipath"));
				answer.add("ads", Store.rows(store.table("adverts"), "adipath", "hipath"));
				return answer;
			}
		});
		server.register("appResHelp", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String category = request.param("option");
				String text = request.param("limit");
				JsonArray found = new JsonArray();
				for (JsonObject article : Store.latestFirst(store.table("articles"))) {
					if ((category.isEmpty() || category.equals(Store.str(article, "category")))
							&& Store.str(article, "title").contains(text)) {
						JsonObject item = article(server, article);
						// A listing carries no body: opening a row fetches it by helpId.
						item.addProperty("detail", "");
						found.add(item);
					}
				}
				return StubServer.ok("res", found);
			}
		});
		server.register("appResArticleDetail", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				String helpId = request.param("helpId");
				String mark = request.param("mark");
				JsonObject article = !helpId.isEmpty() ? store.first("articles", "helpId", helpId)
						: mark.isEmpty() ? null : store.first("articles", "mark", mark);
				if (article == null) {
					return StubServer.fail("没有找到帮助文章");
				}
				return StubServer.ok("help", article(server, article));
			}
		});
		server.register("appMessage", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonArray found = new JsonArray();
				for (JsonObject message : Store.latestFirst(store.where("messages", "userId", request.param("id")))) {
					if (Store.str(message, "type").equals(request.param("type"))) {
						JsonObject item = new JsonObject();
						item.addProperty("title", Store.str(message, "title"));
						item.addProperty("content", Store.str(message, "content"));
						item.addProperty("time", when(server, message).substring(0, 16));
						found.add(item);
					}
				}
				return StubServer.ok("res", found);
			}
		});
		server.register("appAddFeedBack", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				if (request.param("feedBackComment").trim().isEmpty()) {
					return StubServer.fail("请输入意见内容");
				}
				JsonObject feedback = new JsonObject();
				feedback.addProperty("feedbackId", store.nextId("feedbacks", "feedbackId"));
				feedback.addProperty("userId", request.param("id"));
				feedback.addProperty("comment", request.param("feedBackComment"));
				JsonArray photos = new JsonArray();
				for (Request.Upload upload : request.files) {
					photos.add(server.keep(upload));
				}
				feedback.add("photos", photos);
				feedback.addProperty("day", 0);
				store.table("feedbacks").add(feedback);
				return StubServer.ok();
			}
		});
		server.register("TospurApp/GetAppVersion", new Endpoint() {
			@Override
			public JsonObject handle(Request request) {
				JsonObject answer = StubServer.ok();
				answer.addProperty("ReturnData", Store.str(store.config(), "appVersion"));
				return answer;
			}
		});
	}

	/** An article in the shape the help calls answer with; time is yyyy-MM-dd HH:mm:ss. */
	private static JsonObject article(StubServer server, JsonObject row) {
		JsonObject item = Store.pick(row, "helpId", "ipath", "title", "introduce", "detail");
		item.addProperty("time", when(server, row));
		return item;
	}

	/** The row's moment: its day offset from the server's start plus its time of day. */
	private static String when(StubServer server, JsonObject row) {
		return server.day(Store.num(row, "day")) + " " + Store.str(row, "time");
	}

}

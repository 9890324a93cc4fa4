package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Sign-in and account calls: appLogin checks the seed users' accounts and passwords; the app version
 * comes from the config row.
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
				JsonObject answer = StubServer.ok();
				answer.add("list", rows(store.table("projectTypes"), "projectId", "projectName"));
				return answer;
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

	/** The rows, each cut down to the given fields as text. */
	static JsonArray rows(List<JsonObject> rows, String... keys) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			for (String key : keys) {
				item.addProperty(key, Store.str(row, key));
			}
			array.add(item);
		}
		return array;
	}
}

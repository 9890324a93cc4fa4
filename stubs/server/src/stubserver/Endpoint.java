package stubserver;

import com.google.gson.JsonObject;

/**
 * One backend call: answers the parsed request with the JSON object the app parses.
 */
public interface Endpoint {

	JsonObject handle(Request request) throws Exception;
}

/*
 * Sends one form-encoded POST and turns the JSON reply into a ResponseResult. The constructor
 * fixes the target URL through serverUrl, which swaps a built-in server prefix for the address
 * saved under Setting/server_address. doPost then builds a fresh client with 120-second timeouts,
 * turns the params map into name-value pairs and runs the request on the calling thread. On HTTP
 * 200 the body's isSuccess, msg and msgCode fill the result; an empty URL, any other status or any
 * exception gives code "-1000" with a fixed message. getRespResult returns null until doPost has
 * run.
 */
package com.obneno.xinjue.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.obneno.xinjue.util.SharedPrefsUtil;

public class HttpCaller {

	private static String TAG = "HttpCaller";

	/**
	 * Form fields to send. It must be non-null, since doPost copies it with putAll and a null map
	 * ends in the generic failure path.
	 */
	private Map<String, Object> params = null;

	private String url = "";
	/**
	 * Replaced by a new object at the start of each doPost, so it reflects only the latest call.
	 */
	private ResponseResult result = null;
	
	Context context = null;

	public HttpCaller(Context context, Map<String, Object> param, String url) {
		this.context = context;
		params = param;
		// Resolved once here, so changing the saved server address later does not move an existing
		// caller.
		this.url = serverUrl(context, url);
	}

	/**
	 * The url with its server prefix http://203.0.113.10:8089 replaced by Setting/server_address
	 * when that is set; otherwise the url unchanged.
	 */
	public static String serverUrl(Context context, String url) {
		String server = "http://203.0.113.10:8089";
		String address = SharedPrefsUtil.getValue(context, "Setting", "server_address", "");
		if (TextUtils.isEmpty(address) || url == null || !url.startsWith(server)) {
			return url;
		}
		// Only the prefix is swapped: for a saved address A and a url of the prefix plus "/login",
		// the result is A + "/login".
		return address + url.substring(server.length());
	}

	/**
	 * POST 请求
	 * 
	 */
	public void doPost() {
		Log.d(TAG, "doPost");
		result = new ResponseResult();
		// The literal text "null" is treated like a missing URL.
		if (url == null || "".equals(url)
				|| "null".equalsIgnoreCase(url)) {
			Log.d(TAG, "url is null >>>>>>>>>>>>>>>");
			result.setResultCode("-1000");
			result.setResultMsg("失败");
		} else {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				setHttpParams(httpClient);
				HttpPost request = new HttpPost(url);
				Log.d(TAG, "dopost url:" + url);
				Map<String, Object> param2 = new HashMap<String, Object>();
				param2 = getURLendcode(param2);
				// Caller values go in last, so they win over any same key already in param2.
				param2.putAll(params);
				List<NameValuePair> parmList = getNameValuePairList(param2);
				Log.d(TAG, "提交数据大小: " + parmList.size()+parmList);
				HttpEntity entity;
				try {
					entity = new UrlEncodedFormEntity(parmList, HTTP.UTF_8);
					request.setEntity(entity);
					Log.d(TAG, " entity=" + entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.e(TAG, "请求参数Encode失败");
				}
				Log.d(TAG, " request>>>>>>>>>" + request.toString());

				HttpResponse response = httpClient.execute(request);
				Log.d(TAG,
						" response.getStatusLine().getStatusCode()>>>>>>>>>"
								+ response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == 200) {
					// 获取响应内容
					String bodyString = EntityUtils.toString(
							response.getEntity(), HTTP.UTF_8).replace(":null",
							":\"\"");
					Log.d(TAG, "bodystring:" + bodyString);
					JSONObject json = new JSONObject(bodyString);
					if (json != null) {
						String isSuccess = json.optString("isSuccess");
						String msg = json.optString("msg");
						String msgCode = json.optString("msgCode");
						if (TextUtils.isEmpty(msg) || "null".equalsIgnoreCase(msg)) {
							msg = "服务异常,请稍后重试";
						}
						// isSuccess is stored unchanged as the result code; a reply without it
						// gives an empty code.
						result.setResultCode(isSuccess);
						result.setResultMsg(msg);
						result.setResultMsgCode(msgCode);
						result.setBodyString(bodyString);
					}
				} else {
					Log.d(TAG, "failed");
					result.setResultCode("-1000");
					result.setResultMsg("服务异常,请稍后重试");
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Log.d(TAG, "SocketTimeoutException" + e.getMessage());
				result.setResultCode("-1000");
				result.setResultMsg("服务异常,请稍后重试");
			} catch (Exception e) {
				Log.d(TAG, "Exception e>>>:" + e.getMessage());
				result.setResultCode("-1000");
				result.setResultMsg("服务异常,请稍后重试");
				e.printStackTrace();
			} finally {
				// Each call has its own client; closing it releases its connection.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private void setHttpParams(DefaultHttpClient httpClient) {
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 120 * 1000); // 设置连接超时时间120秒
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				120 * 1000); // 设置接受数据超时时间120秒
	}

	/**
	 * Replaces each value in place with its URL-encoded text, e.g. "a b" becomes "a+b". Only
	 * existing keys are overwritten, so the map keeps its size.
	 */
	private Map<String, Object> getURLendcode(Map<String, Object> parm) {
		Set<Entry<String, Object>> set = parm.entrySet();
		for (Iterator<Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();

			try {
				parm.put(
						entry.getKey(),
						URLEncoder.encode("" + entry.getValue(),
								HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				parm.put(entry.getKey(),
						URLEncoder.encode("" + entry.getValue()));
			}

		}
		return parm;
	}

	/**
	 * One pair per entry; a null value is sent as the text "null".
	 */
	private List<NameValuePair> getNameValuePairList(Map<String, Object> params) {
		List<NameValuePair> nvpsList = new ArrayList<NameValuePair>();
		for ( Map.Entry<String, Object> entry : params.entrySet() ) {
			String key = entry.getKey();
			String value =""+ entry.getValue();
			nvpsList.add(new BasicNameValuePair(key, value));
		}
		return nvpsList;
	}
	
	public ResponseResult getRespResult(){
		return result;
	}
}

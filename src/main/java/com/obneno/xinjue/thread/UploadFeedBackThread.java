/*
 * Runs one upload on its own thread. It writes a multipart/form-data body by hand: each param as a
 * text part, then each existing file, then the closing boundary. The message starts as code 1 with
 * the default text. Only a 200 reply whose isSuccess is "1" turns it into 104, and any exception
 * resets it to 1. One message is sent at the end of run, whatever happened.
 */
package com.obneno.xinjue.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obneno.xinjue.http.HttpCaller;
import com.obneno.xinjue.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 带图片提交（意见反馈、申诉、新增客户、个性定制）：参数和文件以 multipart/form-data POST 到 url。
 * 结果发给 handler：成功 104；失败 1，obj 为提示文字；HTTP 状态不是 200 时 111，obj 为状态码（Integer）。
 */
public class UploadFeedBackThread extends Thread {

	private static String Tag = UploadFeedBackThread.class.getName();

	private static final String LINE_END = "\r\n";

	private static final String DEFAULT_MSG = "服务异常,请稍后重试";

	private Context mContext;

	private Handler mHandler;

	private List<File> fileList;

	private String url;

	private Map<String, Object> params;

	public UploadFeedBackThread(Context context, Handler handler, List<File> fileList, String url,
			Map<String, Object> params) {
		mContext = context;
		mHandler = handler;
		this.fileList = fileList;
		this.url = url;
		this.params = params;
	}

	/**
	 * 参数各为一段 UTF-8 文字（null 作 ""）；文件列表中第 i 个存在的文件以字段名 "file"+i、文件本名上传，
	 * null 或不存在的文件跳过。
	 */
	public void run() {
		super.run();
		// The message is obtained before the try, so the catch and the final send always have one
		// to fill.
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.obj = DEFAULT_MSG;
		try {
			// A random UUID makes it very unlikely that the boundary text appears inside a param
			// value or file content.
			String boundary = UUID.randomUUID().toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpCaller.serverUrl(mContext, url)).openConnection();
			// Connect and read timeouts are each 120 * 1000 ms, which is two minutes.
			conn.setConnectTimeout(120 * 1000);
			conn.setReadTimeout(120 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			// Each param becomes one part: a boundary line, a Content-Disposition header, a blank
			// line, then the value ending in CRLF. A null params map throws NullPointerException,
			// which is reported as code 1.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				Object value = entry.getValue();
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				write(out, LINE_END);
				// Values are sent through toString; for example, an Integer 3 is sent as the text
				// "3".
				write(out, (value == null ? "" : value.toString()) + LINE_END);
			}
			if (fileList != null) {
				// The index i also counts skipped entries, so field names can have gaps. For the
				// list [a, missing, c], the fields are file0 and file2.
				for (int i = 0; i < fileList.size(); i++) {
					File file = fileList.get(i);
					if (file == null || !file.exists()) {
						continue;
					}
					write(out, "--" + boundary + LINE_END);
					write(out, "Content-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + file.getName()
							+ "\"" + LINE_END);
					write(out, "Content-Type: application/octet-stream" + LINE_END);
					write(out, LINE_END);
					// The file is copied into the request in chunks of up to 8192 bytes, without
					// loading it whole into memory.
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					// A CRLF ends the file data before the next boundary line.
					write(out, LINE_END);
				}
			}
			// The boundary followed by "--" marks the end of the whole body.
			write(out, "--" + boundary + "--" + LINE_END);
			out.flush();
			out.close();

			// getResponseCode completes the request and blocks until the status line arrives or
			// the read timeout expires.
			int code = conn.getResponseCode();
			LogUtil.d(Tag, "upload " + url + " status:" + code);
			if (code == 200) {
				String body = readAll(conn.getInputStream());
				LogUtil.d(Tag, "bodystring:" + body);
				JSONObject json = new JSONObject(body);
				// isSuccess is compared as the string "1". A missing key gives "" and counts as
				// failure.
				if ("1".equals(json.optString("isSuccess"))) {
					msg.what = 104;
					msg.obj = null;
				} else {
					String resultMsg = json.optString("msg");
					// A blank msg, or the literal "null", keeps the default text as the message
					// shown to the user.
					if (!TextUtils.isEmpty(resultMsg) && !"null".equalsIgnoreCase(resultMsg)) {
						msg.obj = resultMsg;
					}
				}
			} else {
				msg.what = 111;
				msg.obj = Integer.valueOf(code);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 1;
			msg.obj = DEFAULT_MSG;
		}
		// Sent from this worker thread. handleMessage runs on the thread of the handler's looper.
		mHandler.sendMessage(msg);
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/**
	 * Reads the stream to the end and decodes the collected bytes as UTF-8 in one step, so
	 * multi-byte characters split across chunks stay intact.
	 */
	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}

/*
 * Runs one HTTP request off the main thread and hands the outcome back through a caller-supplied
 * Message. doInBackground builds the URL from BASE_URL and ClientParams, sends GET or POST, reads
 * the whole reply, checks code and decodes list and base with Gson; onPostExecute then sends the
 * filled Message on the main thread.
 */
package com.dorlevel.xiaoyuanapp.net;

import android.os.AsyncTask;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：method 0 为 GET，1 为 POST。结果填入给定的 Message（保留 arg1）后发出：
 * what 0 成功，obj 为 ResponseBody；what 2 服务器拒绝，obj 为提示文字；what 1 网络失败或数据无法解析。
 */
public class NetTask<T> extends AsyncTask<Void, Void, Message> {
	// 服务器地址，默认本机
	public static String BASE_URL = "http://127.0.0.1:8080/";

	private Message msg;
	private ClientParams client;
	private Type type;
	private int method;

	public NetTask(Message msg, ClientParams client, Type type, int method) {
		this.msg = msg;
		this.client = client;
		this.type = type;
		this.method = method;
	}

	@Override
	protected Message doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			String url = BASE_URL + client.url;
			// you holds only for non-null, non-empty params; GET appends them to the query, e.g.
			// url news and params page=2 give BASE_URL + news?page=2, and a url that already has ?
			// gets & instead. A method other than 0 or 1 goes out as a plain GET without the
			// params.
			boolean you = client.params != null && client.params.length() > 0;
			if (method == 0 && you) {
				url += (url.contains("?") ? "&" : "?") + client.params;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after ten seconds; a timeout throws and ends as what
			// 1.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (method == 1) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// POST always writes a body, empty when there are no params, encoded as UTF-8 to
				// match the Content-Type.
				out.write((you ? client.params : "").getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status makes getInputStream throw, which lands in the catch as what 1.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The whole reply is decoded as UTF-8 and must be a JSON object; a missing code or msg
			// key makes get return null and the next call throw, which also ends as what 1.
			JsonObject json = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
			if (json.get("code").getAsInt() != 0) {
				msg.what = 2;
				msg.obj = json.get("msg").getAsString();
			} else {
				Gson gson = new Gson();
				ResponseBody<T> body = new ResponseBody<T>();
				// type must describe the whole list (a List of T), because the list element is
				// decoded with it directly.
				body.list = gson.fromJson(json.get("list"), type);
				body.base = gson.fromJson(json.get("base"), ResponseBody.Base.class);
				msg.what = 0;
				msg.obj = body;
			}
		} catch (Exception e) { // 网络失败或数据无法解析
			msg.what = 1;
			msg.obj = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Only what and obj are written, so arg1, arg2 and the target stay as the caller set them.
		return msg;
	}

	@Override
	protected void onPostExecute(Message result) {
		// sendToTarget needs the Message to have a target Handler; it is delivered once, on the
		// main thread.
		result.sendToTarget();
	}
}

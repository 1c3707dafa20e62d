package com.android.repair.trepair.handler;

import android.content.Context;

import com.android.agnetty.future.http.HttpHandler;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 通用POST处理：把参数表编码成表单，把服务器的回复转成AppResponse。
 */
public class CommonPostHandler extends HttpHandler {

	public CommonPostHandler(Context context) {
		super(context);
	}

	/**
	 * data is the HashMap<String, String> given to setData; each entry becomes one UTF-8
	 * url-encoded form field, e.g. uid=1&token=abc. A null value is sent as an empty field.
	 */
	@Override
	public byte[] onEncode(Object data) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (data instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Returns null when the reply is not a JSON object with a "success" member. A Content that
	 * arrives as JSON (not as a string) is kept as its JSON text.
	 */
	@Override
	public Object onDecode(byte[] reply) throws Exception {
		if (reply == null || reply.length == 0) {
			return null;
		}
		JsonObject object;
		try {
			JsonElement element = JsonParser.parseString(new String(reply, "UTF-8"));
			if (!element.isJsonObject()) {
				return null;
			}
			object = element.getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
		if (!object.has("success")) {
			return null;
		}
		AppResponse response = new AppResponse();
		try {
			response.success = object.get("success").getAsBoolean();
		} catch (RuntimeException e) {
			return null;
		}
		response.msg = getText(object.get("msg"));
		response.Content = getText(object.get("Content"));
		return response;
	}

	private static String getText(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonPrimitive()) {
			return element.getAsString();
		}
		return element.toString();
	}
}

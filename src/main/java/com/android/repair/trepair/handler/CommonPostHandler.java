package com.android.repair.trepair.handler;

import android.content.Context;

import com.android.agnetty.future.http.HttpHandler;
import com.android.repair.trepair.pojo.http.AppResponse;
import com.google.gson.Gson;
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
	@SuppressWarnings("unchecked")
	public byte[] onEncode(Object data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : ((Map<String, String>) data).entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Returns null when the reply is not a JSON object with a "success" member.
	 */
	@Override
	public Object onDecode(byte[] reply) throws Exception {
		try {
			JsonObject object = JsonParser.parseString(new String(reply, "UTF-8")).getAsJsonObject();
			return object.has("success") ? new Gson().fromJson(object, AppResponse.class) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}

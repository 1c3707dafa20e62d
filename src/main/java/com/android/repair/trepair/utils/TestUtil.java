/*
 * A standalone main that builds a Gson with the same JsonDouble deserializer as JsonUtil. It
 * parses a one-element JSON array literal into a List of User and then discards the result.
 */
package com.android.repair.trepair.utils;

import com.android.repair.trepair.pojo.JsonDouble;
import com.android.repair.trepair.pojo.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TestUtil {
	public static void main(String[] args) {
		// The literal holds one user record. Its fields land in User only where that class's field
		// names or annotations match these keys.
		String jsonStr = "[{\"UID\":229,\"xingming\":\"15500000000\",\"mima\":\"e10adc3949ba59abbe56e057f20f883e\",\"touxiang\":\"\",\"nicheng\":\"\",\"xingbie\":true,\"jifen\":0,\"dizhi\":\"\",\"ZhuCheRiQi\":\"2016/1/26 11:07:20\",\"zhuangtai\":true,\"jingdu\":\"\",\"weidu\":\"\",\"tuijian\":\"\"}]";
		// This copies JsonUtil's adapter rather than calling getGson, so a change to one does not
		// reach the other.
		Gson gson = new GsonBuilder().registerTypeAdapter(JsonDouble.class, new JsonDeserializer<JsonDouble>() {

			@Override
			public JsonDouble deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context)
					throws JsonParseException {
				JsonDouble jd;
				try {
					jd = new JsonDouble(json.getAsJsonPrimitive().getAsDouble());
				} catch (NumberFormatException e) {
					jd = new JsonDouble();
				}
				return jd;
			}
		}).create();
		
		// The anonymous TypeToken subclass captures the generic List<User> type, which erasure
		// would otherwise hide from Gson.
		List<User> listUser = gson.fromJson(jsonStr, new TypeToken<List<User>>() {}.getType());
	}
}

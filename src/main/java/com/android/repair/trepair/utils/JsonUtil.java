/*
 * Builds one Gson on first use and keeps it for the whole app. Its deserializer turns a JSON
 * number or numeric string into a JsonDouble, and falls back to the no-argument JsonDouble when
 * the text is not numeric, for example "".
 */
package com.android.repair.trepair.utils;

import com.android.repair.trepair.pojo.JsonDouble;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtil {
	private static Gson gson;
	
	public static Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().registerTypeAdapter(JsonDouble.class, new JsonDeserializer<JsonDouble>() {

				@Override
				public JsonDouble deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context)
						throws JsonParseException {
					JsonDouble jd;
					try {
						// A JSON object or array in this position makes getAsJsonPrimitive throw
						// IllegalStateException, which this catch does not cover.
						jd = new JsonDouble(json.getAsJsonPrimitive().getAsDouble());
					} catch (NumberFormatException e) {
						jd = new JsonDouble();
					}
					return jd;
				}
			}).create();
		}
		return gson;
	}
}

/*
 * Writes a Date as a JSON string in the pattern given at construction.
 * GsonUtils.toJsonWithDateFormat registers it for Date and its subclasses.
 */
package com.fenmenix.gameBao.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateSerializer implements JsonSerializer<Date> {
	private final String pattern;

	DateSerializer(String pattern) {
		super();
		this.pattern = pattern;
	}

	@Override
	public JsonElement serialize(Date date, Type type,
			JsonSerializationContext jsc) {
		return serializeDate(date, type, jsc);
	}

	public JsonElement serializeDate(Date date, Type type,
			JsonSerializationContext jsc) {
		// A fresh formatter per call, so concurrent serializations share no formatter state.
		SimpleDateFormat format = new SimpleDateFormat(this.pattern);
		return new JsonPrimitive(format.format(date));
	}

}

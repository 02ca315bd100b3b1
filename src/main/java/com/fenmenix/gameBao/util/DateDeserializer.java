/*
 * Turns a JSON string into a java.util.Date for Gson, using the SimpleDateFormat pattern given at
 * construction. deserialize hands every call to parseDate, and GsonUtils.fromJsonWithDateFormat
 * registers it for the Date type.
 */
package com.fenmenix.gameBao.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateDeserializer implements JsonDeserializer<Object> {
	private final String pattern;

	DateDeserializer(String pattern) {
		super();
		this.pattern = pattern;
	}

	@Override
	public Object deserialize(JsonElement json, Type typeOf,
			JsonDeserializationContext context) throws JsonParseException {
		return parseDate(json, typeOf, context);
	}

	public Date parseDate(JsonElement json, Type typeOf,
			JsonDeserializationContext context) throws JsonParseException {
		// A new formatter is built on each call, so separate parses share no SimpleDateFormat
		// state.
		SimpleDateFormat format = new SimpleDateFormat(this.pattern);
		String dateStr = json.getAsString();
		Date date = null;
		try {
			// An unparseable string fails the parse with a JsonParseException.
			date = format.parse(dateStr);
			
		} catch (ParseException e) {
			// Wrapping the ParseException keeps the original cause inside the error that Gson
			// reports.
			throw new JsonParseException(e);
		}
		return date;
	}
}

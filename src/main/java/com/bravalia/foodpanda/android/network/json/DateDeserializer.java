/*
 * Gson deserializer that turns a JSON string into a Date by trying three patterns in turn, from
 * most to least specific. When none matches it throws a JsonParseException that names the input
 * and lists the supported patterns.
 */
package com.bravalia.foodpanda.android.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * This is used to deserialize dates for GSON.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * Order matters: SimpleDateFormat.parse accepts a leading match, so the date-only pattern
     * would accept a full timestamp and drop its time if it came first. A bare "HH:mm" value gives
     * that time on the formatter's default date.
     */
    private static final String[] dateFormats = new String[]{
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "HH:mm"
    };

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
    	return parseDate(json, typeOfT, context);
    }

    public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    	for (String format : dateFormats) {
    		try {
                // A new formatter is made for each attempt because SimpleDateFormat is not
                // thread-safe. Parsing uses the device's default time zone.
                return new SimpleDateFormat(format, Locale.US).parse(json.getAsString());
            } catch (ParseException e) {
                // Try the next one
            }
    	}
    	throw new JsonParseException(MessageFormat.format(
                "Unable to parse date: \"{0}\". Supported formats: {1}",
                json.getAsString(),
                Arrays.toString(dateFormats)));
    }
}

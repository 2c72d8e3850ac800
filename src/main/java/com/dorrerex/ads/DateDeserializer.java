package com.dorrerex.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the API's dates: ISO 8601 date-times ("2021-05-04T10:15:30Z") or plain dates ("2021-05-04").
 * A date in neither form is read as null.
 */
public class DateDeserializer implements JsonDeserializer<Date> {
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String date = json.getAsString();
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}

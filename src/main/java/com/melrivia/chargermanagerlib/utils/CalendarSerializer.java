/*
 * Turns a Calendar into a JSON string that gives its instant with millisecond precision and ends
 * in a literal Z. A new SimpleDateFormat is built on each call, so no formatter instance is shared
 * across calls.
 */
package com.melrivia.chargermanagerlib.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarSerializer implements JsonSerializer< Calendar > {
    private String timeZone = "GMT+00:00";

    private final static String DATE_FORMAT_WITH_PLUSE = "yyyy-MM-dd HH:mm:ss'+'HH:mm";

    private static String timeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";


    private static final String DATE_FORMAT_WITH_1_MS = "yyyy-MM-dd'T'HH:mm:ss.S'Z'";
    private static final String DATE_FORMAT_WITH_2_MS = "yyyy-MM-dd'T'HH:mm:ss.SS'Z'";
    private static final String DATE_FORMAT_WITH_3_MS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String DATE_FORMAT_WITH_4_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSS'Z'";
    private static final String DATE_FORMAT_WITH_5_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSSS'Z'";
    private static final String DATE_FORMAT_WITH_6_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    private static final String DATE_FORMAT_WITH_7_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'";
    private static final String DATE_FORMAT_WITH_8_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSS'Z'";
    private static final String DATE_FORMAT_WITH_9_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSS'Z'";

    private static final String DATE_FORMAT_WITH_PLUSE_LONG = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'+'HH:mm";



    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc,
                                 JsonSerializationContext context) {


        SimpleDateFormat format;
        // The two operands hold different text, so this test is true and timeFormat becomes the
        // pattern. The else branch would use the same text in any case.
        if(DATE_FORMAT_WITH_1_MS!=timeFormat){
            format = new SimpleDateFormat(timeFormat);
        }else {
                format = new SimpleDateFormat(DATE_FORMAT_WITH_3_MS);
            }

        // A SimpleDateFormat never equals a String, so this branch runs on every call. The output
        // is therefore in GMT+00:00 whatever the device's time zone.
        if (!format.equals(DATE_FORMAT_WITH_PLUSE)){
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        // HH is the 24-hour field and SSS gives three millisecond digits. The trailing Z is
        // literal text written from the pattern, not derived from the zone.
        return new JsonPrimitive(format.format(src.getTime()));
    }
}

/*
 * A Gson type adapter that stores a GregorianCalendar as epoch milliseconds. read builds a new
 * calendar in the default time zone, so the zone of the written calendar is not kept.
 */
package com.melrivia.chargermanagerlib.utils;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.GregorianCalendar;

public class GregorianCalendarFormatAdapter extends TypeAdapter<GregorianCalendar> {
    @Override
    public void write(JsonWriter out, GregorianCalendar value) throws IOException {
        Log.d("GregorianCalendarFormatAdapter","write");
        // Null is written as 0 rather than as JSON null, so it reads back as a calendar at epoch
        // 0.
        long timel = 0;
        if(value!=null) {
            timel = value.getTimeInMillis();
        }

        Log.d("GregorianCalendarFormatAdapter","write timel=" + timel );
        out.value(timel);
    }


    @Override
    public GregorianCalendar read(JsonReader in) throws IOException {
        long ins = in.nextLong();
        Log.d("GregorianCalendarFormatAdapter","ins" +ins );
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ins);
        return calendar;
    }

}

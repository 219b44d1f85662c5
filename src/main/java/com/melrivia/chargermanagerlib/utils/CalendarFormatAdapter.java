/*
 * Lets Gson write a Calendar as a JSON number of epoch milliseconds, and read that number back
 * into a new GregorianCalendar in the default time zone.
 */
package com.melrivia.chargermanagerlib.utils;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarFormatAdapter extends TypeAdapter<Calendar> {
    @Override
    public void write(JsonWriter out, Calendar value) throws IOException {
        Log.d("CalendarFormatAdapter","write");
        // A null value is written as 0, so it reads back as a calendar at epoch 0 rather than as
        // null.
        long timel = 0;
        if(value!=null) {
            timel = value.getTimeInMillis();
        }
        Log.d("CalendarFormatAdapter","write timel = " +timel );
        out.value(timel);
    }


    @Override
    public Calendar read(JsonReader in) throws IOException {
        long ins = in.nextLong();
        Log.d("CalendarFormatAdapter","ins = " +ins );
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(ins);
        return calendar;
    }

}

/*
 * Builds a one-line description of an object for toString(). The helper starts from the class's
 * simple name and an opening brace, each add() appends one name=value pair, and toString() closes
 * the brace.
 */
package com.melrivia.ocpplib.ocpp16.common.utilities;

import java.util.Arrays;
import java.util.Calendar;

/**
 * toString()的辅助工具: MoreObjects.toStringHelper(this).add("a", 1).toString() gives "Name{a=1}".
 */
public final class MoreObjects {

    private MoreObjects() {
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        private final StringBuilder builder;
        /**
         * Empty for the first pair and ", " after it, so adding a=1 and then b=null gives
         * "Name{a=1, b=null}".
         */
        private String separator = "";

        private ToStringHelper(String className) {
            builder = new StringBuilder(className).append('{');
        }

        public ToStringHelper add(String name, Object value) {
            builder.append(separator).append(name).append('=');
            // Arrays show their elements and times their instant, not the object dump.
            if (value instanceof Object[]) {
                builder.append(Arrays.deepToString((Object[]) value));
            } else if (value instanceof Calendar) {
                builder.append(((Calendar) value).toInstant());
            } else {
                builder.append(value);
            }
            separator = ", ";
            return this;
        }

        @Override
        public String toString() {
            // The brace goes only on the returned string and not into the builder, so later add()
            // calls still extend the same text.
            return builder.toString() + '}';
        }
    }
}

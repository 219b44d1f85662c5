/*
 * Static helpers that read and write little-endian integers at an offset in a byte buffer, copy
 * ASCII strings into fixed-width fields and read zero-terminated ones back, convert bytes to and
 * from hex, parse leading integers, and pad or trim strings. The writers return the number of
 * bytes written, so a caller can add it to its offset and encode field after field. A second group
 * finds words made of characters listed in hebrew_chars and reverses runs of them within a line.
 * extract_var finds a token followed by a balanced parenthesised argument list.
 */
package com.calritec.utils;

import java.util.Random;

public class string_utils {

    /**
     * Passed as the log tag when extract_var rejects a token.
     */
    private static final String TAG = string_utils.class.getSimpleName();

    /**
     * Walks from index i down to 0 and returns the first index holding ch, or -1. An i at or past
     * the length returns -1 at once, and a negative i skips the loop. Example: "a/b/c", '/', 4
     * gives 3.
     */
    public static int string_index_backward(String str, char ch, int i) {
        if (i >= str.length() ){ return -1;}
        while (i >= 0) {
            if (str.charAt(i) == ch) {
                return i;
            }
            i--;
        }
        return -1;
    }

    /**
     * Returns null instead of throwing when the charset name is unknown or decoding fails, so
     * callers must check for null.
     */
    public static String convert_encoding(byte array[], String encoding) {
        String str = null;
        try {
            str = new String(array, encoding);
        } catch (Exception exception) { }
        return (str);
    }

    /**
     * arr[pos] is the lowest byte, and each byte is masked with 0xff so its sign does not spread
     * into the higher bits. Example: 01 02 00 00 gives 0x0201 = 513. A negative pos or fewer than
     * four remaining bytes returns 0, the same as a stored zero.
     */
    public static int byte_arr_to_int(byte []arr, int pos) {
        int value = 0;
        if (pos >= 0 && arr.length - pos >= 4) {
            value = (arr[pos    ] & 0xff)        +
                    ((arr[pos + 1] & 0xff) << 8 ) +
                    ((arr[pos + 2] & 0xff) << 16) +
                    ((arr[pos + 3] & 0xff) << 24);
        }
        return (value);
    }

    /**
     * Only sizes 1, 2 and 4 are decoded; any other size returns 0. Sizes 1 and 2 keep the sign, so
     * FF gives -1 and FF FF gives -1, not 65535.
     */
    public  static int byte_arr_to_int_val(byte []arr, int pos, int size) {
        int value = 0;
        switch ( size )  {
            case 1:
                value = arr[pos];
                break;
            case 2:
                value = byte_arr_to_short(arr, pos);
                break;
            case 4:
                value = byte_arr_to_int(arr, pos);
                break;
        }
        return (value);
    }

    public static long byte_arr_to_long(byte[] arr, int pos) {
        long value = 0;
        if ( pos >= 0 && arr.length - pos >= 8 ) {
            // Each byte is cast to long before shifting, so shifts of 32 and more do not wrap.
            // Fewer than eight remaining bytes gives 0.
            value = (long)(arr[pos    ] & 0xff)         +
                   ((long)(arr[pos + 1] & 0xff) << 8 ) +
                   ((long)(arr[pos + 2] & 0xff) << 16) +
                   ((long)(arr[pos + 3] & 0xff) << 24) +
                   ((long)(arr[pos + 4] & 0xff) << 32) +
                   ((long)(arr[pos + 5] & 0xff) << 40) +
                   ((long)(arr[pos + 6] & 0xff) << 48) +
                   ((long)(arr[pos + 7] & 0xff) << 56);
        }
        return value;
    }

    public static short byte_arr_to_short(byte []arr, int pos) {
        short value = 0;
        if (pos >= 0 && arr.length - pos >= 2) {
            // The cast to short makes sums above 0x7FFF negative. Example: 00 80 gives 0x8000 =
            // -32768.
            value = (short)((arr[pos] & 0xff) + ((arr[pos + 1] & 0xff) << 8));
        }
        return (value);
    }

    /**
     * Big-endian, unlike the other readers: arr[pos] is the high byte. There is no bounds check.
     */
    public static short byte_arr_to_shortBE(byte []arr, int pos){
        short value = 0;
        value = (short)((arr[pos]) << (8)); // shift left 8 bits
                                            // or in the next byte
        value |= (short)(arr[pos+1] & 0xff);
        return value;
    }


    public static byte byte_arr_to_byte(byte []arr, int pos){
        return arr[pos];
    }

    public static int byte_to_byte_array(byte []arr, int pos, byte val) {
        arr[pos] = val;
        return (1);
    }

    /**
     * Writes the low byte first, matching byte_arr_to_short. It throws
     * ArrayIndexOutOfBoundsException if fewer than two bytes remain.
     */
    public static int short_to_byte_array(byte []arr, int pos, short val) {
        arr[pos    ] = (byte)val;
        arr[pos + 1] = (byte)(val >>> 8);
        return (2);
    }

    /**
     * Inverse of byte_arr_to_int: 513 is written as 01 02 00 00.
     */
    public static int int_to_byte_array(byte []arr, int pos, int val) {
        arr[pos    ] = (byte)val;
        arr[pos + 1] = (byte)(val >> 8);
        arr[pos + 2] = (byte)(val >> 16);
        arr[pos + 3] = (byte)(val >> 24);
        return (4);
    }

    /**
     * Writes eight bytes, lowest first, matching byte_arr_to_long.
     */
    public static int long_to_byte_array(byte[] arr, int pos, long val) {
        arr[pos    ] = (byte)val;
        arr[pos + 1] = (byte)(val >> 8);
        arr[pos + 2] = (byte)(val >> 16);
        arr[pos + 3] = (byte)(val >> 24);
        arr[pos + 4] = (byte)(val >> 32);
        arr[pos + 5] = (byte)(val >> 40);
        arr[pos + 6] = (byte)(val >> 48);
        arr[pos + 7] = (byte)(val >> 56);
        return 8;
    }

    /**
     * Copies up to size ASCII bytes of s and returns the count, with no padding. Example: "abc"
     * with size 5 writes 3 bytes and returns 3. Any exception returns -1, and bytes already copied
     * stay in arr.
     */
    public  static int string_to_byte_array(byte []arr, int pos, String s, int size) {
        byte[] ret = null;
        try {
            ret = s.getBytes("ASCII");
            if (ret.length < size) {
                size = ret.length;
            }
            for (int i = 0 ; i < size; i++){
                arr[pos] = ret[i];
                pos++;
            }
            return (size);
        } catch (Exception e) {
            size = -1;
        }
        return size;
    }

    /**
     * Always covers exactly size bytes and returns size. Example: "ab" with size 4 writes 'a',
     * 'b', 0, 0. A longer string is cut to size with no terminating zero. Any exception returns
     * -1.
     */
    public  static int string_to_byte_array_fixed_size(byte []arr, int pos, String s, int size) {
        byte[] ret = null;
        try {
            ret = s.getBytes("ASCII");

            for (int i = 0 ; i < ret.length && i < size ; i++){
                arr[pos] = ret[i];
                pos++;
            }
            for (int i = ret.length ; i < size ; i++){
                arr[pos] = (byte)0;
                pos++;
            }
            return (size);
        } catch (Exception e) {
            size = -1;
        }
        return size;
    }

    /**
     * Reads at most size bytes, stopping early at a 0 byte or an 0xFF byte (-1 as a signed byte).
     * Decodes with the platform default charset. Example: 'h','i',0,'x' with size 4 gives "hi".
     */
    public static String  byte_arr_to_string(byte []arr, int pos, int size) {
        int end = pos;
        while (end < pos + size) {
            if (arr[end] == 0 || arr[end] == -1) break;
            end++;
        }
        if (end > pos + size) {
            end = pos + size;
        }
        String x = new String(arr, pos, end - pos);
        return x;
    }

    /**
     * Copies all of holder into arr at pos. Copy exceptions are swallowed, so the return is
     * holder.length whether or not the copy happened.
     */
    public static int sub_byte_arr_to_byte_arr(byte []arr, int pos, byte []holder){
        try {
            System.arraycopy(holder, 0, arr, pos, holder.length);
        } catch (Exception e){}

        return holder.length;
    }

    /**
     * Fills all of holder from arr starting at pos, with the same swallowed exceptions and fixed
     * return.
     */
    public static int byte_arr_to_sub_byte_arr(byte []arr, int pos, byte[] holder){
        try {
            System.arraycopy(arr, pos, holder, 0, holder.length);
        } catch (Exception e){}

        return holder.length;
    }


    /**
     * Returns the text before the first zero byte. A buffer with no zero byte returns null, even
     * if it holds text. A leading zero gives "".
     */
    public static String byte_array_to_string(byte[] addrBuffer) {
        int index = -1;
        for( int i = 0 ; i < addrBuffer.length ; i++ ) {
            if (addrBuffer[i] == 0) {
                index = i;
                break;
            }
        }
        return index != -1 ? new String(addrBuffer, 0, index) : null;
    }

    /**
     * Reads an optional '-' and then digits from pos, stopping at the first non-digit. No digits
     * gives 0. Example: "x-42;" at pos 1 gives -42. Values past int range wrap around silently.
     */
    public static int atoi(String s, int pos) {
        int i = 0;
        int sign = 1;
        if (pos < s.length()) {
            if (s.charAt(pos) == '-') {
                sign = -1;
                pos++;
            }
            while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                i = i * 10 + (s.charAt(pos) - '0');
                pos++;
            }
        }
        return i * sign;
    }

    /**
     * Same parsing as atoi, but accumulates in a long.
     */
    public static long atoi_l(String s, int pos) {
        long i = 0;
        int sign = 1;
        if (pos < s.length() && s.charAt(pos) == '-') {
            sign = -1;
            pos++;
        }
        while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
            i = i * 10 + (s.charAt(pos) - '0');
            pos++;
        }
        return i * sign;
    }

    public static String int_to_str(int i) {
        return (String.valueOf(i));
    }

    public static String float_to_str(float val) {
        return (String.valueOf(val));
    }

    /**
     * Keeps the first len characters. A string of len characters or fewer is returned unchanged.
     */
    public static String sub_string(String s, int len) {
        String ret = null;
        ret = s.length() > len ? s.substring(0, len) : s;
        return (ret);
    }

    public static String pad_right(String str, int len) {
        // Builds a format such as "%1$-4s", so "ab" becomes "ab  ". Longer strings are not cut.
        String format = "%1$-" + len + "s";
        return String.format(format, str);
    }

    public static String pad_left(String str, int len) {
        // Without '-' the padding goes on the left, so "ab" with 4 becomes "  ab".
        String format = "%1$" + len + "s";
        return String.format(format, str);
    }

    /**
     * Writes two uppercase digits per byte, high nibble first. Example: {0x0A, 0xFF} gives "0AFF".
     */
    public static String buf_to_hex_str(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0, k = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[k++] = hex_array[v >>> 4];
            hexChars[k++] = hex_array[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Same as above, but over len bytes starting at offset.
     */
    public static String buf_to_hex_str(byte[] bytes, int offset, int len) {
        char[] hexChars = new char[len * 2];
        for ( int j = offset, k = 0 ; j < offset + len ; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[k++] = hex_array[v >>> 4];
            hexChars[k++] = hex_array[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Parses pairs of hex digits. An odd trailing character is dropped because the length is
     * halved by integer division. A pair that is not hex throws NumberFormatException.
     */
    public static byte[] hex_str_to_buf(String str) {
        byte[] val = new byte[str.length() / 2];
        for (int i = 0; i < val.length; i++) {
            int index = i * 2;
            int j = Integer.parseInt(str.substring(index, index + 2), 16);
            val[i] = (byte) j;
        }
        return val;
    }

    /**
     * Any character not in delim_chars counts as a letter, so digits and punctuation are part of
     * words.
     */
    public static boolean is_letter(char ch) {
        return (delim_chars.indexOf(ch) == -1);
    }

    /**
     * True as soon as any character of str appears in hebrew_chars.
     */
    public static boolean is_hebrew(String str) {
        boolean is_heb = false;
        for (int i = 0; i < str.length(); i++) {
            if (hebrew_chars.indexOf(str.charAt(i)) != -1) {
                is_heb = true;
                break;
            }
        }
        return (is_heb);
    }

    /**
     * String.replace matches regex as literal text, not as a pattern. A null input returns null.
     */
    public static String replace(String input, String regex, String replacement) {
        String s = input;
        if (input != null) {
            s = input.replace(regex, replacement);
        }
        return (s);
    }

    /**
     * Each listed character becomes a space rather than being deleted, so the length does not
     * change.
     */
    public static String remove(String s, char[] arr) {
        String new_s = s;
        if (s != null && s.length() > 0) {
            for (int i = 0; i < arr.length; i++) {
                new_s = new_s.replace(arr[i], ' ');
            }
        }
        return (new_s);
    }

    public static String reverse_word(String s) {
        String rev_s = new StringBuilder(s).reverse().toString();
        return (rev_s);
    }

    /**
     * Splits the line into alternating runs of delimiters and words. Once a Hebrew word is seen,
     * later delimiters and Hebrew words collect in heb_word. The next non-Hebrew word, or the end
     * of the line, emits that collected run reversed as one string. Example, with Hr meaning word
     * H spelled backwards: "x H1 H2 y" becomes "x " + " H2r H1r" + "y".
     */
    public static String line_fix_hebrew(String line) {
        StringBuilder ret_str = new StringBuilder();
        String heb_word = "";
        int i = 0;
        boolean is_prev_heb = false;
        for (;;) {
            // delimiters
            int j = i;
            for (; j < line.length() && !is_letter(line.charAt(j)) ; j++);
            // word
            int k = j;
            for (; k < line.length() && is_letter(line.charAt(k)) ; k++);
            if (j > i) {
                if (is_prev_heb == false)
                    ret_str.append(line.substring(i, j));
                else
                    heb_word += line.substring(i, j);
            }
            if (k > j) {
                String w = line.substring(j, k);
                if (is_hebrew(w)) {
                    heb_word += w;
                    is_prev_heb = true;
                } else {
                    w = reverse_word(heb_word) + w;
                    ret_str.append(w);
                    is_prev_heb = false;
                    heb_word = "";
                }
            }
            // An empty line reaches this at once and returns "".
            if (k >= line.length()) {
                // flush pending hebrew text at end of line
                ret_str.append(reverse_word(heb_word));
                break;
            }
            // Each pass consumes at least one character, since the character at i is either a
            // delimiter or a letter, so the loop ends.
            i = k;
        }
        return (ret_str.toString());
    }

    public static String random_string(int length) {
        Random r = new Random();
        StringBuilder builder = new StringBuilder(length);
        for(int i = 0; i < length; ++i)
            builder.append((char)('a' + (int)(r.nextFloat() * 26)));
        return builder.toString();
    }

    /**
     * Half-open range set by extract_var: start is inclusive and finish is exclusive.
     */
    public static class str_cord_t {
        public int finish;
        public int start;
    }

    /**
     * Finds type at or after start. From the next character it counts '(' up and ')' down, and
     * stops just past the ')' that brings the count back to zero. Example: type "f" in "f(a(b))x"
     * gives start 0 and finish 7. If type is absent, it returns false with both fields at -1 and
     * nothing logged.
     */
    public static boolean extract_var(String type, String buffer, int start, str_cord_t cord) {
        boolean ret = false;

        cord.start = cord.finish = buffer.indexOf(type, start);
        if (cord.start >= 0) {
            if (cord.start >= start) {
                // scan until parentheses are balanced
                int open_close = 0;
                int i = cord.start + 1;
                for (; i < buffer.length(); ) {
                    int open = (buffer.charAt(i) == '(' ? 1 : 0);
                    int close = (buffer.charAt(i) == ')' ? 1 : 0);
                    open_close += open - close;
                    i++;
                    if (open_close == 0 && close == 1) {
                        cord.finish = i;
                        break;
                    }
                    if (i >= buffer.length()) {
                        break;
                    }
                }
            }
            // With no closing parenthesis, finish still equals start, so this fails. finish is
            // then set to -1 while start keeps the match position.
            ret = cord.finish > cord.start && buffer.charAt(cord.finish - 1) == ')';
            if (!ret) {
                logger.d(TAG, String.format("invalid token: %s", buffer));
                cord.finish = -1;
            }
        }
        return (ret);
    }

    /**
     * Returns the matched text, such as "f(a(b))", or null.
     */
    public static String extract_var(String type, String buffer, int start) {
        str_cord_t cord = new str_cord_t();
        boolean rc = extract_var(type, buffer, start, cord);
        return (rc == true ? buffer.substring(cord.start, cord.finish) : null);
    }

    /**
     * Decoded into hebrew_chars when the class loads. It must stay above hebrew_chars, because
     * static initializers run in text order.
     */
    public static byte[] hebrew_utf8_bytes = new byte[]{(byte)0xD7, (byte)0x90, (byte)0xD7, (byte)0x91, (byte)0xD7, (byte)0x92, (byte)0xD7, (byte)0x93, (byte)0xD7, (byte)0x94, (byte)0xD7, (byte)0x95, (byte)0xD7, (byte)0x96, (byte)0xD7, (byte)0x97, (byte)0xD7, (byte)0x98, (byte)0xD7, (byte)0x99, (byte)0xD7, (byte)0x9B, (byte)0xD7, (byte)0x9C, (byte)0xD7, (byte)0x9E, (byte)0xD7, (byte)0xA0, (byte)0xD7, (byte)0xA1, (byte)0xD7, (byte)0xA2, (byte)0xD7, (byte)0xA4, (byte)0xD7, (byte)0xA6, (byte)0xD7, (byte)0xA7, (byte)0xD7, (byte)0xA8, (byte)0xD7, (byte)0xA9, (byte)0xD7, (byte)0xAA};
    /**
     * is_hebrew uses this string as a set of characters to search.
     */
    public static String hebrew_chars = convert_encoding(hebrew_utf8_bytes, "UTF-8");

    /**
     * Indexed by a nibble value from 0 to 15.
     */
    private static final char[] hex_array = "0123456789ABCDEF".toCharArray();

    /**
     * Public and not final. Changing it changes the word separators used by is_letter and
     * line_fix_hebrew for every caller.
     */
    public static String delim_chars = " \n\t";
}

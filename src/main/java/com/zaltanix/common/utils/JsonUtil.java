/*
 * Both helpers return a new string for display: formatJson parses and reprints through Gson, while
 * decodeUnicode scans the text one character at a time.
 */
package com.zaltanix.common.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Helpers for logging JSON: turns \\uXXXX escapes into characters and pretty-prints.
 */
public class JsonUtil {

    public static String decodeUnicode(String text) {
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                // The four digits make one UTF-16 unit, so a surrogate pair written as two escapes
                // comes out as two chars.
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int from) {
        // Keeps the substring in decodeUnicode from running past the end.
        if (from + 4 > text.length()) {
            return false;
        }
        for (int i = from; i < from + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Text that is not JSON is returned unchanged.
     */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            // Gson's parse errors are runtime exceptions, so text that fails to parse lands here.
            return json;
        }
    }
}

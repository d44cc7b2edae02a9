/*
 * Replaces numbered placeholders written as "#n#", where n is one digit, with values from the map,
 * and returns the text unchanged when the map is null or empty.
 */
package com.accenture.avs.be.util;

import java.util.Map;
import java.util.StringTokenizer;

public class DynamicTextUtil {

    public static String generateDynamicText(String dbValue, Map<Integer, String> mapper) {

        String generatedText = null;
        StringTokenizer tokenizer = new StringTokenizer(dbValue, "#");
        generatedText = dbValue;

        if (mapper != null && !mapper.isEmpty()) {
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (token.length() == 1 && token.matches("[0-9]")) {
                    int index = Integer.parseInt(token);
                    String value = mapper.get(index);
                    int position = dbValue.indexOf(token);
                    // For "Hi #1#" with {1:"Ann"}, the token "1" sits at index 4, substring(3, 6)
                    // is "#1#", and every "#1#" becomes "Ann".
                    generatedText = generatedText.replace(dbValue.substring(position - 1, position + 2), value);
                }
            }
        }

        return generatedText;
    }
}

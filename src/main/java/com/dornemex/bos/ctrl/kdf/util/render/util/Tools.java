/*
 * Escapes and unescapes the five HTML entities listed in ENTITIES. htmlCode turns each '&' that
 * does not already begin one of those entities into "&amp;" and leaves every other character as it
 * is, so running it a second time changes nothing. htmlDecode replaces each of those entities with
 * its character. Both methods find entities through entityAt, which tests the table at one index.
 */
package com.dornemex.bos.ctrl.kdf.util.render.util;

/**
 * HTML文本的转义工具
 */
public final class Tools {

    /**
     * Pairs of entity text and character. entityAt tries them in this order and returns the first
     * match.
     */
    private static final String[][] ENTITIES = {{"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&nbsp;", " "}, {"&amp;", "&"}};

    private Tools() {
    }

    /**
     * 转义不属于任何实体的"&amp;"。标签字符不变，已转义的文本再转义不变
     */
    public static String htmlCode(String source) {
        // Null input, and text with no '&', are returned as the same object.
        if (source == null || source.indexOf('&') < 0) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length() + 8);
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            sb.append(c);
            // Example: "a&b&lt;" gives "a&amp;b&lt;", because the second '&' starts "&lt;" and so
            // is kept.
            if (c == '&' && entityAt(source, i) == null) {
                sb.append("amp;");
            }
        }
        return sb.toString();
    }

    /**
     * 将实体 &amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;nbsp; 还原为字符
     */
    public static String htmlDecode(String source) {
        if (source == null || source.indexOf('&') < 0) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            String[] e = entityAt(source, i);
            if (e == null) {
                sb.append(source.charAt(i));
            } else {
                sb.append(e[1]);
                // Skips the rest of the entity, with the loop's i++ taking the last step. Scanning
                // resumes after the match, so "&amp;lt;" decodes once to "&lt;" and not to "<".
                i += e[0].length() - 1;
            }
        }
        return sb.toString();
    }

    private static String[] entityAt(String s, int i) {
        for (String[] e : ENTITIES) {
            if (s.startsWith(e[0], i)) {
                return e;
            }
        }
        return null;
    }
}

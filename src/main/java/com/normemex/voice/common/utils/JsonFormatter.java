/*
 * Pretty-prints a JSON string by scanning it one character at a time, adding newlines and tab
 * indents around brackets and commas without parsing it. For example, {"a":1,"b":[2]} becomes {,
 * then a tab and "a":1 followed by a comma, then a tab and "b":[, then two tabs and 2, then a tab
 * and ], then }, each on its own line.
 */
package com.normemex.voice.common.utils;

public class JsonFormatter {
    /**
     * 格式化json字符串
     *
     * @param jsonStr
     * @return String -- 格式化的json字符串(带/n)
     */
    public static String formatJson(String jsonStr) {
        // Null or empty input gives an empty string, never null.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;
                // A comma right after a backslash is kept inline. Every other comma, including one
                // inside a string value, starts a new line at the current depth.
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进(tab)
     *
     * @param sb
     * @param indent
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        // An indent of zero or less appends nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}

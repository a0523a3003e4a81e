/*
 * Tests whether a whole input string matches a regular expression.
 */
package com.talnevel.utilslib.tools;

import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class URegexUtils {

    /**
     * 整个输入是否匹配正则
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input never matches, even for a pattern such as ".*" that accepts an empty
        // string. The pattern is compiled again on every call.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

// Stand-in for utilcode (com.blankj.utilcode.util.RegexUtils): only the members this app calls.
package com.blankj.utilcode.util;

public class RegexUtils {

    /** 11 digits starting with 1 (mainland mobile number, loose form). */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.toString().matches("1\\d{10}");
    }
}

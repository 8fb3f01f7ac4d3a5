package com.evmetia.util.unit;

/**
 * general tool for string manipulation
 */
public class StringUtil {
    private StringUtil() {
    }

    public static StringUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // joins object using the object string literal and puts the separator sequence in between each two string literals
    public String join(String separator, Object[] args) {
        String result = "";
        for (int i = 0; i < args.length - 1; i++) {
            try {
                // A null element throws here, and the catch appends "null", e.g. join(", ", {1,
                // null}) gives "1, null".
                result += args[i].toString() + separator;
            } catch (Exception ex) {
                result += args[i] + separator;
            }
        }
        if (args.length == 0) {
            return result;
        }
        // last iteration
        try {
            result += args[args.length - 1].toString();
        } catch (Exception ex) {
            result += args[args.length - 1];
        }
        return result;
    }

    static class InstanceHolder {
        private static final StringUtil INSTANCE = new StringUtil();
    }
}

/*
 * Static entry points that hand out the shared StringUtil, ArrayUtil and TraceUtil singletons, so
 * callers never construct those helpers themselves.
 */
package com.evmetia.util;

import com.evmetia.util.unit.ArrayUtil;
import com.evmetia.util.unit.StringUtil;
import com.evmetia.util.unit.TraceUtil;

/**
 * general purpose utility functions
 */
public class Util {
    public static StringUtil getString() {
        return StringUtil.getInstance();
    }

    public static ArrayUtil getArray() {
        return ArrayUtil.getInstance();
    }

    public static TraceUtil getTrace() {
        return TraceUtil.getInstance();
    }
}

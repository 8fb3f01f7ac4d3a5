/*
 * Array helpers served from one lazily created singleton; subLast delegates to sub, and sub and
 * reverse both allocate fresh arrays of the input's runtime component type.
 */
package com.evmetia.util.unit;

import java.lang.reflect.Array;

/**
 * general functions for array manipulation
 */
public class ArrayUtil {
    private ArrayUtil() {
    }

    public static ArrayUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <T> T[] sub(T[] array, int from, int till) {
        T[] subset = null;
        // An invalid range, a null array or an empty span (till equal to from) returns null, not
        // an empty array; e.g. from 1 till 3 on four elements copies indexes 1 and 2.
        if (till > from && null != array && from >= 0 && till <= array.length) {
            subset = (T[]) Array.newInstance(array.getClass().getComponentType(), till - from);
            int subSetIdx = 0;
            while (from < till) subset[subSetIdx++] = array[from++];
        }
        return subset;
    }

    public <T> T[] subLast(T[] array, int count) {
        int till = array.length, from = till - count;
        return sub(array, from, till);
    }

    public <T> T[] reverse(T[] array) {
        T[] reversed = null;
        if (null == array) return null;
        reversed = (T[]) Array.newInstance(array.getClass().getComponentType(), array.length);
        for (int i = 0, j = array.length - 1; i < array.length; i++, j--) reversed[i] = array[j];
        return reversed;
    }

    static class InstanceHolder {
        private static final ArrayUtil INSTANCE = new ArrayUtil();
    }
}

/*
 * Reads the current thread's stack trace to describe who called into this class. Each method skips
 * frames of TraceUtil itself and frames whose class name starts with java.lang.Thread, then takes
 * the first remaining frame or the first frame from a different class.
 */
package com.evmetia.util.unit;

/**
 * stack trace utility functions
 */
public class TraceUtil {
    private TraceUtil() {
    }

    public static TraceUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getCallerInfo() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 1; i < elements.length; i++) {
            StackTraceElement s = elements[i];
            if (!s.getClassName().equals(TraceUtil.class.getName())
                    && (s.getClassName().indexOf("java.lang.Thread") != 0)) {
                // The result looks like Foo.java:42 | run(), built from that frame's file name,
                // line number and method name.
                return s.getFileName() + ":" + s.getLineNumber() + " | " + s.getMethodName() + "()";
            }
        }
        return null;
    }

    public String getCallerCallerInfo() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String callerClassName = null;
        for (int i = 1; i < elements.length; i++) {
            StackTraceElement s = elements[i];
            if (!s.getClassName().equals(TraceUtil.class.getName())
                    && (s.getClassName().indexOf("java.lang.Thread") != 0)) {
                // The first kept frame fixes the caller's class; later frames of that same class
                // are passed over, so the frame returned belongs to the caller's caller.
                if (callerClassName == null) {
                    callerClassName = s.getClassName();
                } else if (!callerClassName.equals(s.getClassName())) {
                    return s.getFileName() + ":" + s.getLineNumber() + " | " + s.getMethodName() + "()";
                }
            }
        }
        return null;
    }

    public Class getCallerClass() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        Class callerClass = null;
        try {
            for (int i = 1; i < elements.length; i++) {
                StackTraceElement s = elements[i];
                if (!s.getClassName().equals(TraceUtil.class.getName())
                        && (s.getClassName().indexOf("java.lang.Thread") != 0)) {
                    if (callerClass == null) {
                        // Class.forName can throw ClassNotFoundException, which ends the search
                        // with a printed trace and a null result.
                        callerClass = Class.forName(s.getClassName());
                    } else if (!callerClass.getName().equals(s.getClassName())) {
                        return Class.forName(s.getClassName());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }

    static class InstanceHolder {
        private static final TraceUtil INSTANCE = new TraceUtil();
    }
}

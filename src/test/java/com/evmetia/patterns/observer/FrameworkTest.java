/*
 * Checks observer delivery, Util's string, array and trace helpers, Reflection.invoke and the
 * bundles' pack rules. Every observer appends to one shared log, and a trace observer on the
 * Messaging singleton records each notify, fork and response as "KIND from>to code". Delivery
 * order can therefore be checked as one list: the trace line comes first, then the line written by
 * the target observer. The trace is added before each test and removed after it, so Messaging
 * never carries observers from other test instances.
 */
package com.evmetia.patterns.observer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmetia.android.bundle.BundleAndroid;
import com.evmetia.android.robolight.app.bundle.BundleCommon;
import com.evmetia.bundle.BundleJava;
import com.evmetia.lang.Reflection;
import com.evmetia.library.util.raven.BundleRaven;
import com.evmetia.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework calls: observer messaging with Messaging's trace, Util, Reflection and the bundles.
 */
public class FrameworkTest {

    enum Code { PING, PONG }

    // what the observers handle and what Messaging reports, in order
    private final List<String> log = new ArrayList<>();

    /**
     * The cast assumes Messaging reports with a Messaging.Bundle. The result of log.add is true
     * for an ArrayList, so it always reports the message as handled.
     */
    private final Observer messagingTrace = new Observer("TRACE") {
        @Override
        public boolean handle(Message message) {
            Messaging.Bundle bundle = (Messaging.Bundle) message.getBundle();
            return log.add(message.getCode() + " " + bundle.from + ">" + bundle.to + " " + bundle.message.getCode());
        }
    };

    /**
     * Logs "id code", for example "A PING".
     */
    class Recorder extends Observer {
        Recorder(String id) {
            super(id);
        }

        @Override
        public boolean handle(Message message) {
            return log.add(getId() + " " + message.getCode());
        }
    }

    /**
     * Adds one stack frame between a test and Util.getTrace, so the caller-of-caller lookup lands
     * on the test method and not on Caller.
     */
    static class Caller {
        static String callerCaller() {
            return Util.getTrace().getCallerCallerInfo();
        }

        static Class callerClass() {
            return Util.getTrace().getCallerClass();
        }
    }

    @Before
    public void traceMessaging() {
        Messaging.getInstance().addObserver(messagingTrace);
    }

    @After
    public void untraceMessaging() {
        Messaging.getInstance().removeObserver(messagingTrace);
    }

    @Test
    public void notifyForkAndResponseReachTheirObserversAfterMessaging() {
        Observable view = new Observable("VIEW");
        Recorder a = new Recorder("A");
        Recorder b = new Recorder("B");
        view.addObserver(a);
        view.addObserver(b);
        // A broadcast reaches A and then B in the order they were added.
        view.notifyAll(new Message(view, Code.PING));
        // Only the observer with id "B" is reached.
        view.notify("B", new Message(view, Code.PONG));
        Message message = new Message(view, Code.PING);
        message.fork(a, b, Code.PONG);
        message.fork(new Object(), a, Code.PONG);
        // Only Messaging's trace records the response; b.handle adds no line of its own.
        message.onResponse(b, Code.PONG);
        assertEquals(List.of(
                "NOTIFY VIEW>A PING", "A PING", "NOTIFY VIEW>B PING", "B PING",
                "NOTIFY VIEW>B PONG", "B PONG",
                "FORK A>B PONG", "B PONG",
                "FORK Object>A PONG", "A PONG",
                "RESPONSE VIEW>B PONG"), log);
        // a response changes the message in place
        assertEquals(Code.PONG, message.getCode());
    }

    @Test
    public void forkCopiesTheMessageAndReachesObserversAddedOnTheWay() {
        Observable view = new Observable("VIEW");
        BaseBundle first = BundleJava.Num.pack(1);
        BaseBundle second = BundleJava.Num.pack(2);
        Message message = new Message(view, Code.PING, first);
        // With a null target no observer is reached and nothing is logged. The copy keeps the
        // original bundle unless a new one is passed, and the original message keeps the code
        // PING.
        Message copy = message.fork(this, null, Code.PONG);
        assertTrue(log.isEmpty());
        assertSame(first, copy.getBundle());
        assertEquals(Code.PONG, copy.getCode());
        assertEquals(Code.PING, message.getCode());
        assertSame(second, message.fork(this, null, Code.PONG, second).getBundle());

        Recorder late = new Recorder("LATE");
        // EARLY adds LATE while a fork is being delivered. The expected log shows LATE receiving
        // that same fork, so observers added during delivery are reached.
        view.addObserver(new Observer("EARLY") {
            @Override
            public boolean handle(Message message) {
                view.addObserver(late);
                return log.add("EARLY " + message.getCode());
            }
        });
        message.fork(view, Code.PONG, second);
        assertEquals(List.of("FORK VIEW>EARLY PONG", "EARLY PONG", "FORK VIEW>LATE PONG", "LATE PONG"), log);
    }

    @Test
    public void observableKeepsEachObserverOnceAndFindsTheFirstById() {
        Observable view = new Observable("VIEW");
        Recorder a = new Recorder("A");
        view.addObserver(a);
        // The same instance is stored once, but a second instance with the same id "A" is added,
        // which gives a count of 2. notify("A") then reaches only the first match.
        view.addObserver(a);
        view.addObserver(new Recorder("A"));
        assertEquals(2, view.getObserverCount());
        view.notify("A", new Message(view, Code.PING));
        assertEquals(List.of("NOTIFY VIEW>A PING", "A PING"), log);
        assertTrue(view.removeObserver(a));
        assertFalse(view.removeObserver(a));
    }

    @Test
    public void utilJoinsStringsCutsTypedArraysAndTracesCallers() {
        // null is written as "null", a single item gets no separator, and an empty array gives "".
        assertEquals("1, null, x", Util.getString().join(", ", new Object[]{1, null, "x"}));
        assertEquals("x", Util.getString().join(", ", new Object[]{"x"}));
        assertEquals("", Util.getString().join(", ", new Object[0]));

        String[] letters = {"a", "b", "c"};
        // The end index is exclusive: (1, 3) gives b and c. An empty range or an out-of-bounds
        // index gives null, not an empty array.
        String[] sub = Util.getArray().sub(letters, 1, 3);
        assertArrayEquals(new String[]{"b", "c"}, sub);
        assertNull(Util.getArray().sub(letters, 2, 2));
        assertNull(Util.getArray().sub(letters, -1, 2));
        assertNull(Util.getArray().sub(letters, 0, 4));
        String[] last = Util.getArray().subLast(letters, 2);
        assertArrayEquals(new String[]{"b", "c"}, last);
        assertNull(Util.getArray().subLast(letters, 4));
        String[] reversed = Util.getArray().reverse(letters);
        assertArrayEquals(new String[]{"c", "b", "a"}, reversed);
        assertEquals(0, Util.getArray().reverse(new String[0]).length);
        assertNull(Util.getArray().reverse(null));

        // The trace is read on the next line, hence the +1. The expected text is "File.java:line |
        // method()", so these paired lines must stay next to each other.
        String here = "FrameworkTest.java:" + (new Throwable().getStackTrace()[0].getLineNumber() + 1);
        assertEquals(here + " | utilJoinsStringsCutsTypedArraysAndTracesCallers()", Util.getTrace().getCallerInfo());
        here = "FrameworkTest.java:" + (new Throwable().getStackTrace()[0].getLineNumber() + 1);
        assertEquals(here + " | utilJoinsStringsCutsTypedArraysAndTracesCallers()", Caller.callerCaller());
        assertEquals(FrameworkTest.class, Caller.callerClass());
    }

    @Test
    public void reflectionInvokesDeclaredMethodsAndGivesNullOnFailure() {
        // The first argument is the target; a Class works as the target for a static method. When
        // the call fails or the method is missing, null is returned.
        assertEquals("abc", Reflection.invoke("ab", String.class, "concat", "c"));
        assertEquals(Integer.valueOf(12), Reflection.invoke(Integer.class, Integer.class, "valueOf", "12"));
        // the NumberFormatException is printed, not thrown
        assertNull(Reflection.invoke(Integer.class, Integer.class, "valueOf", "twelve"));
        assertNull(Reflection.invoke("ab", String.class, "missing"));
    }

    @Test
    public void bundlesPackByTheirArgumentCount() {
        // Each pack checks its argument count, and a count it does not accept gives null. For
        // example, Error takes one or two arguments, so three give null.
        Exception error = new Exception();
        assertNull(BundleJava.Error.pack());
        assertSame(error, BundleJava.Error.pack(error).e);
        assertEquals("why", BundleJava.Error.pack(error, "why").msg);
        assertNull(BundleJava.Error.pack(error, "why", 3));
        assertFalse(BundleJava.Bool.pack().value);
        assertNull(BundleJava.Bool.pack((Object) null).value);
        assertFalse(BundleCommon.BundleBoolean.pack(true, true).value);
        assertNull(BundleCommon.BundleFlashLightState.pack());
        assertNull(BundleAndroid.BundleContext.pack(null, null).context);
        assertNull(BundleAndroid.BundleActivityResult.pack(1, 2));
        assertEquals(2, BundleAndroid.BundleActivityResult.pack(1, 2, null).resultCode);
        assertNull(BundleRaven.BundleInit.pack("dsn"));
        assertEquals("dsn", BundleRaven.BundleInit.pack(null, "dsn").dsn);
        assertNull(Messaging.Bundle.pack("to"));
        assertNull(Messaging.Bundle.pack("to", null).from);
        assertEquals("from", Messaging.Bundle.pack("from", "to", null).from);
    }
}

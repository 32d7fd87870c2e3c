package com.bravonor.adsdk.kuaishou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Recording listeners for the Kuaishou loader tests, and the main-looper steps the tests take. */
final class KsRec {

    /** Every call on a listener made by {@link #of}, as "method(arg,...)"; an argument that is not a string, number or boolean is written as its class's simple name. */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** The arguments of the latest call of each method. */
    final Map<String, Object[]> last = new ConcurrentHashMap<>();

    /** A listener of the given interface that records its calls (all of them return void). */
    <T> T of(Class<T> type) {
        // Object's own methods are answered, not recorded: equality by identity, the identity
        // hash, and the interface's simple name as toString.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder text = new StringBuilder(method.getName());
            // A method with no parameters has null args. It is recorded as its bare name without
            // parentheses, and last gets an empty array.
            if (args != null) {
                text.append('(');
                for (int i = 0; i < args.length; i++) {
                    Object a = args[i];
                    // null is written as "null"; any other object is written as its class's simple
                    // name, so an ArrayList appears as "ArrayList".
                    text.append(i > 0 ? "," : "").append(a == null || a instanceof String || a instanceof Number || a instanceof Boolean
                            ? String.valueOf(a) : a.getClass().getSimpleName());
                }
                text.append(')');
            }
            last.put(method.getName(), args == null ? new Object[0] : args);
            events.add(text.toString());
            // Returning null suits only void methods; a method with a primitive return type would
            // throw on the call.
            return null;
        }));
    }

    /** Waits (real time, up to 5 s) for an event that arrives from another thread. */
    void await(String event) throws InterruptedException {
        // 50 tries 100 ms apart make at most 5 s.
        for (int i = 0; i < 50 && !events.contains(event); i++) {
            Thread.sleep(100);
        }
        if (!events.contains(event)) {
            fail(event + " never arrived: " + events);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

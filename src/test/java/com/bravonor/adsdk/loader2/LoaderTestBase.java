/*
 * Before each test, a fresh Activity is built and Pangle is started through
 * SdkInitializer.initCsj, with any init failure thrown as an AssertionError. rec makes
 * dynamic-proxy listeners that append a readable line to events and keep the raw arguments in
 * args, so subclasses can assert on call order and pull out delivered objects. idle runs the main
 * looper's due tasks, and idleFor advances its clock by the given span.
 */
package com.bravonor.adsdk.loader2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bravonor.adsdk.Utils.SdkInitializer;
import com.bravonor.adsdk.tt.TtInitCallback;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An Activity with Pangle started through the SDK's own initCsj, and listeners that record their calls. */
abstract class LoaderTestBase {

    Activity activity;
    /** Each call as "method arg arg ...", only String, number and boolean arguments written out. */
    final List<String> events = new ArrayList<>();
    /** The arguments of the last call of each method. */
    final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void startPangle() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInitializer.initCsj(activity, "5001", new TtInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int status, String msg) {
                throw new AssertionError(msg);
            }
        });
        // Idling lets init callbacks posted to the main looper run before the test body starts.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods are answered locally, so the proxy can be compared, hashed and
            // printed: equals and hashCode by identity, toString by the interface's simple name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder line = new StringBuilder(m.getName());
            if (a != null) {
                for (Object arg : a) {
                    // An empty string still adds a space, so show("tt", 0, "", "", "x") records
                    // "show tt 0   x" with three spaces; null and other objects add nothing.
                    if (arg instanceof String || arg instanceof Number || arg instanceof Boolean) {
                        line.append(' ').append(arg);
                    }
                }
            }
            events.add(line.toString());
            args.put(m.getName(), a);
            return null;
        });
    }
}

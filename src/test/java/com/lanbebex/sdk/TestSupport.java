/*
 * Helpers shared by the Robolectric tests: one SdkServer per test JVM, a wait loop that runs
 * main-thread work, view lookup by resource name, and reflective writes to static fields.
 */
package com.lanbebex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanbebex.sdk.Util.LTUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.SdkServer;

/** What the tests share: the SDK server stand-in, waiting for answers, views by name, static state. */
public final class TestSupport {
    private static SdkServer server;

    /** The server stand-in, started once, with LTUtil.BASE_URL pointed at it. */
    public static SdkServer server() throws Exception {
        // The server lives in a static field, so its data carries over between tests, and each
        // test must reset what it relies on.
        if (server == null) {
            server = new SdkServer("stubs/sdk-server.properties");
        }
        // BASE_URL is set on every call, since tests redirect it.
        LTUtil.BASE_URL = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds, as answers come from the HTTP thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs up to 500 rounds with a 10 ms sleep, about five seconds plus the looper's
        // own work, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return (T) root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** Sets a private static field, for state that a fresh process would start without. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // This lets a caller name an enum constant as a string, e.g. "X" for an enum-typed field
        // whose type has a constant X.
        if (field.getType().isEnum() && value instanceof String) {
            value = Enum.valueOf((Class<Enum>) field.getType(), (String) value);
        }
        // A null target works here because the field is static.
        field.set(null, value);
    }
}

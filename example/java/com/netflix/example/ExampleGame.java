/*
 * Drives the example game end to end under Robolectric and prints what it shows. It starts the
 * local sign-in server and builds ExampleGameActivity. It then pumps the main looper until the SDK
 * starts another activity or 20 seconds pass. Any started activity is built from its intent.
 * Finally it prints the readiness of seven named agents and the text of every visible window to
 * standard output.
 */
package com.netflix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.standin.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Runs the example game under Robolectric against the sign-in stand-in on localhost and prints what
 * the player sees (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() throws Exception {
        SignInServer.start();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
        // Robolectric plays the device: it records the screens the SDK starts, and this launches them.
        Intent started = null;
        // Polls every 20 ms: each pass idles the main looper so posted work runs, then takes the
        // next recorded start. The loop stops at the first intent, or after 20000 ms with started
        // still null.
        for (long end = System.currentTimeMillis() + 20000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (started != null) {
            // Loads the class named by the intent's component and passes the intent along so it
            // reaches the activity; asSubclass throws if that class is not an Activity.
            Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            // Idles again so work posted during setup runs before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : new String[] {"network", "config", "msl", "user", "profileLock", "log", "hidden"}) {
            Agent agent = platform.getServiceManager().getAgent(name);
            // A missing agent and a present but unready one both print "not ready".
            System.out.println("agent " + name + ": " + (agent != null && agent.isReady() ? "ready" : "not ready"));
        }
        System.out.println("screen: " + (started != null ? started.getComponent().getShortClassName() : "the game (menu)"));
        for (View window : windows()) {
            print(window);
        }
    }

    /**
     * Reads the root view of each window from WindowManagerGlobal's private mViews list; if the
     * class, method or field is absent, the reflective exception propagates out of run().
     */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextView subclasses, so their text prints too; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

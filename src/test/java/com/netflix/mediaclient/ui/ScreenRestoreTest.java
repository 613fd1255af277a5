/*
 * Robolectric tests of when an SDK screen left behind a singleTask game activity is started again
 * as the game returns. setUp starts the SDK, builds a ServiceManagerImpl over no agents on the
 * test application, and registers GameActivity as singleTask with the shadow package manager. It
 * also resets NetflixActivityStateManager's static fields by reflection, because they live for the
 * whole process. Each test starts the game and then an SDK screen, stops both, and clears the
 * recorded starts. It then restarts the game and checks whether a start of the SDK screen is
 * recorded.
 */
package com.netflix.mediaclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.ServiceManagerImpl;
import com.netflix.mediaclient.service.Request$ResourceLocationType;
import com.netflix.mediaclient.service.StartTest;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** An SDK screen left for a game activity (singleTask) is started again, once; a finished one is not. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRestoreTest {
    /**
     * An empty activity that plays the game; it is public and static so it can be created by
     * reflection.
     */
    public static class GameActivity extends Activity {}

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlatformClientContext context = new PlatformClientContext(app);
        AtomicBoolean ready = new AtomicBoolean();
        // Only the first callback sets the flag, so setUp waits until that one fires.
        NetflixPlatformProvider.start(context, new Request$ResourceLocationType() {
            @Override public void valueOf(UserAgent userAgent) { ready.set(true); }
            @Override public void values(Status status) {}
        });
        StartTest.waitFor(ready::get);
        // The lifecycle callbacks of a service manager on this test's application.
        new ServiceManagerImpl(context, new Agent[0]);
        ActivityInfo game = new ActivityInfo();
        game.name = GameActivity.class.getName();
        game.packageName = app.getPackageName();
        // Declaring the game singleTask in the shadow package manager makes a lookup of its launch
        // mode return singleTask.
        game.launchMode = ActivityInfo.LAUNCH_SINGLE_TASK;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(game);
        // The state manager is one per process: start each test from a fresh one.
        Object[][] fresh = {{"singleTaskLaunchMode", true}, {"launchModeChecked", false},
                {"lastActivityName", NetflixActivityStateManager.NetflixActivityName.Unknown}};
        // Each row holds a static field name and its fresh value: singleTaskLaunchMode true,
        // launchModeChecked false, lastActivityName Unknown. They are set with a null target
        // because the fields are static.
        for (Object[] value : fresh) {
            Field field = NetflixActivityStateManager.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
        // The active activity count is an AtomicInteger in a static field, so it is reset to 0 in
        // place rather than replaced.
        Field count = NetflixActivityStateManager.class.getDeclaredField("activeActivityCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
    }

    @Test
    public void leftSignInIsStartedAgainOnceWhenTheGameStarts() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ActivityController<SdkAuthActivity> signIn = Robolectric.buildActivity(SdkAuthActivity.class).setup();
        game.pause().stop();
        signIn.pause().stop();
        // Starts recorded while building the two activities are dropped, so the next recorded
        // start can only come from the restart.
        shadowOf(app).clearNextStartedActivities();

        game.restart();
        // Restarting the game records a start of SdkAuthActivity, the screen that was left
        // unfinished.
        assertEquals(new ComponentName(app, SdkAuthActivity.class), shadowOf(app).getNextStartedActivity().getComponent());

        // A second stop and restart records nothing, so the left screen is started again only
        // once.
        game.pause().stop().restart();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void finishedScreenIsNotStartedAgain() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ActivityController<SdkAuthActivity> signIn = Robolectric.buildActivity(SdkAuthActivity.class).setup();
        game.pause().stop();
        // Finishing the sign-in screen before it stops is the only difference from the first test,
        // and it leads to no start on restart.
        signIn.get().finish();
        signIn.pause().stop();
        shadowOf(app).clearNextStartedActivities();

        game.restart();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

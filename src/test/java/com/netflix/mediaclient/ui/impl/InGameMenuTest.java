/*
 * Checks the floating menu that SdkUiImpl puts over a plain Robolectric activity. Each test calls
 * createMenuView with a UserAgent built as a dynamic proxy, then calls shownMenu, which idles the
 * main looper and searches every window root known to WindowManagerGlobal for a GamesMenuView. The
 * tests cover the window gravity and offsets for each position code, that a click on the menu
 * starts the menu settings activity, and that a null or signed-out user gets no menu or loses the
 * one already shown.
 */
package com.netflix.mediaclient.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.game.GamesMenuView;
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The in-game menu of SdkUiImpl on a game's activity. */
@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {
    private Activity game;
    private SdkUiImpl ui;
    /**
     * The pixel size of R.dimen.menu_margin on the game's resources, which the tests expect as the
     * window offsets.
     */
    private int margin;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ui = new SdkUiImpl(new PlatformClientContext(RuntimeEnvironment.getApplication()));
        margin = game.getResources().getDimensionPixelSize(R.dimen.menu_margin);
    }

    /**
     * The proxy answers only isUserLoggedIn; every other method returns null, and for a primitive
     * return type that null fails with a NullPointerException on unboxing. The tests therefore
     * rely on the menu code reading nothing else of that kind from the user.
     */
    private static UserAgent user(boolean loggedIn) {
        return (UserAgent) Proxy.newProxyInstance(UserAgent.class.getClassLoader(), new Class<?>[] {UserAgent.class},
                (proxy, method, args) -> method.getName().equals("isUserLoggedIn") ? loggedIn : null);
    }

    /** The menu view in a popup window, or null. */
    private static GamesMenuView shownMenu() {
        // Idles the main looper so that a posted show or dismiss has already run before the
        // windows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            GamesMenuView menu = find(root);
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /**
     * A depth-first search in child order that returns the first GamesMenuView it reaches, or null
     * if the tree has none.
     */
    private static GamesMenuView find(View view) {
        if (view instanceof GamesMenuView) {
            return (GamesMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GamesMenuView menu = find(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    @Test
    public void signedInUserGetsTheMenuAtItsPosition() {
        // Each row holds a position code, the expected gravity and the expected y offset. Code 5
        // centres the menu vertically on the right with a y of 0, and code 9 is expected to place
        // the menu exactly as code 2 does: top right with y equal to the margin.
        int[][] cases = {
                {1, Gravity.TOP | Gravity.LEFT, margin},
                {2, Gravity.TOP | Gravity.RIGHT, margin},
                {3, Gravity.BOTTOM | Gravity.LEFT, margin},
                {4, Gravity.BOTTOM | Gravity.RIGHT, margin},
                {5, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0},
                {9, Gravity.TOP | Gravity.RIGHT, margin},
        };
        for (int[] c : cases) {
            ui.createMenuView(user(true), game, c[0]);
            GamesMenuView menu = shownMenu();
            assertNotNull("position " + c[0], menu);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
            assertEquals("position " + c[0], c[1], params.gravity);
            // The x offset is the margin for every row, including the vertically centred one.
            assertEquals(margin, params.x);
            assertEquals(c[2], params.y);
            // Hiding the menu between rows keeps the next shownMenu from finding the previous
            // row's window, and the assertNull that follows checks that the window was really
            // removed.
            ui.hideNetflixMenu();
            assertNull(shownMenu());
        }
    }

    @Test
    public void tapOpensTheMenuSettings() {
        ui.createMenuView(user(true), game, 2);
        shownMenu().performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(NetflixMenuSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noMenuWithoutASignedInUser() {
        ui.createMenuView(user(false), game, 1);
        assertNull(shownMenu());
        ui.createMenuView(null, game, 1);
        assertNull(shownMenu());
        // Signing out while the menu shows removes it.
        ui.createMenuView(user(true), game, 1);
        ui.createMenuView(user(false), game, 1);
        assertNull(shownMenu());
    }
}

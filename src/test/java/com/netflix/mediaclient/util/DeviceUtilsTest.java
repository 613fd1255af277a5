/*
 * Checks how DeviceUtils classifies the device as phone, tablet, smart display or television. It
 * covers Robolectric's default small screen, a 600dp-wide qualifier, the television UI mode and an
 * explicit type override. DeviceUtils caches its answers in static fields, so the setup clears the
 * override and resets both cached states through reflection before each test.
 */
package com.netflix.mediaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCachedDeviceType() throws Exception {
        // -1 marks tabletState and smartDisplayState as not yet worked out; without this reset, a
        // result cached by an earlier test would carry over into the next one.
        DeviceUtils.setDeviceTypeOverride((String)null);
        for (String name : new String[] {"tabletState", "smartDisplayState"}) {
            Field field = DeviceUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, -1);
        }
    }

    @Test
    public void smallScreenIsPhone() {
        assertFalse(DeviceUtils.isTablet(context));
        assertFalse(DeviceUtils.isSmartDisplay(context));
        assertEquals("phone", DeviceUtils.getDeviceTypeName(context));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void smallestSideOf600dpIsTablet() {
        assertEquals("tablet", DeviceUtils.getDeviceTypeName(context));
    }

    @Test
    public void televisionIsTablet() {
        // Only the UI mode changes to television and the screen stays small, yet isTablet must
        // still be true.
        shadowOf((UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(DeviceUtils.isTelevision(context));
        assertTrue(DeviceUtils.isTablet(context));
    }

    @Test
    public void overrideWinsAndItsValueStaysCached() {
        DeviceUtils.setDeviceTypeOverride("smart_display");
        assertTrue(DeviceUtils.isSmartDisplay(context));
        // The override makes isSmartDisplay true while the type name stays "phone", so the name is
        // reported only as phone or tablet.
        assertEquals("phone", DeviceUtils.getDeviceTypeName(context));
        DeviceUtils.setDeviceTypeOverride("tablet");
        assertFalse(DeviceUtils.isSmartDisplay(context));
        assertEquals("tablet", DeviceUtils.getDeviceTypeName(context));
        DeviceUtils.setDeviceTypeOverride((String)null);
        // Once the override is cleared, the small screen still reports a tablet, because the value
        // taken from the "tablet" override stays cached in tabletState.
        assertTrue(DeviceUtils.isTablet(context));
    }
}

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
public class logDxTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearCachedDeviceType() throws Exception {
        logDx.AuthFailureError((String)null);
        for (String name : new String[] {"tabletState", "smartDisplayState"}) {
            Field field = logDx.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, -1);
        }
    }

    @Test
    public void smallScreenIsPhone() {
        assertFalse(logDx.JSONException(context));
        assertFalse(logDx.NetworkError(context));
        assertEquals("phone", logDx.ParseError(context));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void smallestSideOf600dpIsTablet() {
        assertEquals("tablet", logDx.ParseError(context));
    }

    @Test
    public void televisionIsTablet() {
        shadowOf((UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(logDx.valueOf(context));
        assertTrue(logDx.JSONException(context));
    }

    @Test
    public void overrideWinsAndItsValueStaysCached() {
        logDx.AuthFailureError("smart_display");
        assertTrue(logDx.NetworkError(context));
        assertEquals("phone", logDx.ParseError(context));
        logDx.AuthFailureError("tablet");
        assertFalse(logDx.NetworkError(context));
        assertEquals("tablet", logDx.ParseError(context));
        logDx.AuthFailureError((String)null);
        assertTrue(logDx.JSONException(context));
    }
}

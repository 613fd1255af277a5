/*
 * Classifies the running device as tablet, phone or smart display from system services and build
 * fields, caching each answer in a static int where -1 means unknown, 0 no and 1 yes, so each
 * probe runs once per process. An override set through setDeviceTypeOverride takes precedence on
 * later isTablet and isSmartDisplay calls and rewrites their cached state. isTablet calls
 * isSmartDisplay, and getDeviceTypeName turns the isTablet answer into a type string. The
 * remaining methods are uncached probes of the ARC feature, TV mode, the default display and the
 * manufacturer.
 */
package com.netflix.mediaclient.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class DeviceUtils {
    private static AtomicLong freeMem = new AtomicLong(-1);
    /**
     * Null means no override; when set, it alone decides both isTablet and isSmartDisplay, without
     * probing the device.
     */
    private static DeviceType overrideType = null;
    /**
     * Starts at -1 for not yet computed; once 0 or 1 it is kept, so a value written from an
     * override stays cached even if the override is later replaced by null.
     */
    private static int smartDisplayState = -1;
    private static int tabletState = -1;

    /**
     * True only for a non-null Build.MODEL exactly equal to one of the five listed codes; the
     * match is case-sensitive.
     */
    private static boolean isAmazonFireModel() {
        String model = Build.MODEL;
        if (model != null) {
            switch (model) {
                case "AEOBP":
                case "AEOCH":
                case "AEOCW":
                case "AEOKN":
                case "AEOTA":
                    return true;
            }
            return false;
        }
        return false;
    }

    private static boolean isAmazonSmartDisplay(Context context) {
        // The manufacturer must match exactly, unlike the case-insensitive substring test in
        // isAmazonDevice; only then is the UI mode read.
        if (!("Amazon".equals(Build.MANUFACTURER) && isAmazonFireModel())) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager yields false, and desk mode is the only mode accepted.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_DESK;
    }

    public static String getApiPath() {
        return "/android/7.64/api";
    }

    public static String getDeviceTypeName(Context context) {
        // Only TABLET or PHONE, from isTablet(context).
        DeviceType serverError = isTablet(context) ? DeviceType.TABLET : DeviceType.PHONE;
        return serverError.getType();
    }

    /**
     * A null PackageManager gives false; the answer is not cached, while isTablet repeats this
     * check and caches its own outcome.
     */
    public static boolean isArcDevice(Context context) {
        boolean bl = false;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            bl = packageManager.hasSystemFeature("org.chromium.arc");
        }
        return bl;
    }

    public static boolean isDefaultDisplayMissing(Context context) {
        // Queries display id 0, the default display, on every call.
        return ((DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0) == null;
    }

    public static boolean isAmazonDevice() {
        // Lowercasing with Locale.US keeps the test independent of the device locale.
        return Build.MANUFACTURER.toLowerCase(Locale.US).contains("amazon");
    }

    public static boolean NetworkError() {
        return true;
    }

    public static boolean isSmartDisplay(Context context) {
        // An override both decides the answer and overwrites the cache, so the device is not
        // probed while it is set.
        if (overrideType != null) {
            smartDisplayState = overrideType == DeviceType.SMART_DISPLAY ? 1 : 0;
        } else if (smartDisplayState < 0) {
            smartDisplayState = DeviceUtils.isAmazonSmartDisplay(context) ? 1 : 0;
        }
        return smartDisplayState == 1;
    }

    // ARC devices, TV mode, missing default display and smart displays count as tablets;
    // otherwise a smallest side of at least 600dp does
    public static boolean isTablet(Context context) {
        // Same precedence as in isSmartDisplay: the override rewrites tabletState on every call.
        if (overrideType != null) {
            tabletState = overrideType == DeviceType.TABLET ? 1 : 0;
            return tabletState == 1;
        }
        if (tabletState < 0) {
            PackageManager packageManager = context.getPackageManager();
            // A missing PackageManager is treated as the ARC feature being absent.
            boolean noArc = packageManager == null || !packageManager.hasSystemFeature("org.chromium.arc");
            // The conditions short-circuit left to right, so isSmartDisplay runs, and may fill
            // smartDisplayState, only when the earlier checks all pass.
            if (noArc
                    && ((UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION
                    && ((DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0) != null
                    && !DeviceUtils.isSmartDisplay(context)) {
                boolean largeScreen = false;
                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        // Real metrics are the full physical screen size, without areas taken by
                        // system bars being subtracted.
                        display.getRealMetrics(metrics);
                        int widthPixels = metrics.widthPixels;
                        int heightPixels = metrics.heightPixels;
                        float density = metrics.density;
                        // Pixels are converted to dp and the smaller side is tested, so
                        // orientation does not matter; 1200x1920 px at density 2.0 gives 600 dp, a
                        // tablet, while at density 2.5 it gives 480 dp, a phone.
                        largeScreen = 600.0f <= Math.min(widthPixels / density, heightPixels / density);
                    }
                }
                // A missing WindowManager or display leaves largeScreen false, so phone is cached.
                tabletState = largeScreen ? 1 : 0;
            } else {
                tabletState = 1;
            }
        }
        return tabletState == 1;
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        // Read fresh on each call, while isTablet makes the same TV-mode check but caches its
        // outcome.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Each call replaces any earlier override; the cached states change only when isTablet or
     * isSmartDisplay next runs.
     */
    public static void setDeviceTypeOverride(String type) {
        // The override is read by later isSmartDisplay(Context) and isTablet(Context) calls.
        overrideType = DeviceType.fromType(type);
    }
}

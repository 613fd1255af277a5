/*
 * Logs crash and exception events through the shared Logger and decides, per logging key, whether
 * an event should be sent. Static helpers install a default uncaught exception handler, replay the
 * crash report saved in preferences under FILE_NAME on a later run, and log handled exceptions.
 * The instance method shouldLog reads specifications from the ConfigurationAgent given to the
 * config-taking constructor. It makes two random rolls: one decision per session for each key,
 * then one per event.
 */
package com.netflix.mediaclient.service.c;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.ExceptionOccurred;
import com.netflix.cl.model.event.discrete.LastAppCrashed;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.service.configuration.ConfigurationAgent;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.util.PrefsUtil;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class CrashReporter {
    /**
     * One Random per key, created on first need and reused for each later per-event suppression
     * roll.
     */
    private Map<String, Random> randomByKey = new HashMap<>();
    /**
     * Cached session decision per key; it is only stored when the disable percentage lies strictly
     * between 0 and 100, so the other cases are read from config again on each call.
     */
    private Map<String, Boolean> enabledByKey = new HashMap<>();
    private ConfigurationAgent configAgent;

    public static void initializeUncaughtExceptionHandler(com.netflix.mediaclient.service.c.c.CrashHandler crashHandler) {
        // Captured before it is replaced, so the crash handler can still pass the exception on to
        // the handler that was installed before.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((Thread thread, Throwable ex) -> crashHandler.handleException(thread, ex, defaultHandler));
    }

    public static void sendLastCrash(final Context context) {
        // loadCrashReport deletes the stored data as it reads it, so a second call in the same run
        // finds nothing.
        com.netflix.mediaclient.e.CrashReport lastCrash = loadCrashReport(context);

        if (lastCrash != null) {
            try {
                // A failed JSON conversion drops the report silently, and it cannot be retried
                // because the preference is already gone.
                String lastCrashJSON = lastCrash.toJson().toString();
                Logger.INSTANCE.logEvent(new LastAppCrashed(lastCrashJSON));
            } catch (JSONException e) {
            }
        }
    }

    private static com.netflix.mediaclient.e.CrashReport loadCrashReport(Context context) throws IllegalArgumentException {
        com.netflix.mediaclient.e.CrashReport lastCrash = null;
        // Any failure while reading or parsing gives null, so callers only ever see a parsed
        // report or nothing.
        try {
            String crashData = PrefsUtil.getStringPref(context, FILE_NAME, null);
            if (crashData != null) {
                lastCrash = new com.netflix.mediaclient.e.CrashReport(crashData);
            }
        } catch (Throwable ignore) {
        } finally {
            // The saved crash data is read only once; it is always removed afterwards
            PrefsUtil.remove(context, FILE_NAME);
        }
        return lastCrash;
    }

    static final String FILE_NAME = "NF_CrashReport";
    public static void logHandledException(String tag) {
        // The new Throwable records the caller's stack, and the tag becomes its message in the
        // error sent as an ExceptionOccurred event.
        Throwable throwable = new Throwable(tag);
        try {
            String reportJSON = ExtCLUtils.toError("handledException", throwable).toJSONObject().toString();
            Logger.INSTANCE.logEvent(new ExceptionOccurred(reportJSON));
        } catch (JSONException ignore) {
            // we failed to log this, nothing we can do about it
        }
    }

    CrashReporter(ConfigurationAgent config) {
        if (config == null) {
            throw new IllegalStateException("Config can not be null!");
        }
        this.configAgent = config;
    }

    public boolean shouldLog(String key) {
        Boolean enabled = enabledByKey.get(key);

        if (enabled == null) {
            // With no specification, or a disable chance of 0 or less, the key is enabled.
            ConsolidatedLoggingSessionSpecification consolidatedSpecification = configAgent.getLoggingSpecification(key);

            if (consolidatedSpecification == null || consolidatedSpecification.disableChancePercentagePerUserSession <= 0) {
                enabled = true;
            } else if (consolidatedSpecification.disableChancePercentagePerUserSession >= 100) {
                enabled = false;
            } else {
                // Example: with a disable chance of 30, rolls 0 to 29 disable the key and 30 to 99
                // enable it, so about 70 percent of sessions log.
                int rand = new Random().nextInt(100);
                enabled = rand >= consolidatedSpecification.disableChancePercentagePerUserSession;
                enabledByKey.put(key, enabled);
            }
        }

        if (enabled) {
            ConsolidatedLoggingSessionSpecification consolidatedSpecification = configAgent.getLoggingSpecification(key);
            // A chance of 100 or more stays suppressed with no roll, so every event is dropped; 0
            // or less never suppresses.
            boolean suppressed = consolidatedSpecification != null && consolidatedSpecification.suppressPercentagePerEvent > 0;
            if (suppressed && consolidatedSpecification.suppressPercentagePerEvent < 100) {
                Random random = randomByKey.get(key);

                if (random == null) {
                    random = new Random();
                    randomByKey.put(key, random);
                }
                int rand = random.nextInt(100);
                // Example: with 25, rolls 0 to 24 drop the event, so about a quarter of events are
                // suppressed.
                suppressed = rand < consolidatedSpecification.suppressPercentagePerEvent;
            }
            return !suppressed;
        } else {
            return false;
        }
    }

    public CrashReporter() {
    }

    public static boolean isNetworkError(StatusCode status) {
        // The codes are compared by numeric value, so any status that carries one of these values
        // counts as a network error.
        return status.getValue() == StatusCode.NETWORK_ERROR.getValue() ||
                status.getValue() == StatusCode.NET_GENERAL_NETWORK_ERROR.getValue() ||
                status.getValue() == StatusCode.MSL_GENERIC_NETWORK_ERROR.getValue() ||
                status.getValue() == StatusCode.NET_UNKNOWN_HOST_EXCEPTION.getValue() ||
                status.getValue() == StatusCode.NET_CRONET_HOSTNAME_NOT_RESOLVED.getValue() ||
                status.getValue() == StatusCode.NET_CRONET_INTERNET_DISCONNECTED.getValue() ||
                status.getValue() == StatusCode.NO_CONNECTIVITY.getValue();
    }
}

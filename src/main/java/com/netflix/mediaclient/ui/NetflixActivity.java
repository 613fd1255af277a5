/*
 * Serves as the base class for the app's activities. It ties each activity's lifecycle to a shared
 * activity state manager and a network-change registry. It also gives subclasses one path for
 * showing blocking alert dialogs: handleErrors maps a Status to a title, message and buttons, the
 * displayServiceAgentDialog overloads fill in default labels, and displayDialog dismisses the
 * previously tracked dialog before showing the new one under visibleDialogLock. The app locale is
 * applied while the base context is attached, and again whenever an override configuration is set.
 * A separate path sends the user to the store, then finishes the activity and kills the process.
 */
package com.netflix.mediaclient.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.netflix.mediaclient.a.JSONException;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.c.NetworkChangeListener;
import com.netflix.mediaclient.c.NetworkChangeRegistry;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.c.CrashReporter;
import com.netflix.mediaclient.service.error.AlertDialogDescriptor;
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment;
import com.netflix.mediaclient.ui.widget.AlertDialogFactory;
import com.netflix.mediaclient.ui.widget.UpdateDialog;
import com.netflix.mediaclient.util.PlayStoreUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.ThreadUtils;
import com.netflix.nfgsdk.R;

public abstract class NetflixActivity extends AppCompatActivity implements NetworkChangeListener {
    /**
     * Guards the swap of visibleDialog in displayDialog. It is protected, so subclasses can
     * synchronize on the same monitor.
     */
    protected final Object visibleDialogLock = new Object();
    /**
     * Holds the dialog last shown through displayDialog. It is dismissed when another dialog
     * replaces it, and again in onDestroy.
     */
    private Dialog visibleDialog;
    /**
     * Created in onCreate and handed to AlertDialogFactory.createDialog whenever an alert dialog
     * is built.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a platform instance, this launches the intent from NetworkError.getLaunchIntent
        // (if one is returned) and finishes. Execution still continues past this block, so the
        // handler is created and the activity registers as usual; onDestroy later unregisters it.
        if (NetflixPlatformProvider.INSTANCE.getNetflixPlatform() == null) {
            Intent intent = com.netflix.mediaclient.util.NetworkError.getLaunchIntent(this);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
        }
        handler = new Handler();
        // Balanced by the unregister call in onDestroy.
        NetworkChangeRegistry.INSTANCE.register(this);

        NetflixActivityStateManager.INSTANCE.onNetflixActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetflixActivityStateManager.INSTANCE.onNetflixActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetflixActivityStateManager.INSTANCE.onNetflixActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkChangeRegistry.INSTANCE.unregister(this);
        // Dismisses any dialog still showing, so its window is not left attached to an activity
        // that is being destroyed.
        if (visibleDialog != null) {
            visibleDialog.dismiss();
            visibleDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the explicit finish under the subclass-supplied name. killApp and the
        // missing-platform path in onCreate both reach here.
        NetflixActivityStateManager.INSTANCE.onNetflixActivityExplicitFinish(getNetflixActivityName());
    }

    /**
     * Uses the generic login-failure title. Each overload below adds one default (the OK label,
     * then no negative button) until the seven-argument form builds the dialog.
     */
    public void displayServiceAgentDialog(String errorMessage, Runnable instrumentationFriendlyPositiveCta, boolean isFatal) {
        displayServiceAgentDialog(getString(R.string.error_login_failure_unknown_title),
                errorMessage,
                instrumentationFriendlyPositiveCta, isFatal);
    }

    public void displayServiceAgentDialog(String title, String errorMessage, Runnable instrumentationFriendlyPositiveCta, boolean isFatal) {
        displayServiceAgentDialog(title,
                errorMessage,
                getString(R.string.label_ok),
                instrumentationFriendlyPositiveCta, isFatal);
    }

    public void displayServiceAgentDialog(String title, String errorMessage, String confirmButtonLabel, Runnable instrumentationFriendlyPositiveCta, boolean isFatal) {
        displayServiceAgentDialog(title,
                errorMessage,
                confirmButtonLabel,
                instrumentationFriendlyPositiveCta, null, null, isFatal);
    }

    public void displayServiceAgentDialog(String title, String errorMessage, String confirmButtonLabel, Runnable instrumentationFriendlyPositiveCta, String negativeButttonLabel, Runnable instrumentationFriendlyNegativeCta, boolean isFatal) {
        // Nothing is shown once the activity is finishing or destroyed, so no dialog gets attached
        // to a window that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A non-null negative label selects the two-button descriptor. Otherwise only the positive
        // button is described, and the negative runnable is dropped.
        AlertDialogDescriptor alertDialogDescriptor = negativeButttonLabel != null ?
                new AlertDialogFactory.TwoButtonAlertDialogDescriptor(title, errorMessage, confirmButtonLabel, instrumentationFriendlyPositiveCta,
                        negativeButttonLabel, instrumentationFriendlyNegativeCta) :
                new AlertDialogDescriptor(title, errorMessage, confirmButtonLabel, instrumentationFriendlyPositiveCta);
        UpdateDialog.Builder builder = AlertDialogFactory.createDialog(this, handler, alertDialogDescriptor);
        // Not cancelable, so back presses and outside touches do not dismiss it.
        builder.setCancelable(false);
        displayDialog(builder);
    }

    /**
     * Returns null without showing anything when the builder is null or the activity is finishing
     * or destroyed. Otherwise it returns the dialog that is now on screen.
     */
    public Dialog displayDialog(UpdateDialog.Builder builder) {
        if (builder == null || isFinishing() || isDestroyed()) {
            return null;
        }

        // Creating, dismissing the old dialog, showing and recording happen as one step, so two
        // callers cannot both leave an untracked dialog on screen.
        synchronized (visibleDialogLock) {
            Dialog dialog = builder.create();
            if (visibleDialog != null) {
                visibleDialog.dismiss();
            }
            // The window is kept not focusable while show() runs. The activity's current system UI
            // visibility flags are then copied onto the dialog's decor view. Focusability is
            // cleared only after that, so the dialog's buttons can take input.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            visibleDialog = dialog;
            return dialog;
        }
    }

    /**
     * Each subclass supplies its name, which finish() passes to the state manager.
     */
    protected abstract NetflixActivityStateManager.NetflixActivityName getNetflixActivityName();

    public void handleErrors(Status status) {
        // A null status is treated as UNKNOWN_ERROR, so every later branch works on a non-null
        // status.
        if (status == null) {
            status = com.netflix.mediaclient.android.app.StatusCodes.UNKNOWN_ERROR;
        }

        String title;
        String errorMessage;
        String primaryButtonLabel = getString(R.string.label_ok);
        Runnable instrumentationFriendlyPrimaryButonCta = null;
        String secondaryButtonLabel = null;
        Runnable instrumentationFriendlySecondaryButtonCta = null;

        // statusCode is the text form of status.getStatusCode().AuthFailureError(). errorCode is
        // only the line separator. For example, a value of 1011 yields the body text, a line
        // break, then error_code formatted with "1011".
        final String statusCode = String.valueOf(status.getStatusCode().AuthFailureError());
        final String errorCode = StringUtils.LINE_SEPARATOR;
        // Network errors are checked first, so such a status gets the no-network text even if it
        // also equals one of the constants below.
        if (CrashReporter.isNetworkError(status.getStatusCode())) {
            title = getString(R.string.error_no_network_title);
            errorMessage = getString(R.string.error_no_network_message) + errorCode +
                    getString(R.string.error_code, statusCode);
        } else if (com.netflix.mediaclient.android.app.StatusCodes.ERROR_UNRECOGNIZED_EMAIL.equals(status)) {
            // An unrecognized email returns without showing any dialog; so does an incorrect phone
            // number further down.
            return;
        } else if (com.netflix.mediaclient.android.app.StatusCodes.ERROR_INCORRECT_PASSWORD.equals(status)) {
            title = getString(R.string.error_incorrect_password_title);
            errorMessage = getString(R.string.error_incorrect_password_message) + errorCode +
                    getString(R.string.error_code, statusCode);
            primaryButtonLabel = getString(R.string.error_cta_reset_password);
            // Reset-password opens the login help page. The try-again button gets a label but a
            // null action.
            instrumentationFriendlyPrimaryButonCta = () -> openLoginHelp();
            secondaryButtonLabel = getString(R.string.error_cta_try_again);
        } else if (com.netflix.mediaclient.android.app.StatusCodes.NGP_LOGIN_THROTTLED.equals(status)) {
            title = getString(R.string.error_login_throttling_title);
            errorMessage = getString(R.string.error_login_throttling_message) + errorCode +
                    getString(R.string.error_code, statusCode);
        } else if (com.netflix.mediaclient.android.app.StatusCodes.NGP_LOGIN_INELIGIBLE.equals(status)){
            title = getString(R.string.error_not_eligible_games_title);
            errorMessage = getString(R.string.error_not_eligible_games_message) + errorCode +
                    getString(R.string.error_code, statusCode);
        } else if(com.netflix.mediaclient.android.app.StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER.equals(status)) {
            return;
        } else if(com.netflix.mediaclient.android.app.StatusCodes.NGP_APP_UPDATE_REQUIRED.equals(status)){
            title = getString(R.string.error_game_update_title);
            errorMessage = getString(R.string.error_game_update_message) + errorCode +
                    getString(R.string.error_code, statusCode);
            primaryButtonLabel = getString(R.string.error_game_update_cta);
            // The update button sends the user to the store listing and then kills the app.
            instrumentationFriendlyPrimaryButonCta = this::goPlayStoreAndKillApp;
        } else {
            // Any status not matched above gets the generic login-failure title and message.
            title = getString(R.string.error_login_failure_unknown_title);
            errorMessage = getString(R.string.error_login_failure_unknown_message) + errorCode +
                    getString(R.string.error_code, statusCode);
        }
        final boolean isFatal = false;
        displayServiceAgentDialog(title,
                errorMessage,
                primaryButtonLabel,
                instrumentationFriendlyPrimaryButonCta,
                secondaryButtonLabel,
                instrumentationFriendlySecondaryButtonCta,
                isFatal);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The locale is applied here, before any views exist. When no platform instance exists,
        // null is passed to LocaleConfig.applyLocale instead of a value read from the user locale
        // repository.
        applyOverrideConfiguration(com.netflix.mediaclient.util.l10n.LocaleConfig.applyLocale(new Configuration(),
                NetflixPlatformProvider.INSTANCE.getNetflixPlatform() != null ? JSONException.getUserLocaleRepository(base).getCurrentAppLocale().AuthFailureError() : null));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        Context context = getBaseContext();
        // The call from attachBaseContext also passes through this override, so the locale is
        // applied to that configuration a second time. Configurations set elsewhere get the same
        // locale merged in.
        super.applyOverrideConfiguration(com.netflix.mediaclient.util.l10n.LocaleConfig.applyLocale(overrideConfiguration,
                NetflixPlatformProvider.INSTANCE.getNetflixPlatform() != null ? JSONException.getUserLocaleRepository(context).getCurrentAppLocale().AuthFailureError() : null));
    }

    public void goPlayStoreAndKillApp() {
        // getStoreIntent may return null; in that case the app is killed without leaving for the
        // store.
        Intent intent = PlayStoreUtils.getStoreIntent(this, getPackageName());
        if (intent != null) {
            // NEW_TASK lets the store start in its own task while this one is torn down.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // No store app available; the app is killed below either way
            } finally {
                // Runs whether startActivity succeeds or throws.
                killApp("Game update required");
            }
        } else {
            killApp("Game update required");
        }
    }

    public void killApp(String message) {
        NetflixActivity nfActivity = this;
        // finish() runs first, and the process is killed 200 ms later on the main handler, so the
        // finish and any store launch are handled before the process ends.
        finish();
        ThreadUtils.MAIN_HANDLER.postDelayed(() -> nfActivity.muteAndKillProcess(), 200);
    }

    private void muteAndKillProcess() {
        // The music stream is muted before the kill. If getSystemService returns null, only the
        // kill happens.
        AudioManager mAudioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void openLoginHelp() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, LoginDialogFragment.Companion.getLOGIN_HELP_URL());
        // The intent is started only if some app can handle the help URL, so startActivity is
        // never called with an intent nothing resolves.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}

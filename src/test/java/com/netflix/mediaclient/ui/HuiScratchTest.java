package com.netflix.mediaclient.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.Request$ResourceLocationType;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.auth.SdkAuthActivity;
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity;
import com.netflix.nfgsdk.R;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.standin.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class HuiScratchTest {
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }
    static void dump(View v, String indent) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE") + t + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
    static View dialogView(androidx.fragment.app.FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        System.out.println("fragment " + tag + " = " + f);
        return f == null ? null : ((DialogFragment) f).getDialog().getWindow().getDecorView();
    }

    @Test
    public void flow() throws Exception {
        SignInServer.start();
        PlatformClientContext ctx = new PlatformClientContext(RuntimeEnvironment.getApplication());
        AtomicBoolean done = new AtomicBoolean();
        NetflixPlatformProvider.start(ctx, new Request$ResourceLocationType() {
            @Override public void valueOf(UserAgent userAgent) { done.set(true); System.out.println("READY " + userAgent.isUserLoggedIn()); }
            @Override public void values(Status status) { done.set(true); System.out.println("FAILED " + status); }
        });
        while (!done.get()) idle(50);
        SdkAuthActivity auth = Robolectric.buildActivity(SdkAuthActivity.class).setup().get();
        idle(500);
        View welcome = dialogView(auth, "WelcomeFragment_TAG");
        dump(welcome, "");
        welcome.findViewById(R.id.welcome_cta).performClick();
        idle(500);
        View login = dialogView(auth, "LoginFragment_TAG");
        dump(login, "");
        EditText email = login.findViewById(R.id.email_input);
        email.setText("+44 7700900123");
        idle(300);
        System.out.println("flag visible " + login.findViewById(R.id.country_flag_picker).getVisibility());
        login.findViewById(R.id.country_flag_picker).performClick();
        idle(1500);
        View countries = dialogView(auth, "CountrySelectorTakeoverDialogFragment");
        dump(countries, "");
        RecyclerView rv = countries.findViewById(R.id.recycler_view);
        System.out.println("countries " + (rv.getAdapter() == null ? null : rv.getAdapter().getItemCount()));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(500);
        ((EditText) login.findViewById(R.id.password_input)).setText("abc");
        login.findViewById(R.id.sign_in_button).performClick();
        idle(300);
        dump(login, "");
        ((EditText) login.findViewById(R.id.password_input)).setText("secret1");
        login.findViewById(R.id.sign_in_button).performClick();
        idle(3000);
        dump(login, "");
        Intent next = shadowOf(auth).getNextStartedActivity();
        System.out.println("next " + next);
        ProfilesGateActivity gate = Robolectric.buildActivity(ProfilesGateActivity.class, next).setup().get();
        idle(1000);
        View g = dialogView(gate, "ProfilesGateFragment_TAG");
        dump(g, "");
    }
}

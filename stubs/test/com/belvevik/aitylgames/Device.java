/*
 * Stand-in for a phone: runs the app under Robolectric the way a launcher does, with the Play
 * Store stand-in installed selling the app's remove_ads product, and prints what the screen shows.
 * The README's start command runs it; the plain test command does not.
 */
package com.belvevik.aitylgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Device {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        PlayStore.install(app).sell(app.getString(R.string.remove_ads));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        SharedPreferences preferences = app.getSharedPreferences("info", Context.MODE_PRIVATE);
        idleUntil(() -> preferences.contains(MainActivity.PREF_IS_ITEM_PURCHASED));
        System.out.println(screen(activity));
    }

    /** Runs the main looper until the app is idle and done holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in ten seconds");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String screen(MainActivity activity) {
        StringBuilder out = new StringBuilder("Present results:\n");
        rows(activity.findViewById(R.id.rv_present), out);
        out.append("Past results:\n");
        rows(activity.findViewById(R.id.rv_past), out);
        out.append("Remove ads button: ").append(shown(activity.findViewById(R.id.btn_remove_ads)))
                .append("\nLoader: ").append(shown(activity.findViewById(R.id.pb_loading)))
                .append("\nLast toast: ").append(ShadowToast.getTextOfLatestToast());
        return out.toString();
    }

    private static void rows(ViewGroup list, StringBuilder out) {
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(" ");
            texts(list.getChildAt(i), out);
            out.append('\n');
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}

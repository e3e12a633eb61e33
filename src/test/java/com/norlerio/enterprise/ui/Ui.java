package com.norlerio.enterprise.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerio.enterprise.host.Device;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Steps shared by the screen tests of the messages and the personal centre.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Lets time pass (replies arrive, asked-for screens start) until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        assertTrue(Device.runUntil(condition, 30000));
    }

    public static Activity open(Class<? extends Activity> type) {
        return Device.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static boolean shows(Activity activity, String... texts) {
        return Device.visibleTexts(activity).containsAll(Arrays.asList(texts));
    }

    /**
     * The screen the app asked for last, not yet started.
     */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Taps what shows this text: the text's view or its nearest parent that takes taps.
     */
    public static View tap(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        return view;
    }

    public static View tap(Activity activity, String text) {
        Device.visibleTexts(activity);
        return tap(activity.getWindow().getDecorView(), text);
    }
}

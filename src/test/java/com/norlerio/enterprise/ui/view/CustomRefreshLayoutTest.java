/*
 * Puts a RecyclerView inside a CustomRefreshLayout in a bare activity. The test checks that the
 * child list's over-scroll mode ends up OVER_SCROLL_ALWAYS and that enableDarkMode gives the
 * layout a black ColorDrawable background.
 */
package com.norlerio.enterprise.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRefreshLayoutTest {

    @Test
    public void itsListBouncesAndDarkModeTurnsItBlack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshLayout layout = new CustomRefreshLayout(host);
        RecyclerView list = new RecyclerView(host);
        layout.addView(list);
        host.setContentView(layout);
        assertEquals(View.OVER_SCROLL_ALWAYS, list.getOverScrollMode());
        layout.enableDarkMode();
        // The cast requires the background after enableDarkMode to be a ColorDrawable, otherwise
        // the test fails with ClassCastException.
        assertEquals(Color.BLACK, ((ColorDrawable) layout.getBackground()).getColor());
    }
}

/*
 * Shows MyContactListSourceSelector as an XPopup anchored on the activity's decor view and feeds
 * it two types parsed from JSON. The test then checks the selection styling and the pick callback.
 * The first type carries the selected colour and has its tag view visible, while the other type
 * uses the plain grey. A tap on the second type hands that type to the listener and dismisses the
 * popup.
 */
package com.norlerio.enterprise.ui.dialog;

import static com.norlerio.enterprise.ui.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.core.PagingModelTopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact-list source picker: the first type starts selected, a tap picks one and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactListSourceSelectorTest {

    @Test
    public void firstTypeStartsSelectedAndATapPicksAnother() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PagingModelTopData> picked = new ArrayList<>();
        // Every type the selector reports is appended to picked, so the final check also proves
        // nothing was reported for the preselected first type.
        MyContactListSourceSelector selector = new MyContactListSourceSelector(activity, picked::add);
        Gson gson = new Gson();
        List<PagingModelTopData> types = Arrays.asList(gson.fromJson("{type_id:'1',info_type:'同事'}", PagingModelTopData.class),
                gson.fromJson("{type_id:'2',info_type:'客户'}", PagingModelTopData.class));
        selector.setData(types);
        new XPopup.Builder(activity).atView(activity.getWindow().getDecorView()).asCustom(selector).show();
        // Measuring and laying out by hand at 1080x1920 gives the popup's rows real bounds, so
        // Ui.text can find them and clicks reach them.
        selector.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 1080, 1920);
        TextView first = text(selector, "同事"), second = text(selector, "客户");
        assertEquals(Color.parseColor("#5F9DFE"), first.getCurrentTextColor());
        // The tag view is looked up in the row that holds the text, which is the text view's
        // parent.
        assertEquals(View.VISIBLE, ((View) first.getParent()).findViewById(R.id.v_selectedTag).getVisibility());
        assertEquals(Color.parseColor("#666666"), second.getCurrentTextColor());
        assertTrue(selector.isShow());
        second.performClick();
        assertEquals(Arrays.asList(types.get(1)), picked);
        assertFalse(selector.isShow());
    }
}

/*
 * Opens SimpleSingleDialog with two options parsed by Gson and a current value of "2", then
 * inspects the AppCompat AlertDialog it shows. The option whose value matches starts checked, and
 * a tap on another option hands its index back and closes the dialog.
 */
package com.norlerio.enterprise.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlerio.enterprise.net.obj.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SimpleSingleDialogTest {

    @Test
    public void preselectsTheCurrentValueAndHandsBackTheChosenIndex() {
        List<Person.Option> options = new Gson().fromJson("[{\"title\":\"男\",\"value\":\"1\"},{\"title\":\"女\",\"value\":\"2\"}]", new TypeToken<List<Person.Option>>() {
        }.getType());
        // -1 marks that no choice has been reported, so a later 0 can only come from the callback.
        AtomicInteger chosen = new AtomicInteger(-1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SimpleSingleDialog(activity).showSimple("性别", options, "2", chosen::set);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Value "2" belongs to the second option, hence checked position 1.
        assertEquals(1, list.getCheckedItemPosition());
        // performItemClick with a freshly built row view for position 0 acts as a tap on the first
        // option.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, chosen.get());
        assertFalse(dialog.isShowing());
    }
}

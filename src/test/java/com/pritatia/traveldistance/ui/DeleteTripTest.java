/*
 * Checks deleting a stored trip from the Trips list. The row's option menu offers Delete as its
 * second item, which asks for confirmation, and only the Yes button removes the trip from both the
 * database and the list.
 */
package com.pritatia.traveldistance.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pritatia.traveldistance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeleteTripTest {
    /**
     * Opens the first row's menu, taps Delete and returns the confirmation, whose title has two
     * spaces.
     */
    private static AlertDialog askToDelete(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.option_menu).performClick();
        tapMenuItem(1);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete  Trip", titleOf(alert));
        return alert;
    }

    @Test
    public void deleteRemovesTheTripOnlyAfterYes() throws Exception {
        seed("Home", "Office", "Commute", 1500, 48.0);
        seed("Park", "Lake", "Walk", 700, 48.0);
        MainActivity activity = launch();
        RecyclerView list = tripList(activity);
        askToDelete(list).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // drain lets the work started by the button finish before the database is read.
        drain();
        assertEquals(2, savedTrips().size());

        askToDelete(list).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        assertEquals(1, savedTrips().size());
        assertEquals("Walk", savedTrips().get(0).tripTitle);
        assertEquals(1, list.getAdapter().getItemCount());
        // Laying the list out again binds the remaining row, which holds the second seeded trip.
        assertEquals("Park - Lake", text(laidOut(list).getChildAt(0), R.id.location_name_text_view));
    }
}

/*
 * Checks renaming a trip's start and end. A long press on a row of the Trips list opens a popup
 * menu whose first item starts EditTripActivity for a result, carrying the trip. That screen
 * validates both names, and once MainActivity gets RESULT_OK, the stored trip and its row show the
 * new names. The second test drives EditTripActivity on its own, with a trip passed as the
 * "currentTrip" extra.
 */
package com.pritatia.traveldistance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.TripDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTripTest {
    /** Holds a finger on the view for a second, then lifts it. */
    private static void longPress(View view) {
        // Running the main looper for a second between down and up passes the long-press timeout,
        // so the row sees a long press rather than a tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void editRenamesTheTripInTheDatabaseAndTheList() throws Exception {
        seed("Home", "Office", "Commute", 1500, 48.0, 48.01);
        MainActivity activity = launch();
        RecyclerView list = tripList(activity);
        longPress(list.getChildAt(0));
        // The long press only shows the menu; it starts no activity by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapMenuItem(0);
        Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, editIntent).setup().get();
        EditText start = edit.findViewById(R.id.start_location_edit_text);
        EditText end = edit.findViewById(R.id.end_location_edit_text);
        assertEquals("Home", start.getText().toString());
        assertEquals("Office", end.getText().toString());
        start.setText("Garden");
        end.setText("Station");
        ((ViewGroup) start.getParent()).getChildAt(2).performClick();
        // The click on the third child of the fields' parent, the save button, set RESULT_OK and
        // finished the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());

        // The result comes back without data, so the rename read below can't come from the result
        // intent; drain then waits for the background update and the list reload.
        shadowOf(activity).receiveResult(editIntent, Activity.RESULT_OK, null);
        drain();
        TripDTO trip = savedTrips().get(0);
        assertEquals("Garden", trip.startLocationName);
        assertEquals("Station", trip.endLocationName);
        // Only the two names change; the title stays as seeded.
        assertEquals("Commute", trip.tripTitle);
        assertEquals("Garden - Station", text(laidOut(list).getChildAt(0), R.id.location_name_text_view));
    }

    @Test
    public void anEmptyNameGetsTheErrorAndCancelChangesNothing() throws Exception {
        TripDTO trip = new TripDTO();
        trip.startLocationName = "Home";
        trip.endLocationName = "Office";
        Intent intent = new Intent(app(), EditTripActivity.class).putExtra("currentTrip", trip);
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, intent).setup().get();
        EditText start = edit.findViewById(R.id.start_location_edit_text);
        EditText end = edit.findViewById(R.id.end_location_edit_text);
        ViewGroup content = (ViewGroup) start.getParent();
        start.setText("");
        content.getChildAt(2).performClick();
        assertNotNull(start.getError());
        // Start is refilled before end is blanked, so the next click reaches the end field's own
        // check.
        start.setText("Garden");
        end.setText("");
        content.getChildAt(2).performClick();
        assertNotNull(end.getError());
        assertFalse(edit.isFinishing());

        // The fourth child cancels, closing with RESULT_CANCELED and saving nothing.
        content.getChildAt(3).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}

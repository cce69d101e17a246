/*
 * Checks StoreTripActivity's naming rules with a shadowed Geocoder. The screen looks up an address
 * for the start and end latitudes passed in its intent, then fills the start and end fields and a
 * title built from both. It refuses to save while any of these is empty. Before each test, one fix
 * is processed and the trip stopped, so the screen opens after a finished trip. open() uses drain
 * to wait for the lookups, which the first test shows run off the main thread, and for their
 * results to be posted back.
 */
package com.pritatia.traveldistance.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.LocalDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreTripRulesTest.StreetGeocoder.class)
public class StoreTripRulesTest {
    /** A geocoder that finds "Street <latitude>" in Bavaria at each point with a positive latitude. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * The field is static and set with |=, so a single lookup on the main thread keeps it true
         * for the rest of the run.
         */
        static boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            // A zero or negative latitude finds no address, and the screen then uses "Unnamed
            // Road".
            if (latitude <= 0) return Collections.emptyList();
            Address address = new Address(Locale.ENGLISH);
            // The cast drops the decimals, and the screen joins this line and the admin area as
            // "Street 48, Bavaria".
            address.setAddressLine(0, "Street " + (int) latitude);
            address.setAdminArea("Bavaria");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void finishATrip() {
        // A new Location lies at latitude 0, longitude 0; one fix and a stop leave a finished
        // trip, as Finish would.
        LocalDBManager.processNewLocationPoint(new Location(LocationManager.GPS_PROVIDER));
        LocalDBManager.stopDetectingTripInformation();
    }

    private StoreTripActivity open(double startLatitude, double endLatitude) throws Exception {
        Intent intent = new Intent(app(), StoreTripActivity.class)
                .putExtra("latitude start", startLatitude)
                .putExtra("latitude end", endLatitude);
        StoreTripActivity store = Robolectric.buildActivity(StoreTripActivity.class, intent).setup().get();
        drain();
        return store;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void theTitleCutsAnAddressOver15CharactersTo14() throws Exception {
        // "Street 4, Bavaria" has 17 characters, "Street 48, Bavaria" 18, "Unnamed Road" 12
        StoreTripActivity store = open(4, 48);
        // The end field keeps the whole address; only the title shortens each part, to its first
        // 14 characters.
        assertEquals("Street 48, Bavaria", field(store, R.id.end_location_edit_text).getText().toString());
        assertEquals("Street 4, Bava - Street 48, Bav", field(store, R.id.title_location_edit_text).getText().toString());
        // At latitude 0 the start is "Unnamed Road", which is short enough to stay whole in the
        // title.
        assertEquals("Unnamed Road - Street 4, Bava", field(open(0, 4), R.id.title_location_edit_text).getText().toString());
        // a slow network must not freeze the screen
        assertFalse(StreetGeocoder.askedOnMainThread);
    }

    @Test
    public void anEmptyTitleStartOrEndGetsTheErrorAndTheTripIsNotSaved() throws Exception {
        StoreTripActivity store = open(48, 49);
        ViewGroup content = store.findViewById(R.id.main_content_linearlayout);
        int[] ids = {R.id.title_location_edit_text, R.id.start_location_edit_text, R.id.end_location_edit_text};
        // Each field is blanked alone and refilled before the next, so every click stops at that
        // field's own check; the fifth child is the save button.
        for (int id : ids) {
            field(store, id).setText("");
            content.getChildAt(4).performClick();
            assertNotNull(field(store, id).getError());
            field(store, id).setText("Somewhere");
        }
        assertFalse(store.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAsksAndYesClosesWithoutSaving() throws Exception {
        StoreTripActivity store = open(48, 49);
        ((ViewGroup) store.findViewById(R.id.main_content_linearlayout)).getChildAt(5).performClick();
        // The sixth child cancels, and it first asks for confirmation.
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Current Trip", titleOf(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store.isFinishing());
        // Yes closes with RESULT_CANCELED and shows no saved-trip toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the normal launch, with the permission granted and high accuracy on. The bottom
 * navigation switches among three fragments, and the location icon is the plain one. The "Getting
 * Your Location" dialog stays up through the first fix and closes on the second, whose position
 * the map's camera then targets.
 */
package com.pritatia.traveldistance.ui;

import android.app.Dialog;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pritatia.traveldistance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsThreeTabsAndTakesTheSecondFixAsFirstPosition() {
        MainActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        // Each tab selection shows its own fragment and hides the home one; idle runs the fragment
        // transaction before visibility is checked.
        navigation.setSelectedItemId(R.id.action_list);
        idle();
        assertTrue(activity.tripListFragment.isVisible());
        assertFalse(activity.homeFragment.isVisible());
        navigation.setSelectedItemId(R.id.action_user);
        idle();
        assertTrue(activity.userSettingsFragment.isVisible());
        navigation.setSelectedItemId(R.id.action_home);
        idle();
        assertTrue(activity.homeFragment.isVisible());
        ImageView icon = activity.findViewById(R.id.Location_sensor);
        assertEquals(R.drawable.ic_baseline_location, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Getting Your Location", text(loading.getWindow().getDecorView(), R.id.dialog_title));
        fix(48.0, 11.0, 0, 1);
        // The first fix leaves the dialog up; the second closes it and moves the camera to
        // latitude 48.001.
        assertTrue(loading.isShowing());
        fix(48.001, 11.0, 0, 2);
        assertFalse(loading.isShowing());
        assertEquals(48.001, mapOf(activity.homeFragment.getChildFragmentManager())
                .camera.position.target.latitude, 1e-9);
    }
}

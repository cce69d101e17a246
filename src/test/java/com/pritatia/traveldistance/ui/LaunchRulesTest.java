/*
 * Checks how MainActivity reacts at launch to the location permission and the location mode. It
 * also checks how a closed window leaves the EventBus and how Start waits for a position. Each
 * test builds the activity through start(), which keeps its controller so that finish() can
 * destroy it afterwards. The state set beforehand picks the path: with no permission the app asks
 * for it, with permission but the mode off it shows the "Enabling GPS" alert, and with both it
 * shows the loading dialog.
 */
package com.pritatia.traveldistance.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.pritatia.traveldistance.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {
    private ActivityController<MainActivity> controller;

    /**
     * Builds without readyGps, so each test sets the permission and the location mode itself.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** The "Enabling GPS" alert, shown before the loading dialog. */
    private static AlertDialog gpsAlert() {
        // Returns the first AlertDialog shown and checks its title, skipping other dialogs such as
        // the loading one; null means no alert was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                assertEquals("Enabling GPS", titleOf((AlertDialog) dialog));
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @After
    public void finish() {
        // Destroys the activity from start(); the first activity of the two-window test is
        // destroyed inside that test.
        controller.destroy();
    }

    @Test
    public void withoutHighAccuracyTheGpsAlertOffersSettingsAndTheIconIsRed() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = start();
        AlertDialog alert = gpsAlert();
        assertTrue(alert.isShowing());
        ImageView icon = activity.findViewById(R.id.Location_sensor);
        // The location icon is the red one while the location mode is off.
        assertEquals(R.drawable.ic_baseline_location_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes opens the location settings and leaves the app running; No, in the next test,
        // finishes it.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheGpsAlertClosesTheApp() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = start();
        gpsAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionItAsksAndLooksForThePositionOnceGranted() {
        MainActivity activity = start();
        assertEquals(AppConstants.LOCATION_SERVICE_REQUEST_TAG, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is shown while the permission is pending. The grant is passed to
        // onRequestPermissionsResult directly, after readyGps has set the mode, and the loading
        // dialog follows.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        readyGps();
        activity.onRequestPermissionsResult(AppConstants.LOCATION_SERVICE_REQUEST_TAG,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondWindowHasItsOwnTabsAndAClosedOneLeavesTheEventBus() {
        readyGps();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = start();
        first.pause().stop().destroy();
        // Closing the first window leaves the second's home tab visible and unregisters only the
        // first from the default EventBus.
        assertTrue(second.homeFragment.isVisible());
        assertFalse(EventBus.getDefault().isRegistered(first.get()));
        assertTrue(EventBus.getDefault().isRegistered(second));
    }

    @Test
    public void startBeforeAFirstPositionStartsNothing() {
        readyGps();
        MainActivity activity = start();
        // One fix is not enough, since the second fix becomes the first position, so Start starts
        // no service yet.
        fix(48.0, 11.0, 0, 1);
        activity.findViewById(R.id.start_button).performClick();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}

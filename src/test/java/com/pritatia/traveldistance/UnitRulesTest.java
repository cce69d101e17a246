/*
 * Checks the unit settings and their arithmetic. PreferenceHelper stores the chosen distance and
 * speed units, MeasurementUnitConverter reads them back on each call to turn metres and metres per
 * second into the chosen unit, and StringUtils formats the numbers and names the units. Each test
 * sets the preferences it needs before converting. The first test relies on the fresh application
 * that Robolectric gives every test, so no unit chosen in another test carries over.
 */
package com.pritatia.traveldistance;

import com.pritatia.traveldistance.data.AppConstants;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pritatia.traveldistance.TestSupport.app;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UnitRulesTest {
    @Test
    public void preferencesDefaultToMeterAndMeterPerSecond() {
        assertEquals(AppConstants.UNIT_METER, PreferenceHelper.getDistanceMeasurementUnit(app()));
        assertEquals(AppConstants.UNIT_METER_PER_SECOND, PreferenceHelper.getSpeedMeasurementUnit(app()));
        // Metres pass through unchanged, but speed is rounded to two decimals even in metres per
        // second: 3.14159 gives 3.14.
        assertEquals(1234.5, MeasurementUnitConverter.getDistance(1234.5, app()), 0);
        assertEquals(3.14, MeasurementUnitConverter.getSpeed(3.14159, app()), 0);
    }

    @Test
    public void distanceConvertsToKilometresAndMiles() {
        PreferenceHelper.setDistanceMeasurementUnit(AppConstants.UNIT_KM, app());
        assertEquals(1.5, MeasurementUnitConverter.getDistance(1500, app()), 0);
        PreferenceHelper.setDistanceMeasurementUnit(AppConstants.UNIT_MILE, app());
        assertEquals(2.0, MeasurementUnitConverter.getDistance(3218, app()), 0);
    }

    @Test
    public void speedConvertsAndRoundsToTwoDecimals() {
        PreferenceHelper.setSpeedMeasurementUnit(AppConstants.UNIT_MILE_PER_HOUR, app());
        // 10 m/s is 22.369 miles per hour, shown as 22.37, and 10 × 3.6 gives 36.0 km/h.
        assertEquals(22.37, MeasurementUnitConverter.getSpeed(10, app()), 0);
        PreferenceHelper.setSpeedMeasurementUnit(AppConstants.KM_PER_HOUR, app());
        assertEquals(36.0, MeasurementUnitConverter.getSpeed(10, app()), 0);
        // 1.234 × 3.6 = 4.4424, which is cut to two decimals as 4.44.
        assertEquals(4.44, MeasurementUnitConverter.getSpeed(1.234, app()), 0);
    }

    @Test
    public void numbersFormatWithTheirUnitNames() {
        // Zero is written as "0.0", other whole numbers lose their decimals, and the rest keep
        // two: 3.456 gives "3.46".
        assertEquals("0.0", StringUtils.formatDecimal(0));
        assertEquals("3", StringUtils.formatDecimal(3.0));
        assertEquals("3.46", StringUtils.formatDecimal(3.456));
        assertEquals("0.0", StringUtils.formatDecimalRounded(0));
        // The rounded form keeps one decimal, so 2.26 gives "2.3".
        assertEquals("2.3", StringUtils.formatDecimalRounded(2.26));
        String[] units = {AppConstants.UNIT_METER, AppConstants.UNIT_KM, AppConstants.UNIT_MILE,
                AppConstants.UNIT_METER_PER_SECOND, AppConstants.KM_PER_HOUR, AppConstants.UNIT_MILE_PER_HOUR};
        String[] names = {"M", "KM", "Mile", "M/S", "KM/H", "Mile/H"};
        for (int i = 0; i < units.length; i++) {
            // The names are looked up from the lower-cased constants, and a name not among them,
            // such as "UNIT_FEET", gives the empty string.
            assertEquals(names[i], StringUtils.unitToFriendlyName(units[i].toLowerCase()));
        }
        assertEquals("", StringUtils.unitToFriendlyName("UNIT_FEET"));
    }
}

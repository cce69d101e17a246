package com.pritatia.traveldistance.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Type Converter to store the list of location points as string rows in the app database.
 * Gson library is used to serialize the list as a text string to be an acceptable type for the database engine.
 * And to be de serialized when needed to be retrieved for the app.
 * The list is stored as a text row(list of serialized LocationDTO objects) in location points colmn in trip table.
 *
 */
class LocationPointsConverter {
    private static Gson gson = new Gson();
    /**
     * The TypeToken keeps the element type so Gson rebuilds LocationDTO objects rather than
     * generic maps.
     */
    private static Type type = new TypeToken<List<LocationDTO>>() {}.getType();
    @TypeConverter
    public static List<LocationDTO> stringToNestedData(String locationsString) {
        // A null column gives a null list, since Gson returns null for null input.
        return gson.fromJson(locationsString, type);
    }
    @TypeConverter
    public static String nestedDataToString(List<LocationDTO> locations) {
        // A null list is stored as the text "null", which reads back as null.
        return gson.toJson(locations, type);
    }
}

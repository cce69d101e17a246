/*
 * Turns an epoch-millisecond timestamp into date text with 24-hour time, in the default time zone.
 */
package com.pritatia.traveldistance;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    public static String timeStampToDate(long time){
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        return format.format(new Date(time));
    }

}

package com.pritatia.traveldistance.business;

import com.pritatia.traveldistance.data.LocationDTO;

/**
 * An event to notify the main UI to update the location
 * view after a new location point is processed.
 */
public class LocationUpdateEvent {
    /**
     * The point also carries the trip distance so far and the speed of that fix.
     */
    public LocationDTO location;
    public LocationUpdateEvent(LocationDTO location){
        this.location = location;
    }
}

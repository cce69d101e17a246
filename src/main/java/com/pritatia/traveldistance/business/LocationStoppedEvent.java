package com.pritatia.traveldistance.business;

/**
 * An event to notify the main UI that the location tracking has stopped.
 */
public class LocationStoppedEvent {
    /**
     * Carries no data; its arrival alone marks the end of tracking.
     */
    public LocationStoppedEvent(){}
}

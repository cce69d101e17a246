package com.pritatia.traveldistance.data;

/**
 * Immutable holder carrying one trip duration, fixed at construction.
 */
public class TripDurationUpdated {
    public final long duration;
    public TripDurationUpdated(long duration) {
        this.duration = duration;
    }
}

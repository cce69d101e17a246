// Stand-in for Google Maps' CameraUpdate: where the camera is asked to look.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    /** Set for a move to a position, null for a fit to bounds. */
    public final CameraPosition position;
    /** Set for a fit to bounds, null otherwise. */
    public final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, LatLngBounds bounds) {
        this.position = position;
        this.bounds = bounds;
    }
}

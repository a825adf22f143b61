package com.torsavio.library.map.entity;

/** A point on the map: latitude and longitude in degrees. */
public class LatLon {
    private final double latitude;
    private final double longitude;

    public LatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** A point at 0,0 stands for a missing coordinate. */
    public boolean isZero() {
        // Exact comparison, so only both values exactly zero count; -0.0 also equals 0.0 here,
        // while NaN never does.
        return latitude == 0.0 && longitude == 0.0;
    }

    @Override
    public String toString() {
        return "LatLon(" + latitude + ", " + longitude + ")";
    }
}

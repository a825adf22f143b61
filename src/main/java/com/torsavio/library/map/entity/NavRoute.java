package com.torsavio.library.map.entity;

import java.util.List;

/** A planned route: its length in metres, its time in minutes, a description and its points. */
public class NavRoute {
    /**
     * Unset, distance and time read 0 and description and points null; check points before
     * iterating.
     */
    private int distance;
    private int time;
    private String description;
    private List<LatLon> points;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LatLon> getPoints() {
        return points;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setPoints(List<LatLon> points) {
        this.points = points;
    }
}

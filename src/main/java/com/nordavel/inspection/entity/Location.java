/*
 * Plays two roles: a single fix, and, when built with the list constructor, a holder whose only
 * set field is locations. Getters exist only for time, coordinates, address and the list; the
 * other fix fields can be written but not read back through this class.
 */
package com.nordavel.inspection.entity;

import java.util.List;

/**
 * 一次百度定位结果. Also the wrapper (locations) written as JSON to the location cache files and read
 * back for upload.
 */
public class Location {

    /**
     * yyyy-MM-dd HH:mm:ss, sent as the point's submitTime.
     */
    private String time;
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    /**
     * City (GPS fix) or full address (network fix).
     */
    private String addrStr;
    private float direction;
    private int operators;
    private List<Location> locations;

    /**
     * Leaves all numbers at zero, so an unset latitude or longitude reads as 0.0 rather than as
     * missing.
     */
    public Location() {
    }

    /**
     * Keeps the given list itself rather than a copy; locations stays null on an instance made
     * with the no-arg constructor, since there is no setter.
     */
    public Location(List<Location> locations) {
        this.locations = locations;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setOperators(int operators) {
        this.operators = operators;
    }

    public List<Location> getLocations() {
        return locations;
    }
}

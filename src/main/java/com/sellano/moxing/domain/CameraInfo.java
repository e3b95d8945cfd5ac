/*
 * An immutable camera record: a title, an optional description, direction and image path, and a
 * latitude and longitude in degrees.
 */
package com.sellano.moxing.domain;

public class CameraInfo {

    /**
     * MapFragment passes null for direction and imgPath when the server omits them.
     */
    private final String title, desc, direction, imgPath;
    private final double latitude, longitude;

    public CameraInfo(String title, String desc, String direction, String imgPath, double latitude, double longitude) {
        this.title = title;
        this.desc = desc;
        this.direction = direction;
        this.imgPath = imgPath;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirection() {
        return direction;
    }

    public String getImgPath() {
        return imgPath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

// Stand-in for AMap's AMapLocation (com.amap.api.location): an Android Location plus its city, or an error
// (error code non-zero, no city) when none could be had.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** no location permission */
    static final int ERROR_NO_PERMISSION = 12;
    /** the device knows no location */
    static final int ERROR_NO_LOCATION = 13;

    String city = "";
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}

// Stand-in for AMap's AMapLocationClient (com.amap.api.location): reports, on the main thread, the device's last known
// location from Android's LocationManager with its city from Android's Geocoder, or an error location when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * AMap's client works out new fixes through its own positioning service. This one only reads the
 * fix each platform provider last cached. In repeated mode it may therefore report the same
 * position at every interval, and a device with no cached fix gets the no-location error instead
 * of a first fix.
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /** one fix, looked up on a worker thread (the Geocoder may go to the network) */
    private final Runnable locate = () -> new Thread(() -> {
        final AMapLocation location = lookUp();
        main.post(() -> deliver(location));
    }).start();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(locate);
        started = true;
        locate.run();
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (option.onceLocation) {
            started = false;
        } else {
            main.postDelayed(locate, option.interval);
        }
    }

    private AMapLocation lookUp() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> known = manager.getAllProviders();
            for (String provider : PROVIDERS) {
                Location l = known.contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (last == null) {
            return new AMapLocation(AMapLocation.ERROR_NO_LOCATION, "没有可用的位置");
        }
        AMapLocation location = new AMapLocation(last);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    location.city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                // no geocoding service: the fix stands without its city
            }
        }
        return location;
    }
}

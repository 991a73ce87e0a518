/*
 * Converts the latitude and longitude strings in server value objects into map LatLng points.
 */
package com.pelbefen.kebang.util;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.vo.ConsoleChildVO;
import com.pelbefen.kebang.vo.Replay;

public class DataParser {

    public static LatLng vo2LatLng(ConsoleChildVO data) {
        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On unparsable text the user gets a toast when a context exists, and a fixed fallback
            // point is returned instead of null.
            if (BaseActivity.staticContext != null) {
                Toast.makeText(BaseActivity.staticContext, "Server data is incorrect", Toast.LENGTH_SHORT).show();
            }
            latLng = new LatLng(40.020000, 116.410000);
        }
        return latLng;
    }

    public static LatLng vo2LatLng(Replay data) {
        // There is no fallback here: an unparsable value throws NumberFormatException to the
        // caller.
        LatLng latLng = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
        return latLng;
    }
}

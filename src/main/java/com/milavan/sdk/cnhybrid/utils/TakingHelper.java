/*
 * Starts navigation in an external map app from the device's last known location to a given
 * destination. navigationMapByType gets the start point from Locus and passes it on to
 * navigationChooseByType. The type value picks the provider through MapNavigateUtil: Baidu gets a
 * destination converted by marsToBaidu, and Gaode gets the start and the unconverted destination.
 * If no location is known, a toast is shown and nothing else happens.
 */
package com.milavan.sdk.cnhybrid.utils;

import android.app.Activity;
import android.location.Location;
import android.widget.Toast;

import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

public class TakingHelper {

    /**
     * Accepted type codes. Any other value makes navigationChooseByType launch nothing.
     */
    public static final int MAP_BAIDU = 1;
    public static final int MAP_GAODE = 2;


    public static void navigationMapByType(Activity act, String addressTitle, double lat, double lng,int type) {

        // 导航选用地图
        SimpleLocation location = Locus.getLastLocation(act);
        // The Location only carries the destination coordinates, so its provider name is left
        // empty.
        Location endLocation = new Location("");
        endLocation.setLatitude(lat);
        endLocation.setLongitude(lng);
        if (location == null) {
            toast(act, "未获取到当前位置");
        } else {
            navigationChooseByType(
                act,
                location.getLatitude(), location.getLongitude(),
                endLocation.getLatitude(), endLocation.getLongitude(),
                addressTitle,
                type
                );
        }
    }

    private static void toast(Activity act, String msg) {
        HxUiComponentSdk.getInstance().toast(msg, Toast.LENGTH_SHORT,-1);
    }

    /**
     * 根据类型选择导航平台
     */
    private static void navigationChooseByType(Activity act, double startLat, double startLng, double desLat,
                                               double desLng,String addressTitle,int type) {
        // The conversion runs for every type, but only the Baidu branch uses the converted values,
        // with point[0] as latitude and point[1] as longitude.
        double[] point = MapNavigateUtil.marsToBaidu(desLat, desLng);
        double desLatBd = point[0];
        double desLngBd = point[1];

        if(type == MAP_BAIDU) {
            MapNavigateUtil.baiduNavigate(act, desLatBd, desLngBd, addressTitle);
        } else if (type == MAP_GAODE) {
            MapNavigateUtil.aMapNavigate(act, startLat, startLng, desLat, desLng);
        }
    }
}

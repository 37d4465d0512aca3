/*
 * Shows a bottom-anchored sheet that offers two map apps for a route from the rider's position to
 * a destination. setData must run before showing: it stores the address and coordinates, fills the
 * address line, and picks which app rows and not-installed marks are visible. A tap re-checks
 * installation, then either launches that app with a route URI built by the format helpers or
 * shows a not-installed alert. Both paths dismiss the sheet, as does the cancel view.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.MapUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class NaviSelectDialog extends Dialog implements View.OnClickListener {

    private TextView addressView;
    private TextView aMapView;
    private TextView baiduView;
    private View cancelView;
    private View lineView;
    private View aMapLayout;
    private View baiduLayout;
    private View aMapStatusView;
    private View baiduStatusView;
    private Context mContext;
    /**
     * Destination label, which has Uri.encode applied before it goes into a route URI.
     */
    String address;
    /**
     * Destination coordinates, passed to the aMap URI as given and converted with gdToBaidu for
     * the baidu URI.
     */
    private double lat;
    private double lng;

    public NaviSelectDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        init();
    }

    private void init() {
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dwd_navi_select, null);
        setContentView(mDialogView);
        addressView = (TextView) findViewById(R.id.dwd_navi_adress_view);
        aMapView = (TextView) findViewById(R.id.dwd_amap_navi_view);
        baiduView = (TextView) findViewById(R.id.dwd_baidu_navi_view);
        cancelView = findViewById(R.id.dwd_cancel_id_view);
        lineView = findViewById(R.id.dwd_amap_navi_line_view);
        aMapLayout = findViewById(R.id.dwd_amap_navi_layout);
        baiduLayout = findViewById(R.id.dwd_baidu_navi_layout);
        aMapStatusView = findViewById(R.id.dwd_amap_status_view);
        baiduStatusView = findViewById(R.id.dwd_baidu_status_view);

        aMapLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void setData(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        addressView.setText(getContext().getString(R.string.dwd_navi_address) + address);
        boolean aMapIsInstalled = MapUtils.isAmapInstalled(getContext());
        boolean baiduIsInstalled = MapUtils.isBaiduInstalled(getContext());
        // When both apps or neither are installed, both rows and the divider stay visible. With
        // exactly one, only its row shows and the divider is hidden. For example, with only aMap
        // installed aMapLayout stays visible, and baiduLayout and lineView are gone.
        if ((aMapIsInstalled && baiduIsInstalled) || (!aMapIsInstalled && !baiduIsInstalled)) {
            aMapLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            baiduLayout.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            aMapLayout.setVisibility(aMapIsInstalled ? View.VISIBLE : View.GONE);
            baiduLayout.setVisibility(baiduIsInstalled ? View.VISIBLE : View.GONE);
        }
        // Each not-installed mark is shown exactly when its app is missing, independent of the row
        // visibility above.
        aMapStatusView.setVisibility(aMapIsInstalled ? View.GONE : View.VISIBLE);
        baiduStatusView.setVisibility(baiduIsInstalled ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dwd_amap_navi_layout) {
            // Installation is read again at tap time rather than taken from setData.
            boolean aMapIsInstalled = MapUtils.isAmapInstalled(getContext());
            if (aMapIsInstalled) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The start point is DwdRiderApplication.lat/lng divided by 1e6 (31230000
                    // becomes 31.23). The destination coordinates from setData are used as given. setPackage
                    // limits the intent to that one app, and a failed launch is caught.
                    intent.setData(Uri.parse(getAmapRouteScheme(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6, "我的位置", lat, lng, Uri.encode(address))));
                    intent.setPackage("com.autonavi.minimap");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                notInstalledAlert();
            }
            // The sheet closes whether the launch worked, failed or the alert was shown instead.
            dismiss();
        } else if (id == R.id.dwd_baidu_navi_layout) {
            boolean baiduIsInstalled = MapUtils.isBaiduInstalled(getContext());
            if (baiduIsInstalled) {
                try {
                    // Both the current position (scaled by 1e6 as for aMap) and the destination go
                    // through gdToBaidu. Each result is read as [lat, lng], matching
                    // getBaiduRouteScheme's parameter order.
                    double[] bd = MapUtils.gdToBaidu(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6);
                    double[] bdEnd = MapUtils.gdToBaidu(lat, lng);
                    // No package is set here, so the baidumap scheme alone decides which app
                    // handles the intent, and a failure to start is caught and printed.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(getBaiduRouteScheme("我的位置", bd[0], bd[1], Uri.encode(address), bdEnd[0], bdEnd[1])));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notInstalledAlert();
            }
            dismiss();
        } else if (id == R.id.dwd_cancel_id_view) {
            dismiss();
        }
    }

    private String getAmapScheme(Context context, double lat, double lng) {
        return String.format("androidamap://openFeature?featureName=OnFootNavi&sourceApplication=%s&lat=%f&lon=%f&dev=0",
                PhoneUtils.getAppName(context), lat, lng);
    }

    /**
     * Fills the start and destination names and coordinates into the route URI, and %f prints six
     * decimals, so 31.23 becomes 31.230000. destName arrives already encoded by onClick, and
     * startName is inserted as passed.
     */
    private String getAmapRouteScheme(double slat, double slon, String startName, double dlat, double dlon, String destName) {
        return String.format("amapuri://route/plan/?sid=BGVIS1&slat=%f&slon=%f&sname=%s&did=BGVIS2&dlat=%f&dlon=%f&dname=%s&dev=0&t=3&sourceapplication=milavan-dwd-android",
                slat, slon, startName, dlat, dlon, destName);
    }

    private String getBaiduScheme(double originLat, double originLng, double destLat, double destLng) {
        return String.format("baidumap://map/bikenavi?origin=%f,%f&destination=%f,%f",
                originLat, originLng, destLat, destLng);
    }

    /**
     * Builds the baidu direction URI in the same way, writing each endpoint as
     * name:…|latlng:lat,lng with the names inserted as passed.
     */
    private String getBaiduRouteScheme(String originName, double originLat, double originLng, String destName, double destLat, double destLng) {
        return String.format("baidumap://map/direction?origin=name:%s|latlng:%f,%f&destination=name:%s|latlng:%f,%f&mode=riding&sy=0&index=0&target=1",
                originName, originLat, originLng, destName, destLat, destLng);
    }

    /**
     * mContext must be an Activity. With null, no alert is shown. The button closes it through
     * CustomDialog.close().
     */
    private void notInstalledAlert() {
        if (mContext == null) {
            return;
        }
        CustomDialog.showDialog((Activity) mContext, getContext().getString(R.string.dwd_not_installed_tips),
                getContext().getString(R.string.i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, null, null, 8, 8);
    }
}

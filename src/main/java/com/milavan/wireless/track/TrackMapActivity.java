/*
 * Shows the recorded location track for a chosen time window on an AMap map and can save a
 * screenshot of it to the phone's gallery. onCreate and the date dialogs set beginTime and
 * endTime, then call loadRecording. loadRecording fetches the records (stored or mock), drops
 * points too close to the last kept one, and hands the kept list to updateSportInfo.
 * updateSportInfo draws the line, its markers and circles, and fills the info panel. The filter
 * callback writes the fields distance, pathPointsNum and gpsPointsNum, which showSportInfo reads
 * afterwards. onShare asks the map for a screenshot, and the screenshot callbacks lay the info
 * panel and a text label over it before inserting it into MediaStore.
 */
package com.milavan.wireless.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.milavan.wireless.locus.LocationManager;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.util.GlobalUtil;
import com.milavan.wireless.locus.util.LogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import workflow.a.g;
import workflow.a.t;
import workflow.d;
import workflow.k;

/**
 * Receives map screenshots through AMap.OnMapScreenShotListener, requested by onShare.
 */
public class TrackMapActivity extends AppCompatActivity implements AMap.OnMapScreenShotListener {

    private static final String TAG = TrackMapActivity.class.getSimpleName();

    /**
     * Colour and width of the track polyline drawn in addPolyline.
     */
    public static final int lineColor = Color.parseColor("#ff58d2e8");
    public static final int lineWidth = 14;
    /**
     * Stroke colour and radius of the small circles marking each interior track point.
     */
    public static final int lineCircleColor = Color.parseColor("#fff2b6b6");
    public static final int lineCircleWidth = 18;
    /**
     * The filter in loadRecording compares against minD, not this constant; both are 10.
     */
    public static final int DISTANCE_MIN = 10;

    private AMap aMap;
    private MapView mapView;
    private Activity activity;
    private Polyline mPolyline;
    private View mInfoView;

    /**
     * Window bounds in epoch milliseconds, read by loadRecording for the query and by
     * showSportInfo for dates, duration and speed.
     */
    private long beginTime = 0;
    private long endTime = 0;
    private ProgressDialog progressDialog;

    /**
     * Static, so every instance shares it; the filter uses a strict greater-than, so a point
     * exactly 10 m from the last kept point is dropped.
     */
    private static int minD = 10;  // 两个点的距离大于该门限才是正常的轨迹数据

    /**
     * Metres summed over the kept segments; loadRecording resets it before each load and the
     * filter callback adds to it.
     */
    private double distance = 0;
    private double maxdistance = 0;
    private int gpsPointsNum;  // gpspoints的数量
    private int pathPointsNum; // path点的数量
    /**
     * When true, loadRecording takes the next canned track from getMockData instead of the stored
     * records.
     */
    private boolean isMock = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_track);
        activity = this;
        View view = findViewById(R.id.timeChooser);
        // Opens a two-step dialog: first a start-date picker, then an end-date picker; only the
        // second confirm reloads the track.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker picker = new DatePicker(activity);
                // Both calendars start at today, so confirming without touching a picker selects
                // today as that bound.
                final Calendar startCal = Calendar.getInstance();
                picker.init(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
                        Toast.makeText(activity, "开始时间：" + year + "-" + (month + 1) + "-" + dayOfMonth, Toast.LENGTH_LONG).show();
                        startCal.set(Calendar.YEAR, year);
                        startCal.set(Calendar.MONTH, month);
                        startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                });
                final DatePicker endPicker = new DatePicker(activity);
                final Calendar endCal = Calendar.getInstance();
                endPicker.init(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
                        Toast.makeText(activity, "结束时间：" + year + "-" + (month + 1) + "-" + dayOfMonth, Toast.LENGTH_LONG).show();
                        endCal.set(Calendar.YEAR, year);
                        endCal.set(Calendar.MONTH, month);
                        endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                });
                // One builder is reused; its view and positive button are replaced before the
                // second show, which builds a new dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(picker);
                builder.setPositiveButton("设定开始时间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        builder.setView(endPicker);
                        builder.setPositiveButton("设定结束时间", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The start moves to 00:00:00 of the chosen day.
                                startCal.set(Calendar.HOUR_OF_DAY, 0);
                                startCal.set(Calendar.MINUTE, 0);
                                startCal.set(Calendar.SECOND, 0);
                                beginTime = startCal.getTimeInMillis();

                                // Calendar is lenient by default, so hour 24 rolls over to 00:00
                                // of the next day; picking the 3rd as end gives midnight starting
                                // the 4th, which includes the whole 3rd.
                                endCal.set(Calendar.HOUR_OF_DAY, 24);
                                endCal.set(Calendar.MINUTE, 0);
                                endCal.set(Calendar.SECOND, 0);
                                endTime = endCal.getTimeInMillis();
                                loadRecording();
                            }
                        });
                        builder.show();
                    }
                });
                builder.show();
            }
        });
        View viewShare = findViewById(R.id.insertBitmap);
        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        mInfoView = findViewById(R.id.info_text);
        // MapView must get the saved state here before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Default window is the 24 hours ending now, e.g. now 15:00 gives yesterday 15:00 to today
        // 15:00.
        Calendar celendar = Calendar.getInstance();
        endTime = celendar.getTimeInMillis();
        celendar.add(Calendar.DATE, -1);
        beginTime = celendar.getTimeInMillis();
        loadRecording();
    }

    /**
     * The lifecycle overrides below forward each callback to MapView, which needs them to manage
     * its own rendering and state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    /**
     * Clears the map, then builds a chain of four callbacks: show a progress dialog, load and
     * filter the records, draw the result, or report an error.
     */
    private void loadRecording() {
        aMap.clear();
        // The filter adds to distance, so it must start from zero or a reload would count the
        // previous track again.
        distance = 0;
        k.a().e(new t<Void>() {
            @Override
            public Void start() {
                // Stored in the field so the result and error callbacks can dismiss it.
                progressDialog = ProgressDialog.show(activity, "正在加载...", null);
                return null;
            }
        }).d(new t<List<LocationLocalRecord>>() {
            @Override
            public List<LocationLocalRecord> start() {
                List<LocationLocalRecord> locations;
                if (isMock) {
                    locations = getMockData();
                } else {
                    // Reads the locally stored records for the current window.
                    locations = LocationManager.getInstance(TrackMapActivity.this).getLocalLocationList(endTime, beginTime);
                }

                LogUtil.i(TAG, "gps point size : " + locations.size());
                LogUtil.i(TAG, "gps point dis min--------------> : " + minD);
                List<LocationLocalRecord> filterLocation = new ArrayList<>();

                // lastGps is the last kept point, not the last raw point, because skipped points
                // never reach the assignment below.
                LocationLocalRecord lastGps = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (LocationLocalRecord gps : locations) {
                    if (lastGps != null) {
                        // calculateLineDistance gives metres, so minD and distance are both in
                        // metres.
                        float disT = AMapUtils.calculateLineDistance(new LatLng(gps.latitude, gps.longitude), new LatLng(lastGps.latitude, lastGps.longitude));
                        LogUtil.i(TAG, "min--> " + minD + " ,dis--> " + disT + " ,time--> " + sdf.format(gps.time));
                        // Example: kept A, then B 5 m from A is skipped, then C 15 m from A is
                        // kept and adds 15 to distance.
                        if (disT > minD) {
                            distance += disT;
                            filterLocation.add(gps);
                        } else {
                            // too close to the last kept point: skip it and keep comparing against that point
                            continue;
                        }
                    } else {
                        // The first record is always kept, so a non-empty input never gives an
                        // empty result.
                        filterLocation.add(gps);
                    }
                    lastGps = gps;
                }
                // Written here and read later by showSportInfo, which shows them as kept/raw
                // counts.
                pathPointsNum = filterLocation.size();
                gpsPointsNum = locations.size();

                return filterLocation;
            }
        }).e(new g<List<LocationLocalRecord>>() {
            @Override
            public void end(List<LocationLocalRecord> results) {
                progressDialog.dismiss();
                // An empty result means no records in the window; the info panel is hidden and a
                // toast shown.
                if (results == null || results.isEmpty()) {
                    showNoSportInfo();
                } else {
                    updateSportInfo(results);
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable e) {
                // Shows the wrapped cause when there is one, otherwise the throwable itself.
                Toast.makeText(activity, String.valueOf(e.getCause() != null ? e.getCause() : e), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }).h();
    }

    /**
     * Replaces all map overlays with the track: the line, start and end markers, circles on
     * interior points, then a camera move that fits every point.
     */
    private void addPolyline(ArrayList<LatLng> coordinates) {
        aMap.clear();
        mPolyline = aMap.addPolyline(new PolylineOptions());
        mPolyline.setColor(lineColor);
        mPolyline.setWidth(lineWidth);
        mPolyline.setPoints(coordinates);
        // A one-point track gets neither marker, since start and end would coincide.
        if (coordinates.size() > 1) {
            //图标
            MarkerOptions markerOption2 = new MarkerOptions();
            // Anchor 0.5, 0.5 centres each icon on its coordinate rather than on the icon's bottom
            // edge.
            markerOption2.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_start))).anchor(0.5f, 0.5f);
            Marker markerBegin = aMap.addMarker(markerOption2);
            markerBegin.setPosition(coordinates.get(0));
            MarkerOptions markerOption3 = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_stop))).anchor(0.5f, 0.5f);
            Marker markerEnd = aMap.addMarker(markerOption3);
            markerEnd.setPosition(coordinates.get(coordinates.size() - 1));
        }
        // Skips the first and last index, which carry the markers; with 3 points only index 1 gets
        // a circle, and with 1 or 2 points none does.
        for (int i = 1; i < coordinates.size() - 1; i++) {
            aMap.addCircle(new CircleOptions().center(coordinates.get(i))
                    .radius(lineCircleWidth).fillColor(Color.parseColor("#ffffff"))
                    .strokeColor(lineCircleColor)
                    .strokeWidth(2));
        }
        // Padding 0 lets the bounds reach the map edges; a single point gives zero-size bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(coordinates), 0));
    }

    /**
     * Needs a non-empty list, since it seeds the extremes from the first element; updateSportInfo
     * ensures this. Example: (30.1, 120.2) and (30.3, 120.0) give south-west (30.1, 120.0) and
     * north-east (30.3, 120.2).
     */
    private LatLngBounds getLatLngBounds(ArrayList<LatLng> coordinates) {
        LatLng firstLatLng = coordinates.get(0);
        double latMax = firstLatLng.latitude;
        double lonMax = firstLatLng.longitude;
        double latMin = latMax;
        double lonMin = lonMax;
        for (LatLng coor : coordinates) {
            if (latMin > coor.latitude) {
                latMin = coor.latitude;
            }
            if (latMax < coor.latitude) {
                latMax = coor.latitude;
            }
            if (lonMin > coor.longitude) {
                lonMin = coor.longitude;
            }
            if (lonMax < coor.longitude) {
                lonMax = coor.longitude;
            }
        }
        return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
    }

    /**
     * Converts the kept records to LatLng in order, draws them, adjusts map UI settings and fills
     * the info panel.
     */
    private void updateSportInfo(List<LocationLocalRecord> locations) {
        if (locations == null || locations.isEmpty()) {
            showNoSportInfo();
            return;
        }
        ArrayList<LatLng> coordinates = new ArrayList<>();
        for (LocationLocalRecord loc : locations) {
            coordinates.add(new LatLng(loc.latitude, loc.longitude));
        }

        addPolyline(coordinates);

        aMap.getUiSettings().setZoomPosition(1);
        aMap.getUiSettings().setLogoPosition(2);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Passes the field accumulated by the filter, so this must run after that callback.
        showSportInfo(beginTime, endTime, distance);
    }

    private void showNoSportInfo() {
        mInfoView.setVisibility(View.GONE);
        Toast.makeText(this, "该用户并没有轨迹数据", Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the info panel from the window bounds, the point counts and the summed distance.
     */
    private void showSportInfo(long starttime, long endtime, double distance) {
        mInfoView.setVisibility(View.VISIBLE);
        SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) findViewById(R.id.tv_begin_time)).setText(shortSdf.format(starttime));
        ((TextView) findViewById(R.id.tv_end_time)).setText(shortSdf.format(endtime));

        ((TextView) findViewById(R.id.tv_points_num)).setText("点数: " + pathPointsNum + "/" + gpsPointsNum);

        // Duration is the selected window in milliseconds, not the time between the first and last
        // points.
        long duration = endtime - starttime;
        ((TextView) findViewById(R.id.tv_duration)).setText("时长: " + GlobalUtil.getTimeDes(duration));

        ((TextView) findViewById(R.id.tv_distance)).setText("距离: " + GlobalUtil.getRouteMiDes(distance));

        // Example: 5000 m over a 3600 s window gives 5000 * 3600 / (3600 * 1000) = 5.00 km/h; a
        // zero-length window shows 0.
        double speed = 0;
        duration = duration / 1000;
        // metres per second converted to km/h
        speed = (duration == 0 ? 0 : (distance * 3600 / (duration * 1000)));

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        ((TextView) findViewById(R.id.tv_speed)).setText("均速: " + decimalFormat.format(speed) + " km/h");
    }

    /**
     * dialog and isShareIng belong to the screenshot flow; the flag blocks a second request until
     * drawAndSaveBitmap resets it.
     */
    private ProgressDialog dialog = null;
    private boolean isShareIng = false;

    /**
     * Repeated taps while a screenshot is pending do nothing.
     */
    public void onShare() {
        if (!isShareIng) {
            dialog = ProgressDialog.show(this, "", "正在生成图片");
            isShareIng = true;
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * Both overloads lead to the same handler; the status argument is ignored.
     */
    public void onMapScreenShot(Bitmap bitmap) {
        drawAndSaveBitmap(bitmap);
    }

    public void onMapScreenShot(Bitmap bitmap, int status) {
        drawAndSaveBitmap(bitmap);
    }

    /**
     * Closes the progress dialog, overlays the info panel and a label when the panel is visible,
     * and inserts the bitmap into the gallery under a timestamped title.
     */
    private void drawAndSaveBitmap(Bitmap bitmap) {
        dialog.dismiss();
        if (null != bitmap) {
            if (mInfoView.getVisibility() == View.VISIBLE) {
                // The drawing cache is copied with createBitmap before the cache is turned off, so
                // infoBmp stays usable afterwards.
                mInfoView.setDrawingCacheEnabled(true);
                mInfoView.buildDrawingCache(true);
                Bitmap infoBmp = Bitmap.createBitmap(mInfoView.getDrawingCache());
                mInfoView.setDrawingCacheEnabled(false);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                int center = canvas.getWidth() / 2;
                // Draws the panel at its own position on screen, shifted up by twice its bottom
                // padding.
                canvas.drawBitmap(infoBmp, mInfoView.getLeft(), mInfoView.getTop() - mInfoView.getPaddingBottom() * 2, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#809c9c9c"));
                paint.setTextSize(36);
                canvas.drawText("maptrack.example", center, canvas.getHeight() - 5 + (paint.descent() + paint.ascent()) / 2, paint);
            }


            // Title is "map" plus the current time formatted as yyyyMMdd-HHmmss, e.g.
            // map20240102-153000 for 15:30:00.
            String url = "map" + GlobalUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd-HHmmss");
            String inserturl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, url, "Lite Map Pic " + url);
            Log.i(TAG, "图片插入系统：" + inserturl);
            Toast.makeText(activity, "已保存到手机相册", Toast.LENGTH_LONG).show();
        }
        // Reset even when the bitmap is null, so a failed screenshot does not block later
        // requests.
        isShareIng = false;
    }

    /**
     * Static call counter, shared by every instance, that getMockData steps through.
     */
    static int type = 0;

    /**
     * Returns one of seven canned tracks in turn: the first call gives case 0, the eighth wraps
     * back to case 0.
     */
    public List<LocationLocalRecord> getMockData() {
        ArrayList<LocationLocalRecord> list = new ArrayList<LocationLocalRecord>();
        switch (type++ % 7) {
            case 0:
                list.add(new LocationLocalRecord(30.278313, 120.010153));
                list.add(new LocationLocalRecord(30.277461, 120.010668));
                list.add(new LocationLocalRecord(30.277646, 120.011741));
                break;
            case 1:
                list.add(new LocationLocalRecord(30.283854, 120.0080490000000));
                list.add(new LocationLocalRecord(30.281853, 120.0088650000000));
                list.add(new LocationLocalRecord(30.280203, 120.0095520000000));
                list.add(new LocationLocalRecord(30.277572, 120.0106680000000));
                list.add(new LocationLocalRecord(30.278350, 120.0142300000000));
                list.add(new LocationLocalRecord(30.279017, 120.0173620000000));
                list.add(new LocationLocalRecord(30.277275, 120.0180060000000));
                list.add(new LocationLocalRecord(30.273384, 120.0197230000000));
                break;
            case 2:
                list.add(new LocationLocalRecord(30.271364, 119.976314));
                list.add(new LocationLocalRecord(30.274477, 119.990734));
                list.add(new LocationLocalRecord(30.275219, 120.000862));
                list.add(new LocationLocalRecord(30.277368, 120.009960));
                list.add(new LocationLocalRecord(30.280259, 120.020259));
                list.add(new LocationLocalRecord(30.282779, 120.029872));
                list.add(new LocationLocalRecord(30.285243, 120.038842));
                list.add(new LocationLocalRecord(30.286503, 120.060986));
                break;
            case 3:
                list.add(new LocationLocalRecord(30.488695, 120.166534));
                list.add(new LocationLocalRecord(30.322776, 119.972065));
                list.add(new LocationLocalRecord(30.306179, 119.971379));
                list.add(new LocationLocalRecord(30.284835, 119.974812));
                list.add(new LocationLocalRecord(30.271197, 119.975499));
                list.add(new LocationLocalRecord(30.260522, 119.971379));
                list.add(new LocationLocalRecord(30.250439, 119.965199));
                break;
            case 4:
                list.add(new LocationLocalRecord(29.855505, 117.358693));
                list.add(new LocationLocalRecord(29.798319, 118.133229));
                list.add(new LocationLocalRecord(29.807852, 118.440846));
                list.add(new LocationLocalRecord(30.012597, 118.764943));
                list.add(new LocationLocalRecord(30.207427, 119.533986));
                list.add(new LocationLocalRecord(30.231160, 120.033864));
                list.add(new LocationLocalRecord(30.401871, 120.440358));
                list.add(new LocationLocalRecord(30.643201, 121.000661));
                break;
            case 5:
                list.add(new LocationLocalRecord(40.674885, 111.936940));
                list.add(new LocationLocalRecord(38.163150, 114.617604));
                list.add(new LocationLocalRecord(36.768016, 116.990651));
                list.add(new LocationLocalRecord(34.735379, 113.606862));
                list.add(new LocationLocalRecord(31.796445, 117.430104));
                list.add(new LocationLocalRecord(28.761009, 115.848073));
                list.add(new LocationLocalRecord(25.990731, 119.275807));
                list.add(new LocationLocalRecord(19.966219, 110.486745));
                break;
            case 6:
                list.add(new LocationLocalRecord(39.038895, 73.855420));
                list.add(new LocationLocalRecord(38.352940, 83.347607));
                list.add(new LocationLocalRecord(38.283983, 94.597608));
                list.add(new LocationLocalRecord(37.660425, 104.705029));
                list.add(new LocationLocalRecord(38.559417, 115.251904));
                list.add(new LocationLocalRecord(41.716469, 124.656201));
                list.add(new LocationLocalRecord(47.348572, 133.445264));
                break;
        }
        return list;
    }

}

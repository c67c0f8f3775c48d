// Stand-in for the AMap 2D map SDK (a renderer): a plain FrameLayout that draws its AMap (a tile grid,
// service areas, route lines and markers) in a Web Mercator projection around the camera. A drag pans the
// camera, a tap goes to a marker or to the map, the info window of the shown marker is a child view, and
// the zoom controls are two buttons. The camera survives onSaveInstanceState/onCreate.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private static final double TILE = 256;
    private static final String KEY_LAT = "amap.camera.lat";
    private static final String KEY_LNG = "amap.camera.lng";
    private static final String KEY_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
    private final float density;
    private final int touchSlop;
    private LinearLayout zoomControls;
    private View infoWindow;
    private Marker infoWindowMarker;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
        buildZoomControls(context);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            map.camera = new CameraPosition(target, savedInstanceState.getFloat(KEY_ZOOM, map.camera.zoom));
            invalidateMap();
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * This stub does nothing here, whereas the AMap SDK's MapView pauses its map when onPause is
     * called.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        map.setOnCameraChangeListener(null);
        map.setOnMapClickListener(null);
        map.setOnMarkerClickListener(null);
        map.setOnInfoWindowClickListener(null);
        map.setInfoWindowAdapter(null);
        icons.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putDouble(KEY_LAT, map.camera.target.latitude);
            outState.putDouble(KEY_LNG, map.camera.target.longitude);
            outState.putFloat(KEY_ZOOM, map.camera.zoom);
        }
    }

    // --- projection ---

    private double worldSize(float zoom) {
        return TILE * density * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    PointF toScreen(LatLng point) {
        double size = worldSize(map.camera.zoom);
        double cx = worldX(map.camera.target.longitude, size);
        double cy = worldY(map.camera.target.latitude, size);
        return new PointF((float) (worldX(point.longitude, size) - cx + getWidth() / 2.0),
                (float) (worldY(point.latitude, size) - cy + getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize(map.camera.zoom);
        double wx = worldX(map.camera.target.longitude, size) + x - getWidth() / 2.0;
        double wy = worldY(map.camera.target.latitude, size) + y - getHeight() / 2.0;
        double lng = wx / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    // The highest zoom at which the bounds (plus padding) fit in the view.
    float zoomToFit(LatLngBounds bounds, int padding) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        double unit = worldSize(0);
        double dx = Math.abs(worldX(bounds.northeast.longitude, unit) - worldX(bounds.southwest.longitude, unit));
        double dy = Math.abs(worldY(bounds.northeast.latitude, unit) - worldY(bounds.southwest.latitude, unit));
        double availableX = Math.max(1, width - 2 * padding);
        double availableY = Math.max(1, height - 2 * padding);
        if (dx < 1e-9 && dy < 1e-9) {
            return AMap.MAX_ZOOM;
        }
        double scale = Math.min(availableX / Math.max(dx, 1e-9), availableY / Math.max(dy, 1e-9));
        return (float) Math.floor(Math.log(scale) / Math.log(2));
    }

    // --- state changes from AMap ---

    void invalidateMap() {
        requestLayout();
        invalidate();
    }

    void mapChanged() {
        zoomControls.setVisibility(map.getUiSettings().zoomControlsEnabled ? VISIBLE : GONE);
        if (map.infoMarker != infoWindowMarker) {
            if (infoWindow != null) {
                removeView(infoWindow);
                infoWindow = null;
            }
            infoWindowMarker = map.infoMarker;
            if (infoWindowMarker != null) {
                infoWindow = buildInfoWindow(infoWindowMarker);
                if (infoWindow != null) {
                    if (infoWindow.getParent() instanceof ViewGroup) {
                        ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
                    }
                    if (!infoWindow.hasOnClickListeners()) {
                        infoWindow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                map.infoWindowTapped();
                            }
                        });
                    }
                    addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
        invalidateMap();
    }

    private View buildInfoWindow(Marker marker) {
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        if (adapter != null) {
            View window = adapter.getInfoWindow(marker);
            if (window != null) {
                return window;
            }
            View contents = adapter.getInfoContents(marker);
            if (contents != null) {
                return frame(contents);
            }
        }
        if (isEmpty(marker.getTitle()) && isEmpty(marker.getSnippet())) {
            return null;
        }
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        box.addView(title);
        if (!isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            box.addView(snippet);
        }
        return frame(box);
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.LTGRAY);
        background.setCornerRadius(dp(4));
        frame.setBackground(background);
        int pad = dp(8);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    private void buildZoomControls(Context context) {
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "\u2212", -1));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(zoomControls, params);
    }

    private Button zoomButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(44), dp(44)));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.camera.target, map.camera.zoom + step));
            }
        });
        return button;
    }

    // --- layout and drawing ---

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null && infoWindowMarker != null && infoWindowMarker.getPosition() != null) {
            PointF p = toScreen(infoWindowMarker.getPosition());
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            int x = Math.round(p.x - w / 2f);
            int y = Math.round(p.y - markerHeight(infoWindowMarker) - h);
            infoWindow.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        drawGrid(canvas);
        for (PolygonOptions polygon : map.polygons) {
            drawPolygon(canvas, polygon);
        }
        for (Polyline line : map.polylines) {
            drawLine(canvas, line);
        }
        for (Marker marker : map.markers) {
            drawMarker(canvas, marker);
        }
    }

    /**
     * This stub draws a plain grid of lines, one tile width apart, where the AMap SDK's MapView
     * draws the map tiles it loads, so no streets, labels or imagery appear.
     */
    private void drawGrid(Canvas canvas) {
        double size = worldSize(map.camera.zoom);
        double tile = TILE * density;
        double cx = worldX(map.camera.target.longitude, size) - getWidth() / 2.0;
        double cy = worldY(map.camera.target.latitude, size) - getHeight() / 2.0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFDDD8CE);
        for (double x = -(cx % tile); x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        }
        for (double y = -(cy % tile); y < getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        }
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private void drawPolygon(Canvas canvas, PolygonOptions polygon) {
        if (polygon.getPoints().size() < 2) {
            return;
        }
        Path path = path(polygon.getPoints(), true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(polygon.getStrokeColor());
        paint.setStrokeWidth(polygon.getStrokeWidth());
        canvas.drawPath(path, paint);
    }

    private void drawLine(Canvas canvas, Polyline line) {
        if (line.getOptions().getPoints().size() < 2) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getOptions().getColor());
        paint.setStrokeWidth(line.getOptions().getWidth());
        canvas.drawPath(path(line.getOptions().getPoints(), false), paint);
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        PointF p = toScreen(marker.getPosition());
        Drawable icon = icon(marker);
        if (icon != null) {
            int w = iconWidth(icon);
            int h = iconHeight(icon);
            int left = Math.round(p.x - w / 2f);
            int top = Math.round(p.y - h);
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        } else {
            float r = dp(8);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y - r, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y - r, r / 3, paint);
        }
    }

    private Drawable icon(Marker marker) {
        if (marker.getIcon() == null) {
            return null;
        }
        int id = marker.getIcon().getResourceId();
        if (icons.indexOfKey(id) < 0) {
            Drawable drawable = null;
            try {
                drawable = getContext().getResources().getDrawable(id);
            } catch (RuntimeException missing) {
                // An icon that cannot be loaded is drawn as the default pin.
            }
            icons.put(id, drawable);
        }
        return icons.get(id);
    }

    private int iconWidth(Drawable icon) {
        return icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : dp(24);
    }

    private int iconHeight(Drawable icon) {
        return icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : dp(32);
    }

    private int markerHeight(Marker marker) {
        Drawable icon = icon(marker);
        return icon != null ? iconHeight(icon) : dp(16);
    }

    // --- touch ---

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub handles only one-finger drags and single taps, whereas the AMap SDK's MapView
        // also zooms on a pinch; here a second finger just goes on dragging with the first.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX),
                            getHeight() / 2f - (event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                    map.setCamera(new CameraPosition(target, map.camera.zoom), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    map.cameraMoveFinished();
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragging) {
                    map.cameraMoveFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        List<Marker> markers = map.markers;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = toScreen(marker.getPosition());
            Drawable icon = icon(marker);
            float halfWidth = icon != null ? iconWidth(icon) / 2f : dp(8);
            float height = markerHeight(marker);
            if (x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - height && y <= p.y) {
                map.markerTapped(marker);
                return;
            }
        }
        map.mapTapped(fromScreen(x, y));
    }

    private int dp(float value) {
        return Math.round(value * density);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

// Stand-in for the AMap 2D map SDK (a renderer): the state of one MapView (markers, areas, lines,
// camera, listeners), kept in memory and drawn by the view. Camera moves report onCameraChange at once
// and onCameraChangeFinish on the main thread afterwards.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMap {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings(this);
    final List<Marker> markers = new ArrayList<Marker>();
    final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    CameraPosition camera = new CameraPosition(new LatLng(30.28982, 120.113719), 10);
    Marker infoMarker;
    InfoWindowAdapter infoWindowAdapter;
    OnCameraChangeListener cameraChangeListener;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    private boolean refreshing;
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        refresh();
        return marker;
    }

    /**
     * This stub's addPolygon returns nothing and keeps the options themselves, whereas the AMap
     * SDK's addPolygon returns the Polygon it adds.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        refresh();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, changed);
        polylines.add(line);
        refresh();
        return line;
    }

    public void clear() {
        List<Marker> old = new ArrayList<Marker>(markers);
        markers.clear();
        polygons.clear();
        polylines.clear();
        infoMarker = null;
        for (Marker marker : old) {
            marker.hideInfoWindow();
        }
        refresh();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            zoom = view.zoomToFit(update.bounds, update.padding);
        }
        setCamera(new CameraPosition(target, clampZoom(zoom)), true);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // Moves the camera; when finished, onCameraChangeFinish follows on the main thread.
    void setCamera(CameraPosition position, boolean finished) {
        camera = position;
        view.invalidateMap();
        final OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(position);
        }
        if (finished) {
            cameraMoveFinished();
        }
    }

    void cameraMoveFinished() {
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    // A tap on a marker: the listener may take it, otherwise the marker's info window opens.
    void markerTapped(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            marker.showInfoWindow();
        }
    }

    void mapTapped(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void infoWindowTapped() {
        if (infoMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoMarker);
        }
    }

    // Drops removed overlays, keeps one info window (the one asked for last) and redraws.
    void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        try {
            for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
                if (!it.next().isVisible()) {
                    it.remove();
                }
            }
            for (Iterator<Polyline> it = polylines.iterator(); it.hasNext(); ) {
                if (!it.next().isVisible()) {
                    it.remove();
                }
            }
            Marker shown = null;
            for (Marker marker : markers) {
                if (marker.isInfoWindowShown() && marker != infoMarker) {
                    shown = marker;
                }
            }
            if (shown != null) {
                for (Marker marker : markers) {
                    if (marker != shown) {
                        marker.hideInfoWindow();
                    }
                }
                infoMarker = shown;
            } else if (infoMarker != null && (!infoMarker.isInfoWindowShown() || !markers.contains(infoMarker))) {
                infoMarker = null;
            }
        } finally {
            refreshing = false;
        }
        view.mapChanged();
    }
}

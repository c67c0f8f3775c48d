// Stand-in for the AMap search SDK (a server that can't be had): one place in a search answer, taken from
// places.json. Two items are the same place when their ids are equal.
package com.amap.api.services.core;

public class PoiItem {
    private String poiId;
    private String title;
    private String snippet;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String businessArea;
    private String direction;
    private LatLonPoint latLonPoint;

    /**
     * Package-private here, while the SDK's PoiItem is made with a public constructor taking id,
     * point, title and snippet.
     */
    PoiItem(String poiId, String title, String snippet, String provinceName, String cityName, String cityCode,
            String adName, String businessArea, LatLonPoint latLonPoint) {
        this.poiId = poiId;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.businessArea = businessArea;
        this.direction = "";
        this.latLonPoint = latLonPoint;
    }

    PoiItem withDirection(String direction) {
        PoiItem copy = new PoiItem(poiId, title, snippet, provinceName, cityName, cityCode, adName, businessArea,
                latLonPoint);
        copy.direction = direction;
        return copy;
    }

    String getCityCode() {
        return cityCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    // Where the place lies from the point of a nearby search ("东北"...); empty for a keyword search.
    public String getDirection() {
        return direction;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PoiItem)) {
            return false;
        }
        PoiItem other = (PoiItem) o;
        return poiId != null ? poiId.equals(other.poiId) : other.poiId == null && title != null
                && title.equals(other.title) && latLonPoint != null && latLonPoint.equals(other.latLonPoint);
    }

    @Override
    public int hashCode() {
        return poiId != null ? poiId.hashCode() : (title != null ? title.hashCode() : 0);
    }

    @Override
    public String toString() {
        return title;
    }
}

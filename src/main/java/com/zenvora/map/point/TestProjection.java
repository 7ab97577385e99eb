/*
 * Projection that places geographic points on the map image by linear interpolation between
 * reference points produced by ReadJsonUtil.ParsePoint. Each lookup finds the two references
 * nearest the target by planar distance in degrees. It then maps latitude to y and longitude to x
 * using the pixels-per-degree ratio between those two references. Only the geographic-to-map
 * direction is implemented, and fromPixels yields null. check runs the same nearest-pair search
 * and returns one or both of those references, depending on a distance threshold.
 */
package com.zenvora.map.point;

import android.content.Context;
import android.text.TextUtils;

import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.DistanceUtil;
import com.velsalin.tour.utils.ReadJsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TestProjection extends Projection {

    /**
     * Parallel to mMapPoints: index i of both arrays describes the same reference spot.
     */
    private GeoPoint[] geoPoints;
    private MapPoint[] mMapPoints;

    public TestProjection(Context c) {
        ReadJsonUtil.getInstance().setContext(c);
        LinkedList<PointBean> mList = ReadJsonUtil.getInstance().ParsePoint(ReadJsonUtil.configInfo);
        MapPoint[] mapPoints = new MapPoint[mList.size()];
        GeoPoint[] geoPoints = new GeoPoint[mList.size()];
        int n = 0;
        for (int i = 0; i < mList.size(); i++) {
            // A spot without latitude or longitude is no reference point. Every reference point is
            // at level 0, and its fields must parse as numbers or the constructor throws.
            if (TextUtils.isEmpty(mList.get(i).point_latitude) || TextUtils.isEmpty(mList.get(i).point_longitude)) {
                continue;
            }
            mapPoints[n] = new MapPoint(0, Integer.parseInt(mList.get(i).point_x), Integer.parseInt(mList.get(i).point_y));
            geoPoints[n] = new GeoPoint(Double.parseDouble(mList.get(i).point_latitude), Double.parseDouble(mList.get(i).point_longitude));
            n++;
        }

        // The arrays were sized for every parsed spot, so they are trimmed to the n spots that
        // were kept.
        this.mMapPoints = Arrays.copyOf(mapPoints, n);
        this.geoPoints = Arrays.copyOf(geoPoints, n);
    }

    /**
     * Straight-line distance in raw degrees, used only to rank references by nearness.
     */
    static double disGeoPoint(GeoPoint p1, GeoPoint p2) {
        double dis = (p1.latitude - p2.latitude) * (p1.latitude - p2.latitude)
                + (p1.longitude - p2.longitude) * (p1.longitude - p2.longitude);
        return Math.sqrt(dis);

    }

    /**
     * Uses a separate ratio on each axis. With geo1 at latitude 30.0 and y 100 and geo2 at
     * latitude 30.1 and y 300, the ratio is -200 / -0.1 = 2000, so latitude 30.05 gives y = 100 +
     * (int)(0.05 * 2000) = 200. The result keeps map1's level.
     */
    static MapPoint locMapPoint(GeoPoint geo1, MapPoint map1, GeoPoint geo2,
                                MapPoint map2, GeoPoint dstGeo) {

        double lat_ratio = (map1.y - map2.y) / (geo1.latitude - geo2.latitude);
        double lng_ratio = (map1.x - map2.x) / (geo1.longitude - geo2.longitude);

        double lat_dis = dstGeo.latitude - geo1.latitude;
        int pixel_dis = (int) (lat_dis * lat_ratio);
        int y = map1.y + pixel_dis;

        double lng_dis = dstGeo.longitude - geo1.longitude;
        pixel_dis = (int) (lng_dis * lng_ratio);
        int x = map1.x + pixel_dis;

        return new MapPoint(map1.level, x, y);
    }


    /**
     * Keeps the nearest and second-nearest indices in one pass and then interpolates between them.
     */
    static MapPoint locMapPoint(GeoPoint[] geos, MapPoint[] maps, GeoPoint dstGeo) {
        int N = geos.length;
        int minIndex = 0, secondMinIndex = 0;
        double min = Double.MAX_VALUE;
        double secondMin = Double.MAX_VALUE;
        for (int i = 0; i < N; i++) {
            double dis = disGeoPoint(geos[i], dstGeo);
            // A new nearest point pushes the previous nearest down into second place.
            if (dis < min) {
                secondMinIndex = minIndex;
                secondMin = min;
                minIndex = i;
                min = dis;
            } else if (dis < secondMin) {
                secondMinIndex = i;
                secondMin = dis;
            }
        }

        return locMapPoint(geos[minIndex], maps[minIndex], geos[secondMinIndex],
                maps[secondMinIndex], dstGeo);
    }

    @Override
    public void toPixels(GeoPoint geo, MapPoint mapPoint) {
        MapPoint dst = locMapPoint(geoPoints, mMapPoints, geo);
        mapPoint.copy(dst);
    }

    @Override
    public GeoPoint fromPixels(MapPoint mapPoint) {
        return null;
    }

    /**
     * Returns the reference geographic points that are near dstGeo: one point if the nearer of the
     * two closest references is within 30, both points otherwise.
     */
    public List<GeoPoint> check(GeoPoint dstGeo) {
        List<GeoPoint> mList = new ArrayList<GeoPoint>();
        int N = geoPoints.length;
        int minIndex = 0, secondMinIndex = 0;
        double min = Double.MAX_VALUE;
        double secondMin = Double.MAX_VALUE;
        for (int i = 0; i < N; i++) {
            double dis = disGeoPoint(geoPoints[i], dstGeo);
            if (dis < min) {
                secondMinIndex = minIndex;
                secondMin = min;
                minIndex = i;
                min = dis;
            } else if (dis < secondMin) {
                secondMinIndex = i;
                secondMin = dis;
            }
        }

        GeoPoint mGeoPoint = new GeoPoint();
        // DistanceUtil returns the distance as a string, which is parsed back into a number here.
        Double dou1 = Double.parseDouble(DistanceUtil.DistanceOfTwoPoints(geoPoints[minIndex].latitude,
                geoPoints[minIndex].longitude, dstGeo.latitude,
                dstGeo.longitude));
        Double dou2 = Double.parseDouble(DistanceUtil.DistanceOfTwoPoints(geoPoints[secondMinIndex].latitude,
                geoPoints[secondMinIndex].longitude, dstGeo.latitude,
                dstGeo.longitude));
        // DistanceUtil's distance can rank the pair differently from the planar one, so the two
        // values are compared again instead of assuming the first index is nearer.
        if (dou1 > dou2 && dou2 <= 30) {// 判断近的坐标
            mGeoPoint.latitude = geoPoints[secondMinIndex].latitude;
            mGeoPoint.longitude = geoPoints[secondMinIndex].longitude;
            mList.add(mGeoPoint);
        } else if (dou1 < dou2 && dou1 <= 30) {
            mGeoPoint.latitude = geoPoints[minIndex].latitude;
            mGeoPoint.longitude = geoPoints[minIndex].longitude;
            mList.add(mGeoPoint);
        } else {
            mGeoPoint.latitude = geoPoints[secondMinIndex].latitude;
            mGeoPoint.longitude = geoPoints[secondMinIndex].longitude;
            mList.add(mGeoPoint);
            GeoPoint mGeoPoint1 = new GeoPoint();
            mGeoPoint1.latitude = geoPoints[minIndex].latitude;
            mGeoPoint1.longitude = geoPoints[minIndex].longitude;
            mList.add(mGeoPoint1);
        }

        return mList;
    }
}

/*
 * Binds a map view from the given layout and passes the saved state to its onCreate. It then sets
 * the view's text to the shop address with "lng, lat" on a new line, or to a no-location notice
 * when navigBean is null.
 */
package com.sylavik.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.MapView;
import com.sylavik.mall.bean.NavigBean;

/**
 * 地图导航：在地图上标出店铺位置
 */
public class GuideMapView {

    public GuideMapView(Context context, View mapGuideView, Bundle savedInstanceState, NavigBean navigBean) {
        MapView mapView = (MapView) mapGuideView.findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        if (navigBean != null) {
            mapView.setText(navigBean.getAddress() + "\n" + navigBean.getLng() + ", " + navigBean.getLat());
        } else {
            mapView.setText("暂无店铺位置");
        }
    }
}

/*
 * Stand-in for AMap's 2D map view: a plain text view that shows the place it is given (name and
 * coordinates). It renders no map.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}

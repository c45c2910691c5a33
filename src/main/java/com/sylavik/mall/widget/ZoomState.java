package com.sylavik.mall.widget;

import java.util.Observable;

/**
 * Zoom and pan of an ImageZoomView. Zoom 1 fits the whole picture in the view; pan is the point of
 * the picture (0..1 of its width and height) shown at the view's centre. Observers repaint after
 * notifyObservers().
 */
public class ZoomState extends Observable {
    /** 最小缩放，缩小按钮不会把图片缩没 */
    private static final float MIN_ZOOM = 0.25f;

    private float mZoom = 1f;
    private float mPanX = 0.5f;
    private float mPanY = 0.5f;

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(zoom, MIN_ZOOM);
        setChanged();
    }

    public float getPanX() {
        return mPanX;
    }

    public void setPanX(float panX) {
        mPanX = panX;
        setChanged();
    }

    public float getPanY() {
        return mPanY;
    }

    public void setPanY(float panY) {
        mPanY = panY;
        setChanged();
    }
}

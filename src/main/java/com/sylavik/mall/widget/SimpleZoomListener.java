/*
 * Turns touch events into ZoomState changes. A one-finger drag moves the pan by the finger's
 * movement divided by the view size and the current zoom. A second finger starts a pinch whose
 * zoom is the starting zoom times the ratio of the current finger distance to the starting one.
 * Every move calls notifyObservers, so observers such as ImageZoomView repaint. setZoomState must
 * be called before touches arrive, because every gesture dereferences the state.
 */
package com.sylavik.mall.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for ImageZoomView: one finger pans, two fingers pinch to zoom the ZoomState.
 */
public class SimpleZoomListener implements View.OnTouchListener {
    private ZoomState mState;
    private float mX;
    private float mY;
    private float mStartDist;
    private float mStartZoom;

    public void setZoomState(ZoomState state) {
        mState = state;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mX = event.getX();
            mY = event.getY();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Records the starting distance and zoom, so the pinch scales relative to the moment
            // the second finger landed.
            mStartDist = distance(event);
            mStartZoom = mState.getZoom();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // 继续用留下的手指拖动
            int rest = event.getActionIndex() == 0 ? 1 : 0;
            // With two pointers down, the remaining one is index 1 if pointer 0 lifted and index 0
            // otherwise. Resetting mX and mY to it prevents a jump on the next one-finger move.
            mX = event.getX(rest);
            mY = event.getY(rest);
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1) {
                // Skips the division when both fingers started at the same spot and the distance
                // is zero.
                if (mStartDist > 0) {
                    // For example, a start zoom of 1 with the distance growing from 100 to 150
                    // gives zoom 1.5; ZoomState clamps the lower end.
                    mState.setZoom(mStartZoom * distance(event) / mStartDist);
                }
            } else {
                float zoom = mState.getZoom();
                // For example, dragging 50 px right on a 500 px wide view at zoom 1 lowers panX by
                // 0.1, so the picture follows the finger.
                mState.setPanX(mState.getPanX() - (event.getX() - mX) / (v.getWidth() * zoom));
                mState.setPanY(mState.getPanY() - (event.getY() - mY) / (v.getHeight() * zoom));
                mX = event.getX();
                mY = event.getY();
            }
            mState.notifyObservers();
            break;
        }
        // Returning true claims the gesture, so the later MOVE, POINTER and UP events keep
        // arriving here.
        return true;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

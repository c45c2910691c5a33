/*
 * setImage and setZoomState store their input and request a redraw. The view registers as an
 * Observer of the state, so update() invalidates it after each notifyObservers(). onDraw draws
 * nothing until both a bitmap and a state are set, and it maps the state's zoom and pan onto the
 * canvas.
 */
package com.sylavik.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a bitmap zoomed and panned as its ZoomState says, and repaints whenever the state
 * notifies its observers.
 */
public class ImageZoomView extends View implements Observer {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;
    private ZoomState mState;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setZoomState(ZoomState state) {
        if (mState != null) {
            // Unregisters from the previous state, so that state no longer triggers redraws of
            // this view.
            mState.deleteObserver(this);
        }
        mState = state;
        // state must be non-null; this line dereferences it.
        mState.addObserver(this);
        invalidate();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mState == null) {
            return;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        // 缩放为 1 时整张图片正好放进控件
        float scale = Math.min((float) getWidth() / bw, (float) getHeight() / bh) * mState.getZoom();
        // save and restore keep the translate and scale from leaking into any other drawing on
        // this canvas.
        canvas.save();
        // Moves the origin to the view centre and scales there. The next translate shifts by the
        // pan point in bitmap pixels, so that point lands at the centre. For example, with a
        // 400x300 view, a 200x100 bitmap and zoom 1, the scale is min(2, 3) = 2; a pan of 0.5,0.5
        // shifts by -100,-50, which centres the image.
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.scale(scale, scale);
        canvas.translate(-mState.getPanX() * bw, -mState.getPanY() * bh);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
    }
}

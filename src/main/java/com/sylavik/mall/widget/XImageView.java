/*
 * An ImageView that loads its picture or background from a URL through the app-wide
 * MallApp.sFinalBitmap loader and can clip itself to a circle or a rounded rectangle. Styled XML
 * attributes set the zoom, round, corner-radius, show-image and fixed-ratio options in the
 * constructor. The setImageURL and setBackgroundURL families record in mTask whether the load
 * targets the image or the background, store the flags, and then pass the URL to the loader with
 * this view as the listener. The loader callbacks clear the target while loading, record the
 * bitmap size for aspect-ratio sizing in onMeasure, and install a retry click on failure, which
 * repeats the last request through mUrl and mTask.
 */
package com.sylavik.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sylavik.mall.MallApp;
import com.sylavik.mall.R;

import net.tsz.afinal.core.ImageLoadingListener;

/**
 * Acts as its own click listener, which onLoadingFailed installs as the retry handler.
 */
@SuppressLint("DefaultLocale")
public class XImageView extends ImageView implements ImageLoadingListener, View.OnClickListener {


    /**
     * Values for mTask: TASK_IMAGE routes the loading callbacks and retries to the image drawable,
     * and TASK_BACKGROUND routes them to the background.
     */
    private final int TASK_IMAGE = 1;
    private final int TASK_BACKGROUND = 2;

    // for clickrecall
    private View.OnClickListener mOnClickListener;
    /**
     * Last URL passed to the loader; onClick reloads it.
     */
    private String mUrl;

    private boolean isAnimation = true;
    /**
     * Stays 0 until a URL setter runs. onLoadingStarted and onClick test only for TASK_IMAGE, so
     * they treat 0 like the background task.
     */
    private int mTask = 0;
    /**
     * 图片是否根据宽高比例进行伸缩
     */
    private boolean isZoom = false;

    /**
     * 图片是否是圆型
     */
    private boolean isRound = false;

    /**
     * 圆形边框的颜色
     */
    private int mRoundColor = Color.BLACK;

    /**
     * 是否显示图片
     */
    private boolean isShowImage = true;

    private float radii;// 四个角的圆角度数
    private float radiiTopLeft; // 左上角圆角度数
    private float radiiTopRight; // 右上角圆角度数
    private float radiiBottomLeft; // 左下角圆角度数
    private float radiiBottomRight; // 右下角圆角度数

    private boolean isRoundCorner; // 是否设置了全局圆角
    /**
     * Height-to-width ratio used by onMeasure when the loaded-image ratio does not apply, and 0
     * turns it off; for example, 0.5 gives a 400 px wide view a height of 200.
     */
    private float mZoomSize = 0;

    public XImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every styled attribute is read before recycle(), and the TypedArray must not be used
        // after that call.
        TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.XImageView);

        isZoom = mArray.getBoolean(R.styleable.XImageView_autoZoom, false);
        isAnimation = mArray.getBoolean(R.styleable.XImageView_isAnim, true);
        isRound = mArray.getBoolean(R.styleable.XImageView_round, false);

        isRoundCorner = mArray.getBoolean(R.styleable.XImageView_roundCorner, false);
        isShowImage = mArray.getBoolean(R.styleable.XImageView_showImage, true);
        // 得到圆型边框的颜色
        mRoundColor = mArray.getColor(R.styleable.XImageView_roundColor, Color.BLACK);

        // 圆角，四个角
        radii = mArray.getFloat(R.styleable.XImageView_radii, 0);
        radiiTopLeft = mArray.getFloat(R.styleable.XImageView_radiiTopLeft, 0);
        radiiTopRight = mArray.getFloat(R.styleable.XImageView_radiiTopRight, 0);
        radiiBottomLeft = mArray.getFloat(R.styleable.XImageView_radiiBottomLeft, 0);
        radiiBottomRight = mArray.getFloat(R.styleable.XImageView_radiiBottomRight, 0);

        mZoomSize = mArray.getFloat(R.styleable.XImageView_zoomSize, 0);
        mArray.recycle();

        // A non-zero uniform radius overrides all four per-corner values and turns on rounded
        // corners, even if roundCorner is false in XML.
        if (radii != 0) {
            radiiTopLeft = radiiTopRight = radiiBottomLeft = radiiBottomRight = radii;
            isRoundCorner = true;
        }
        // 需要按比例缩放时重新设置已有图片
        if ((isZoom && getDrawable() != null)) {
            setImageDrawable(getDrawable());
        }

        if ((isRound || isRoundCorner)) {
            invalidate();
        }
        // With showImage false, any drawable set from XML is cleared, and the loading methods
        // later return before fetching anything.
        if (!isShowImage) {
            super.setImageDrawable(null);
        }

    }

    public XImageView(Context context) {
        this(context, null);
    }

    /**
     * 设置是否为圆形
     */
    @Deprecated
    public void setRound(boolean isRound) {
        this.isRound = isRound;
    }

    /**
     * 设置圆形边框的颜色
     */
    @Deprecated
    public void setRoundColor(int c) {
        mRoundColor = c;
    }

    /**
     * Sets the circle flag and its border colour together; neither change triggers a redraw by
     * itself.
     */
    public void setRound(boolean isRound, int c) {
        this.isRound = isRound;
        this.mRoundColor = c;
    }

    /**
     * 设置是否为圆角
     */
    public void setRoundCorner(boolean isRoundCorner) {
        this.isRoundCorner = isRoundCorner;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        float height = getHeight();
        float width = getWidth();
        float cx = width / 2;
        float cy = height / 2;

        // The clip is applied before super.onDraw so the bitmap is drawn only inside the circle.
        // The radius is the smaller half-dimension: a 200 by 100 px view gets radius 50 centred at
        // (100, 50).
        if (isRound) {
            // 裁剪为圆形
            Path path = new Path();
            path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
            canvas.clipPath(path);
        }

        else if (isRoundCorner) {
            try {
                Path path = new Path();
                RectF rect = new RectF(0, 0, (int) width, (int) height);

                // Each corner's vertical radius is its horizontal radius scaled by height/width,
                // so the curve follows the view's proportions; with width 200, height 100 and
                // radius 20, the corner ellipse is 20 by 10.
                float ry1 = radiiTopLeft * 1f / width * height;
                float ry2 = radiiTopRight * 1f / width * height;
                float ry3 = radiiBottomRight * 1f / width * height;
                float ry4 = radiiBottomLeft * 1f / width * height;

                // addRoundRect takes x,y radius pairs in top-left, top-right, bottom-right,
                // bottom-left order, which matches the array built here.
                path.addRoundRect(rect, new float[]{radiiTopLeft, ry1, radiiTopRight, ry2,
                        radiiBottomRight, ry3, radiiBottomLeft, ry4}, Path.Direction.CW);
                canvas.clipPath(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDraw(canvas);
        // The border is drawn after the image so it sits on top. The circular clip is still in
        // force, so only the inner half of the 10 px stroke shows.
        if (isRound) {
            // 画圆型边框，不精确
            Paint mPaint = new Paint();
            mPaint.setColor(mRoundColor);
            mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(10f);
            canvas.drawCircle(cx, cy, Math.min(cx, cy), mPaint);
        }
    }

    public void setAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    /**
     * Reuses the current isZoom, so a view set up with autoZoom keeps its aspect-ratio sizing.
     */
    public void setImageURL(String url) {
        setImageURL(url, isZoom);
    }

    public void setImageURL8(String url) {
        setImageURL8(url, isZoom);
    }

    /**
     * Stores the zoom flag and goes straight to loadImage(url), so unlike setImageURL it leaves
     * mTask and isShowImage unchanged.
     */
    public void setImageURL8(String url, boolean isZoom) {
        this.isZoom = isZoom;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 这个值是设置采样率,如果为2,就说明压缩为原来的1/2,（如果为偶数,则为他的倍数）
        // 系统默认是1。
        options.inSampleSize = 1;
        loadImage(url);

    }

    public void setImageURL(String url, boolean isZoom) {
        setImageURL(url, isZoom, true);
    }

    /**
     * Marks the load as targeting the image drawable. The isShowImage field is passed back in, so
     * it keeps its current value.
     */
    public void setImageURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_IMAGE;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    /**
     * Like the three-argument form, but it replaces the stored isShowImage; passing false blocks
     * this load and all later loads until it is set back to true.
     */
    public void setImageURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory,
                            boolean isShowImage) {
        mTask = TASK_IMAGE;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String url) {
        setBackgroundURL(url, isZoom);
    }

    public void setBackgroundURL2(String url) {
        setBackgroundURL2(url, isZoom);
    }

    public void setBlogBackgroundURL(String url) {
        setBlogBackgroundURL(url, isZoom);
    }

    public void setBackgroundURL(String url, boolean isZoom) {
        setBackgroundURL(url, isZoom, true);
    }

    public void setBackgroundURL2(String url, boolean isZoom) {
        setBackgroundURL2(url, isZoom, true);
    }

    public void setBlogBackgroundURL(String url, boolean isZoom) {
        setBlogBackgroundURL(url, isZoom, true);
    }

    public void setBackgroundURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    /**
     * setBackgroundURL2 and setBlogBackgroundURL go through loadImage2 and loadBlogImage, which
     * end in the same sFinalBitmap.display call as loadImage.
     */
    public void setBackgroundURL2(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadImage2(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBlogBackgroundURL(String url, boolean isZoom, @Deprecated boolean isCacheInMemory) {
        mTask = TASK_BACKGROUND;
        loadBlogImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    public void setBackgroundURL(String url, boolean isZoom, boolean isCacheInMemory,
                                 boolean isShowImage) {
        mTask = TASK_BACKGROUND;
        loadImage(url, isZoom, isCacheInMemory, isShowImage);
    }

    /**
     * Stores the flags on the view before loading, so onMeasure and later setters without the zoom
     * argument use the new values.
     */
    private void loadImage(String url, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadImage(url);
    }

    private void loadImage2(String url, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadImage2(url);
    }

    private void loadBlogImage(String url, boolean isZoom, boolean isCacheInMemory, boolean isShowImage) {
        this.isZoom = isZoom;
        this.isShowImage = isShowImage;
        loadBlogImage(url);
    }

    private void loadImage2(String url) {
        // 设置为不显示图片时不加载
        if (!isShowImage) {
            return;
        }
        mUrl = url;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    /**
     * Returns without touching mUrl when images are hidden, so a later retry click reloads the
     * previous URL.
     */
    private void loadImage(String url) {
        if (!isShowImage) {
            return;
        }
        if (url != null && url.toLowerCase().startsWith("http://")) {
        }
        mUrl = url;
        // The loader receives this view both as the target and as the ImageLoadingListener, so the
        // callbacks below refer to this request.
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    private void loadBlogImage(String url) {
        if (!isShowImage) {
            return;
        }
        if (url != null && url.toLowerCase().startsWith("http://")) {
        }
        mUrl = url;
        MallApp.sFinalBitmap.display(this, mUrl, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

        // Replaces the target with an empty BitmapDrawable while loading, so the previous picture
        // is not shown.
        if (mTask == TASK_IMAGE)
            super.setImageDrawable(new BitmapDrawable(getResources()));
        else
            super.setBackgroundDrawable(new BitmapDrawable(getResources()));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        // 加载失败时点击重新加载
        if (mOnClickListener == null && !(getParent() instanceof AdapterView)) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only the bitmap size is recorded here. A null bitmap leaves the previous size in place.
        if (loadedImage != null) {
            mImageWidth = loadedImage.getWidth();
            mImageHeight = loadedImage.getHeight();
        }
    }

    /**
     * Size of the last loaded bitmap. Both are 0 until a load completes, which keeps onMeasure on
     * its other branches.
     */
    private int mImageWidth, mImageHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the measured width and derives the height from the bitmap ratio: an 800 by 400
        // bitmap in a 360 px wide slot gives a height of 180. Both custom branches ignore the
        // height spec.
        if (mImageWidth != 0 && mImageHeight != 0 && isZoom) { // 根据宽高比例对图片进行缩放

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((float) mImageHeight * width / mImageWidth);
            setMeasuredDimension(width, height);
        } else if (mZoomSize != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mZoomSize);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onClick(View v) {
        // Retry: reloads mUrl into the same target with the current zoom flag.
        if (mTask == TASK_IMAGE) {
            setImageURL(mUrl, isZoom);
        } else {
            setBackgroundURL(mUrl, isZoom);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Falls back to MATCH_PARENT in both directions when no params are set, so callers never
        // get null. The fallback is returned but not stored on the view.
        ViewGroup.LayoutParams mParams = super.getLayoutParams();
        if (mParams == null) {
            mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return mParams;
    }

}

/*
 * Replacement for afinal's FinalBitmap (the members the app calls): shows the loading image, fetches
 * and decodes the URL on a small pool of worker threads, then puts the bitmap on the view on the
 * main thread and calls the listener.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.core.ImageLoadingListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static final int TIMEOUT = 10000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mThreadSize = 3;
    private int mLoadingImage;
    private ExecutorService mExecutor;
    // 每个 View 最后一次请求的 url，旧请求的结果不再显示
    private Map<View, String> mViewUrls = new WeakHashMap<View, String>();

    /**
     * The context is ignored and each call makes a new instance without any memory or disk cache,
     * so every display fetches its URL again; afinal's FinalBitmap keeps a bitmap cache.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        mThreadSize = size;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public void display(final View view, final String url, final ImageLoadingListener listener) {
        mViewUrls.put(view, url);
        listener.onLoadingStarted(url, view);
        if (mLoadingImage != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(mLoadingImage);
            } else {
                view.setBackgroundResource(mLoadingImage);
            }
        }
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadSize, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "FinalBitmap");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, url, bitmap, listener);
                    }
                });
            }
        });
    }

    // 主线程：只显示该 View 最后一次请求的图片
    private void show(View view, String url, Bitmap bitmap, ImageLoadingListener listener) {
        if (!TextUtils.equals(url, mViewUrls.get(view))) {
            listener.onLoadingCancelled(url, view);
        } else if (bitmap == null) {
            listener.onLoadingFailed(url, view);
        } else {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
            listener.onLoadingComplete(url, view, bitmap);
        }
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

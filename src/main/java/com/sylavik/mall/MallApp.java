/*
 * Runs once per process before any activity. It stores itself in the static app field, initializes
 * SPHelper with its context and sets up two image loaders: FinalBitmap in sFinalBitmap, and the
 * global ImageLoader singleton that other screens such as ImageZoomActivity use. getInstance
 * returns null until onCreate has run.
 */
package com.sylavik.mall;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sylavik.mall.utils.SPHelper;

import net.tsz.afinal.FinalBitmap;

/**
 * Application内部维护一个上下文（ApplicationConext）就是这个App的上下文，它存在于App的整个生命周期，
 * 在任何Activity或其他的上下文都可以获取，将上下文换成以App的生命周期，所以他是单例的。
 * 通俗的说，如果在Activity中使用该上下文，则假设改业务需要后台做离屏操作，
 * 那么上下文随着返回键销毁时就会有问题，而如果在Application的层次去使用，
 * 则该层次所管理的上下文根据app的生命周期控制，那么将不会有问题
 *
 */
public class MallApp extends Application {

    /**
     * Set in onCreate; getInstance returns it.
     */
    public static MallApp app;
    public static MallApp getInstance() {
        return app;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance already works during the set-up calls below.
        app = this;
        // 获取sharedPreference
        SPHelper.init(this);
        // 初始化图片下载器
        initImageLoader();
    }

    // FinalBitmap 图片加载器
    public static FinalBitmap sFinalBitmap;
    /**
     * FinalBitmap gets up to 10 loading threads and shows the placeholder drawable while an image
     * loads.
     */
    private void initImageLoader() {
        // 加载图片前的默认背景图片  商城logo
        sFinalBitmap = FinalBitmap.create(this).configBitmapLoadThreadSize(10).configLoadingImage(R.drawable.acquiescein);
        initImageLoader(getApplicationContext());
    }

    public void initImageLoader(Context context) {

        // An inSampleSize of 2 decodes images at half width and half height, which is a quarter of
        // the pixels.
        BitmapFactory.Options option = new BitmapFactory.Options();
        // /< Sample size for image's dimension. Must be power of 2.
        option.inSampleSize = 2;
        // ARGB_4444 uses 2 bytes per pixel, and images are cached both in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_4444).cacheOnDisc(true).decodingOptions(option).cacheInMemory(true).build();

        // LIFO order loads the most recently requested images first; the memory cache gets 5
        // percent of available memory, and disk files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(5)
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(30)
                .defaultDisplayImageOptions(defaultOptions).build();

        // The singleton has to be initialized before any getInstance().loadImage call, which is
        // why this runs in Application.onCreate.
        ImageLoader.getInstance().init(config);
    }

}

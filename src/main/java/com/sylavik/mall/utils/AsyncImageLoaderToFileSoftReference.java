/*
 * Loads remote images off the UI thread through three layers: an in-memory map of soft references,
 * a file in fileDir, and the network. On a call, each load method looks in its map using the URL
 * with its query removed. On a hit it returns the image at once. Otherwise it returns null and
 * starts a thread that reads the saved file or downloads, saves and decodes the image. That thread
 * caches the result and posts it through a Handler to the caller's callback. Drawables and Bitmaps
 * have separate maps but share the same files.
 */
package com.sylavik.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ImageLoader with HashMap Cache.
 */
public class AsyncImageLoaderToFileSoftReference {
    /**
     * Directory holding the saved image files; savePic creates it when missing, and delSDDir
     * removes it.
     */
    String fileDir;
    /**
     * Drawable cache keyed by transImageUrl(url); soft references let the collector drop images
     * under memory pressure, after which the next load reads the file again.
     */
    private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;
    /**
     * Bitmap cache used only by loadBitmap, with the same keys as imageCache.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> imageBitmapCache;


    public static final String DETAIL_LIST_IMAGEPATH = "/digitchild/";

    /**
     * No I/O happens here; the directory is created lazily by the first save.
     */
    public AsyncImageLoaderToFileSoftReference(String dir) {
        this.fileDir = dir;
        // 下载线程与主线程同时读写缓存
        imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
        imageBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    }


    /**
     * Only the Drawable map is emptied; Bitmap entries and saved files stay.
     */
    public void clear() {
        imageCache.clear();
    }

    /**
     * 加载图片入口
     *
     * @param imageUrl      加载的图片URL
     * @param index         缓存时使用的key值
     * @param maxOutwh      根据长宽的控制，来加载图片
     * @param imageCallback 加载过程中的回调声明，当加载网络图片的时候，大文件会占用大量时长，因此这个回调函数配合handler来实现UI更新操作
     * @return
     */
    public synchronized Drawable loadDrawable(final String imageUrl, final String index, final int maxOutwh, final ImageCallback imageCallback) {

        // A null or empty URL returns null, and no thread or callback is started.
        if (TextUtils.isEmpty(imageUrl))
            return null;

        // 首先判断缓存中是否有，有就直接返回
        if (imageCache.containsKey(transImageUrl(imageUrl))) {
            // The reference may exist while its Drawable has been collected; then get() is null
            // and the method falls through to a reload.
            SoftReference<Drawable> softReference = imageCache.get(transImageUrl(imageUrl));
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        // 在方法内部消息机制启动线程。
        final Handler handler = new Handler() {
            // new Handler() binds to the Looper of the calling thread, so this method must be
            // called from a thread that has one, usually the UI thread. The callback's second
            // argument is the raw URL plus index, not the cache key.
            public void handleMessage(Message message) {
                // 图片加载完毕，返回数据，调用imageCallback的回调函数
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl + index);
            }
        };

        // The synchronized lock covers only the cache check and this start, so two calls for the
        // same URL can both download.
        new Thread() {
            @Override
            public void run() {
                // 线程 做加载工作.(加载网络图片的过程)
                Drawable drawable = null;
                String fileName = fileDir + "/" + getFileName(transImageUrl(imageUrl));
                File f = new File(fileName);
                if (f.exists()) {
                    drawable = Drawable.createFromPath(fileName);
                } else {
                    // A failed download yields a null bitmap; savePic and transBitmapToDrawable
                    // both pass null through without writing or wrapping.
                    Bitmap bitmap = loadBitmapFromUrl(imageUrl, maxOutwh);
                    savePic(bitmap, fileName);
                    drawable = transBitmapToDrawable(bitmap);
                }

                // A null result is not cached but is still posted, so the callback receives null
                // on failure.
                if (drawable != null)
                    // 将数据加入缓存
                    imageCache.put(transImageUrl(imageUrl),
                            new SoftReference<Drawable>(drawable));

                Message message = handler.obtainMessage(0, drawable);
                // 执行消息对应的操作
                handler.sendMessage(message);
            }
        }.start();

        // 返回一个空Drawable对象
        return null;
    }


    /**
     * Same flow as loadDrawable, except that the download is decoded at full size by
     * loadBitmapFromUrl2, with no maxOutwh limit.
     */
    public synchronized Drawable loadDrawable2(final String imageUrl, final String index, final ImageCallback imageCallback) {

        if (TextUtils.isEmpty(imageUrl))
            return null;

        // 首先判断缓存中是否有，有就直接返回
        if (imageCache.containsKey(transImageUrl(imageUrl))) {
            SoftReference<Drawable> softReference = imageCache.get(transImageUrl(imageUrl));
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }

        // 在方法内部消息机制启动线程。
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                // 图片加载完毕，返回数据，调用imageCallback的回调函数
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl + index);
            }
        };


        // 如果没有相关缓存，我们试着通过文件缓存池找找
        // create a new thread, download the pic
        new Thread() {
            @Override
            public void run() {
                // 线程 做加载工作.(加载网络图片的过程)
                Drawable drawable = null;
                String fileName = fileDir + "/" + getFileName(transImageUrl(imageUrl));
                File f = new File(fileName);
                if (f.exists()) {
                    drawable = Drawable.createFromPath(fileName);
                } else {
                    Bitmap bitmap = loadBitmapFromUrl2(imageUrl);
                    savePic(bitmap, fileName);
                    drawable = transBitmapToDrawable(bitmap);
                }

                if (drawable != null)
                    // 将数据加入缓存
                    imageCache.put(transImageUrl(imageUrl),
                            new SoftReference<Drawable>(drawable));

                Message message = handler.obtainMessage(0, drawable);
                // 执行消息对应的操作
                handler.sendMessage(message);
            }
        }.start();

        // 返回一个空Drawable对象
        return null;
    }


    /**
     * Bitmap version of loadDrawable; it uses imageBitmapCache and calls ImageCallback2.
     */
    public synchronized Bitmap loadBitmap(final String imageUrl, final String index, final int maxOutwh, final ImageCallback2 imageCallback) {

        if (TextUtils.isEmpty(imageUrl))
            return null;

        // 首先判断缓存中是否有，有就直接返回
        if (imageBitmapCache.containsKey(transImageUrl(imageUrl))) {
            SoftReference<Bitmap> softReference = imageBitmapCache.get(transImageUrl(imageUrl));
            Bitmap bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                // 图片加载完毕，返回数据，调用imageCallback的回调函数
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl + index);
            }
        };

        new Thread() {
            @Override
            public void run() {
                // 先找文件缓存，没有再从网络加载并保存
                Bitmap bitmap = null;
                String fileName = fileDir + "/" + getFileName(transImageUrl(imageUrl));
                File f = new File(fileName);
                if (f.exists()) {
                    // A file written earlier by either Drawable or Bitmap loading is reused here.
                    bitmap = BitmapFactory.decodeFile(fileName);
                } else {
                    bitmap = loadBitmapFromUrl(imageUrl, maxOutwh);
                    savePic(bitmap, fileName);
                }

                if (bitmap != null)
                    // 将数据加入缓存
                    imageBitmapCache.put(transImageUrl(imageUrl),
                            new SoftReference<Bitmap>(bitmap));

                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();

        return null;
    }


    /**
     * 根据一个网络连接(String)获取bitmap图像
     *
     * @param imageURL
     */
    public static Bitmap loadBitmapFromUrl(String imageURL, int maxOutwh) {
        Bitmap bmp = null;

        try {
            URL url = new URL(imageURL);
            // The first stream is used only to read the image size.
            InputStream in = (InputStream) url.getContent();

            // options can only be "inJustDecodeBounds".
            BitmapFactory.Options optons = new BitmapFactory.Options();
            optons.inJustDecodeBounds = true;
            // Because inJustDecodeBounds is set, this call decodes nothing and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeStream(in, null, optons);
            // decode through 2 pass

            optons.inJustDecodeBounds = false;
            // h is the longer side; the sample size scales that side down to about maxOutwh.
            int h = optons.outWidth;
            if (optons.outHeight > optons.outWidth) {
                h = optons.outHeight;
            }


            // This rounds up. Example: 1500 px with maxOutwh 400 gives 1899/400 = 4.75, cast to 4.
            // Zero or negative bounds give x ≤ 0, which becomes 1.
            int x = (int) ((float) (h + maxOutwh - 1) / maxOutwh);
            if (x <= 0) x = 1;
            optons.inSampleSize = x;
            // A second connection is opened because the first stream was already read for the size
            // pass.
            bmp = BitmapFactory.decodeStream((InputStream) new URL(imageURL).getContent(), null, optons);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Runs the same two passes as loadBitmapFromUrl, but inSampleSize is left unset, so the second
     * pass decodes at full size. Returns null on any exception.
     */
    public static Bitmap loadBitmapFromUrl2(String imageURL) {
        try {
            URL url = new URL(imageURL);
            InputStream in = (InputStream) url.getContent();

            // options can only be "inJustDecodeBounds".
            BitmapFactory.Options optons = new BitmapFactory.Options();
            optons.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, optons);
            // decode through 2 pass

            optons.inJustDecodeBounds = false;
            int h = optons.outWidth;
            if (optons.outHeight > optons.outWidth) {
                h = optons.outHeight;
            }

            float x = (float) h / 300f;
            Bitmap b = null;
            b = BitmapFactory.decodeStream((InputStream) new URL(imageURL).getContent(), null, optons);
            if (null != b) {
                return b;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提供一个接口，将Bitmap转换成Drawable
     *
     * @param bitmap
     * @return
     */
    public Drawable transBitmapToDrawable(Bitmap bitmap) {
        // Returns null for a null bitmap. Otherwise it wraps the bitmap and requests a garbage
        // collection before returning.
        if (bitmap != null) {
            BitmapDrawable bmpDrawable = new BitmapDrawable(bitmap);
            if (bmpDrawable != null) {
                Drawable drawable = bmpDrawable;
                System.gc();
                return drawable;
            }
        }

        return null;
    }

    /**
     * UrlString进行处理
     *
     * @param imageUrl
     */
    public String transImageUrl(String imageUrl) {
        // Strips everything from the first "?". Example: "a/b.jpg?x=1" gives "a/b.jpg"; a URL with
        // no "?" is returned whole.
        int end = imageUrl.indexOf("?");
        if (end < 0) {
            end = imageUrl.length();
        }
        return imageUrl.substring(0, end);
    }


    /**
     * 取URL最后一个"/"之后的部分作为文件名
     *
     * @param imageUrl
     */
    public String getFileName(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        } else {
            // With no "/", lastIndex is -1, so the whole string is returned.
            int lastIndex = imageUrl.lastIndexOf("/");
            return imageUrl.substring(lastIndex + 1);
        }
    }

    // 回调函数的接口类
    public interface ImageCallback {
        public void imageLoaded(Drawable drawable, String imageUrl);
    }

    /**
     * Bitmap counterpart of ImageCallback, used by loadBitmap.
     */
    public interface ImageCallback2 {
        public void imageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Writes the image as JPEG at quality 100 under strFileName, whatever the URL's extension; a
     * null bitmap writes nothing.
     */
    private void savePic(Bitmap bitmap, String strFileName) {
        if (null != bitmap) {
            FileOutputStream fos = null;
            // 先写入本线程的临时文件，写完后再改名，别的线程不会读到空文件或半个文件
            File tmpFile = new File(strFileName + "." + Thread.currentThread().getId() + ".tmp");
            // Creates fileDir and any missing parents on first use.
            tmpFile.getParentFile().mkdirs();
            try {
                tmpFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                fos = new FileOutputStream(tmpFile);
                if (null != fos) {
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // The final name appears only after a successful compress, so the exists()
                    // checks in the load threads never see a partial file.
                    if (saved) {
                        tmpFile.renameTo(new File(strFileName));
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes fileDir and everything under it. Returns false when it does not exist or is a plain
     * file.
     */
    public boolean delSDDir() {
        File f = new File(fileDir);
        if (f != null && f.exists() && !f.isFile()) {
            return delDir(f);
        }
        return false;
    }


    /**
     * Recursively deletes files and subdirectories, then f itself. Returns true for any existing
     * directory, even if individual deletes fail.
     */
    public boolean delDir(File f) {

        if (f != null && f.exists() && !f.isFile()) {
            File[] fs = f.listFiles();
            for (File ff : fs) {
                if (ff.isFile()) {
                    ff.delete();
                } else if (ff.isDirectory()) {
                    delDir(ff);
                }
            }
            f.delete();
            return true;
        }


        return false;
    }


}

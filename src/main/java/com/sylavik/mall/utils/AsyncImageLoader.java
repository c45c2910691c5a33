/*
 * Downloads images on new threads and caches them by URL behind soft references, so the garbage
 * collector can reclaim them under memory pressure. loadDrawable and the five-argument loadBitmap
 * first return a live cached image; otherwise each load method starts a download thread and
 * returns null. A download result is cached when non-null and posted through a Handler to the
 * caller's callback together with a key made of URL plus id. Collected drawable references arrive
 * on a queue that cleanCache drains to drop dead map entries.
 */
package com.sylavik.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {

	// SoftReference是软引用，是为了更好的为了系统回收变量
	private Map<String, DrawableReference> cacheDrawable;

	/**
	 * Filled by all three bitmap loaders but read only by the five-argument loadBitmap.
	 */
	private Map<String, BitmapReference> cacheBitmap;
	
	/**
	 * Receives each DrawableReference once its drawable is collected; cleanCache drains it.
	 */
	private ReferenceQueue<Drawable> queue;
	
	private ReferenceQueue<Bitmap> queue_bmp;

	public AsyncImageLoader() {
		// 下载线程与主线程同时读写缓存
		cacheDrawable = new ConcurrentHashMap<String, DrawableReference>();
		cacheBitmap = new ConcurrentHashMap<String, BitmapReference>();
		queue = new ReferenceQueue<Drawable>();
		queue_bmp = new ReferenceQueue<Bitmap>();
	}

	/**
	 * Returns the cached drawable when its reference is still live, otherwise null; a failed
	 * download sends no message, so the callback never runs for it.
	 */
	public synchronized Drawable loadDrawable(final String imgUrl,
			final String imgId, final LoadedCallback callback) {
		if (TextUtils.isEmpty(imgUrl))
			return null;

		if (cacheDrawable.containsKey(imgUrl)) {
			DrawableReference softReference = cacheDrawable.get(imgUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// The Handler binds to the calling thread's Looper, so the call must come from a thread
		// that has one; the key given back joins imgUrl and imgId, e.g. a.png and 7 give a.png7.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.drawableLoaded((Drawable) message.obj, imgUrl + imgId);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 实现图片下载的任务
				Drawable drawable = loadDrawableFromUrl(imgUrl);
				if (drawable != null) {
					// Drains cleared entries before inserting so dead references do not pile up in
					// the map.
					cleanCache();
					cacheDrawable.put(imgUrl, new DrawableReference(drawable, queue, imgUrl));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		}.start();
		return null;
	}

	/**
	 * Skips the cache lookup and always downloads; on failure the callback still runs, with a null
	 * bitmap.
	 */
	public  synchronized Bitmap loadBitmap(final String imgUrl,
			final String imgId, final LoadedBitmapCallback callback) {
		System.err.println("imgUrl=" + imgUrl);
		if (TextUtils.isEmpty(imgUrl))
			return null;
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.bitmapLoaded((Bitmap) message.obj,
						imgUrl + imgId);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 实现图片下载的任务
				Bitmap bitmap = loadBitmapFromUrl(imgUrl);
				if (bitmap != null) {
					cleanCache();
					cacheBitmap.put(imgUrl, new BitmapReference(bitmap, queue_bmp,
							imgUrl));
				}
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}
	
	/**
	 * Same flow as the three-argument loadBitmap, but a live cached bitmap is returned straight
	 * away.
	 */
	public  synchronized Bitmap loadBitmap(final String imgUrl,
			final String imgId, final LoadedBitmapCallback callback,final int width,final int height) {
		System.err.println("imgUrl=" + imgUrl);
		if (TextUtils.isEmpty(imgUrl)) return null;
		if (cacheBitmap.containsKey(imgUrl)) {
			BitmapReference softReference = cacheBitmap.get(imgUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				System.out.println("bitmap not null back"+bitmap);
				return bitmap;
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.bitmapLoaded((Bitmap) message.obj, imgUrl + imgId);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 实现图片下载的任务
				Bitmap bitmap = loadBitmapFromUrl(imgUrl);
				if (bitmap != null) {
					cleanCache();
					cacheBitmap.put(imgUrl, new BitmapReference(bitmap, queue_bmp, imgUrl));
				}
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/**
	 * No cache lookup and always a fresh download, yet the result still enters the cache.
	 */
	public  synchronized Bitmap loadBitmap2(final String imgUrl, final String imgId,
			final LoadedBitmapCallback callback, final int width,final int height) {
		System.err.println("imgUrl=" + imgUrl);
		if (TextUtils.isEmpty(imgUrl)) return null;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.bitmapLoaded((Bitmap) message.obj, imgUrl + imgId);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 实现图片下载的任务
				Bitmap bitmap = loadBitmapFromUrl(imgUrl);
				if (bitmap != null) {
					cleanCache();
					cacheBitmap.put(imgUrl, new BitmapReference(bitmap, queue_bmp, imgUrl));
				}
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/**
	 * Decodes at full size; any exception is printed and yields null.
	 */
	private Drawable loadDrawableFromUrl(String imgUrl) {
		Drawable d = null;
		try {
			URL url = new URL(imgUrl);
			InputStream steam = (InputStream) url.getContent();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap mBitmap = BitmapFactory.decodeStream(
					(InputStream) url.getContent(), null, opts);
			if (mBitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(mBitmap);
				if (drawable != null) {
					d = drawable;
					drawable = null;
					System.gc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	private Bitmap loadBitmapFromUrl(String imgUrl) {
		System.out.println("loadBitmapFromUrl"+imgUrl);
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			InputStream steam = (InputStream) url.getContent();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass decodes only the bounds, learning the size without allocating pixels;
			// the second pass reopens the URL for a fresh stream.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(steam, null, opts);
			opts.inJustDecodeBounds = false;
			int be = 0;
			int w = opts.outWidth;
			int h = opts.outHeight;
			if (h > w) {
				w = h;
			}
			// The longer side divided by 300 sets inSampleSize: 1200x800 gives 4, decoding at
			// about 300x200; sides under 600 give 0 or 1, which the decoder treats as no
			// downscaling.
			be = (int) (w / 300f);
			opts.inSampleSize = be;
			
			Bitmap mBitmap = BitmapFactory.decodeStream(
					(InputStream) url.getContent(), null, opts);
			if (mBitmap != null) {
				bitmap = mBitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// SoftReference是软引用，是为了更好的为了系统回收变量
	public class DrawableReference extends SoftReference<Drawable> {
		
		/**
		 * Map key of this entry, letting cleanCache remove it once the reference is enqueued.
		 */
		public String _key;

		public DrawableReference(Drawable r, ReferenceQueue<Drawable> queue, String _key) {
			super(r, queue);
			this._key = _key;
		}
	}
	
	public class BitmapReference extends SoftReference<Bitmap> {
		
		public String _key;

		public BitmapReference(Bitmap bmp, ReferenceQueue<Bitmap> queue, String _key) {
			super(bmp, queue);
			this._key = _key;
		}
	}

	/**
	 * Polls the drawable queue without blocking until it is empty, removing each enqueued key from
	 * cacheDrawable.
	 */
	public void cleanCache() {
		while (true) {
			DrawableReference r = (DrawableReference) queue.poll();
			if (r == null)
				break;
			cacheDrawable.remove(r._key);
		}
	}
	
	/**
	 * Empties the drawable map, then asks the VM to collect garbage and run finalizers;
	 * cacheBitmap is left as is.
	 */
	public void clearCache() {
		cleanCache();
		cacheDrawable.clear();
		System.gc();
		System.runFinalization();
	}
	
	public interface LoadedCallback {
		public void drawableLoaded(final Drawable drawable, final String key);
	}
	
	public interface LoadedBitmapCallback {
		public void bitmapLoaded(final Bitmap bitmap, final String key);
	}

}

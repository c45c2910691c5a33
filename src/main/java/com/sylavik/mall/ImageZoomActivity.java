/*
 * Shows one image full screen, with touch zooming and plus and minus buttons. The image URI comes
 * from the "image_file_name" extra and is loaded through the global ImageLoader. On success, the
 * bitmap is stored in mBitmap and a message to handler connects the zoom view, a new ZoomState and
 * a SimpleZoomListener, then resets the view. mZoomState stays null until then, so the zoom
 * buttons ignore taps made before the image is ready.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylavik.mall.widget.ImageZoomView;
import com.sylavik.mall.widget.SimpleZoomListener;
import com.sylavik.mall.widget.ZoomState;

/**
 * @Description: 用于显示图片大图的界面
 */

public class ImageZoomActivity extends Activity {

	private ImageZoomView mZoomView;
	
	private ZoomState mZoomState;
	private Bitmap mBitmap;
	private static final String TAG = "main";
	private SimpleZoomListener mZoomListener;
	private String image_file_name;
	private Button back_img;
	private ProgressBar progressBar;//滚动条
	
	/**
	 * Any message runs the full setup; only message 0 is ever sent, from the load-complete
	 * callback after mBitmap is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			mZoomView.setImage(mBitmap);
			mZoomState = new ZoomState();
			mZoomView.setZoomState(mZoomState);
			mZoomListener = new SimpleZoomListener();
			mZoomListener.setZoomState(mZoomState);
			mZoomView.setOnTouchListener(mZoomListener);
			resetZoomState();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// [+] setContentView 
		setContentView(R.layout.view_image);
		// [+] 获取按钮对象
		back_img = (Button) findViewById(R.id.back_img);
		// [+] 注册按钮监听
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		
		});
		// [+] 获取需要显示大图的图片名称
		image_file_name = getIntent().getExtras().getString(
				"image_file_name");
		Log.e(TAG, "当前需要显示大图的图片文件名是:" + image_file_name);
		// [+] 图片流缩放组件
		mZoomView = (ImageZoomView) findViewById(R.id.zoomView);
		progressBar = (ProgressBar) findViewById(R.id.progress_large);
		progressBar.setVisibility(View.VISIBLE);
		
		// The thread only starts the load; the results reach the views through handler so that
		// views are touched on the main thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "image_file_name=" + image_file_name);
				// With a null or empty name nothing is loaded, and the progress bar stays visible.
				if(image_file_name != null && !image_file_name.equals("")){
				ImageLoader.getInstance().
				loadImage(image_file_name.trim(), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
						// 加载失败：隐藏滚动条并提示
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(ImageZoomActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
						// mBitmap is set before the message is sent, because handleMessage reads
						// it.
						mBitmap = loadedImage;
						handler.sendEmptyMessage(0);
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
				}
			}
		});

		thread.start();
		// [+] 缩放控制
		ZoomControls zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
		// [+] 放大
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener(){
		                 
		       @Override
		       public void onClick(View v){
		               // 图片尚未加载完成时不处理
		               if (mZoomState == null) {
		                       return;
		               }
		               // Each tap adds 0.25 to the zoom, for example from 1.0 to 1.25, and
		               // notifyObservers publishes the change.
		               float z = mZoomState.getZoom() + 0.25f;
		               mZoomState.setZoom(z);
		               mZoomState.notifyObservers();
		       }
		});
		// [+] 缩小
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener(){
		                 
		       @Override
		       public void onClick(View v){
		               // 图片尚未加载完成时不处理
		               if (mZoomState == null) {
		                       return;
		               }
		               // Each tap takes 0.25 from the zoom, for example from 1.0 to 0.75; no lower
		               // limit is applied here.
		               float z = mZoomState.getZoom() - 0.25f;
		               mZoomState.setZoom(z);
		               mZoomState.notifyObservers();
		       }
		});

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * 恢复初始化设置
	 */
	private void resetZoomState() {
		// The view returns to pan values of 0.5 on both axes and a zoom of 1, which are the
		// starting values used once loading completes.
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		mZoomState.setZoom(1f);
		mZoomState.notifyObservers();
	}
	
}

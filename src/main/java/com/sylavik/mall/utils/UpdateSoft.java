/*
 * Checks a server-supplied version against the installed app and, if the server's is newer, offers
 * to download and install the package. The constructor can show a spinner and, when networking is
 * requested and a network is connected, starts a background thread with its own Looper that
 * compares versions and shows toasts or the update dialog. Accepting starts a download thread that
 * reports size, progress and completion through sendMsg to handler, sharing fileSize,
 * downLoadFileSize and name. Completion leads to an install prompt, and installation goes ahead
 * only when the downloaded package's name and signatures match the installed app.
 */
package com.sylavik.mall.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylavik.mall.R;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.ShareUpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLDecoder;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 更新软件
 * 
 */
public class UpdateSoft {
	public Context mContext;
	private String url;
	private ShareUpdateBean bean;
	private boolean isNetwork;
	
	/**
	 * Both handlers are created with the instance, so they run posted work on the looper of the
	 * thread that constructs UpdateSoft, even when posted from the background threads.
	 */
	private Handler mHandler = new Handler();
	
	private ProgressDialog progressDialog = null;
	private Proxy mProxy = null;
	private int fileSize;// 文件的总长度
	private int downLoadFileSize;// 已经下载的文件长度
	/**
	 * Set only by downAppFile; installNewApk rebuilds the file path from it, so installing needs a
	 * prior download in this instance.
	 */
	private String name;
	
	/**
	 * With isNetwork false nothing starts here, and CheckTheNetwork can be called later; any
	 * spinner shown is cancelled by CheckTheNetwork or checkToUpdate.
	 */
	public UpdateSoft(Context context,boolean isNetwork,ShareUpdateBean bean,boolean isShow) {
		this.mContext = context;
		this.bean = bean;
		this.isNetwork = isNetwork;
		if(isShow)
			progressDialog = ProgressDialog.show(mContext,"请稍等","正在下载...",true);
		
		if (isNetwork) {
			CheckTheNetwork();
		}
	}
	
	
	/**
	 * 检查网络是否可用
	 */
	public static boolean isConnect(Context context) {
		// Returns true as soon as any network reports CONNECTED; a missing service, a null list or
		// any exception gives false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 检查网络情况
	 */
	public void CheckTheNetwork() {
		try {
			if (isConnect(mContext)) {
				UpdateThread();
			} else {
				Toast.makeText(mContext,R.string.waiting_no_net,Toast.LENGTH_SHORT).show();
				// Without a connection the check never starts, so the spinner has to be cancelled
				// here.
				if (progressDialog != null) {
					progressDialog.cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查版本更新
	 */
	private void UpdateThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// prepare gives this background thread a looper, which the toasts and dialogs
				// created in checkToUpdate need.
				Looper.prepare();
				try {
					checkToUpdate();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// loop() blocks, keeping the thread alive to serve those windows.
				Looper.loop();
			}
		}).start();
	}
	
	// 比较APK版本，判断是否有新的版本
	private void checkToUpdate() throws PackageManager.NameNotFoundException {
		if (bean.getVersion() != null && !TextUtils.isEmpty(bean.getVersion())) {
			String currentVersion = getVersionName(mContext);
			// Both versions are compared part by part as numbers, so "1.10" is higher than "1.9"
			// and "1.0.1" higher than "1.0".
			int comparison = compareVersion(bean.getVersion(), currentVersion);
			// The no-update and missing-version toasts appear only when getLogin() is "0" in any
			// case; a higher server version shows the dialog regardless.
			if (comparison <= 0 && "0".equalsIgnoreCase(bean.getLogin())) {
				Toast.makeText(mContext, R.string.no_update,Toast.LENGTH_SHORT).show();
			}
			if (comparison > 0) {
				// The server's version is shown as it came.
				showUpdateDialog(bean.getVersion());
			}
		} else if("0".equalsIgnoreCase(bean.getLogin())) {
			Toast.makeText(mContext, "无法获取最新版本", Toast.LENGTH_SHORT).show();
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 获取当前客户端版本信息
	 */
	public String getVersionName(Context context) {
		String versionName = "1";
		try {
			// A missing versionName leaves the default of 1.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName.trim();
		} catch (Exception e) {

		}
		return versionName;
	}

	/**
	 * 逐段比较两个版本号，缺少的段按 0 算；大于 0 表示 a 较新
	 */
	private static int compareVersion(String a, String b) {
		// Only a is trimmed; each dot-separated part must parse as an int, otherwise
		// NumberFormatException reaches the caller.
		String[] as = a.trim().split("\\."), bs = b.split("\\.");
		for (int i = 0; i < as.length || i < bs.length; i++) {
			// Example: a = "1.2", b = "1.2.3" gives 0, 0, then 0 - 3 = -3, so b is newer.
			int d = (i < as.length ? Integer.parseInt(as[i]) : 0) - (i < bs.length ? Integer.parseInt(bs[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * On confirm it replaces downloadDialog with a new horizontal progress dialog and starts
	 * downAppFile; cancel only dismisses.
	 */
	private void showUpdateDialog(String version) throws PackageManager.NameNotFoundException  {
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.software_update))
				.setMessage("检测到最新版本" + version + ", " + mContext.getString(R.string.no_is_update))
				.setPositiveButton( mContext.getString(R.string.determine), new DialogInterface.OnClickListener() {
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								downloadDialog = new ProgressDialog(mContext);
								downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								downloadDialog.setTitle("请稍等");
								downloadDialog.setMessage("正在下载......");
								downloadDialog.setProgress(100);
								downloadDialog.setIndeterminate(false);
								downloadDialog.setCancelable(true);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									// From Honeycomb on, the counters are in kilobytes, matching
									// the division by 1024 in handler.
									downloadDialog.setProgressNumberFormat("%1d k/%2d k");
								}
								downloadDialog.show();
								downAppFile();
							}
						}).setNegativeButton( mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();// 创建
		dialog.show();
	}

	/**
	 * Used by the click handler, the download thread's finally block and handler; it must be set
	 * before downAppFile runs, since all three dereference it.
	 */
	ProgressDialog downloadDialog = null;

	public void downAppFile() {
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(bean.getDownurl());
				HttpResponse response;
				try {
					response = client.execute(get);
					name = "独特卖.apk";
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// The length is narrowed to int and stored before message 0 so handler can
					// size the bar.
					fileSize = (int) length;
					sendMsg(0);
					Log.isLoggable("DownTag", (int) length);
					InputStream is = entity.getContent();
					if (is == null) {
						throw new RuntimeException("isStream is null");
					}
					// The file goes to the external storage root under a fixed name;
					// FileOutputStream overwrites any earlier copy.
					File file = new File(Environment.getExternalStorageDirectory(),name);
					// 判断文件是否存在
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					is.available();
					while (true) {
						int ch = is.read(buf);
						// A read of zero or less ends the download: streams close and message 2
						// hands over to the install prompt.
						if (ch <= 0) {
							is.close();
							fileOutputStream.close();
							sendMsg(2);
							return;
						}
						// 将获取到的流写入文件中
						fileOutputStream.write(buf, 0, ch);
						// Each chunk adds its byte count and posts message 1, so the bar advances
						// once per read of up to 1024 bytes.
						downLoadFileSize += ch;
						sendMsg(1);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on every exit of the thread, whether after message 2 or after an
					// exception.
					downloadDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * Only the code is sent; handler reads the shared size fields itself.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Case 0 has no break, so after the maximum it also sets the progress; on
				// Honeycomb or later, 3,145,728 bytes gives a maximum of 3072, and 1,572,864 bytes
				// read shows 1536.
				case 0:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						downloadDialog.setMax(fileSize / 1024);
					} else {
						downloadDialog.setMax(fileSize);
					}
				case 1:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						downloadDialog.setProgress(downLoadFileSize / 1024);
					} else {
						downloadDialog.setProgress(downLoadFileSize);
					}
					break;
				// Returning here avoids the second super call below.
				case 2:
					downloadDialog.dismiss();
					haveDownLoad();
					super.handleMessage(msg);
					return;
				// Shows the string stored under the key error in the message's data bundle.
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each header value is URL-decoded as UTF-8 and searched; the first match wins, and null means
	 * no header held a quoted filename.
	 */
	public static String getDownloadFileName(HttpResponse response) {
		Header[] hs = response.getAllHeaders();
		for (Header h : hs) {
			String result = "";
			try {
				result = URLDecoder.decode(h.getValue(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}
			int index = result.indexOf("filename=\"");
			int leng = "filename=".length();
			if (index >= 0) {
				// Skips the nine characters of filename= plus the opening quote, so attachment;
				// filename="app.apk" yields the text up to the next quote, app.apk.
				index += 1 + leng;
				int last = result.indexOf("\"", index);
				String filename = result.substring(index, last);
				return filename;
			}
		}
		return null;
	}

	protected void haveDownLoad() {
		// Posted through mHandler so the prompt is built on the constructing thread's looper;
		// cancel leaves the file in place.
		mHandler.post(new Runnable() {
			public void run() {
				Dialog installDialog = new AlertDialog.Builder(mContext)
						.setTitle(mContext.getString(R.string.install_tip))
						.setMessage(mContext.getString(R.string.no_is_installation))
						.setPositiveButton(mContext.getString(R.string.determine), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										installNewApk(); 
									}
								})
						.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
									}
								}).create();
				installDialog.show();
			}
		});
	}

	/**
	 * 下载完成后，自动安装新的版本
	 */
	public void installNewApk() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), name);
		// A failed check stops with a toast and never launches the installer.
		if (!hasSameSignature(apkFile)) {
			Toast.makeText(mContext, "安装包校验失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// NEW_TASK lets the start succeed even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private boolean hasSameSignature(File apkFile) {
		// The archive must parse, carry at least one signature and use this app's package name;
		// then both signature arrays must match element by element in order. Any exception counts
		// as a mismatch.
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
     * 得到服务器端软件版本信息
     */
    public  boolean getServerVersion(Context context,String urlPath) {
    	// Any exception while fetching, parsing or reading verCode and apkName leaves false; once
    	// parsing succeeds it returns true even for an empty object, which leaves AppShareData
    	// unchanged.
    	boolean result = false;
    	try {
    		 String newVerJSON  = getHttpGep(urlPath);
    		 System.out.println("json  " + newVerJSON);
    		 JSONObject jsonObj = new JSONObject(newVerJSON);
    		 if(jsonObj.length() > 0 ){
    			 AppShareData.serverVersionCode = Integer.parseInt(jsonObj.getString("verCode"));
    			 AppShareData.serverApkName = jsonObj.getString("apkName");
    			 System.out.println("'   ' " + AppShareData.serverApkName + "'  " + AppShareData.serverVersionCode);
    		 } 
    		 result = true;
			} catch (Exception e) {	
			}
    	return result;
    }
    
    private HttpClient getHttpClient() {
        detectProxy();
          BasicHttpParams params = new BasicHttpParams();
          // Connecting and reading each time out after 5000 ms.
          HttpConnectionParams.setConnectionTimeout(params, 5000);
          HttpConnectionParams.setSoTimeout(params, 5000);
          return new DefaultHttpClient(params);
      }
    
    private void detectProxy() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // mProxy is set only on an available active mobile network with a default proxy host;
        // otherwise it keeps its earlier value.
        if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
	            String host = android.net.Proxy.getDefaultHost();
	            int port = android.net.Proxy.getDefaultPort();
	            if (host != null) {
	                InetSocketAddress proxyAddress = new InetSocketAddress(host, port);
	                mProxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
	            }
        } 
    }
    
    public String getHttpGep(String path) {
        // Returns the whole body decoded as UTF-8, or null if the request or the read throws.
        String string = null; 
        detectProxy();
        try {
        	 HttpClient httpclient = getHttpClient();
            HttpGet httpget = new HttpGet(path);
            HttpResponse response = httpclient.execute(httpget);
            string = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
          }
        return string;
        }
    
}

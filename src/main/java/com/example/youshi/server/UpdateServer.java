/*
 * Downloads an update package from the URL in the start intent into the cache "update" folder,
 * shows its progress in a notification, and then opens the package installer. onStartCommand
 * builds the notification and MyHandler, then starts downFile's worker thread. The thread never
 * touches the notification itself; it posts coded messages (3 progress, 2 done, 4 failed) that
 * MyHandler handles on the looper of the thread that called onStartCommand. download_percent is
 * written by the worker and read by the handler, and the handler must exist before downFile runs.
 */
package com.example.youshi.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.example.youshi.R;
import com.example.youshi.app.YouShiApplication;
import com.example.youshi.manager.ReleaseManager;
import com.example.youshi.util.NotificationUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检测更新服务器App
 */
public class UpdateServer extends Service{
	
	private String TAG = "UpdateServer";
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext;
	private MyHandler myHandler;
	/** 更新的URL **/
	private String mUpdateUrl;
	/**更新文件夹的根目录*/
	private File mRootFile = null;
	/**更新文件夹的临时文件*/
	private File mTempFile = null;
	/**是否取消了下载*/
	private boolean cancelUpdate = false;
	/**下载进度*/
	private int download_percent = 0;
	/**自定义下载进度条*/
	private RemoteViews views;
	/**通知id 确保唯一*/
	private int mNotificationId = 1234;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		mContext = this.getBaseContext();
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//获取更新地址
		mUpdateUrl = intent.getStringExtra("updateUr");
		// Both paths come from the URL, so a URL ending in "/app_v2.apk" is saved as
		// "<cacheDir>/update/app_v2.apk", and a second start with the same URL reuses that path.
		mRootFile = new File(appDir());
		mTempFile = newFile(mUpdateUrl);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		
		//设置通知图标
		mNotification.icon = android.R.drawable.stat_sys_download;
		//设置Notification展示效果
		mNotification.tickerText = "优石更新";
		mNotification.when = System.currentTimeMillis();
		mNotification.defaults = Notification.DEFAULT_LIGHTS;
		views = new RemoteViews(getPackageName(), R.layout.server_update);
		mNotification.contentView = views;
		mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0 );
		mNotificationManager.notify(mNotificationId, mNotification);
		
		//在Handler里处理线程返回的消息更改Notification中的视图
		myHandler = new MyHandler(Looper.myLooper(), this);
		// The handler draws the bar from download_percent, not from this 0, so before any bytes
		// arrive it shows whatever the field holds (0 on first start).
		Message msg = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(msg);
		// Runs on a new thread, so this returns at once, before the download finishes.
		downFile(mUpdateUrl);
		
		// 被系统杀掉后带着原来的更新地址重启，重新下载
		return START_REDELIVER_INTENT;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 下载存放的目录
	 */
	public String appDir() {
		String dir = YouShiApplication.cacheDir.getAbsolutePath() + "/"
				+ "update" + "/";
		return dir;
	}
	
	private String getUrlFileName(String downloadUrl) {
		// Takes everything after the last '/'; with no '/' in the URL, lastIndexOf gives -1 and
		// the whole string is the file name.
		return downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
	}

	/**
	 * 获取下载文件对象
	 */
	private File newFile(String downloadUrl) {
		String dir = appDir();
		String fileName = getUrlFileName(downloadUrl);
		return new File(dir + fileName);
	}
	
	/**
	 * 下载文件
	 */
	private void downFile(final String url)
	{
		Thread mThread  = new Thread()
		{
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					
					if(is != null)
					{
						// mkdir creates only the final "update" level, so the application cache
						// directory must already exist.
						if(!mRootFile.exists() && !mRootFile.isDirectory())
						{
							 mRootFile.mkdir();
							
						}
						// Any earlier file at this path is removed so each download starts from an
						// empty file rather than appending.
						if(mTempFile.exists())
						{
							mTempFile.delete();
						}
						
						mTempFile.createNewFile();
						BufferedInputStream inputStream = new BufferedInputStream(is);
						fileOutputStream = new FileOutputStream(mTempFile);
						BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
						
						byte buf[] = new byte[1024];
						int readNum = 0;
						long computerNum = 0;
						
						// The cancel flag is checked after every read of up to 1024 bytes, so a
						// cancel takes effect within one buffer.
						while ((readNum = inputStream.read(buf)) != -1 && !cancelUpdate)
						{
							outputStream.write(buf, 0, readNum);
							computerNum += readNum;
							// The length comes from the response's Content-Length; e.g. 51200 of
							// 1024000 bytes gives (int)(0.05 * 100) = 5.
							int percent = (int)(computerNum / (double)length * 100);
							
							ReleaseManager.printLog(TAG, String.valueOf(computerNum) + ":" + String.valueOf(length) + ":" + String.valueOf(percent));
							
							// Posts progress only when it has grown by at least 5 points since the
							// last post, so there are about 20 notification updates per download
							// instead of one per buffer.
							if(percent - download_percent >= 5)
							{
								download_percent  = percent;
								Message msg = myHandler.obtainMessage(3, percent);
								myHandler.sendMessage(msg);
							}
						}
						// The buffered stream is flushed before the file stream closes so its last
						// bytes reach the file.
						outputStream.flush();
						outputStream.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						is.close();
						inputStream.close();
					}
					// If the loop ended because of the cancel flag, the partial file is deleted
					// instead of being installed.
					if(!cancelUpdate)
					{
						ReleaseManager.printLog(TAG, "chj_update");
						Message msg = myHandler.obtainMessage(2, mTempFile);
						myHandler.sendMessage(msg);
					}else {
						mTempFile.delete();
					}
		
				} catch (ClientProtocolException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				}catch (Exception e) {
					Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(msg);
				}
			}
			
		};
		mThread.start();
	}
	
	/**
	 * Runs on the looper passed in, so notification and RemoteViews updates happen there and not
	 * on the download thread.
	 */
	class MyHandler extends Handler
	{
		private Context context;
		
		public MyHandler(Looper looper, Context context)
		{
			super(looper);
			this.context = context;
		}
		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg != null)
			{
				switch (msg.what) {
				case 0:
					NotificationUtil.showNotification(msg.obj.toString());
					break;
				case 2:
					// Reset so that the throttling in downFile starts again from 0 for the next
					// download.
					download_percent = 0;
					mNotificationManager.cancel(mNotificationId);
					Install((File)msg.obj, context);
					// Stops the service once the installer has been launched, after the
					// notification has been removed.
					UpdateServer.this.stopSelf();
					break;
			    case 3:
					// Shows the download_percent field rather than msg.obj; the field already
					// equals the posted percent because the worker sets it before it posts.
					views.setTextViewText(R.id.progress_tv, "已下载"+download_percent+"%");
					views.setProgressBar(R.id.progress_download, 100, download_percent, false);
					mNotification.contentView = views;
					mNotificationManager.notify(mNotificationId, mNotification);
					break;
				case 4:
					// 下载失败，移除通知
					mNotificationManager.cancel(mNotificationId);
					break;

				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 安装应用
	 */
	private void Install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the context is the service, not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}

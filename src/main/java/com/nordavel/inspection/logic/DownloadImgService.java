/*
 * Started service that saves one image, whose URL comes in the start intent's "imgUrl" extra, into
 * the application's SD-card image folder. onStartCommand reads the URL and passes it to
 * downloadImg, which skips the download when a file with the same name is already in that folder.
 * Otherwise an xUtils download writes straight to the target path. Its callback shows a toast and
 * stops the service on success or failure, and the existing-file branch stops it at once.
 */
package com.nordavel.inspection.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.utils.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadImgService extends Service {
	private final int NotificationID = 65536;
	private NotificationManager mNotificationManager = null;
    private String imgUrl;
    private Notification.Builder builder;
    private HttpHandler<File> mDownLoadHelper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        // The start intent must carry extras holding the "imgUrl" key; getString gives null when
        // the key is absent.
        Bundle b=intent.getExtras();
        imgUrl=b.getString("imgUrl");

        // 这个链接就是你要下载的服务器网络地址
        downloadImg(imgUrl);  
		// If the process is killed, the service restarts and the last intent is delivered again.
		return START_REDELIVER_INTENT;
	}

    private void downloadImg(String imgUrl) {
        String fileName = imgUrl.substring(imgUrl.lastIndexOf("/")+1, imgUrl.length());
        File filePath=new File(InitApplication.SdCardImagePath,fileName);
        String cachePath=filePath.getAbsolutePath();

        // Checks the same folder and name that cachePath points to, so an image saved by an
        // earlier start is reused rather than fetched again.
        if (!FileUtil.isFileExist(InitApplication.SdCardImagePath, fileName)) {
            // 图片不存在，则下载
            mDownLoadHelper= new com.lidroid.xutils.HttpUtils().download(imgUrl, cachePath, true, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    System.out.println("开始下载文件");
                }
                @Override
                public void onLoading(long total,long current,boolean isUploading){
                    super.onLoading(total,current,isUploading);
                    System.out.println("文件下载中");
                }
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    System.out.println("文件下载完成");
                    Toast.makeText(getApplicationContext(),"图片保存到："+InitApplication.SdCardImagePath,Toast.LENGTH_SHORT).show();
                    // Stopping here ends the service once the file is written; onCancelled below
                    // only logs and does not stop it.
                    stopSelf();
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    System.out.println("文件下载失败");
                    // Removes any partly written file, so the existence check on a later start
                    // does not take it for a finished image.
                    new File(cachePath).delete();
                    Toast.makeText(getApplicationContext(),"图片下载失败",Toast.LENGTH_SHORT).show();
                    stopSelf();
                }
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    System.out.println("文件下载结束，停止下载器");
                }
            });
        } else {
            // 图片已存在，不再下载
            Toast.makeText(getApplicationContext(),"图片已存在",Toast.LENGTH_SHORT).show();
            stopSelf();
        }
    }

	//计算下载百分比
    private String getPercent(int x, int total) {
        // Division is done on doubles, e.g. x=1, total=3 gives 0.3333, formatted as "33.33%"; a
        // zero total does not throw.
        String result="";//接受百分比的值     
        double x_double=x*1.0;  
        double tempresult=x_double/total;    
        DecimalFormat df1 = new DecimalFormat("0.00%");    //百分比格式，后面不足2位的用0补齐
        result = df1.format(tempresult);    
        return result;  
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
}

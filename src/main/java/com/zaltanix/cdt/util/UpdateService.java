/*
 * Started service that downloads an update file from the "downloadUrl" extra with xUtils HTTP and
 * reports progress in one notification. Each progress step rebuilds that notification under the
 * fixed id -100. On success it shows 100%, passes the file to InstallUtil.install and removes the
 * notification. On failure, the notification is left showing a failure text.
 */
package com.zaltanix.cdt.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.common.utils.LanguageUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private NotificationManager notificationManager;
    private String url;

    /**
     * 读取下载地址并开始下载
     * A restart after the process was killed gets the same intent again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When AndroidUtil.isEmpty reports this url empty, every notification shows the default
        // error text instead of progress, and the download is still started.
        url = intent.getStringExtra("downloadUrl");
        showProgress(0, false);
        startDownload();
        return START_REDELIVER_INTENT;
    }

    /**
     * 创建Notification显示下载进度
     *
     * @param progress       当前下载进度
     * @param isUpdateFailed 是否下载失败
     */
    private void showProgress(int progress, boolean isUpdateFailed) {
        //创建构造器
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, MainApplication.getContext().getPackageName())
                //标题
                .setContentTitle(this.getResources().getString(R.string.app_name) + this.getResources().getString(R.string.text_update_info))
                //小图标
                .setSmallIcon(R.mipmap.ic_launcher)
                //设置只提示一次
                .setOnlyAlertOnce(true)
                //设置为false，点击不会删除通知
                .setAutoCancel(false)
                //内容
                .setContentText(progress + "%");
        // Precedence: a missing URL wins over the failure flag, which wins over the progress bar;
        // the first two replace the "N%" text set above.
        if (AndroidUtil.isEmpty(url)) {
            // 下载地址为空
            notification.setContentText(this.getString(R.string.error_default));
        } else if (isUpdateFailed) {
            // 下载失败
            notification.setContentText(this.getString(R.string.text_download_failed));
        } else {
            //设置进度显示：最大为100，当前进度，最后一个参数是：是否为不确定进度
            notification.setProgress(100, progress, false);
        }
        // On API 26 and later a notification needs a channel; its id is the package name, matching
        // the channel id given to the builder, and creating an existing channel again changes
        // nothing.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MainApplication.getContext().getPackageName(), "UpdateService", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id makes every call replace the same notification, and onSuccess cancels it by
        // that id.
        notificationManager.notify(-100, notification.build());
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // A leftover file named release in the download directory is deleted before the new
        // download starts.
        String filePath = AndroidUtil.getSystemFilePath(this) + "/release";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        RequestParams params = new RequestParams();
        params.setUri(url);
        // Asks the server for content in the app's current language.
        params.addHeader("Accept-Language", LanguageUtils.INSTANCE.getLanguage());
        params.setSaveFilePath(AndroidUtil.getSystemFilePath(this) + "/");
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {//下载成功
                // Shows 100% before handing the file to the installer; the notification is
                // cancelled only after install returns.
                showProgress(100, false);
                InstallUtil.install(UpdateService.this, result);
                notificationManager.cancel(-100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { //下载失败
                // Shows the failure text with no progress bar; no retry is started.
                showProgress(0, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //用户主动取消下载或被系统终止
            }

            @Override
            public void onFinished() {
                //下载结束
            }

            @Override
            public void onWaiting() {
                //等待开始
            }

            @Override
            public void onStarted() {
                //开始下载
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i(TAG, "onLoading: total-" + total + ";current-" + current);
                //下载过程中
                //total代表总大小 current代表当前大小 两者相除*100代表当前进度
                showProgress(((int) ((((float) current) / total) * 100)), false); //更新进度条
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only by starting it.
        return null;
    }

}

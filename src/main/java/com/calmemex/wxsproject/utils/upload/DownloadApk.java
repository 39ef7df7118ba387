/*
 * Downloads an APK from a URL on whatever thread runs it, writes it to a timestamped file in
 * external storage, and then opens the system package installer on that file. run() feeds byte
 * counts to the given ProgressDialog. It also sends percent updates through show() under one
 * notification id, 313, so each update replaces the last. The constructor sets up the notification
 * channel and builder that show() relies on. On a network or write error the partial file and the
 * notification are removed and a toast is posted to the main thread. The dialog is dismissed after
 * both success and handled failure.
 */
package com.calmemex.wxsproject.utils.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.calmemex.wxsproject.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadApk implements Runnable {

    private String TAG;

    /**
     * 下载地址
     */
    private String path = "";
    /**
     * 保存路径
     */
    private String filePath = "";

    /**
     * 下载文件
     */
    private File apkFilecs;

    private Context context;

    /**
     * @param context 上下文
     * @param dialog  进度条
     * @param path    下载地址
     */
    public DownloadApk(Context context, ProgressDialog dialog, String path) {
        this.path = path;
        this.dialog = dialog;
        this.context = context;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O, notifications need a channel. This one is created without sound and
            // lowered to low importance so progress updates stay quiet, and the builder is bound
            // to its id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID,
                        PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                if (null != notificationManager) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    this.builder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
                }
            } else {
                this.builder = new NotificationCompat.Builder(context);
            }
        }
    }

    @Override
    public void run() {
        // The call below blocks until the server answers, so run() must be started on a background
        // thread; Android throws NetworkOnMainThreadException for network calls on the main
        // thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(path).build();
        try {
            //阻塞执行,用的okhttp
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Log.d(TAG, "开始下载apk");
                // The dialog's maximum is the length in bytes, so setProgress below takes raw byte
                // counts, not percent.
                long total = response.body().contentLength();
                dialog.setMax((int) total);
                // A millisecond timestamp in the name gives each download its own file at the
                // external storage root.
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".apk");
                apkFilecs = file;
                fos = new FileOutputStream(file);
                is = response.body().byteStream();
                byte[] buffer = new byte[1024];
                int len;
                int sum = 0;

                show("123", 0);
                // bytes per percent step
                int jindu1 = (int) (total / 100L);
                int biaoshi = jindu1;
                while ((len = is.read(buffer)) != -1) {
                    try {
                        Thread.sleep(1);
                        fos.write(buffer, 0, len);
                        fos.flush();
                        sum += len;
                        int progress = sum;
                        dialog.setProgress(progress);
                        Log.i("info", "progress=" + progress);
                        if (progress > biaoshi) {
                            biaoshi = biaoshi + jindu1;
                            Log.i("info", "biaoshi=" + biaoshi);
                            try {
                                // For files under 100 bytes, jindu1 and biaoshi are both 0, so
                                // this division throws and the catch shows biaoshi, which is 0.
                                int ps = biaoshi / jindu1;
                                show("456", ps);
                            } catch (Exception e) {
                                e.printStackTrace();
                                show("456", biaoshi);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // This is reached only after read returns -1, so the installer gets the complete
                // file.
                installApk(context, file);
            } else {
                // A non-success status writes no file and installs nothing; only the dialog
                // dismissal below runs.
                response.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (apkFilecs != null) apkFilecs.delete();
            // Removes the progress notification posted under the same id 313 that show() uses.
            if (null != notificationManager) notificationManager.cancel(313);
            // run() executes off the main thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show());
        } finally {
            // The streams are fields, so they are closed and cleared here whichever path the try
            // took.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fos = null;
            }
        }
        dialog.dismiss();
    }

    private NotificationManager notificationManager;
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    NotificationCompat.Builder builder;
    /**
     * This is the request code for each PendingIntent. show() increments it on every call, so each
     * update gets a distinct code starting at 1000.
     */
    int panddingNum = 1000;

    /**
     * 安装apk
     *
     * @param context
     * @param apkFilecs
     */
    private void installApk(Context context, File apkFilecs) {
        this.apkFilecs = apkFilecs;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 生成文件的uri，path是上面下载的文件位置
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.calmemex.wxsproject.fileProvider", apkFilecs);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFilecs), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    InputStream is = null;
    FileOutputStream fos = null;

    private ProgressDialog dialog;


    private void show(String title, int progress) {

        Intent intent = new Intent();
        // The percent is capped at 100 because the threshold steps in run() can go past it.
        if (progress > 100) {
            progress = 100;
        }
        try {
            intent.setClass(context, TransparencyNewActivity.class);
            intent.putExtra("intent", apkFilecs.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the notification opens TransparencyNewActivity with the APK path under the
        // "intent" extra. FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, panddingNum++, intent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle("下载进度" + " " + progress + " %")//标题
                .setContentText("鼎电管家版本更新中")//正文内容区域
                .setContentIntent(pendingIntent)//跳转
                .setTicker("鼎电管家版本更新中")//升级通知吐司
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon_icon8)//小图标
                .setChannelId(PUSH_CHANNEL_ID)//如果在8.0以上，必须设置这个
                .setDefaults(Notification.DEFAULT_ALL);//默认铃声、振动、灯光

        builder.setOnlyAlertOnce(true);//将Notification的时间、振动、铃声、lights等视为一次性操作，重新更新这条通知的时候不会在触发这些操作。
        Notification notification = builder.build();
        if (null != notificationManager) {
            // The same id is used on every call, so the notification updates in place instead of
            // stacking.
            notificationManager.notify(313, notification);
        }
    }

}

/*
 * Runs entirely in onCreate: it checks that the given path exists, builds an ACTION_VIEW intent
 * typed as an Android package, starts it, and then finishes whether or not the installer opened. A
 * missing extra or missing file only shows a toast.
 */
package com.calmemex.wxsproject.utils.upload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calmemex.wxsproject.R;

import java.io.File;

/**
 * Opened from the download notification (extra "intent" = path of the downloaded APK): hands the
 * file to the package installer, then closes.
 */
public class TransparencyNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparency);
        String apkPath = getIntent().getStringExtra("intent");
        if (apkPath != null && new File(apkPath).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, "com.calmemex.wxsproject.fileProvider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "安装包还未下载完成", Toast.LENGTH_SHORT).show();
        }
        // Finishing right away works because the installer was started in a new task, so closing
        // this screen does not close the installer.
        finish();
    }
}

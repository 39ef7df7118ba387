/*
 * Saves a list of Bluetooth devices to a disk LRU cache in the app's external cache directory and
 * reads it back. The list is written into an Android Parcel, and the bytes are stored as the one
 * value of a fixed key. Load and save each open the shared cache, use it and then close it.
 */
package com.calmemex.wxsproject.bluetooth.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.cache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SPUtils {
    /**
     * Reassigned by every load and save call, so it holds the cache that was opened last.
     */
    static DiskLruCache cache;

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static List<BluetoothLeDevice> load(Context mContext) {
        try {
            File dir = mContext.getExternalCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Opened with version 0, one value per entry and a cap of 1024*1024*10 = 10,485,760
            // bytes; save opens it with the same arguments.
            cache = DiskLruCache.open(
                    dir, 0, 1, 1024 * 1024 * 10);
            DiskLruCache.Snapshot snapshot = cache.get("123456");
            // nothing saved yet
            if (snapshot == null) {
                cache.close();
                return null;
            }
            InputStream is = snapshot.getInputStream(0);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(buffer, 0, buffer.length);
            parcel.setDataPosition(0);
            // This reads back the count that save writes first, and it is used only to size the
            // list before readTypedList fills it.
            int size = parcel.readInt();
            ArrayList<BluetoothLeDevice> devices = new ArrayList<BluetoothLeDevice>(size);
            parcel.readTypedList(devices, BluetoothLeDevice.CREATOR);
            parcel.recycle();
            is.close();
            snapshot.close();
            cache.close();
            return devices;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void save(Context mContext, List<BluetoothLeDevice> list) {
        try {
            File dir = mContext.getExternalCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cache = DiskLruCache.open(
                    dir, 0, 1, 1024 * 1024 * 10);
            DiskLruCache.Editor edit = cache.edit("123456");
            OutputStream mOutputStream = edit.newOutputStream(0);
            //存为对象
            BufferedOutputStream bo = new BufferedOutputStream(mOutputStream);
            Parcel parcel = Parcel.obtain();
            // The size goes ahead of the list so that the write order matches the read order in
            // load; the two methods must stay in step.
            parcel.writeInt(list.size());
            parcel.writeTypedList(list);
            bo.write(parcel.marshall());
            parcel.recycle();
            bo.flush();
            bo.close();

            mOutputStream.flush();
            mOutputStream.close();
            // Commit publishes the written value under the key, so later calls to get can return
            // it.
            edit.commit();
            cache.flush();
            cache.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the external cache path when storage is mounted or not removable, and the internal
     * cache path otherwise.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
}

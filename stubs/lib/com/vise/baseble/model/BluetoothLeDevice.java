// Stand-in for vise BLE's BluetoothLeDevice: only what this app calls, plus the name the stand-in scan reports.
package com.vise.baseble.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A BLE device seen by a scan: its name (may be null) and its address. */
public class BluetoothLeDevice implements Parcelable {
    private final String name;
    private final String address;

    public BluetoothLeDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    protected BluetoothLeDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            return new BluetoothLeDevice(in);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };

    @Override
    public String toString() {
        return (name == null ? "" : name) + "@" + address;
    }
}

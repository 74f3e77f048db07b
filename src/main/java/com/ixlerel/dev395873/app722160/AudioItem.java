/*
 * Parcelable type with no state: writeToParcel writes nothing and CREATOR builds a fresh instance
 * for each read, so a parcel round trip carries only the type. The private constructor leaves
 * CREATOR as the only way to get an instance from outside the class.
 */
package com.ixlerel.dev395873.app722160;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}

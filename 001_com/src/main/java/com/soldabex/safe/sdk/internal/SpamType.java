/*
 * Parcelable spam tag types, each holding a value, a description and flags. Eight constants are
 * built with flags 0 and registered by value in a SparseArray, so fromValue maps a value back to
 * its constant. Five of them are also placed in a filter set, which fromValueIfFiltered checks
 * first. Parceling writes and reads the three fields in the same order.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

public final class SpamType implements Parcelable {
    /**
     * 标记短信.
     */
    public final static SpamType spamTypeUnknown = new SpamType(-1, "标记短信");
    /**
     * 其他.
     */
    public static final SpamType spamTypeOther = new SpamType(0, "其他");
    /**
     * 诈骗电话.
     */
    public static final SpamType spamTypeFraud = new SpamType(1, "诈骗电话");
    /**
     * 骚扰电话.
     */
    private static final SpamType spamTypeHarass = new SpamType(2, "骚扰电话");
    /**
     * 快递送餐.
     */
    public static final SpamType spamTypeDelivery = new SpamType(3, "快递送餐");
    /**
     * 房产中介.
     */
    public static final SpamType spamTypeRealEstate = new SpamType(4, "房产中介");
    /**
     * 广告推销.
     */
    public static final SpamType spamTypeAd = new SpamType(5, "广告推销");
    /**
     * 出租车.
     */
    public static final SpamType spamTypeRental = new SpamType(6, "出租车");

    /**
     * Holds the values 5, 4, 1, 3 and 6; the values -1, 0 and 2 can be looked up but are left out
     * of this set.
     */
    private static final Set<Integer> typeValuesFiltered = new HashSet<>();

    /**
     * Keys are the type values, and the capacity of 8 matches the eight constants put in below.
     */
    private static final SparseArray<SpamType> typesByValue = new SparseArray<>(8);

    static {
        typesByValue.put(spamTypeUnknown.value, spamTypeUnknown);
        typesByValue.put(spamTypeAd.value, spamTypeAd);
        typesByValue.put(spamTypeRealEstate.value, spamTypeRealEstate);
        typesByValue.put(spamTypeFraud.value, spamTypeFraud);
        typesByValue.put(spamTypeHarass.value, spamTypeHarass);
        typesByValue.put(spamTypeDelivery.value, spamTypeDelivery);
        typesByValue.put(spamTypeRental.value, spamTypeRental);
        typesByValue.put(spamTypeOther.value, spamTypeOther);

        typeValuesFiltered.add(spamTypeAd.value);
        typeValuesFiltered.add(spamTypeRealEstate.value);
        typeValuesFiltered.add(spamTypeFraud.value);
        typeValuesFiltered.add(spamTypeDelivery.value);
        typeValuesFiltered.add(spamTypeRental.value);
    }

    public final int value;
    public final String description;
    public final int flags;

    private SpamType(int value, String description) {
        this(value, description, 0);
    }

    /**
     * Public, so instances with other values or flags can be built; these are not added to the
     * lookup.
     */
    public SpamType(int value, String description, int flags) {
        this.value = value;
        this.description = description;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return super.toString() + " : [ typeValue = " + value + " , typeDescription = " + description + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int value, string description, int flags, and the Parcel constructor reads
        // them in the same order; changing one without the other misreads every field after the
        // change.
        dest.writeInt(value);
        dest.writeString(description);
        // The flags parameter shadows the field, so this.flags is needed to write the field.
        dest.writeInt(this.flags);
    }

    public static final Parcelable.Creator<SpamType> CREATOR = new Parcelable.Creator<SpamType>() {
        @Override
        public SpamType createFromParcel(Parcel in) {
            return new SpamType(in);
        }

        @Override
        public SpamType[] newArray(int size) {
            return new SpamType[size];
        }
    };

    /**
     * 通过{@link SpamType#value}获取{@link SpamType}对象..
     */
    public static SpamType fromValue(int typeValue) {
        // Returns null for a value with no constant, such as 7; for 2 it returns the private
        // spamTypeHarass constant.
        return typesByValue.get(typeValue);
    }

    protected SpamType(Parcel in) {
        value = in.readInt();
        description = in.readString();
        flags = in.readInt();
    }

    public static SpamType fromValueIfFiltered(int value) {
        // For 5 it gives spamTypeAd. For 2 it gives null even though fromValue(2) finds a
        // constant, because 2 is not in the filter set.
        return typeValuesFiltered.contains(value) ?
                SpamType.fromValue(value) : null;
    }
}

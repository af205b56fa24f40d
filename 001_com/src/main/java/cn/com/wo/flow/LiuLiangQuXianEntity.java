/*
 * Parcelable pair of strings for one point of usage data, built from a JSON object's "flw" and
 * "dt" keys. writeToParcel writes usedflow then detailenddate, and CREATOR reads them back in the
 * same order.
 */
package cn.com.wo.flow;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuLiangQuXianEntity implements Parcelable {
	String usedflow;
	String detailenddate;

	public LiuLiangQuXianEntity() {
		super();
	}

	/**
	 * A null object leaves both fields null. If "dt" is missing, the exception is caught after
	 * usedflow is already set, leaving a half-filled entity.
	 */
	public LiuLiangQuXianEntity(JSONObject jo) {
		super();
		if (jo != null) {
			try {
				usedflow = jo.getString("flw");
				detailenddate = jo.getString("dt");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {

		return super.clone();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	public String getDetailenddate() {
		return detailenddate;
	}

	public String getUsedflow() {
		return usedflow;
	}

	public void setDetailenddate(String detailenddate) {
		this.detailenddate = detailenddate;
	}

	public void setUsedflow(String usedflow) {
		this.usedflow = usedflow;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(usedflow);
		dest.writeString(detailenddate);

	}

	// Parcelable 所需的 CREATOR
	public static final Parcelable.Creator<LiuLiangQuXianEntity> CREATOR = new Parcelable.Creator<LiuLiangQuXianEntity>() {

		@Override
		public LiuLiangQuXianEntity createFromParcel(Parcel source) {
			// Read order must match writeToParcel exactly; swapping the two reads would swap the
			// values.
			LiuLiangQuXianEntity lk = new LiuLiangQuXianEntity();
			lk.usedflow = source.readString();
			lk.detailenddate = source.readString();
			return lk;
		}

		@Override
		public LiuLiangQuXianEntity[] newArray(int size) {

			return new LiuLiangQuXianEntity[size];
		}
	};

}

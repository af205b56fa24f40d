/*
 * Copies the birth date, picture path and sex from a valid reply's usrInf object into public
 * fields.
 */
package cn.com.wo.http.response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {
	public UserInfoResponse(String text){
		super(text);
		if(this.valid){
			try {
				JSONObject usrInfoJson = json.getJSONObject("usrInf");
				if(usrInfoJson!=null){
					// Keys are read in order, mblNum included though it is not stored, and the
					// first missing one stops the rest. Without picPth, only birthDate is set.
					String bthDt = usrInfoJson.getString("bthDt");
					this.birthDate = bthDt;
					String mblNum = usrInfoJson.getString("mblNum");
					String picPth = usrInfoJson.getString("picPth");
					this.picturePath = picPth;
					String sex = usrInfoJson.getString("sex");
					this.sex = sex;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String birthDate;
	public String sex;

	public String getBirthDate() {
		return birthDate;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public String getSex() {
		return sex;
	}

	public String picturePath;
}

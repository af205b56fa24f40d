/*
 * Builds change-password params: the base fields plus pwd, tkn and chkCode, with mblNum replaced
 * by the phone argument.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class ChangePwdParams extends BaseParams {

    public ChangePwdParams(Context context, String phone, String chkCode, String tkn, String pwd) {
        super(context);
        try {
            // Once the stored number is removed, a null phone leaves mblNum absent instead of
            // falling back to the stored value.
            getJson().remove("mblNum");
            getJson().put("pwd", pwd);
            getJson().put("tkn", tkn);
            getJson().put("mblNum", phone);
            getJson().put("chkCode", chkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

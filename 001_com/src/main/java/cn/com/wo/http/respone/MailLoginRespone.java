/*
 * Extracts inBoxUrl from the response when the result flag is true and wraps it in a MailLoginBean
 * returned by getMlBean.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.MailLoginBean;

import org.json.JSONException;

public class MailLoginRespone extends AbsResult {

	MailLoginBean mlBean;

	public MailLoginRespone(String result) {
		super(result);

		if (this.result) {
			try {
				String inBoxUrl = jo.getString("inBoxUrl");
				
				// The bean is created only after the lookup succeeds, so a missing key leaves
				// mlBean null.
				mlBean = new MailLoginBean();
				mlBean.setInBoxUrl(inBoxUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public MailLoginBean getMlBean() {
		return mlBean;
	}
}

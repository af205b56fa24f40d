/*
 * Reads the ifOpen flag when the result flag is true and exposes it as a MailifOpen through
 * getMaReg.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.MailifOpen;

import org.json.JSONException;

/**
 * 主页运营图标
 * 
 */
public class MainADREGRespone extends AbsResult {
	
	MailifOpen maReg;

	public MainADREGRespone(String result) {
		super(result);
		
		if (this.result) {
			try {
				// org.json getBoolean also accepts the strings "true" and "false". Any other value
				// throws and leaves maReg null.
				boolean ifOpen = jo.getBoolean("ifOpen");
				maReg = new MailifOpen();
				maReg.setIfOpen(ifOpen);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public MailifOpen getMaReg() {
		return maReg;
	}
}

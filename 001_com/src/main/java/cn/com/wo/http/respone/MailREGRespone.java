/*
 * Reads regUrl when the result flag is true and stores it in a MailREGBean returned by
 * getMailREGBean.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.MailREGBean;

import org.json.JSONException;

/**
 * 登陆免登录地址
 * 
 */
public class MailREGRespone extends AbsResult {
	
	MailREGBean mailREGBean;

	public MailREGRespone(String result) {
		super(result);
		
		if (this.result) {
			try {
				String regUrl = jo.getString("regUrl");
						
				// Created only after regUrl is found, so getMailREGBean returns null whenever
				// parsing fails.
				mailREGBean = new MailREGBean();
				mailREGBean.setRegRrl(regUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public MailREGBean getMailREGBean() {
		return mailREGBean;
	}
	
	
}

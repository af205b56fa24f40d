/*
 * Maps server error code strings to Chinese user prompts through a chain of equals tests. The
 * literal is always on the left, so a null code falls through to the generic server-error text, as
 * does any code not listed.
 */
package cn.com.wo.util;

/**
 * 处理错误码信息
 *
 */

public class ErrorMessages {
	
	/**
	 * 根据错误码返回对应的提示信息
	 * @param code 错误码
	 */
	public static String getErrorMessage(String code) {
		String errorMessage = "";
		// Several codes share text. MSSOZ012E, the MSSOZ017E group and the final else all return
		// the same "server error, please try later" message, so listing a new code only matters if
		// it needs different wording.
		if("MSJ00901E".equals(code)) {
			errorMessage = "手机号码已经存在，请登录";
		} else if("MSJ01301E".equals(code)) {
			errorMessage = "登录失败，请重新登录";
		} else if("MSJ01302E".equals(code)) {
			errorMessage = "密码错误，请重新登录";
		} else if("MSJ01101E".equals(code)) {
			errorMessage = "旧密码错误";
		} else if("MSJ01102E".equals(code)) {
			errorMessage = "新密码不能和旧密码相同。";
		} else if("MSSOZ012E".equals(code)) {
			errorMessage = "服务器异常，请稍后再试";
		} else if("MSSOZ001E".equals(code) || "MSSOZ002E".equals(code) || "MSSOZ003E".equals(code) || "MSSOZ004E".equals(code)) {
			errorMessage = "输入内容不正确，请重新输入";
		} else if("MSSOZ007E".equals(code)) {
			errorMessage = "密码不正确，请重新输入";
		} else if("MSSOZ013E".equals(code)) {
			errorMessage = "存在非法字符，请重新输入。";
		} else if("MSSOZ014E".equals(code)) {
			errorMessage = "手机号尚未注册，请先注册";
		}else if("MSSOZ017E".equals(code) || "MSSOZ018E".equals(code) || "MSSOZ019E".equals(code)
				|| "MSSOZ020E".equals(code) || "MSSOZ022E".equals(code) || "MSSOZ023E".equals(code)
				|| "MSSOZ024E".equals(code) || "MSSOZ026E".equals(code)) {
			errorMessage = "服务器异常，请稍后再试";
		}else if("MSMS0004E".equals(code)) {
			errorMessage = "短信验证失败";
		}else {
			errorMessage = "服务器异常，请稍后再试";
		}
		return errorMessage;
	}

}

/*
 * Parses text received from the server into JSON commands and dispatches each to an action chosen
 * by its cmd value. One read may hold several objects back to back, so the DTO entry point splits
 * them and passes each piece to the string entry point, which validates it and then calls the
 * private dispatcher. The overall result is OK only if every piece parses, carries token and cmd,
 * and names a known command.
 */
package cn.com.wo.push.factory;

import cn.com.wo.push.action.cmd000.Cmd000Action;
import cn.com.wo.push.action.cmd001.Cmd001Action;
import cn.com.wo.push.action.cmd002.Cmd002Action;
import cn.com.wo.push.action.cmd003.Cmd003Action;
import cn.com.wo.push.dto.ReadSocketDto;
import cn.com.wo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端接收协议工厂
 * 
 */
public final class ClientProtocolFactory {

	/** 分隔符 */
	private static final String STICK = "\\}\\{";

	/** OK */
	public static final int OK = 1;

	/** NG */
	public static final int NG = 0;

	/** 构造函数 */
	private ClientProtocolFactory() {

	}

	/**
	 * 解析json
	 * 
	 * @param content
	 *            接收到的内容
	 */
	private static JSONObject chkjson(String content) {

		JSONObject jsonObject = null;

		boolean ifErr = false;

		try {
			jsonObject = new JSONObject(content);
		} catch (Exception e) {
			jsonObject = null;

			ifErr = true;
		}

		// A parse failure, or a token or cmd that is missing or JSON null, makes the result null.
		if (ifErr || jsonObject.isNull("token") || jsonObject.isNull("cmd")) {
			jsonObject = null;
		}

		return jsonObject;
	}

	/**
	 * 解析接收到的命令
	 * 
	 * @param readSocketDto
	 *            接收到的内容
	 * @return 解析成员是否成功
	 * @throws JSONException
	 */
	public static int execute(ReadSocketDto readSocketDto)
			throws JSONException {

		int ifResult = OK;

		// Splitting on }{ strips those braces, so they are restored below: {a}{b}{c} gives pieces
		// "{a", "b", "c}" and size 2, so the first piece gets } appended, each middle piece gets
		// both braces, and the last gets { prefixed.
		String[] cmdArr = readSocketDto.getReadContent().split(STICK);

		int size = cmdArr.length - 1;

		if (size == 0) {
			if (execute(cmdArr[0]) == NG) {
				ifResult = NG;
			}
		} else {
			if (execute(cmdArr[0] + "}") == NG) {
				ifResult = NG;
			}

			for (int i = 1; i < size; i++) {
				if (execute("{" + cmdArr[i] + "}") == NG) {
					ifResult = NG;
				}
			}

			if (execute("{" + cmdArr[size]) == NG) {
				ifResult = NG;
			}
		}

		return ifResult;
	}

	/**
	 * 解析接收到的命令
	 * 
	 * @param content
	 *            接收到的内容
	 * @return 解析成员是否成功
	 * @throws JSONException
	 */
	public static int execute(String content) throws JSONException {
		JSONObject jsonObject = chkjson(content);
		return jsonObject != null
				&& execute(jsonObject.getString("cmd"), content) != NG ? OK
				: NG;
	}

	/**
	 * 解析接收到的命令
	 * 
	 * @param cmd
	 *            客户端命令
	 * @param content
	 *            接收到的内容
	 * @return 是否成功
	 * @throws JSONException
	 */
	private static int execute(String cmd, String content) throws JSONException {

		LogUtil.DZYJTTPUSH("收到消息：" + cmd + "--" + content);

		int ifResult = OK;

		Cmd000Action action = null;

		if (cmd.equals("1")) {
			action = new Cmd001Action(content);
		} else if (cmd.equals("2")) {
			action = new Cmd002Action(content);
		} else if (cmd.equals("3")) {
			action = new Cmd003Action(content);
		} else {
			// An unknown cmd creates no action and yields NG.
			ifResult = NG;
		}

		if (action != null) {
			action.execute();
		}

		return ifResult;
	}

}

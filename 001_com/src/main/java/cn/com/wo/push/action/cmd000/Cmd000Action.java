/*
 * Base push-command handler whose execute returns OK without doing anything; subclasses override
 * it per command.
 */
package cn.com.wo.push.action.cmd000;

import org.json.JSONException;

/**
 * 默认处理类
 *
 */
public class Cmd000Action {
	
	public static final int OK 	= 1;
	public static final int NG	= 0;
	
	/**
	 * 处理JSON指令
	 * 
	 * @return
	 */
	public int execute() throws JSONException {		
		return OK;
	}
}

/*
 * Keeps the received text but ignores it; execute always returns OK.
 */
package cn.com.wo.push.action.cmd002;

import cn.com.wo.push.action.cmd000.Cmd000Action;

public class Cmd002Action extends Cmd000Action {

	String m_receive = "";
	
	public Cmd002Action(String receive) {
		this.m_receive = receive;
	}

	@Override
	public int execute() {
		return OK;
	}
}

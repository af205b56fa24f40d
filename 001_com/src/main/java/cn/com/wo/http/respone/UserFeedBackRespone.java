/*
 * A response with nothing to parse beyond what AbsResult reads from the string.
 */
package cn.com.wo.http.respone;

/**
 * 用户反馈需求
 * 
 */
public class UserFeedBackRespone extends AbsResult {

	public UserFeedBackRespone(String result) {
		super(result);
	}
}

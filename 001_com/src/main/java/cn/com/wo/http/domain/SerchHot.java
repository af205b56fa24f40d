package cn.com.wo.http.domain;

/**
 * One hot search word of the search box.
 */
public class SerchHot {

	public String word;
}

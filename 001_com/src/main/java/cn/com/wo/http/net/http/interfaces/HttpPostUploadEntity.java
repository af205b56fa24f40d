package cn.com.wo.http.net.http.interfaces;

import java.io.InputStream;

/**
 * One file part of a POST upload: its stream, declared size, content type, file name and form
 * parameter name.
 */
public interface HttpPostUploadEntity {

	/**
	 * get the content type.
	 * 
	 * @return String
	 */
	public String getContentType();

	/**
	 * get the inputStream
	 * 
	 * @return InputStream
	 */
	public InputStream getInputStream();

	/**
	 * get the post file name
	 * 
	 * @return fileName
	 */
	public String getPostFileName();

	/**
	 * get the param name
	 * 
	 * @return the param name
	 */
	public String getParamName();

	/**
	 * get inputstream size to post
	 * 
	 * @return long the body size
	 */
	public long getSize();

}

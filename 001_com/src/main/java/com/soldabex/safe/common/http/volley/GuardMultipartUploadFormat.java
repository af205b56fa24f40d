/*
 * Names the two payload kinds an upload can carry: file or bitmap.
 */
package com.soldabex.safe.common.http.volley;

public enum  GuardMultipartUploadFormat {

	FILE,  //文件格式
	BITMAP //Bitmap格式
}

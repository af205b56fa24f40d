package cn.am321.android.am321.filter;

/**
 * 分拣s接口
 */
public class Classify {
	
	/**
	 * Nothing in this class sets this flag; callers set it themselves.
	 */
	public boolean isinitsmsOk = false;

	static {
		// The native library loads when the class is initialised; if it is missing, loading the
		// class throws UnsatisfiedLinkError.
		System.loadLibrary("antispam-sms");
	}

	/**
	 * 解码jni代码
	 * @param text
	 * @return
	 */
	public native String md5Encode(String text);

	/**
	 * 短信过滤接口
	 * @param input
	 * @return
	 */
	public native int doVerify(String input);

	/**
	 * 初始化过滤库
	 * @param antispamDataDirPath
	 * @param baseDbNum
	 * @return
	 */
	native public boolean initFilter(String antispamDataDirPath,int baseDbNum);

	/**
	 * 关闭分拣相关联的所有资源
	 */
	public native void destroyFilter();

	/**
	 * 获取分拣明细
	 * @return
	 */
	public native String sortDetail(String smsJsonString);
	/**
	 * 检测库连接是否正常
	 * @return
	 */
	public native int test();
}

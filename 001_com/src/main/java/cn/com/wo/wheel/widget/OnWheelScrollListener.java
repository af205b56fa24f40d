package cn.com.wo.wheel.widget;

/**
 * 车轮滚动listener界面
 */
public interface OnWheelScrollListener {
	/**
	 * 在滚动开始时调用
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 在滚动结束后调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}

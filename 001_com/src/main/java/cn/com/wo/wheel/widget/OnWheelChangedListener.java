package cn.com.wo.wheel.widget;

/**
 * 滚轮变化监听接口
 */
public interface OnWheelChangedListener {
	/**
	 * 变化时调用
	 * 
	 * @param wheel 这个滚轮
	 * @param oldValue 旧的值
	 * @param newValue 新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

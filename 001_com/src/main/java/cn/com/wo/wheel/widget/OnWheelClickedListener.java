package cn.com.wo.wheel.widget;

/**
 * 滚轮选项点击监听接口
 */
public interface OnWheelClickedListener {
	/**
	 * 这个时候项目是点击
	 * 
	 * @param wheel 滚轮视图
	 * @param itemIndex 指数点击项目
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}

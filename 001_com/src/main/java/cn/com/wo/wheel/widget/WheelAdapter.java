/*
 * Supplies a wheel's items as strings by index, together with an item count and a maximum length.
 */
package cn.com.wo.wheel.widget;

/**
 * 轮的适配器接口
 */
public interface WheelAdapter {
	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();
}

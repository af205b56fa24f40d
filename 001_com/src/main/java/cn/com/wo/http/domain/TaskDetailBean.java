/*
 * Holds one task's details as plain fields: name, desc and icon as strings, and the counts,
 * points, result and is_finished as ints that read 0 until set. An unset is_finished therefore
 * looks the same as the not-finished value 0.
 */
package cn.com.wo.http.domain;

public class TaskDetailBean {
	/*
	 * 返回数据格式：
		name	任务名	string
		desc	描述	string
		remain_times	剩余次数	int
		total_point	总共可以获得奖励	int
		remain_point	剩余奖励点数	int
		is_finished	是否完成	int:是：1;否：0
		result	返回结果	int
	 */
	private String desc;
	private String icon;
	private int is_finished;
	private String name;
	/**
	 * remain_point, total_point and remain_times are stored independently and nothing here derives
	 * one from another, so each has to be set on its own.
	 */
	private int remain_point;
	private int remain_times;
	private int result;
	private int total_point;
	
	public String getDesc() {
		return desc;
	}
	public String getIcon() {
		return icon;
	}
	public int getIs_finished() {
		return is_finished;
	}
	public String getName() {
		return name;
	}
	public int getRemain_point() {
		return remain_point;
	}
	public int getRemain_times() {
		return remain_times;
	}
	public int getResult() {
		return result;
	}
	public int getTotal_point() {
		return total_point;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setIs_finished(int is_finished) {
		this.is_finished = is_finished;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemain_point(int remain_point) {
		this.remain_point = remain_point;
	}
	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setTotal_point(int total_point) {
		this.total_point = total_point;
	}
	
	
}

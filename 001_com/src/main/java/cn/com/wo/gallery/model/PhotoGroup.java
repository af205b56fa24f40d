/*
 * Describes one photo group for the group list: the path whose thumbnail stands for the group, its
 * title text and the count shown beside it in parentheses.
 */
package cn.com.wo.gallery.model;

/**
 * 目录分组实体
 * 
 */
public class PhotoGroup {

	// 图片的路径
	private String path;
	// 显示的标题
	private String title;
	// 图片数量
	private int count;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}

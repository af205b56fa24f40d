/*
 * Mutable holder for an image's pixel width and height plus the height of the view showing it,
 * with one getter and setter per value and no checks on values set.
 */
package cn.com.wo.gallery.model;

/**
 * Width, height and view height default to 0 until set.
 */
public class ImageMeta {

	private int width, height, viewHeight;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

}

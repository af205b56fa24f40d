package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's loading-indicator labels (com.handmark.pulltorefresh),
 * which no registry serves.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}

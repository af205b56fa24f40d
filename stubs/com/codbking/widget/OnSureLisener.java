package com.codbking.widget;

import java.util.Date;

/**
 * Stand-in for codbking's date-picker confirm callback (com.codbking.widget), which no registry
 * serves.
 */
public interface OnSureLisener {
	void onSure(Date date);
}

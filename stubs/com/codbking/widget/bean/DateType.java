package com.codbking.widget.bean;

/**
 * Stand-in for codbking's date-picker field sets (com.codbking.widget), which no registry serves.
 * TYPE_YMD picks year, month and day.
 */
public enum DateType {
	TYPE_YMD
}

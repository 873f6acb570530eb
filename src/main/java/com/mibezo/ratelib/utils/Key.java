/*
 * Preference key names shared by RateHelper and RateDialogActivity for the counters, timestamps
 * and flags of the rating prompt.
 */
package com.mibezo.ratelib.utils;

public interface Key {
	String RATE_SHOW = "rate_show";

	String RESULT_DIALOG_SHOW_COUNT = "result_dialog_show_count";
	String RATE_VIEW_TIME_LAST = "rate_view_time_last";
	String RATE_CLICKED = "rate_clicked";
	String RATE_TIME_LAST = "rate_time_last";
	String RATE_TIMESTAMP = "rate_timestamp";

	String RATE_FEEDBACK_VERSION = "rate_feedback_version";
	String FIRST_START_TIME = "fs_time";

}

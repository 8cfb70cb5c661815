/*
 * Table and column names for the app's database; extending BaseColumns also brings in the standard
 * _ID and _COUNT column names.
 */
package net.vellenia.MyYearCalendar;

import android.provider.BaseColumns;

public interface Constants extends BaseColumns 
{
	String TABLE_NAME = "events";
	String TABLE2_NAME = "highlight";
	String TABLE3_NAME = "profile";
 	String DAY = "day";
 	String QUALIFIER = "qualifier";
 	String LABEL = "label";
 	String TYPE = "type";
 	String SHAPE = "shape";
 	String COLOR = "color";
 	String SOURCE = "source";
 	String YEAR = "year";
 	String MONTH = "month";
 	String DESCRIP = "descrip";
 	String PROFILE_INDEX = "profile_index";
 	String HIGHLIGHT_LABEL = "highlight_label";
 	String LAST_RECURRENCE = "last_recurrence";
 	/**
 	 * INDEX is "profileindex" while PROFILE_INDEX is "profile_index"; they name different columns.
 	 */
 	String INDEX = "profileindex";
 	String NAME = "profilename";
}

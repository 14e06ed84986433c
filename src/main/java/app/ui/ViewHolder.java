/*
 * Caches one alarm row's views, plus the file path and name that AlarmAdapter binds to it.
 */
package app.ui;

import android.widget.TextView;
import android.widget.ToggleButton;

public  class ViewHolder {

		public TextView timeView;
		public TextView weekView;
		public TextView remarkView;
		public ToggleButton openButton;
		public String pathname;
		public String name;
	}

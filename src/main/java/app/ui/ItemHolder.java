/*
 * Plain holder grouping a row's title, icon and check views with its label and path strings.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {

    public TextView title;
    public String label;
    public ImageView icon;
    public CompoundButton checkButton;
    public String path;
}

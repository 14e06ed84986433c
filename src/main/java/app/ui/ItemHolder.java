package app.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Row view holder: cached child views plus the row's label.
 */
public class ItemHolder {

    public TextView title;
    public String label;
    public ImageView icon;
    public RadioButton radio;
}

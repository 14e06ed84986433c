/*
 * Variant of the city picker that chooses a city for a home-screen widget. It uses a two-tab
 * layout and opens on the second tab. When started for a widget, it saves the chosen area for that
 * widget id and refreshes the widget before returning. initViews, which runs first in onCreate,
 * reads the zhuomian flag and the widget id that finishWithResult later depends on.
 */
package com.zenvovex.yytq;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import app.ui.WeatherArea;

public class SelectZhuoCityActivity extends SelectCityActivity {
    private boolean isDesktop = true;

    @Override
    protected int getDefaultTabId(boolean isditu) {
        return R.id.radio2;
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.select_zhuo_city_activity);

        // This layout is searched only for the second and third tabs; cityTab is not looked up,
        // and onClick below handles only these two ids.
        shengTab = (TextView) findViewById(R.id.radio2);
        shengTab.setOnClickListener(this);
        shiTab = (TextView) findViewById(R.id.radio3);
        shiTab.setOnClickListener(this);

        Intent intent = getIntent();
        isDesktop = intent.getBooleanExtra("zhuomian", true);
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            // The widgetId field initializer runs at construction, before onCreate calls this
            // method, so the value read here is kept. A missing id reads as INVALID_APPWIDGET_ID.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.radio2) {
            findViewById(R.id.shengtabview).setVisibility(View.VISIBLE);
            findViewById(R.id.shitabview).setVisibility(View.INVISIBLE);
            shengTab.setBackgroundResource(R.drawable.tab_button_pressed_left);
            shiTab.setBackgroundResource(R.drawable.tab_button_selected_right);
            shengTab.setTextColor(selectedTabColor);
            shiTab.setTextColor(Color.WHITE);
            selectTab(1);
        } else if (id == R.id.radio3) {
            findViewById(R.id.shengtabview).setVisibility(View.INVISIBLE);
            findViewById(R.id.shitabview).setVisibility(View.VISIBLE);
            shengTab.setBackgroundResource(R.drawable.tab_button_selected_left);
            shiTab.setBackgroundResource(R.drawable.tab_button_pressed_right);
            shiTab.setTextColor(selectedTabColor);
            shengTab.setTextColor(Color.WHITE);
            selectTab(2);
        }
    }

    private int widgetId = 0;

    @Override
    protected void finishWithResult(Intent intent, WeatherArea area) {
        // INVALID_APPWIDGET_ID is 0, so only a real widget takes this branch. The area's
        // resourceKey is saved for the widget and the widget is redrawn. The result then carries
        // the widget id in place of the pathname and code extras.
        if (isDesktop && widgetId != 0) {
            intent.removeExtra("pathname");
            intent.removeExtra("code");
            TimePlayApp.app.saveZhuocity(area.resourceKey, widgetId);
            TianqiWidgetProvider.updateWidget(SelectZhuoCityActivity.this, 1, true, widgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return;
    }
}

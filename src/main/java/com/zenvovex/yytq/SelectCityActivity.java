/*
 * Lets the user browse a tree of WeatherArea entries from CityCache across three tabs, drilling
 * down level by level, and returns the chosen area to the caller as an activity result. Each tab
 * owns a path label, a list view, a SimpleAdapter over its own list of row maps, and the area it
 * is currently showing. selectTab points the shared current* fields at one tab's set, and
 * showCities rebuilds that tab's rows and records its depth. Row clicks map back to an area
 * through the row's pathname key, and onCityPicked either opens another level or builds the result
 * intent handed to finishWithResult. Subclasses can change the layout, the default tab and how the
 * result is delivered.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdActivity;
import com.spreada.utils.chinese.ZHConverter;

import app.ui.CityCache;
import app.ui.ConfirmDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectCityActivity extends MyAdActivity implements View.OnClickListener {
    /**
     * Text color of the active tab label; onClick sets the inactive labels to white.
     */
    protected int selectedTabColor = Color.rgb(63, 81, 117);
    private TextView cityPathText, shengPathText, shiPathText;
    private TextView currentPathText;
    private ListView cityListView, shengListView, shiListView;
    private ListView currentListView;

    private SimpleAdapter cityAdapter, shengAdapter, shiAdapter;
    private SimpleAdapter currentAdapter;

    protected TextView shiTab;
    protected TextView shengTab;

    private TextView cityTab;

    /**
     * Which tab is active: 0 for cityTab, 1 for shengTab, 2 for shiTab. showCities, updateTitle
     * and onCityPicked all branch on it, so selectTab must set it before they run.
     */
    private int tabIndex = 0;

    /**
     * Once selectTab has run, this refers to one of the three tab lists below rather than a list
     * of its own. showCities clears and refills whatever list it refers to, so it must always
     * match currentAdapter.
     */
    private List<Map<String, Object>> currentData = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> cityData = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> shengData = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> shiData = new ArrayList<Map<String, Object>>();

    /**
     * The area whose children the visible tab lists, or null when it lists the provinces. The
     * three per-tab fields below keep each tab's depth, so switching tabs restores where the user
     * left off.
     */
    private WeatherArea currentCity = null;
    private WeatherArea cityTabCity = null;
    private WeatherArea shengTabCity = null;
    private WeatherArea shiTabCity = null;


    //本地化
    private String localize(String name) {//本地化
        // Names pass through unchanged when TimePlayApp.isWeatherApp is set; otherwise they are
        // converted to traditional Chinese characters before display.
        if (TimePlayApp.isWeatherApp)
            return name;
        else
            return ZHConverter.convert(name, ZHConverter.TRADITIONAL);
    }

    /**
     * Chooses the tab opened on start: the second tab when the caller passes the ditu extra, the
     * first otherwise. Subclasses override this to force a tab.
     */
    protected int getDefaultTabId(boolean isditu) {
        if (isditu)
            return R.id.radio2;
        return R.id.radio1;
    }

    /**
     * Sets the layout and wires the three tab labels to onClick. It runs first in onCreate, so
     * every later findViewById depends on the layout chosen here; subclasses override it to use a
     * different layout.
     */
    protected void initViews() {
        setContentView(R.layout.select_city_activity);

        cityTab = (TextView) findViewById(R.id.radio1);
        cityTab.setOnClickListener(this);
        shengTab = (TextView) findViewById(R.id.radio2);
        shengTab.setOnClickListener(this);
        shiTab = (TextView) findViewById(R.id.radio3);
        shiTab.setOnClickListener(this);
    }

    /**
     * Shows the tapped tab's content view and hides the other two, then swaps the backgrounds so
     * the chosen tab looks pressed and recolors the labels. Finally it calls selectTab with the
     * tab's index to fill its list. Ids other than the three tabs are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.radio1) {
            findViewById(R.id.citytabview).setVisibility(View.VISIBLE);
            findViewById(R.id.shengtabview).setVisibility(View.INVISIBLE);
            findViewById(R.id.shitabview).setVisibility(View.INVISIBLE);
            cityTab.setBackgroundResource(R.drawable.tab_button_pressed_left);
            shengTab.setBackgroundResource(R.drawable.tab_button_selected_center);
            shiTab.setBackgroundResource(R.drawable.tab_button_selected_right);
            shiTab.setTextColor(Color.WHITE);
            shengTab.setTextColor(Color.WHITE);
            cityTab.setTextColor(selectedTabColor);
            selectTab(0);
        } else if (id == R.id.radio2) {
            findViewById(R.id.citytabview).setVisibility(View.INVISIBLE);
            findViewById(R.id.shengtabview).setVisibility(View.VISIBLE);
            findViewById(R.id.shitabview).setVisibility(View.INVISIBLE);
            cityTab.setBackgroundResource(R.drawable.tab_button_selected_left);
            shengTab.setBackgroundResource(R.drawable.tab_button_pressed_center);
            shiTab.setBackgroundResource(R.drawable.tab_button_selected_right);
            shengTab.setTextColor(selectedTabColor);
            cityTab.setTextColor(Color.WHITE);
            shiTab.setTextColor(Color.WHITE);
            selectTab(1);
        } else if (id == R.id.radio3) {
            findViewById(R.id.citytabview).setVisibility(View.INVISIBLE);
            findViewById(R.id.shengtabview).setVisibility(View.INVISIBLE);
            findViewById(R.id.shitabview).setVisibility(View.VISIBLE);
            cityTab.setBackgroundResource(R.drawable.tab_button_selected_left);
            shengTab.setBackgroundResource(R.drawable.tab_button_selected_center);
            shiTab.setBackgroundResource(R.drawable.tab_button_pressed_right);
            shiTab.setTextColor(selectedTabColor);
            shengTab.setTextColor(Color.WHITE);
            cityTab.setTextColor(Color.WHITE);
            selectTab(2);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // When true, getDefaultTabId opens the second tab first.
        boolean isditu = getIntent().getBooleanExtra("ditu", false);

        cityPathText = (TextView) findViewById(R.id.pathtextcity);
        shengPathText = (TextView) findViewById(R.id.pathtextsheng);
        shiPathText = (TextView) findViewById(R.id.pathtextshi);

        cityListView = (ListView) findViewById(R.id.citylistview);
        shengListView = (ListView) findViewById(R.id.citylistviewsheng);
        shiListView = (ListView) findViewById(R.id.citylistviewshi);

        //接下来的列表代码，单独设计

        cityAdapter = new SimpleAdapter(this, cityData, R.layout.select_city_item, new String[]{"cnname"}, new int[]{R.id.cnname});
        // Each adapter shows the cnname value of a row map in the item's cnname text view. The
        // maps also carry pathname, which the click listener uses to find the area.
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new CityItemClickListener());

        shengAdapter = new SimpleAdapter(this, shengData, R.layout.select_city_item, new String[]{"cnname"}, new int[]{R.id.cnname});
        shengListView.setAdapter(shengAdapter);
        shengListView.setOnItemClickListener(new CityItemClickListener());

        shiAdapter = new SimpleAdapter(this, shiData, R.layout.select_city_item, new String[]{"cnname"}, new int[]{R.id.cnname});
        shiListView.setAdapter(shiAdapter);
        shiListView.setOnItemClickListener(new CityItemClickListener());

        ImageView backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level. From a province's children it returns to the province list;
                // from deeper levels it lists the children of the current area's parent and makes
                // that parent the current area. With nothing opened, it closes the activity.
                if (currentCity != null) {
                    if (currentCity.parent == null) {
                        showCities(true, null, CityCache.getProvinces(SelectCityActivity.this).toArray(new WeatherArea[0]));
                    } else {
                        showCities(true, currentCity.parent, currentCity.parent.pendingAreas.values().toArray(new WeatherArea[0]));
                    }
                } else
                    finish();
            }
        });

        backView.setOnTouchListener(new ViewTouchListener(backView));

        //广告
        TimePlayApp.app.showBanner(SelectCityActivity.this, TimePlayApp.app.getBannerUnitId(), (LinearLayout) findViewById(R.id.guanggao));

        // Selecting the default tab fills its list through selectTab, so this call must stay after
        // the adapters and path views are assigned. Any earlier, currentAdapter and
        // currentPathText would still be null.
        onClick(findViewById(getDefaultTabId(isditu)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the first back press (not a key repeat) with a level open, this moves up one level
        // like the back button and returns early. At the top list the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentCity != null) {
                if (currentCity.parent == null) {
                    showCities(true, null, CityCache.getProvinces(SelectCityActivity.this).toArray(new WeatherArea[0]));
                } else {
                    showCities(true, currentCity.parent, currentCity.parent.pendingAreas.values().toArray(new WeatherArea[0]));
                }
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles request code 1025: if allGranted rejects the results, a dialog offers to open
        // this app's settings page. Other codes go to the superclass.
        if (requestCode == 1025) {
            if (!allGranted(grantResults))
                showPermissionDialog();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionDialog() {
        ConfirmDialog cdialog = new ConfirmDialog(SelectCityActivity.this, getResources().getString(R.string.wufadingwei)) {
            @Override
            protected void onOkClicked() {
                // Opens the system details page for this package, where its permissions can be
                // changed.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + SelectCityActivity.this.getPackageName()));
                SelectCityActivity.this.startActivity(intent);
            }

            @Override
            protected void onCancelClicked() {

            }
        };
        cdialog.show();
    }

    /**
     * Points the current* fields at the chosen tab's views, adapter, data list and remembered
     * area. It then lists either the provinces, when no area is remembered, or that area's
     * children. An index outside 0 to 2 leaves the previous tab's references in place.
     */
    protected void selectTab(int position) {
        tabIndex = position;
        if (position == 0) {
            currentPathText = cityPathText;
            currentListView = cityListView;
            currentAdapter = cityAdapter;
            currentData = cityData;
            currentCity = cityTabCity;
        } else if (position == 1) {
            currentPathText = shengPathText;
            currentListView = shengListView;
            currentAdapter = shengAdapter;
            currentData = shengData;
            currentCity = shengTabCity;
        } else if (position == 2) {
            currentPathText = shiPathText;
            currentListView = shiListView;
            currentAdapter = shiAdapter;
            currentData = shiData;
            currentCity = shiTabCity;
        }
        if (currentCity == null) {
            showCities(false, null, CityCache.getProvinces(SelectCityActivity.this).toArray(new WeatherArea[0]));
        } else {
            showCities(false, currentCity, currentCity.pendingAreas.values().toArray(new WeatherArea[0]));
        }
    }


    /**
     * With no area, shows the tab's root title (the second tab has its own). Otherwise it shows
     * the quanguo string, a dash and the area's localized resourceKey.
     */
    private void updateTitle(WeatherArea area) {
        if (area == null) {
            if (tabIndex == 0)
                currentPathText.setText(getResources().getString(R.string.shengshi));
            else if (tabIndex == 1)
                currentPathText.setText(getResources().getString(R.string.shengshiditu));
            else if (tabIndex == 2)
                currentPathText.setText(getResources().getString(R.string.shengshi));
        } else
            currentPathText.setText(getResources().getString(R.string.quanguo) + "-" + localize(area.resourceKey));
    }

    /**
     * Replaces the current tab's rows with areas, records parent as the tab's current area, and
     * refreshes the title and adapter. Single-entry lists are collapsed first.
     */
    public void showCities(boolean back, WeatherArea parent, WeatherArea[] areas) {
        if (areas.length == 1) {
            // Going back into a one-entry list under a top-level area skips that list and shows
            // the provinces instead, so back never stops on a list with a single row.
            if (back) {
                if (parent != null) {
                    if (parent.parent == null) {
                        parent = null;
                        areas = CityCache.getProvinces(SelectCityActivity.this).toArray(new WeatherArea[0]);
                    }
                }
            } else {
                // Going forward on the first tab, a lone area that has children is opened at once.
                // Example: picking a province whose pendingAreas holds one city calls this with
                // that province and [city]. The city has children, so parent becomes the city and
                // its children are listed.
                if (tabIndex == 0 && !areas[0].pendingAreas.isEmpty()) {
                    parent = areas[0];
                    areas = parent.pendingAreas.values().toArray(new WeatherArea[0]);
                }
            }

        }
        // Stored into the active tab's field so that selectTab can restore this depth later.
        currentCity = parent;
        if (tabIndex == 0)
            cityTabCity = currentCity;
        else if (tabIndex == 1)
            shengTabCity = currentCity;
        else if (tabIndex == 2)
            shiTabCity = currentCity;

        currentData.clear();
        for (WeatherArea area : areas) {
            Map<String, Object> item = new HashMap<String, Object>();
            // The displayed name comes from areaCode, while pathname keeps resourceKey, the key
            // that CityItemClickListener looks up in CityCache.byFullKey.
            String text = localize(area.areaCode);
            item.put("cnname", text);
            item.put("pathname", area.resourceKey);
            currentData.add(item);
        }
        updateTitle(parent);
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Decides per tab whether a tapped area ends the selection or is opened. First tab: level 2
     * areas return with their fileName in the code extra, and any other level is opened. Third
     * tab: level 1 areas return their resourceKey as pathname; level 0 areas also return when they
     * have exactly one child and are opened otherwise. Second tab: only level 0 areas are
     * returned. Taps that match no case do nothing.
     */
    public void onCityPicked(WeatherArea area) {
        if (tabIndex == 0) {
            if (area.level == 2) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("code", area.fileName);
                finishWithResult(intent, area);
            } else {
                showCities(false, area, area.pendingAreas.values().toArray(new WeatherArea[0]));
            }
        } else if (tabIndex == 2) {
            if (area.level == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("pathname", area.resourceKey);
                finishWithResult(intent, area);
            } else if (area.level == 0) {
                if (area.pendingAreas.size() == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("pathname", area.resourceKey);
                    finishWithResult(intent, area);
                } else
                    showCities(false, area, area.pendingAreas.values().toArray(new WeatherArea[0]));
            }
        } else if (tabIndex == 1) {
            if (area.level == 0) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("pathname", area.resourceKey);
                finishWithResult(intent, area);
            }
        }
    }

    /**
     * Intents carrying a code extra are checked against the downloaded cities by fileName, and the
     * others against the cached cities by resourceKey. Whichever branch runs, the caller receives
     * RESULT_OK with the given intent and the activity finishes. Subclasses override this to
     * deliver the result differently.
     */
    protected void finishWithResult(Intent intent, WeatherArea area) {
        if (intent.getStringExtra("code") == null) {
            if (CityCache.listCachedCities(SelectCityActivity.this).length != 0) {
                Set<String> existKeys = new HashSet<String>();
                for (WeatherArea a : CityCache.listCachedCities(SelectCityActivity.this)) {
                    existKeys.add(a.resourceKey);
                }
                if (!existKeys.contains(area.resourceKey)) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            if (CityCache.listDownloadedCities(SelectCityActivity.this).length != 0) {
                Set<String> existKeys = new HashSet<String>();
                for (WeatherArea a : CityCache.listDownloadedCities(SelectCityActivity.this)) {
                    existKeys.add(a.fileName);
                }
                if (!existKeys.contains(area.fileName)) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class CityItemClickListener implements AdapterView.OnItemClickListener {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the pathname stored in the tapped row and resolves it to an area through
            // CityCache.byFullKey. The position indexes the tapped list's own adapter, so the
            // lookup works for whichever tab was tapped.
            String key = ((Map<String, Object>) parent.getAdapter().getItem(position)).get("pathname").toString();
            WeatherArea city = CityCache.byFullKey.get(key);
            SelectCityActivity.this.onCityPicked(city);
        }
    }
}

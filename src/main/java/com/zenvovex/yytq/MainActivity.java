/*
 * Runs the main screen, which has two pager tabs. One tab shows downloaded cities through
 * CityPagerAdapter on chengshiView; the other shows cached areas through DituPagerAdapter on
 * tianqiView. tianqizhangkai records which tab is visible and decides which adapter later calls
 * use. onCreate wires every button to onClick, fills the almanac line and background with
 * fillJieQi, and builds the city adapter; the map adapter waits until the map tab or a refresh
 * needs it. onStart applies pending list changes and refreshes the visible pages. Areas chosen in
 * the selector screens come back through onActivityResult under request code 0x314.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.web.utils.MyAdFragmentActivity;

import app.ui.BitmapCallback;
import app.ui.CityCache;
import app.ui.ConfirmDialog;
import ui.DateUtil;
import app.ui.DrawableResolver;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import util.AppInitializer;
import app.weather2.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyAdFragmentActivity implements View.OnClickListener, BitmapCallback {

	private TextView plays;
	private CityViewPager chengshiView;
	private ImageView jieqiButton;
	private TextView chengshiTab;
	private TextView tianqiTab;
	private CityViewPager tianqiView;

	private TextView baitianTab;
	private TextView yewanTab;

	private TextView day1Tab;
	private TextView day2Tab;
	private TextView day3Tab;
	private TextView day4Tab;
	private TextView day5Tab;
	private TextView day6Tab;
	private TextView day7Tab;
	private CityPagerAdapter cityAdapter;
	private DituPagerAdapter mapAdapter;

	/**
	 * True while the map tab is showing. refreshCurrentPages, the "ditu" extra sent to
	 * SelectCityActivity and the play button all branch on it.
	 */
	private boolean tianqizhangkai = false;

	/**
	 * Starts at -1 so the first fillJieQi call always applies a background and icon. Afterwards it
	 * holds the last applied index, which is also sent to JieQiActivity.
	 */
	private int jieqiIndex = -1;
	
	/**
	 * Text colour for tabs that are not selected; the selected tab gets white text.
	 */
	private int textColor = Color.rgb(0x3f,0x51,0x75);

	// 为FragmentAdapter添加城市fragment
	private void initCityAdapter(boolean refresh) {
		// The adapter is built once. With refresh true on that first call, the downloaded list is
		// walked a second time right away and getOrAddPosition runs again for each city.
		if (cityAdapter == null) {
			cityAdapter = new CityPagerAdapter(getSupportFragmentManager(), this, chengshiView,
					this);
			WeatherArea[] list = CityCache.listDownloadedCities(this);
			for (WeatherArea city : list)
				cityAdapter.getOrAddPosition(city, false);
			chengshiView.setAdapter(cityAdapter);
			chengshiView.setCurrentItem(0);
		}
		if (refresh) {
			WeatherArea[] list = CityCache.listDownloadedCities(this);
			for (WeatherArea city : list)
				cityAdapter.getOrAddPosition(city, false);
			cityAdapter.notifyDataSetChanged();
		}
	}

	private void initMapAdapter(boolean refresh) {
		// The map adapter is created lazily, the first time the map tab or a refresh needs it.
		// Until then mapAdapter is null.
		if (mapAdapter == null) {
			mapAdapter = new DituPagerAdapter(getSupportFragmentManager(), this, tianqiView);
			// The map pager is filled from listCachedCities, not from the downloaded list that the
			// city pager uses.
			WeatherArea[] list = CityCache.listCachedCities(this);
			for (WeatherArea city : list)
				mapAdapter.addCityFragment(city, false);
			tianqiView.setAdapter(mapAdapter);
			tianqiView.setCurrentItem(0);
		}
		if (refresh) {
			WeatherArea[] list = CityCache.listCachedCities(this);
			for (WeatherArea city : list)
				mapAdapter.addCityFragment(city, false);
			mapAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads localized[5], so the localized row must have at least six entries.
	 */
	private void fillJieQi(String[] jieqi) {
		// Joins localized entries 0 and 2 and entry 5 with the current date text, using full-width
		// commas.
		String[] localized = TimePlayApp.localizeStrings(this, jieqi);
		((TextView) findViewById(R.id.rilitext))
				.setText(localized[0] + "，" + DateUtil.currentDateText() + "，" + localized[2] + "，"
						+ localized[5]);
		// resolveIcons returns three ints in a fixed order: background resource, button icon and
		// index.
		int[] resolved = DrawableResolver.resolveIcons(jieqi);
		int backgroundResId = resolved[0], icon = resolved[1], index = resolved[2];
		// Background and icon are only reapplied when the index changes, so a second call with the
		// same rows leaves a city drawable set by onDrawableLoaded in place.
		if (index != this.jieqiIndex) {
			this.jieqiIndex = index;
			// Kept on the app so onDrawableLoaded can fall back to this resource later.
			TimePlayApp.app.backgroundResId = backgroundResId;
			ImageView back = (ImageView) findViewById(R.id.backlayout);
			WeatherArea[] list = CityCache.listDownloadedCities(this);
			// Fallback order: first downloaded city's drawable, then the app background bitmap,
			// then the resource at 0.3 alpha. With no downloaded cities the first step is skipped.
			if (list.length == 0) {
				if(TimePlayApp.getBackgroundBitmap() != null)
					back.setBackground(new BitmapDrawable(getResources(), TimePlayApp.getBackgroundBitmap()));
				else {
					back.setBackgroundResource(backgroundResId);
					back.setAlpha(0.3f);
				}
			} else {
				BitmapDrawable cityDrawable = list[0].loadDrawable();
				if(cityDrawable==null) {
					if(TimePlayApp.getBackgroundBitmap() != null)
						back.setBackground(new BitmapDrawable(getResources(), TimePlayApp.getBackgroundBitmap()));
					else {
						back.setBackgroundResource(backgroundResId);
						back.setAlpha(0.3f);
					}
				}
				else
					back.setBackground(cityDrawable);
			}
			jieqiButton.setImageResource(icon);
		}
	}

	// Refresh every map fragment for the current day/night and day selection
	private void refreshDituFragments() {
		// Walks every fragment the map adapter holds, not just the visible ones; each fragment
		// reads the static WeatherArea day settings.
		for (DituFragment fragment : mapAdapter.fragments)
			fragment.refreshDayView();
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable) {
		ImageView back = (ImageView) findViewById(R.id.backlayout);
		if (drawable != null) {
			back.setAlpha(1f);
			back.setBackground(drawable);
		} else {
			if(TimePlayApp.getBackgroundBitmap() != null) {
				back.setBackground(new BitmapDrawable(getResources(), TimePlayApp.getBackgroundBitmap()));
				back.setAlpha(1f);
			} else {
				back.setBackgroundResource(TimePlayApp.app.backgroundResId);
				back.setAlpha(0.3f);
			}
		}
	}

	@Override
	public void finish() {
		// Playback is stopped and the active time reset before the activity finishes.
		TimePlayApp.getInstance().stopPlayback();

		TimePlayApp.app.resetActiveTime();

		super.finish();
	}

	/**
	 * Refreshes the current page and one neighbour on each side, skipping positions outside the
	 * list. With current item 0 of three fragments, for example, it refreshes 0 and 1. The map
	 * branch also sets the day-one label from the current area's hasUnsetValue(1).
	 */
	public void refreshCurrentPages() {
		if (tianqizhangkai) {
			int id = tianqiView.getCurrentItem();
			if(id >= 0 && id < mapAdapter.fragments.size()) 
				updateModeLabel(mapAdapter.fragments.get(id).city.hasUnsetValue(1));
			for (int i = -1; i < 2; i++) {
				int fragment_id = id + i;
				if (fragment_id >= 0 && fragment_id < mapAdapter.fragments.size())
					mapAdapter.fragments.get(fragment_id).refreshWeather();
			}
		} else {
			int id = chengshiView.getCurrentItem();
			for (int i = -1; i < 2; i++) {
				int fragment_id = id + i;
				if (fragment_id >= 0 && fragment_id < cityAdapter.fragments.size())
					cityAdapter.fragments.get(fragment_id).updateViews();
			}

			// With no city fragments, onDrawableLoaded(null) shows the fallback background;
			// otherwise the current city's drawable is loaded.
			if (id != -1) {
				if(cityAdapter.fragments.isEmpty())
					onDrawableLoaded(null);
				else
					onDrawableLoaded(cityAdapter.fragments.get(id).getCity()
						.loadDrawable());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three startActivityForResult calls here use 0x314. A "code" extra means a city was
		// picked for the city tab; a "pathname" extra means an area was picked for the map tab.
		if (requestCode == 0x314 && resultCode == RESULT_OK) {
			String cityCode = data.getStringExtra("code");
			if (cityCode != null) {
				WeatherArea city = CityCache.setDownloaded(cityCode, true, true);
				// Switches to the city tab before inserting, so the new page is shown once
				// setCurrentItem moves to it.
				onClick(chengshiTab);
				int position = cityAdapter.getOrAddPosition(city, false);
				cityAdapter.notifyDataSetChanged();
				chengshiView.setCurrentItem(position);
				WeatherArea parent = city.parent;
				// The grandparent area is marked cached. It is added to the map pager only if that
				// adapter already exists; otherwise initMapAdapter loads it from the cache later.
				if(parent != null && parent.parent != null) {
					WeatherArea grandparent = parent.parent;
					CityCache.markFileState(grandparent.resourceKey,true);
					if (mapAdapter != null) {
						mapAdapter.addCityFragment(city.parent.parent, false);
						mapAdapter.notifyDataSetChanged();
					}
				}
				Toast.makeText(this, getResources().getString(R.string.xutianjianaozhong), Toast.LENGTH_LONG).show();
			} else {
				String pathname = data.getStringExtra("pathname");
				if (pathname != null) {
					WeatherArea city = CityCache.markFileState(pathname, true);
					// Switching to the map tab runs initMapAdapter, so mapAdapter is non-null by the
					// time addCityFragment is called.
					onClick(tianqiTab);
					int position = mapAdapter.addCityFragment(city, false);
					mapAdapter.notifyDataSetChanged();
					tianqiView.setCurrentItem(position);
					// After an area is added, the day selection resets to the first day.
					selectDay(1);
				}
			}
		}
		// The superclass still receives every result, including ones with other request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves nothing, as JieQiActivity does: the city and map pages have no no-argument
	 * constructor, so the framework must not rebuild them; onCreate builds them again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		TimePlayApp.app.markFirstRun();
		
		// The screen stays in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		TimePlayApp.app.initExtras();
		// CityCache is prepared here, before fillJieQi and initCityAdapter list its cities.
		CityCache.ensureLoaded();

		new FileUtils();

		AppInitializer.initUI(this, "nftq", false);

		// jieqiButton has to be assigned before fillJieQi, which sets its icon.
		jieqiButton = (ImageView) findViewById(R.id.jieqibutton);

		jieqiButton.setOnClickListener(this);
		jieqiButton.setOnTouchListener(new ViewTouchListener(jieqiButton));

		chengshiTab = (TextView) findViewById(R.id.radio1);
		chengshiTab.setOnClickListener(this);

		tianqiTab = (TextView) findViewById(R.id.radio2);
		tianqiTab.setOnClickListener(this);

		baitianTab = (TextView) findViewById(R.id.baitian);
		baitianTab.setOnClickListener(this);

		yewanTab = (TextView) findViewById(R.id.yewan);
		yewanTab.setOnClickListener(this);

		day1Tab = (TextView) findViewById(R.id.day1);
		day1Tab.setOnClickListener(this);

		day2Tab = (TextView) findViewById(R.id.day2);
		day2Tab.setOnClickListener(this);

		day3Tab = (TextView) findViewById(R.id.day3);
		day3Tab.setOnClickListener(this);

		day4Tab = (TextView) findViewById(R.id.day4);
		day4Tab.setOnClickListener(this);

		day5Tab = (TextView) findViewById(R.id.day5);
		day5Tab.setOnClickListener(this);

		day6Tab = (TextView) findViewById(R.id.day6);
		day6Tab.setOnClickListener(this);

		day7Tab = (TextView) findViewById(R.id.day7);
		day7Tab.setOnClickListener(this);

		ImageView setButton = (ImageView) findViewById(R.id.setbutton);
		setButton.setAlpha(0.8f);
		setButton.setOnClickListener(this);
		// The touch listener gets the same setbutton view, looked up again by id.
		setButton.setOnTouchListener(new ViewTouchListener(
				findViewById(R.id.setbutton)));

		ImageView addbutton = (ImageView)findViewById(R.id.addbutton);
		addbutton.setOnTouchListener(new ViewTouchListener(addbutton));
		addbutton.setOnClickListener(this);

		plays = (TextView) findViewById(R.id.clickplay);
		plays.setOnClickListener(this);

		// After confirmation, the map tab plays the current area's children (level-0 areas ask
		// first), and the city tab plays every downloaded city.
		findViewById(R.id.playbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new ConfirmDialog(MainActivity.this, getResources().getString(R.string.zhubofangfa)) {
					@Override
					protected void onOkClicked() {
						if (tianqizhangkai) {
							int id = tianqiView.getCurrentItem();
							// Takes the fragment at the map pager's current position; nothing
							// plays if the adapter returns null.
							final DituFragment fragment = (DituFragment) mapAdapter.getItem(id);
							if (fragment != null) {
								// Level-0 areas ask whether to include county-level cities. OK
								// plays every pending area under each child's parent, once even
								// where children share a parent; Cancel plays only the direct
								// children.
								if (fragment.city.level == 0) {
									ConfirmDialog dialog = new ConfirmDialog(MainActivity.this, "是否播报到县级市？选择否只播报到地级市") {
										@Override
										protected void onOkClicked() {
											List<WeatherArea> list = new ArrayList<WeatherArea>();
											for (WeatherArea city : fragment.getCity().children) {
												WeatherArea forecastArea = city.parent;

												for (WeatherArea pendingArea : forecastArea.pendingAreas
														.values())
													if (!list.contains(pendingArea))
														list.add(pendingArea);
											}
											TimePlayApp
													.getInstance()
													.playWithCities(
															MainActivity.this,
															list.toArray(new WeatherArea[0]));
										}

										@Override
										protected void onCancelClicked() {
											TimePlayApp
													.getInstance()
													.playWithCities(
															MainActivity.this,
															fragment.getCity().children
																	.toArray(new WeatherArea[0]));
										}
									};
									dialog.okButton.setText(MainActivity.this
											.getResources().getString(R.string.shide));
									dialog.cancelButton
											.setText(MainActivity.this
													.getResources()
													.getString(R.string.fou));
									dialog.show();
								} else {
									TimePlayApp.getInstance().playWithCities(
											MainActivity.this,
											fragment.getCity().children
													.toArray(new WeatherArea[0]));
								}
							}
						} else {
							TimePlayApp.getInstance().playWithCities(
									MainActivity.this,
									CityCache.getDownloadedCities(MainActivity.this));
						}
					}

					@Override
					protected void onCancelClicked() {

					}
				}.show();
			}
		});

		// fillJieQi receives only the first row that buildAlmanacRows returns.
		fillJieQi(TimePlayApp.buildAlmanacRows(true, false, false, false, false, false)[0]);

		chengshiView = (CityViewPager) findViewById(R.id.chengshi_main_content);
		chengshiView.setOverlayColors(0xFF0A72E9, 0xFFBDBDBD);

		// chengshiView must be found before initCityAdapter, which attaches the adapter to it.
		initCityAdapter(false);
		// tianqiView gets its adapter later, when initMapAdapter runs.
		tianqiView = (CityViewPager) findViewById(R.id.ditu_main_content);
		tianqiView.setOverlayColors(0xFF0A72E9, 0xFFBDBDBD);

		// The day tab labels are set here and again on every onStart.
		DituInfoActivity.setTabLabels(day1Tab, day2Tab, day3Tab, day4Tab, day5Tab, day6Tab, day7Tab);

		// On first run with no city pages, the city selector opens at once through the add
		// button's handler.
		if(TimePlayApp.app.isFirstRun(this) && cityAdapter.getCount() == 0) {
			onClick(addbutton);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {

		// Storage is initialised on every start, before the banner and the refreshes.
		FileUtils.initStorage(this,false);

		TimePlayApp.app.showBanner(this,TimePlayApp.app.getBannerUnitId(),(LinearLayout) findViewById(R.id.guanggao));

		DituInfoActivity.setTabLabels(day1Tab, day2Tab, day3Tab, day4Tab, day5Tab, day6Tab, day7Tab);

		// cityListChanged and mapListChanged are one-shot requests: each triggers a single adapter
		// refresh and is then cleared.
		if (TimePlayApp.cityListChanged) {
			initCityAdapter(true);
			TimePlayApp.cityListChanged = false;
		}
		if (TimePlayApp.mapListChanged) {
			initMapAdapter(true);
			TimePlayApp.mapListChanged = false;
		}

		// Runs before super.onStart. refreshCurrentPages reads mapAdapter when the map tab is
		// showing, and mapAdapter exists by then because tianqizhangkai is only set true after
		// initMapAdapter.
		refreshCurrentPages();

		super.onStart();

		// Checked after super.onStart. An exit request finishes the activity and then ends the
		// process.
		if (TimePlayApp.exitRequested) {
			finish();
			System.exit(0);
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on view id. The day and day/night tabs only restyle views and update static
		// WeatherArea fields.
		int id = v.getId();

		if (id == R.id.addbutton) {

			Intent intent = new Intent();
			intent.setClass(this, SelectCityActivity.class);
			// Tells SelectCityActivity which tab started it; here that is always the city tab's
			// current state.
			intent.putExtra("ditu", tianqizhangkai);

			startActivityForResult(intent, 0x314);
		} else if (id == R.id.clickplay) {

			// Opens the ad activity for the city on the current city page, if the adapter returns
			// a fragment.
			CityFragment fragment = (CityFragment) cityAdapter
					.getItem(chengshiView.getCurrentItem());
			if (fragment != null) {
				WeatherArea city = fragment.getCity();
				TimePlayApp.getInstance().openAdActivity(city, this);
			}

		} else if (id == R.id.setbutton) {

			Intent intent = new Intent();
			intent.setClass(this, CustomTimeActivity.class);
			startActivity(intent);

		} else if (id == R.id.radio1) {
			findViewById(R.id.chengshitabview)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.ditutabview)
					.setVisibility(View.INVISIBLE);

			chengshiTab.setBackgroundResource(R.drawable.tab_button_pressed_left);
			tianqiTab.setBackgroundResource(R.drawable.tab_button_selected_right);
			
			tianqiTab.setTextColor(Color.WHITE);
			chengshiTab.setTextColor(textColor);
			tianqizhangkai = false;

			// An empty city tab opens the selector right away instead of refreshing.
			if (CityCache.listDownloadedCities(this).length == 0) {
				Intent intent = new Intent();
				intent.setClass(this, SelectCityActivity.class);
				intent.putExtra("ditu", tianqizhangkai);

				startActivityForResult(intent, 0x314);
			} else
				refreshCurrentPages();

		} else if (id == R.id.radio2) {
			// mapAdapter must exist before refreshCurrentPages reads its fragments.
			initMapAdapter(false);
			findViewById(R.id.ditutabview)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.chengshitabview)
					.setVisibility(View.INVISIBLE);

			chengshiTab.setBackgroundResource(R.drawable.tab_button_selected_left);

			tianqiTab.setBackgroundResource(R.drawable.tab_button_pressed_right);

			chengshiTab.setTextColor(Color.WHITE);
			tianqiTab.setTextColor(textColor);
			tianqizhangkai = true;

			// An empty map tab opens SelectZhuoCityActivity with "zhuomian" false. Its result
			// arrives under the same request code.
			if (CityCache.listCachedCities(this).length == 0) {
				Intent intent = new Intent();
				intent.setClass(this, SelectZhuoCityActivity.class);
				intent.putExtra("zhuomian", false);

				startActivityForResult(intent, 0x314);
			} else
				refreshCurrentPages();
		} else if (id == R.id.baitian) {
			baitianTab
					.setBackgroundResource(R.drawable.tab_button_selected_left2);
			yewanTab.setBackgroundResource(R.drawable.tab_button_pressed_right2);
			yewanTab.setTextColor(textColor);
			baitianTab.setTextColor(Color.WHITE);

			// daytime is static, so day/night applies to every map fragment at once.
			WeatherArea.daytime = true;
			refreshDituFragments();
		} else if (id == R.id.yewan) {
			baitianTab.setBackgroundResource(R.drawable.tab_button_pressed_left2);
			yewanTab.setBackgroundResource(R.drawable.tab_button_selected_right2);
			baitianTab.setTextColor(textColor);
			yewanTab.setTextColor(Color.WHITE);

			WeatherArea.daytime = false;
			refreshDituFragments();
		}  else if (id == R.id.day1) {
			selectDay(1);
		}  else if (id == R.id.day2) {
			selectDay(2);
		}  else if (id == R.id.day3) {
			selectDay(3);
		}  else if (id == R.id.day4) {
			selectDay(4);
		}  else if (id == R.id.day5) {
			selectDay(5);
		}  else if (id == R.id.day6) {
			selectDay(6);
		}  else if (id == R.id.day7) {
			selectDay(7);
		} else if (id == R.id.jieqibutton) {
			Intent intent = new Intent();
			intent.setClass(this, JieQiActivity.class);
			intent.putExtra("jieqi", jieqiIndex);

			startActivity(intent);

		}
	}

	/**
	 * With gaodi true, day1Tab shows the tonight label. On day 1 that also shows diview and hides
	 * gaodiview; on any other day gaodiview is shown whatever gaodi is.
	 */
	public void updateModeLabel(boolean gaodi) {
		day1Tab.setText(gaodi?TimePlayApp.tonightLabel:TimePlayApp.todayLabel);
		if(WeatherArea.selectedDay == 1) {
			findViewById(R.id.gaodiview)
					.setVisibility(gaodi ? View.INVISIBLE
							: View.VISIBLE);
			findViewById(R.id.diview)
					.setVisibility(gaodi ? View.VISIBLE : View.INVISIBLE);
		} else {
			findViewById(R.id.gaodiview)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.diview)
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * index runs from 1 to 7. remove(index - 1) takes out the chosen tab, so selectDay(3)
	 * highlights day3Tab and restyles the other six. An index outside that range throws
	 * IndexOutOfBoundsException.
	 */
	private void selectDay(int index) {
		List<TextView> tabs = new ArrayList<>();
		tabs.add(day1Tab);
		tabs.add(day2Tab);
		tabs.add(day3Tab);
		tabs.add(day4Tab);
		tabs.add(day5Tab);
		tabs.add(day6Tab);
		tabs.add(day7Tab);

		TextView selectedTab = tabs.remove(index - 1);
		selectedTab.setBackgroundResource(R.drawable.tab_button_selected_center2);

		selectedTab.setTextColor(Color.WHITE );
		for (TextView otherTab : tabs) {
			otherTab.setBackgroundResource(R.drawable.tab_button_pressed_center2);
			
			otherTab.setTextColor(textColor );
		}

		// The static selectedDay is the day that updateModeLabel tests against 1.
		WeatherArea.selectedDay = index;

		refreshDituFragments();
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		
	}
}

/*
 * Shows one city's seven-day forecast as a page: the per-day text, the day and night icons, the
 * date and day labels, and a temperature curve, all tinted with one color. The fragment passes
 * itself as the PlayerListener to CityCache.downloadCity. Its callbacks post Messages to a
 * Handler, which shows or releases a loading dialog shared by all instances, warns when there is
 * no connection, and redraws through updateViews. Clicks toggle auto-play, delete or refresh the
 * city, and set or remove a per-city background. That background is picked from the gallery,
 * rotated by its EXIF orientation in onActivityResult and saved as JPEG to the city's cache file.
 * onActivityCreated binds every view, so it must run before updateViews or any handler message.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvovex.android.nftq.R;
import com.spreada.utils.chinese.ZHConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import app.ui.BitmapCallback;
import app.ui.CityCache;
import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;
import app.ui.ViewTouchListener;
import app.ui.WeatherArea;

import app.weather.PlayerListener;

/**
 * The lint check that fragments have only a public no-argument constructor is suppressed here,
 * because the adapter and the city arrive through the constructor instead.
 */
@SuppressLint("ValidFragment")
public class CityFragment extends Fragment implements View.OnClickListener,
        PlayerListener {
    /**
     * Null until onActivityCreated, so each listener callback and onStart check it, and any
     * message before that point is dropped.
     */
    private Handler handler;
    private TextView cityNameView;
    /**
     * updateViews feeds this the city data, with explicit colors only when the open-color file
     * exists.
     */
    private WenduQuxianView temperatureCurveView;
    private ImageView todayImage;

    /**
     * dateLabel1..7 take row 0 of city.getHeaderRows(), and todayLabel/next1..6Label take row 1,
     * through fillForecastLabels.
     */
    private TextView dateLabel1;
    private TextView dateLabel2;
    private TextView dateLabel3;
    private TextView dateLabel4;
    private TextView dateLabel5;
    private TextView dateLabel6;
    private TextView dateLabel7;
    private TextView todayLabel;
    private TextView next1Label;
    private TextView next2Label;
    private TextView next3Label;
    private TextView next4Label;
    private TextView next5Label;
    private TextView next6Label;

    /**
     * todayText through nextDay6Text show city.weatherText1 through weatherText7, in that order,
     * after convertChinese.
     */
    private TextView todayText;
    private TextView nextDay1Text;
    private TextView nextDay2Text;
    private TextView nextDay3Text;
    private TextView nextDay4Text;
    private TextView nextDay5Text;
    private TextView nextDay6Text;

    private ImageView nextDay1Image;
    private ImageView nextDay2Image;
    private ImageView nextDay3Image;
    private ImageView nextDay4Image;
    private ImageView nextDay5Image;
    private ImageView nextDay6Image;

    /**
     * The Y image views show city.nightIcon1..7, while the plain image views above show
     * dayIcon1..7.
     */
    private ImageView todayYImage;

    private ImageView nextDay1YImage;
    private ImageView nextDay2YImage;
    private ImageView nextDay3YImage;
    private ImageView nextDay4YImage;
    private ImageView nextDay5YImage;
    private ImageView nextDay6YImage;
    private ImageView backgroundImage;
    /**
     * Static, so every CityFragment shares one dialog, and null means none is showing. A 101 while
     * it exists calls acquire rather than opening a second one, and 102/103 clear the field only
     * when release returns true.
     */
    private static LoadingDialog progressDialog;
    /**
     * Used to remove this page's city and to set the pager background after a new image is saved.
     */
    private CityPagerAdapter pagerAdapter;
    private WeatherArea city;
    private ScrollView scrollView;
     /**
      * Request code matched in onActivityResult, so only the gallery pick started by
      * pickBackgroundImage is handled.
      */
     private final int pickRequestCode=1235;
     /**
      * Set by pickBackgroundImage and invoked by handleCapturedBitmap, so each new pick replaces
      * the previous callback.
      */
     private BitmapCallback pendingImageCallback;

    public CityFragment(CityPagerAdapter adapter, WeatherArea city) {
        this.pagerAdapter = adapter;
        this.city = city;
    }

    /**
     * When TimePlayApp.isWeatherApp is set, the text is returned unchanged. Otherwise ZHConverter
     * converts it to traditional Chinese. All city text shown on this page goes through this
     * method.
     */
    public static String convertChinese(String text) {
        if (TimePlayApp.isWeatherApp) {
            return text;
        }
        return ZHConverter.convert(text, ZHConverter.TRADITIONAL);
    }

    /**
     * Returns early when the fragment has no activity, since a detached fragment has no usable
     * views or resources. The handler calls it for 102 and for every unrecognised arg1, and the
     * field views bound in onActivityCreated must already be set.
     */
    void updateViews() {
        if (getActivity() == null) {
            return;
        }
        // When city.noData is set, the city name is shown with the "(无数据)" suffix; otherwise the
        // plain area code is shown.
        if (city.noData) {
            cityNameView.setText(convertChinese(this.city.areaCode + "(无数据)"));
        } else {
            cityNameView.setText(convertChinese(this.city.areaCode));
        }
        fillForecastLabels(dateLabel1, dateLabel2, dateLabel3, dateLabel4, dateLabel5, dateLabel6, dateLabel7, todayLabel, next1Label, next2Label, next3Label, next4Label, next5Label, next6Label, city);
        todayText.setText(convertChinese(this.city.weatherText1));
        nextDay1Text.setText(convertChinese(this.city.weatherText2));
        nextDay2Text.setText(convertChinese(this.city.weatherText3));
        nextDay3Text.setText(convertChinese(this.city.weatherText4));
        nextDay4Text.setText(convertChinese(this.city.weatherText5));
        nextDay5Text.setText(convertChinese(this.city.weatherText6));
        nextDay6Text.setText(convertChinese(this.city.weatherText7));
        // One color from TimePlayApp.readOpenColor, called with Color.BLACK, is applied to every
        // text view below so the whole page matches.
        int openColor = TimePlayApp.readOpenColor(Color.BLACK);
        cityNameView.setTextColor(openColor);
        todayText.setTextColor(openColor);
        nextDay1Text.setTextColor(openColor);
        nextDay2Text.setTextColor(openColor);
        nextDay3Text.setTextColor(openColor);
        nextDay4Text.setTextColor(openColor);
        nextDay5Text.setTextColor(openColor);
        nextDay6Text.setTextColor(openColor);
        todayLabel.setTextColor(openColor);
        next1Label.setTextColor(openColor);
        next2Label.setTextColor(openColor);
        next3Label.setTextColor(openColor);
        next4Label.setTextColor(openColor);
        next5Label.setTextColor(openColor);
        next6Label.setTextColor(openColor);
        dateLabel1.setTextColor(openColor);
        dateLabel2.setTextColor(openColor);
        dateLabel3.setTextColor(openColor);
        dateLabel4.setTextColor(openColor);
        dateLabel5.setTextColor(openColor);
        dateLabel6.setTextColor(openColor);
        dateLabel7.setTextColor(openColor);
        ((TextView) getView().findViewById(R.id.xiaohuatext)).setTextColor(openColor);
       ((TextView) getView().findViewById(R.id.meiriyixiao)).setTextColor(openColor);
        // Each day has a day and a night icon, and a null entry hides its slot through showIcon.
        showIcon(todayImage, city.dayIcon1);
        showIcon(nextDay1Image, city.dayIcon2);
        showIcon(nextDay2Image, city.dayIcon3);
        showIcon(nextDay3Image, city.dayIcon4);
        showIcon(nextDay4Image, city.dayIcon5);
        showIcon(nextDay5Image, city.dayIcon6);
        showIcon(nextDay6Image, city.dayIcon7);
        showIcon(todayYImage, city.nightIcon1);
        showIcon(nextDay1YImage, city.nightIcon2);
        showIcon(nextDay2YImage, city.nightIcon3);
        showIcon(nextDay3YImage, city.nightIcon4);
        showIcon(nextDay4YImage, city.nightIcon5);
        showIcon(nextDay5YImage, city.nightIcon6);
        showIcon(nextDay6YImage, city.nightIcon7);
        // The curve gets openColor for both color arguments only when the file at
        // getOpenColorPath() exists; otherwise setData is called without colors.
        File openColorFile = new File(TimePlayApp.getOpenColorPath());
        if (openColorFile.exists()) {
            temperatureCurveView.setDataAndColors(getActivity(), city, openColor, openColor);
        } else {
            this.temperatureCurveView.setData(getActivity(), this.city);
        }
    }

     /**
      * Rotates the bitmap by the degree from readExifRotation, then always calls
      * pendingImageCallback, passing null unchanged for cancelled or failed picks. For example, an
      * EXIF ROTATE_90 photo of 4000x3000 becomes 3000x4000.
      */
     private void handleCapturedBitmap(Bitmap bitmap,Uri uri) {
        if (bitmap != null) {
            int rotate = readExifRotation(uri);
            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
                // createBitmap can return the source object itself, so the original is recycled
                // only when a distinct bitmap came back; otherwise the bitmap handed on would
                // already be recycled.
                if(!rotateBitmap.equals(bitmap)){
                    bitmap.recycle();
                    bitmap = rotateBitmap;
                }
            }
        }
        pendingImageCallback.onBitmapLoaded(bitmap);
    }

    /**
     * INVISIBLE rather than GONE keeps the slot's space, so the seven-day columns stay aligned
     * when an icon is missing.
     */
    private  void showIcon(ImageView image, Integer iconId) {
        if (iconId != null) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(iconId);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * getHeaderRows() must return at least two rows of seven entries each: row 0 fills the date
     * labels, row 1 the day labels. A null dateLabel1 skips the whole date row, so dateLabel2 to
     * dateLabel7 are only read when dateLabel1 is set.
     */
    public static void fillForecastLabels(TextView dateLabel1, TextView dateLabel2, TextView dateLabel3, TextView dateLabel4, TextView dateLabel5, TextView dateLabel6, TextView dateLabel7, TextView dayLabel1, TextView dayLabel2, TextView dayLabel3, TextView dayLabel4, TextView dayLabel5, TextView dayLabel6, TextView dayLabel7, WeatherArea city) {
        // The rows are read once and indexed directly, so fewer than two rows or seven entries
        // throws IndexOutOfBoundsException.
        List<List<String>> rows = city.getHeaderRows();
        if (dateLabel1 != null) {
            dateLabel1.setText(rows.get(0).get(0));
            dateLabel2.setText(rows.get(0).get(1));
            dateLabel3.setText(rows.get(0).get(2));
            dateLabel4.setText(rows.get(0).get(3));
            dateLabel5.setText(rows.get(0).get(4));
            dateLabel6.setText(rows.get(0).get(5));
            dateLabel7.setText(rows.get(0).get(6));
        }

        dayLabel1.setText(rows.get(1).get(0));
        dayLabel2.setText(rows.get(1).get(1));
        dayLabel3.setText(rows.get(1).get(2));
        dayLabel4.setText(rows.get(1).get(3));
        dayLabel5.setText(rows.get(1).get(4));
        dayLabel6.setText(rows.get(1).get(5));
        dayLabel7.setText(rows.get(1).get(6));
    }

    /**
     * arg1 102 releases the loading dialog and then redraws.
     */
    @Override
    public void onStateChanged(WeatherArea cityItem) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.arg1 = 102;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * arg1 is left at 0, so the handler's default branch only redraws and leaves the dialog alone.
     */
    @Override
    public void onStateSwitched(WeatherArea cityItem) {
        if (this.handler != null) {
            Message msg = new Message();
            this.handler.sendMessage(msg);
        }
    }

    /**
     * The boolean travels in arg2 as 1 or 0, since a Message carries only ints there without an
     * object.
     */
    @Override
    public void onNotConnected(boolean openWifiSettings) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.arg1 = 103;
            msg.arg2 = openWifiSettings ? 1 : 0;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Playback end needs no page update here.
     */
    @Override
    public void onPlaybackEnded() {
    }

    /**
     * arg1 101 opens the shared loading dialog, or acquires it if one is already showing.
     */
    @Override
    public void onLoadingStarted() {
        if (this.handler != null) {
            Message msg = new Message();
            msg.arg1 = 101;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * The scroll is posted to the view's queue, so it runs after any pending layout, when the
     * content height is known. Calls before onActivityCreated are ignored.
     */
    public void scrollContentTo(final int y) {
        if (this.scrollView != null) {
            this.scrollView.post(new Runnable() {
                public void run() {
                    CityFragment.this.scrollView.scrollTo(0, y);
                }
            });
        }
    }

    public WeatherArea getCity() {
        return city;
    }

    /**
     * 读取图片属性：旋转的角度
     * @param uri 图片的Uri
     * @return degree旋转的角度
     */
    public int readExifRotation(Uri uri) {
        // Stays 0 for normal or unknown orientations and whenever reading fails, so the caller
        // then skips rotation.
        int degree = 0;
        InputStream is=null;
        try {
            ExifInterface exif;
            // From Android Q on, EXIF is read from a content stream. Earlier versions open the
            // file path taken from the MediaStore DATA column.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                is = getActivity().getContentResolver().openInputStream(uri);
                exif = new ExifInterface(is);
            }
            else
                exif = new ExifInterface(getRealPathFromUri(uri));
            // A missing tag falls back to ORIENTATION_NORMAL and so maps to 0 degrees.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if(is!=null){
                is.close();
            }
            // Only the three plain rotations map to a degree; mirrored or transposed orientations
            // fall to default and give 0.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            try {
                if(is!=null)
                    is.close();
            } catch (Exception e2) {}
        }
        return degree;
    }

    /**
     * Reads the DATA column from the first row of a MediaStore query on the uri. The uri must
     * resolve to a row that has that column.
     */
    public String getRealPathFromUri(Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);

        cursor.moveToFirst();

        String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));

        cursor.close();

        return imagePath;

    }

    /**
     * Binds every view once, fills the name and weather texts from current city data, then creates
     * the handler before starting the download. That order lets the listener callbacks from
     * downloadCity reach a live handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollView = (ScrollView) this.getView().findViewById(R.id.scrollview);
        this.temperatureCurveView = (WenduQuxianView) getView().findViewById(R.id.quxianview);
        this.cityNameView = (TextView) getView().findViewById(R.id.cityname);
        // Set before any data arrives. updateViews later rewrites it, adding the no-data suffix
        // when city.noData is set.
        this.cityNameView.setText(convertChinese(this.city.areaCode));
        ImageView delCity = (ImageView) this.getView().findViewById(R.id.delcity);
        ImageView shuaxin = (ImageView) this.getView().findViewById(R.id.shuaxin);
        this.backgroundImage = (ImageView) this.getView().findViewById(R.id.bgimage);
        delCity.setOnClickListener(this);
        shuaxin.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        delCity.setOnTouchListener(new ViewTouchListener(delCity));
        shuaxin.setOnTouchListener(new ViewTouchListener(shuaxin));
        backgroundImage.setOnTouchListener(new ViewTouchListener(backgroundImage));
        delCity.setOnClickListener(this);
        this.dateLabel1 = (TextView) getView().findViewById(R.id.datelabel1);
        this.dateLabel2 = (TextView) getView().findViewById(R.id.datelabel2);
        this.dateLabel3 = (TextView) getView().findViewById(R.id.datelabel3);
        this.dateLabel4 = (TextView) getView().findViewById(R.id.datelabel4);
        this.dateLabel5 = (TextView) getView().findViewById(R.id.datelabel5);
        this.dateLabel6 = (TextView) getView().findViewById(R.id.datelabel6);
        this.dateLabel7 = (TextView) getView().findViewById(R.id.datelabel7);
        this.todayLabel = (TextView) getView().findViewById(R.id.todaylabel);
        this.next1Label = (TextView) getView().findViewById(R.id.next1label);
        this.next2Label = (TextView) getView().findViewById(R.id.next2label);
        this.next3Label = (TextView) getView().findViewById(R.id.next3label);
        this.next4Label = (TextView) getView().findViewById(R.id.next4label);
        this.next5Label = (TextView) getView().findViewById(R.id.next5label);
        this.next6Label = (TextView) getView().findViewById(R.id.next6label);

        this.todayImage = (ImageView) getView().findViewById(R.id.todayimg);
        this.nextDay1Image = (ImageView) getView().findViewById(R.id.next_day_1_img);
        this.nextDay2Image = (ImageView) getView().findViewById(R.id.next_day_2_img);
        this.nextDay3Image = (ImageView) getView().findViewById(R.id.next_day_3_img);
        this.nextDay4Image = (ImageView) getView().findViewById(R.id.next_day_4_img);
        this.nextDay5Image = (ImageView) getView().findViewById(R.id.next_day_5_img);
        this.nextDay6Image = (ImageView) getView().findViewById(R.id.next_day_6_img);


        this.todayYImage = (ImageView) getView().findViewById(R.id.todayimg_y);
        this.nextDay1YImage = (ImageView) getView().findViewById(R.id.next_day_1_y_img);
        this.nextDay2YImage = (ImageView) getView().findViewById(R.id.next_day_2_y_img);
        this.nextDay3YImage = (ImageView) getView().findViewById(R.id.next_day_3_y_img);
        this.nextDay4YImage = (ImageView) getView().findViewById(R.id.next_day_4_y_img);
        this.nextDay5YImage = (ImageView) getView().findViewById(R.id.next_day_5_y_img);
        this.nextDay6YImage = (ImageView) getView().findViewById(R.id.next_day_6_y_img);

        this.todayText = (TextView) getView().findViewById(R.id.todaytext);
        this.todayText.setText(convertChinese(city.weatherText1));
        this.nextDay1Text = (TextView) getView().findViewById(R.id.next_day_1_text);
        this.nextDay1Text.setText(convertChinese(city.weatherText2));
        this.nextDay2Text = (TextView) getView().findViewById(R.id.next_day_2_text);
        this.nextDay2Text.setText(convertChinese(city.weatherText3));
        this.nextDay3Text = (TextView) getView().findViewById(R.id.next_day_3_text);
        this.nextDay3Text.setText(convertChinese(city.weatherText4));
        this.nextDay4Text = (TextView) getView().findViewById(R.id.next_day_4_text);
        this.nextDay4Text.setText(convertChinese(city.weatherText5));
        this.nextDay5Text = (TextView) getView().findViewById(R.id.next_day_5_text);
        this.nextDay5Text.setText(convertChinese(city.weatherText6));
        this.nextDay6Text = (TextView) getView().findViewById(R.id.next_day_6_text);
        this.nextDay6Text.setText(convertChinese(city.weatherText7));


        // Checked state comes from city.selected, and onClick persists each change through
        // CityCache.setDownloaded.
        final CheckBox autoPlayCheckbox = (CheckBox) getView().findViewById(R.id.autoplay);
        autoPlayCheckbox.setOnClickListener(this);
        autoPlayCheckbox.setChecked(this.city.selected);

        // Created here on the main thread, so every listener callback below lands on the UI thread
        // whichever thread calls it. arg1 selects the action: 101 loading started, 102 state
        // changed, 103 not connected, and any other value (0 from onStateSwitched and onStart) only
        // redraws.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 101:
                        // Created only when none is showing and the fragment has an activity. The
                        // break inside this branch means the message that creates the dialog does
                        // not also call acquire.
                        if (CityFragment.progressDialog == null) {
                            if (CityFragment.this.getActivity() != null) {
                                progressDialog = new LoadingDialog(CityFragment.this.getActivity()) {
                                     @Override
                                     public void onBackPressed() {
                                         // Clearing the static field on back lets the next 101
                                         // create a fresh dialog instead of acquiring the
                                         // dismissed one.
                                         CityFragment.progressDialog = null;
                                         super.onBackPressed();
                                     }
                                 };
                                progressDialog.setMessage(CityFragment.this.getResources().getString(R.string.shujuchaxunzhong));
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                            }
                            break;
                        }
                        progressDialog.acquire();
                        break;
                    case 102:
                        if (CityFragment.progressDialog != null) {
                            // The field is cleared only when release reports true; otherwise the
                            // dialog stays for another pending load.
                            if (progressDialog.release()) {
                                CityFragment.progressDialog = null;
                            }
                        }
                        CityFragment.this.updateViews();
                        break;
                    case 103:
                        if (CityFragment.progressDialog != null) {
                            if (progressDialog.release()) {
                                CityFragment.progressDialog = null;
                            }
                        }
                        if (CityFragment.this.getActivity() != null) {
                            Toast.makeText(TimePlayApp.app, CityFragment.this.getResources().getString(R.string.weilianjie), Toast.LENGTH_SHORT).show();
                            // arg2 is 1 only when onNotConnected got true. In that case the Wi-Fi
                            // settings screen opens after the toast.
                            if (msg.arg2 == 1) {
                                CityFragment.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                        break;
                    default:
                        CityFragment.this.updateViews();
                        break;
                }
            }
        };
        // Starts the initial load with this fragment as listener, passing false as the last
        // argument, whereas the refresh button passes true.
        CityCache.downloadCity(true, getActivity(), this, this.city, false);

    }



    /**
     * Only the gallery request is handled. On RESULT_OK, a data uri means the full image is loaded
     * and a decode failure still reaches the callback as null. Without a uri, the "data" extra
     * bitmap is used with a null uri, so the EXIF lookup fails and returns 0. Any other result
     * code sends null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==this.pickRequestCode){
            if(resultCode==Activity.RESULT_OK){
                Bitmap bitmap=null;
                Uri uri=data.getData();
                if(uri!=null){
                    try {
                        bitmap= MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),uri);
                        handleCapturedBitmap(bitmap,uri);
                    } catch (Exception e) {
                        handleCapturedBitmap(null,uri);
                    }
                }else {
                    Bundle bundle=data.getExtras();
                    if(bundle!=null) {
                        bitmap = bundle.getParcelable("data");
                        handleCapturedBitmap(bitmap,uri);
                    }else{
                        handleCapturedBitmap(bitmap,uri);
                    }
                }
            }else {
                handleCapturedBitmap(null,null);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id: auto-play checkbox, delete, refresh, or background
     * image.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.autoplay) {
            CheckBox autoPlayCheckbox = (CheckBox) v;
            if (autoPlayCheckbox.isChecked()) {
                // The toast appears only when auto-play is switched on; switching off is saved
                // without a message.
                Toast.makeText(getContext(), this.getResources().getString(R.string.xutianjianaozhong), Toast.LENGTH_LONG).show();
            }
            // Persists the new checked state under the city's fileName, with true as the second
            // argument.
            CityCache.setDownloaded(this.city.fileName, true, autoPlayCheckbox.isChecked());
        } else if (id == R.id.delcity) {
            // The prompt wraps the converted area code between two string resources.
            new ConfirmDialog(getActivity(), this.getResources().getString(R.string.quedingyaoshanchu) + convertChinese(this.city.areaCode) + this.getResources().getString(R.string.mawen)) {
                @Override
                protected void onCancelClicked() {
                }

                @Override
                protected void onOkClicked() {
                    // The city's persisted flags are cleared, both false, before the adapter
                    // removes its page.
                    CityCache.setDownloaded(city.fileName, false, false);
                    CityFragment.this.removeCity(city);
                }
            }.show();
        } else if (id == R.id.shuaxin) {
            // Refresh reloads the city with this fragment as listener, so the same loading dialog
            // and redraw messages follow.
            CityCache.downloadCity(true, getActivity(), this, this.city, true);

        } else if(id== R.id.bgimage){
            // The background tap toggles: an existing cache file offers deletion, and a missing
            // one starts a gallery pick.
            if(this.city.getCacheFile().exists()){
                new ConfirmDialog(getActivity(),"要删除当前城市的独立背景吗？"){
                    @Override
                    protected void onCancelClicked() {
                    }

                    @Override
                    protected void onOkClicked() {
                       // The file is deleted and the in-memory bitmap cleared so both stay in
                       // step.
                       CityFragment.this.city.getCacheFile().delete();
                       CityFragment.this.city.setBitmap(null);
                    }
                }.show();
            }else {
                pickBackgroundImage(new BitmapCallback() {
                    @Override
                    public void onDrawableLoaded(BitmapDrawable drawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            try {
                                // Runs before the output stream is opened on the city's cache
                                // file.
                                CityCache.ensureImageDir();
                                FileOutputStream fos = new FileOutputStream(CityFragment.this.city.getCacheFile());
                                // Quality 100 is the highest JPEG setting. Any exception is
                                // swallowed, so a failed save leaves the pager background as it
                                // was.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                city.setBitmap(bitmap);
                                fos.close();
                                CityFragment.this.pagerAdapter.setBackground(CityFragment.this.city.loadDrawable());
                            } catch (Exception ignore) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflated with attachToRoot false, because the fragment manager attaches the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_fragment_layout, container, false);
    }

    /**
     * Each start queues a redraw from current city data, with arg1 0 taking the default branch.
     * onActivityCreated has already run by then, so the handler exists even on the first start.
     */
    @Override
    public void onStart() {
        if (this.handler != null) {
            Message msg = new Message();
            this.handler.sendMessage(msg);
        }
        super.onStart();
    }


    /**
     * Relies on scrollView having been bound in onActivityCreated.
     */
    public int getScrollPosition() {
        return this.scrollView.getScrollY();
    }


    /**
     * Removal is delegated to the pager adapter through removeCityAndMove.
     */
    protected void removeCity(WeatherArea city) {
        pagerAdapter.removeCityAndMove(city);
    }

    /**
     * The callback is stored before the pick starts, because the image arrives later through
     * onActivityResult with pickRequestCode.
     */
    public void pickBackgroundImage(BitmapCallback callback)
    {
        this.pendingImageCallback = callback;
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), this.pickRequestCode);
    }
    /**
     * Skipped when detached. It otherwise reloads through downloadCityWithFlags, passing true as
     * an extra last argument beyond the initial load's flags.
     */
    public void refreshCity(){
        if (getActivity() != null) {
            CityCache.downloadCityWithFlags(true, getActivity(), this, this.city, false,true);
        }
    }
}

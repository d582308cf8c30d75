/*
 * Shows a read-only list of app, device and network details, each row a label and a value.
 * onCreate builds two parallel string arrays, pairs them by index into maps keyed "title" and
 * "value", and hands the maps to a SimpleAdapter that writes each key into its own text view in
 * the row layout. Touches on the list go to a separate touch listener, while touches that reach
 * the activity go to a gesture detector created at the end of onCreate.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutApp extends Activity {

  private ListView    listView;

  private SimpleAdapter adapter;
  private List          rows;

  private final View.OnTouchListener touchListener = new AboutAppTouchListener(this);

  GestureDetector gestureDetector;
  private final GestureDetector.SimpleOnGestureListener gestureListener = new AboutAppGestureListener(this);
  float swipeThreshold;

  public AboutApp(){
    super();
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面ではタイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appinfo);

    listView = (ListView)findViewById(R.id.listView_appinfo);
    // A color of 0 is fully transparent, so pressing a row shows no highlight.
    this.listView.setSelector(new ColorDrawable(0));
    this.listView.setOnTouchListener(touchListener);

    this.rows = new ArrayList();

    // Stays empty if the package lookup fails, so the version row then shows a blank value instead
    // of stopping the screen.
    String appVersion = "";
    try {
      appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Labels pair with the data array by position, and the loop runs over this array's length, so
    // both must keep the same order and count; a label without a matching value would throw
    // ArrayIndexOutOfBoundsException.
    String[] apps = {
        this.getString(R.string.text_app_version),            //アプリケーションバージョン
        this.getString(R.string.text_build_number),             //Build number:
        this.getString(R.string.text_device_name),            //Device Name :
        this.getString(R.string.text_android_version),          //Android Version:
        "SSID",              //SSID :
        this.getString(R.string.text_ip_address),            //IP Address :
        this.getString(R.string.text_subnet_mask),           //Subnet Mask :
        this.getString(R.string.text_default_gateway),       //Default Gateway :
        this.getString(R.string.text_dns_server_p), //DNS Server(Primary) :
        this.getString(R.string.text_dns_server_s), //DNS Server(Seconday) :
        this.getString(R.string.text_mac_address)         //Mac Address :

    };

    // The build number row joins two string resources with a dot.
    String[] data = {
        appVersion,
        this.getString(R.string.build_number)+"."+this.getString(R.string.localfilecontroller_build_number),
        Build.MODEL,
        Build.VERSION.RELEASE,
        NetworkUtils.getSsid(this),
        NetworkUtils.getIpAddress2(this),
        NetworkUtils.getSubnetMask(this),
        NetworkUtils.getGateway(this),
        NetworkUtils.getDns1(this),
        NetworkUtils.getDns2(this),
        NetworkUtils.getMacAddress(this)
    };

    // These keys serve both as the map keys of each row and as the adapter's from-list, matched by
    // position to the view ids below.
    String[] key= {"title","value"};

    for(int i=0; i<apps.length; i++){
        //各項目の値を設定
        HashMap map = new HashMap();
        map.put(key[0], apps[i]);
        map.put(key[1], data[i]);
        this.rows.add(map);
    }

    int[] id = {R.id.text_aboutapp_1,R.id.text_aboutapp_2};

    this.adapter = new SimpleAdapter(
        this,
        this.rows,
        R.layout.aboutapp_row,
        key,
        id
    );

    this.listView.setAdapter(adapter);
    this.gestureDetector = new GestureDetector(this, gestureListener);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Converts 30 dp into pixels for this screen; at a density of 2.0 the threshold is 60 pixels.
    swipeThreshold = 30 * dm.density;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.gestureDetector.onTouchEvent(event);
    // Returns true so every touch reaching the activity is reported as handled, whatever the
    // detector decides.
    return true;
  }
}

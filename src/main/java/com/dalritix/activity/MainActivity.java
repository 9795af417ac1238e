/*
 * Home screen. onCreate registers a WifiStateReceiver for Wi-Fi state changes, stores the value
 * getIpAddress returns in ipId, and starts the LogicGuest library. onClick plays sound 1 and sends
 * each button to its screen; the flight and charge buttons pick the Ijk activity variant when ipId
 * is 1. onDestroy unregisters the receiver and releases the library, mirroring onCreate.
 */
package com.dalritix.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.zenvevan.lgwifilib.LogicGuest;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "123456";

    @BindView(R.id.main_setting)
    ImageView mainSetting;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.iv_free)
    ImageView ivFree;
    @BindView(R.id.iv_chergo)
    ImageView ivChergo;
    @BindView(R.id.iv_folder)
    ImageView ivFolder;
    private Intent intent;
    /**
     * Static, so other classes can reach the receiver and ipId without this instance.
     */
    public static WifiStateReceiver wifiStateReceiver;
    /**
     * Stays 0 until initWifi stores the value getIpAddress returns.
     */
    public static int ipId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // One Intent is reused for every button, and setClass replaces the target each time.
        intent = new Intent();
        initWifi();
        LogicGuest.getInstance().initLib();
    }

    private void initWifi() {
        wifiStateReceiver = new WifiStateReceiver(getApplicationContext(), null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);

        // Read once at creation; a later Wi-Fi change does not update it here.
        ipId = WifiStateReceiver.getIpAddress(this);
    }


    @Override
    public void onClick(View v) {
        // Plays sound key 1 once (loop 0), subject to the volume setting in MyAppliction.
        MyAppliction.playSound(1, 0);
        switch (v.getId()) {
            case R.id.iv_help://帮助
                intent.setClass(MainActivity.this, HelpFreeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_free://自由飞行
                // When ipId is 1 the Ijk variant is started; any other value starts the plain one.
                if (ipId == 1) {

                    intent.setClass(MainActivity.this, IjkFreeFlyActivity.class);
                } else {

                    intent.setClass(MainActivity.this, FreeFlyActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_chergo://充电
                if (ipId == 1) {
                    intent.setClass(MainActivity.this, IjkCustomActivity.class);
                } else {
                    intent.setClass(MainActivity.this, CustomActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_folder://查看文件夹
                intent.setClass(MainActivity.this, FilesActivity.class);
                startActivity(intent);
                break;

            case R.id.main_setting://设置
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initWifi, before the library is released.
        unregisterReceiver(wifiStateReceiver);
        LogicGuest.getInstance().releaseGuest();
        super.onDestroy();
    }

}

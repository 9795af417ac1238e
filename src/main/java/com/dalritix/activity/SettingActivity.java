/*
 * Shows four on/off settings, each loaded from stored preferences through SPUtils. Each setting is
 * held in a boolean field and drawn as an on or off icon. initViews registers this activity as
 * click listener for all five views, reads the flags and paints the icons through setOnOffState.
 * onClick then flips one flag, repaints its icon and writes it back under the same key it was read
 * from, so the screen shows that value the next time it opens. The back view plays a sound and
 * closes the screen.
 */
package com.dalritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.dalritix.utils.SPUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.setting_back)
    ImageView settingBack;
    @BindView(R.id.mode_onoff)
    ImageView modeOnoff;
    @BindView(R.id.changelanguage_onoff)
    ImageView changelanguageOnoff;
    @BindView(R.id.autosave_onoff)
    ImageView autosaveOnoff;
    @BindView(R.id.volume_onoff)
    ImageView volumeOnoff;
    /**
     * Working copies of the four stored flags; mode and language fall back to false and autosave
     * and volume to true when passed to SPUtils.get.
     */
    private boolean isRight, isEnglish, isAutoSave, isVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to follow setContentView so the @BindView fields point at inflated views;
        // initViews dereferences all five of them straight after.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void initViews() {
        settingBack.setOnClickListener(this);
        modeOnoff.setOnClickListener(this);
        changelanguageOnoff.setOnClickListener(this);
        autosaveOnoff.setOnClickListener(this);
        volumeOnoff.setOnClickListener(this);
        // Each cast requires SPUtils.get to hand back a Boolean for these keys.
        isRight = (Boolean) SPUtils.get(this, "isRight", false);
        isEnglish = (Boolean) SPUtils.get(this, "isEnglish", false);
        isAutoSave = (Boolean) SPUtils.get(this, "isAutoSave", true);
        isVolume = (Boolean) SPUtils.get(this, "isVolume", true);
        // Runs only after all four flags are read, so the icons match the stored state on first
        // display.
        setOnOffState();
    }

    private void setOnOffState() {
        if (isRight) {//mode设置
            modeOnoff.setImageResource(R.drawable.on);
        } else {
            modeOnoff.setImageResource(R.drawable.off);
        }
        if (isEnglish) { //language设置
            changelanguageOnoff.setImageResource(R.drawable.on);
        } else {
            changelanguageOnoff.setImageResource(R.drawable.off);
        }
        if (isAutoSave) {//自动保存
            autosaveOnoff.setImageResource(R.drawable.on);
        } else {
            autosaveOnoff.setImageResource(R.drawable.off);
        }

        if (isVolume) {//音量
            volumeOnoff.setImageResource(R.drawable.on);
        } else {
            volumeOnoff.setImageResource(R.drawable.off);
        }
    }




    @Override
    public void onClick(View v) {

        // Back plays sound 1 and ends the activity; any other registered view plays sound 2 and
        // then goes through the switch.
        if(v.getId()==R.id.setting_back)
        {
            MyAppliction.playSound(1,0);
            this.finish();
        }else {
            MyAppliction.playSound(2,0);

        switch (v.getId()) {


            case R.id.mode_onoff:
                // Each case uses the same three steps: flip the flag, swap the icon, then store it
                // under the key initViews reads. Example: isRight false becomes true, mode_onoff
                // shows the on drawable and "isRight" is saved as true.
                isRight = !isRight;
                if (isRight) {
                    modeOnoff.setImageResource(R.drawable.on);
                } else {
                    modeOnoff.setImageResource(R.drawable.off);
                }
                SPUtils.put(SettingActivity.this, "isRight", isRight);
                break;

            case R.id.changelanguage_onoff:
                isEnglish = !isEnglish;
                if (isEnglish) {
                    changelanguageOnoff.setImageResource(R.drawable.on);
                } else {
                    changelanguageOnoff.setImageResource(R.drawable.off);
                }
                SPUtils.put(SettingActivity.this, "isEnglish", isEnglish);
                break;

            case R.id.autosave_onoff:
                isAutoSave = !isAutoSave;
                if (isAutoSave) {
                    autosaveOnoff.setImageResource(R.drawable.on);
                } else {
                    autosaveOnoff.setImageResource(R.drawable.off);
                }
                SPUtils.put(SettingActivity.this, "isAutoSave", isAutoSave);
                break;

            case R.id.volume_onoff:
                isVolume = !isVolume;

                if (isVolume) {
                    volumeOnoff.setImageResource(R.drawable.on);
                } else {
                    volumeOnoff.setImageResource(R.drawable.off);
                }
                SPUtils.put(SettingActivity.this, "isVolume", isVolume);

                break;


            // Only the five views from initViews are wired to this listener, and back is handled
            // above, so no registered view falls through to here.
            default:
                break;
        }
    }
    }
}

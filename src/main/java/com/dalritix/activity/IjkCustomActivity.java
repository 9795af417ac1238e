/*
 * Lets the user build a row of flight action tiles, replay it as a timed animation while streaming
 * control frames, and watch a live RTSP video feed. Tiles live both in itemlist and as children of
 * customLayout, and the two are kept in step. startAnimator slides itemlistLayout left one tile at
 * a time, and each animation start posts STARTFLY so the UI-thread handler loads that action's
 * byte frame into the static datas. A Timer runs every 40 ms: it copies datas, overlays the stick
 * when it is held, adds the stored link values and a checksum, and sends the result through the
 * video view. Sequences are saved in SPUtils as comma-separated action numbers under six slot
 * keys, and showSavedView rebuilds them.
 */
package com.dalritix.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.dalritix.constant.CustomFlyDatas;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.CustomItemLatout;
import com.dalritix.widget.NewRockerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Acts as the click listener for every bound button and, through the second onClick, for taps on
 * tiles in the strip.
 */
public class IjkCustomActivity extends BaseActivity implements View.OnClickListener, CustomItemLatout.itemImgClickListener {

    private static final String TAG = "iJK";
    /**
     * Handler message codes: CONNECTED starts the send timer and DISCONNECT stops it along with
     * any running sequence.
     */
    private static final int DISCONNECT = 2;
    private static final int CONNECTED = 1;
    private final static int RECONNECT_INTERVAL = 500;
    /**
     * Handler code posted at the start of each tile's animation, with the tile's action number as
     * the message object.
     */
    private static final int STARTFLY = 1000;
    IjkVideoView mVideoView;
    /**
     * Tiles in play order, mirrored by customLayout's children; position 0 normally holds the
     * takeoff tile that initView adds first.
     */
    List<CustomItemLatout> itemlist = new ArrayList<>();
    /**
     * True while a sequence animation runs; while it is false and the stick is released, the send
     * timer reloads the default frame on every tick.
     */
    private boolean isStart;
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_26";
    /**
     * Passed to setRender and setAspectRatio in initPlay, in onResume and in the delayed restart.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * Animator of the tile now playing; stopAnimator cancels it, and the timer thread pauses and
     * resumes it around stick use.
     */
    private ObjectAnimator animator;
    private FrameLayout ijklayout;
    private String wifiName;
    private List<ObjectAnimator> animatorList = new ArrayList<>();
    /**
     * Open flags for the slot menu and the trick menu; the back button closes whichever is open
     * before it finishes the activity.
     */
    private boolean isMenuOpen;
    private String ids;
    private boolean isEnglish;
    private boolean istrickOpen;
    private Timer timer;
    /**
     * Static and reassigned from the timer, the animator callbacks and the handler; each timer
     * tick sends a copy of it with bytes 5 to 9 filled in.
     */
    private static byte[] datas;
    /**
     * Set by the save button so that the next slot click stores the strip instead of loading it;
     * the store clears it again.
     */
    private boolean isSave;

    static {
        // The default frame is loaded when the class loads, so the timer has a frame to send
        // before any action starts.
        datas = CustomFlyDatas.getDatas();
    }

    @BindView(R.id.ic_cusback)
    ImageView icCusback;
    @BindView(R.id.ic_cusmenu)
    ImageView icCusmenu;
    @BindView(R.id.ic_cussave)
    ImageView icCussave;
    @BindView(R.id.ic_cusstart)
    ImageView icCusstart;
    @BindView(R.id.ic_cusstop)
    ImageView icCusstop;
    @BindView(R.id.cus_scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;
    @BindView(R.id.ic_cus360)
    ImageView icCus360;
    @BindView(R.id.custom_flag)
    ImageView customFlag;
    @BindView(R.id.ic_cusmenuopen)
    ImageView icCusmenuopen;
    @BindView(R.id.tv_cus01)
    TextView tvCus01;
    @BindView(R.id.tv_cus02)
    TextView tvCus02;
    @BindView(R.id.tv_cus03)
    TextView tvCus03;
    @BindView(R.id.tv_cus04)
    TextView tvCus04;
    @BindView(R.id.tv_cus05)
    TextView tvCus05;
    @BindView(R.id.tv_cus06)
    TextView tvCus06;
    @BindView(R.id.ic_updown)
    ImageView icUpdown;
    @BindView(R.id.ic_luoxuan)
    ImageView icLuoxuan;
    @BindView(R.id.ic_sup)
    ImageView icSup;
    @BindView(R.id.ic_qianhoujump)
    ImageView icQianhoujump;
    @BindView(R.id.ic_leftrightjump)
    ImageView icLeftrightjump;
    @BindView(R.id.ic_leftrightzhuanwan)
    ImageView icLeftrightzhuanwan;
    @BindView(R.id.ic_qianhoufly)
    ImageView icQianhoufly;
    @BindView(R.id.ic_leftrightcefei)
    ImageView icLeftrightcefei;
    @BindView(R.id.ic_rightfly)
    ImageView icRightfly;
    @BindView(R.id.ic_leftfly)
    ImageView icLeftfly;
    @BindView(R.id.ic_swing)
    ImageView icSwing;
    @BindView(R.id.ic_vacillateleftright)
    ImageView icVacillateleftright;
    @BindView(R.id.ic_vacillateqianhou)
    ImageView icVacillateqianhou;
    @BindView(R.id.ic_vacillatez)
    ImageView icVacillatez;
    @BindView(R.id.tv_actiondesign)
    TextView mTvActiondesign;
    @BindView(R.id.itemlist_layout)
    RelativeLayout itemlistLayout;
    @BindView(R.id.newrockview)
    NewRockerView newrockview;
    @BindView(R.id.layout_menu)
    RelativeLayout layout_menu;
    @BindView(R.id.tv01)
    TextView mTv01;
    @BindView(R.id.tv02)
    TextView mTv02;
    @BindView(R.id.tv03)
    TextView mTv03;
    @BindView(R.id.tv04)
    TextView mTv04;
    @BindView(R.id.tv05)
    TextView mTv05;
    @BindView(R.id.tv06)
    TextView mTv06;
    @BindView(R.id.tv07)
    TextView mTv07;
    @BindView(R.id.tv08)
    TextView mTv08;
    @BindView(R.id.tv09)
    TextView mTv09;
    @BindView(R.id.tv10)
    TextView mTv10;
    @BindView(R.id.tv11)
    TextView mTv11;
    @BindView(R.id.tv12)
    TextView mTv12;
    @BindView(R.id.tv13)
    TextView mTv13;
    @BindView(R.id.tv14)
    TextView mTv14;
    @BindView(R.id.tv15)
    TextView mTv15;
    @BindView(R.id.trickmenulayout)
    RelativeLayout trickmenulayout;
    @BindView(R.id.tv_show01)
    TextView tvShow01;
    @BindView(R.id.tv_show02)
    TextView tvShow02;
    @BindView(R.id.tv_show03)
    TextView tvShow03;
    @BindView(R.id.layout_menubg)
    RelativeLayout mLayoutMenubg;
    @BindView(R.id.trick_scroll)
    HorizontalScrollView trick_scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        // ButterKnife fills the @BindView fields here, and initView relies on them for every
        // listener it sets.
        ButterKnife.bind(this);
        // Read before onResume, whose startSendData keys the stored link values on this name.
        wifiName = MainActivity.wifiStateReceiver.getWifiName(this) + "";
        mVideoView = findViewById(R.id.custom_view);
        mVideoView.setVisibility(View.VISIBLE);
        initView();
        // loadLibrary
        IjkMediaPlayer.loadLibrariesOnce(null);
        // The profiling begun here is ended in onDestroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        initPlay();
    }

    /**
     * Position in itemlist of the tile now animating. Stopping sets it to 100, which any later
     * step reads as past the end of the list, since the list never holds more than 16 tiles.
     */
    int currentIndex = 0;
    /**
     * Total width in pixels of the tiles already played, and so the strip's current left offset;
     * startMove resets it to 0.
     */
    int tempWidth = 0;

    /**
     * Wires the click listeners and seeds the strip with the takeoff tile. It marks slots that
     * hold a saved sequence in white, applies English text when that setting is stored, and sizes
     * the stick to the screen.
     */
    private void initView() {
        ijklayout = findViewById(R.id.ijklayout);
        ijklayout.setVisibility(View.VISIBLE);

        icCusback.setOnClickListener(this);
        icCusmenu.setOnClickListener(this);
        icCusmenuopen.setOnClickListener(this);

        icCussave.setOnClickListener(this);
        icCusstart.setOnClickListener(this);
        icCusstop.setOnClickListener(this);
        icUpdown.setOnClickListener(this);
        icLuoxuan.setOnClickListener(this);
        icSup.setOnClickListener(this);
        icCus360.setOnClickListener(this);
        icQianhoujump.setOnClickListener(this);
        icLeftrightjump.setOnClickListener(this);
        icQianhoufly.setOnClickListener(this);
        icLeftrightcefei.setOnClickListener(this);
        icLeftrightzhuanwan.setOnClickListener(this);
        icRightfly.setOnClickListener(this);
        icLeftfly.setOnClickListener(this);
        icSwing.setOnClickListener(this);
        icVacillateleftright.setOnClickListener(this);
        icVacillateqianhou.setOnClickListener(this);
        icVacillatez.setOnClickListener(this);
        tvCus01.setOnClickListener(this);
        tvCus02.setOnClickListener(this);
        tvCus03.setOnClickListener(this);
        tvCus04.setOnClickListener(this);
        tvCus05.setOnClickListener(this);
        tvCus06.setOnClickListener(this);
        tvShow01.setOnClickListener(this);
        tvShow02.setOnClickListener(this);
        tvShow03.setOnClickListener(this);
        mLayoutMenubg.setOnClickListener(this);

        // The takeoff tile goes first; tile taps ignore action number 0, so this tile cannot be
        // cut from the strip.
        CustomItemLatout item = new CustomItemLatout(this, R.drawable.takeoff, 100, 0, 5000);
        addView(item);
        // A non-empty stored value means the slot holds a sequence, and white text marks it, as
        // the save path in onClick also does.
        String custom01 = (String) SPUtils.get(this, "cusTv01", "");
        if (!TextUtils.isEmpty(custom01)) {
            tvCus01.setTextColor(Color.WHITE);
        }
        String custom02 = (String) SPUtils.get(this, "cusTv02", "");
        if (!TextUtils.isEmpty(custom02)) {
            tvCus02.setTextColor(Color.WHITE);
        }
        String custom03 = (String) SPUtils.get(this, "cusTv03", "");
        if (!TextUtils.isEmpty(custom03)) {
            tvCus03.setTextColor(Color.WHITE);
        }
        String custom04 = (String) SPUtils.get(this, "cusTv04", "");
        if (!TextUtils.isEmpty(custom04)) {
            tvCus04.setTextColor(Color.WHITE);
        }
        String custom05 = (String) SPUtils.get(this, "cusTv05", "");
        if (!TextUtils.isEmpty(custom05)) {
            tvCus05.setTextColor(Color.WHITE);
        }
        String custom06 = (String) SPUtils.get(this, "cusTv06", "");
        if (!TextUtils.isEmpty(custom06)) {
            tvCus06.setTextColor(Color.WHITE);
        }
        // Read once here; the rest of the activity uses it to pick texts, toast languages and
        // button images.
        isEnglish = (boolean) SPUtils.get(this, "isEnglish", false);
        if (isEnglish) {
            mTvActiondesign.setText("Action Design");
            tvCus01.setText("Design Action Ⅰ");
            tvCus02.setText("Design Action Ⅱ");
            tvCus03.setText("Design Action Ⅲ");
            tvCus04.setText("Design Action Ⅳ");
            tvCus05.setText("Design Action Ⅴ");
            tvCus06.setText("Design Action Ⅵ");
            tvCus01.setTextSize(13);
            tvCus02.setTextSize(13);
            tvCus03.setTextSize(13);
            tvCus04.setTextSize(13);
            tvCus05.setTextSize(13);
            tvCus06.setTextSize(13);
            tvShow01.setText("Demo Ⅰ");
            tvShow02.setText("Demo Ⅱ");
            tvShow03.setText("Demo Ⅲ");
            mTv01.setText("Up/Down");
            mTv02.setText("Spiral Up/Down");
            mTv03.setText("S-shaped Up/Down");
            mTv04.setText("360°roll");
            mTv05.setText("Jump Forwward/BackWard");
            mTv06.setText("Jump Left/Right");
            mTv07.setText("Fly Forward/Backward");
            mTv08.setText("Left/Right Side Fly");
            mTv09.setText("Turn Left/Right");
            mTv10.setText("Right Flight Route");
            mTv11.setText("Lift Flight Route");
            mTv12.setText("Swing Turn");
            mTv13.setText("Swing Left/Right");
            mTv14.setText("Swing Forward/Backward");
            mTv15.setText("Z-shaped Fly Forward/Backward");
            icCusmenu.setImageResource(R.drawable.selector_cusmenu);
            icCusstart.setImageResource(R.drawable.ic_cusstart_nor);
            icCussave.setImageResource(R.drawable.ic_cussave_nor);
        }
        // The stick is sized and placed as fractions of the screen size. A 1920 by 1080 screen
        // gives a 374 by 374 stick, 248 px above the bottom and 422 px in from the right, with
        // each value truncated to an int.
        RelativeLayout.LayoutParams rockparmars = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rockparmars.width = (int) (MyAppliction.width * 0.195);
        rockparmars.height = (int) (MyAppliction.height * 0.347);
        rockparmars.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rockparmars.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rockparmars.bottomMargin = (int) (MyAppliction.height * 0.23);
        rockparmars.rightMargin = (int) (MyAppliction.width * 0.22);
        newrockview.setLayoutParams(rockparmars);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_cusback) {
            MyAppliction.playSound(1, 0);
            if (istrickOpen) {
                closeTrickMenu();
            } else if (isMenuOpen) {
                menuClose();
            } else {
                finish();
            }
        } else {
            MyAppliction.playSound(2, 0);
            CustomItemLatout item = null;
            switch (v.getId()) {
                case R.id.ic_cusmenu:
                    if (!isMenuOpen) {
                        menuOpen();
                    } else {
                        menuClose();
                    }
                    break;
                case R.id.ic_cusmenuopen:
                    if (!istrickOpen) {
                        openTrickMenu();
                    } else {
                        closeTrickMenu();
                    }
                    break;
                // Opens the slot menu in save mode; the slot clicked next stores the strip instead
                // of loading it.
                case R.id.ic_cussave:
                    menuOpen();
                    isSave = true;
                    break;
                // Start and save stay unclickable until the run finishes or is stopped, so neither
                // can be pressed again during a run.
                case R.id.ic_cusstart:
                    MyAppliction.playMp3();
                    startMove();
                    if (isEnglish) {
                        icCusstart.setImageResource(R.drawable.ic_cusstart_pre);
                        icCussave.setImageResource(R.drawable.ic_cussave_pre);
                    } else {
                        icCusstart.setImageResource(R.drawable.ic_cusstart_pre);
                        icCussave.setImageResource(R.drawable.ic_cussave_pre);
                    }
                    icCusstart.setClickable(false);
                    icCussave.setClickable(false);
                    break;
                // Stopping makes start and save clickable again only when the strip holds at least
                // two tiles, the same threshold that addView uses.
                case R.id.ic_cusstop:
                    MyAppliction.stopPlayMp3();
                    stopAnimator();
                    if (itemlist.size() > 1) {
                        if (isEnglish) {
                            icCusstart.setImageResource(R.drawable.selector_cusstart);
                            icCussave.setImageResource(R.drawable.selector_cussave);
                        } else {
                            icCusstart.setImageResource(R.drawable.selector_cusstart);
                            icCussave.setImageResource(R.drawable.selector_cussave);
                        }
                        icCusstart.setClickable(true);
                        icCussave.setClickable(true);
                    }

                    break;
            }
            if (!istrickOpen) {
                switch (v.getId()) {
                    // For actions 1 to 15, each tile here is built with the same arguments as the
                    // case for that action number in showSavedView, so a saved strip is rebuilt
                    // tile for tile.
                    case R.id.ic_updown:
                        item = new CustomItemLatout(this, R.drawable.ic_updawn_nor, 50, 1, 5000);
                        break;
                    case R.id.ic_luoxuan:
                        item = new CustomItemLatout(this, R.drawable.ic_luoxuan_nor, 200, 2, 6000);
                        break;
                    case R.id.ic_sup:
                        item = new CustomItemLatout(this, R.drawable.ic_sup_nor, 160, 3, 6000);
                        break;
                    case R.id.ic_cus360:
                        item = new CustomItemLatout(this, R.drawable.ic_cus360_nor, 10, 4, 5000);
                        break;
                    case R.id.ic_qianhoujump:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor, 200, 5, 9000);
                        break;
                    case R.id.ic_leftrightjump:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor, 200, 6, 9000);
                        break;
                    case R.id.ic_qianhoufly:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhou_nor, 120, 7, 5000);
                        break;
                    case R.id.ic_leftrightcefei:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightcrabbing_nor, 120, 8, 5000);
                        break;
                    case R.id.ic_leftrightzhuanwan:
                        item = new CustomItemLatout(this, R.drawable.ic_turnleftright_nor, 200, 9, 5000);
                        break;

                    case R.id.ic_rightfly:
                        item = new CustomItemLatout(this, R.drawable.ic_rightfly_nor, 200, 10, 5000);
                        break;
                    case R.id.ic_leftfly:
                        item = new CustomItemLatout(this, R.drawable.ic_leftfly_nor, 200, 11, 5000);
                        break;
                    case R.id.ic_swing:
                        item = new CustomItemLatout(this, R.drawable.ic_swing_nor, 10, 12, 4000);
                        break;
                    case R.id.ic_vacillateleftright:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor, 10, 13, 4000);
                        break;
                    case R.id.ic_vacillateqianhou:
                        item = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10, 14, 4000);
                        break;
                    case R.id.ic_vacillatez:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor, 200, 15, 6000);
                        break;
                    // A tap on the menu's background closes the menu.
                    case R.id.layout_menubg:
                        if (isMenuOpen) {
                            menuClose();
                        }
                        break;
                    // The save path writes getStringId under the slot's key and whitens the label.
                    // The load path hands the stored string to showSavedView, which leaves the
                    // strip as it is when the string is empty. Both paths close the menu.
                    case R.id.tv_cus01:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义一", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 1", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv01", ids);
                            tvCus01.setTextColor(Color.WHITE);
                        } else {
                            String cusTv01 = (String) SPUtils.get(this, "cusTv01", "");
                            showSavedView(cusTv01);
                        }
                        menuClose();
                        break;
                    // Slots two to six repeat slot one's logic under the keys cusTv02 to cusTv06.
                    case R.id.tv_cus02:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义二", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 2", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv02", ids);
                            tvCus02.setTextColor(Color.WHITE);
                        } else {
                            String cusTv02 = (String) SPUtils.get(this, "cusTv02", "");
                            showSavedView(cusTv02);
                        }
                        menuClose();
                        break;
                    case R.id.tv_cus03:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义三", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 3", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv03", ids);
                            tvCus03.setTextColor(Color.WHITE);
                        } else {
                            String cusTv03 = (String) SPUtils.get(this, "cusTv03", "");
                            showSavedView(cusTv03);
                        }
                        menuClose();
                        break;
                    case R.id.tv_cus04:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义四", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 4", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv04", ids);
                            tvCus04.setTextColor(Color.WHITE);
                        } else {
                            String cusTv04 = (String) SPUtils.get(this, "cusTv04", "");
                            showSavedView(cusTv04);
                        }
                        menuClose();
                        break;
                    case R.id.tv_cus05:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义五", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 5", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv05", ids);
                            tvCus05.setTextColor(Color.WHITE);
                        } else {
                            String cusTv05 = (String) SPUtils.get(this, "cusTv05", "");
                            showSavedView(cusTv05);
                        }
                        menuClose();
                        break;
                    case R.id.tv_cus06:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(IjkCustomActivity.this, "保存到自定义六", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(IjkCustomActivity.this, "Save Design Action 6", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(IjkCustomActivity.this, "cusTv06", ids);
                            tvCus06.setTextColor(Color.WHITE);
                        } else {
                            String cusTv06 = (String) SPUtils.get(this, "cusTv06", "");
                            showSavedView(cusTv06);
                        }
                        menuClose();
                        break;

                    // Each demo replaces the strip with a fixed sequence of four tiles led by
                    // takeoff. It returns instead of breaking, so the trailing addView does not
                    // receive the last tile a second time.
                    case R.id.tv_show01:
                        itemlist.clear();
                        customLayout.removeAllViews();
                        item = new CustomItemLatout(this, R.drawable.takeoff, 200, 0, 6000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10, 14, 4000);

                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor, 10, 13, 4000);

                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_qianhou_nor, 120, 7, 5000);

                        addView(item);
                        menuClose();
                        return;
                    case R.id.tv_show02:
                        itemlist.clear();
                        customLayout.removeAllViews();
                        item = new CustomItemLatout(this, R.drawable.takeoff, 200, 0, 6000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_rightfly_nor, 200, 10, 5000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_leftfly_nor, 200, 11, 5000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor, 200, 15, 6000);
                        addView(item);
                        menuClose();
                        return;
                    case R.id.tv_show03:
                        itemlist.clear();
                        customLayout.removeAllViews();
                        item = new CustomItemLatout(this, R.drawable.takeoff, 200, 0, 6000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor, 200, 5, 9000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor, 200, 6, 9000);
                        addView(item);
                        item = new CustomItemLatout(this, R.drawable.ic_cus360_nor, 10, 4, 5000);
                        addView(item);
                        menuClose();
                        return;
                }
                // Adds the tile built above; a null item from the menu, slot and background cases
                // is skipped inside addView.
                addView(item);
            }
        }
    }

    /**
     * Rebuilds the strip from a saved string such as "0,7,14,". Split drops the trailing empty
     * field, which gives tiles for actions 0, 7 and 14 in that order. An empty string keeps the
     * current strip, and each field must be a decimal integer or parseInt throws.
     */
    private void showSavedView(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String[] id = ids.split(",");
            CustomItemLatout item = null;
            // The old tiles are dropped from both the list and the layout before the rebuild,
            // which keeps the two in step.
            itemlist.clear();
            customLayout.removeAllViews();
            for (int i = 0; i < id.length; i++) {
                switch (Integer.parseInt(id[i])) {
                    case 0:
                        item = new CustomItemLatout(this, R.drawable.takeoff, 200, 0, 6000);
                        break;
                    case 1:
                        item = new CustomItemLatout(this, R.drawable.ic_updawn_nor, 50, 1, 5000);
                        break;
                    case 2:
                        item = new CustomItemLatout(this, R.drawable.ic_luoxuan_nor, 200, 2, 6000);
                        break;
                    case 3:
                        item = new CustomItemLatout(this, R.drawable.ic_sup_nor, 160, 3, 6000);
                        break;
                    case 4:
                        item = new CustomItemLatout(this, R.drawable.ic_cus360_nor, 10, 4, 5000);
                        break;
                    case 5:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor, 200, 5, 9000);
                        break;
                    case 6:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor, 200, 6, 9000);
                        break;
                    case 7:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhou_nor, 120, 7, 5000);
                        break;
                    case 8:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightcrabbing_nor, 120, 8, 5000);
                        break;
                    case 9:
                        item = new CustomItemLatout(this, R.drawable.ic_turnleftright_nor, 200, 9, 5000);
                        break;

                    case 10:
                        item = new CustomItemLatout(this, R.drawable.ic_rightfly_nor, 200, 10, 5000);
                        break;
                    case 11:
                        item = new CustomItemLatout(this, R.drawable.ic_leftfly_nor, 200, 11, 5000);
                        break;
                    case 12:
                        item = new CustomItemLatout(this, R.drawable.ic_swing_nor, 10, 12, 4000);
                        break;
                    case 13:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor, 10, 13, 4000);
                        break;
                    case 14:
                        item = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10, 14, 4000);
                        break;
                    case 15:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor, 200, 15, 6000);
                        break;
                }
                addView(item);
            }
        }
    }

    /**
     * Hides the menu and swaps in a touch listener that no longer consumes touches.
     */
    private void menuClose() {
        isMenuOpen = false;
        layout_menu.setVisibility(View.GONE);
        layout_menu.setOnTouchListener((v, event) -> false);
    }


    /**
     * While open, the menu's touch listener consumes every touch, so touches do not reach the
     * views beneath it.
     */
    private void menuOpen() {
        isMenuOpen = true;
        layout_menu.setVisibility(View.VISIBLE);
        layout_menu.setOnTouchListener((v, event) -> true);
    }

    /**
     * Hides the trick menu and shows the slot-menu button again. The flag is flipped rather than
     * set, so callers only call this while the menu is open, as the checks in onClick ensure.
     */
    private void closeTrickMenu() {

        trickmenulayout.setVisibility(View.GONE);
        icCusmenu.setVisibility(View.VISIBLE);
        trickmenulayout.setOnTouchListener((v, event) -> false);
        istrickOpen = !istrickOpen;
    }

    /**
     * Shows the trick menu over the strip and hides the slot-menu button; the flag is flipped, so
     * this is only called while the menu is closed.
     */
    private void openTrickMenu() {
        trickmenulayout.setVisibility(View.VISIBLE);
        icCusmenu.setVisibility(View.GONE);
        trickmenulayout.setOnTouchListener((v, event) -> true);
        istrickOpen = !istrickOpen;
    }

    private void stopAnimator() {
        // Also ends a sequence that is in the 500 ms gap between two actions, where no animator
        // runs to be cancelled: the pending step raises this to 101 and takes the finishing branch.
        currentIndex = 100;
        // Cancelling calls onAnimationCancel and then onAnimationEnd, and the delayed step that
        // onAnimationEnd posts then finds the index past the end.
        if (animator != null) {
            animator.cancel();
        }
    }


    /**
     * Resets the scroll, the position and the offset, so a run always begins at the first tile
     * with the strip at translation 0.
     */
    private void startMove() {
        scrollview.scrollTo(0, 0);
        currentIndex = 0;
        tempWidth = 0;
        startAnimator();
    }

    /**
     * One listener is shared by every tile's animator and moves the sequence forward by one tile
     * for each animation.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Posts the tile's action number to the handler, so initMsgData swaps in that action's
            // frame on the UI thread as the tile begins.
            mhandler.obtainMessage(STARTFLY, itemlist.get(currentIndex).getIndex()).sendToTarget();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Between actions the default frame is sent; 500 ms later the index moves on and the
            // next tile starts.
            datas = CustomFlyDatas.getDatas();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onAnimationEnd: 当前动作完成 准备进入下一个动作");
                    currentIndex++;
                    startAnimator();
                }
            }, 500);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.e(TAG, "onAnimationCancel: 停止动作");
            // Marks the run as stopped. The onAnimationEnd that follows a cancel still schedules a
            // step, and that step raises the index to 101 and finishes.
            currentIndex = 100;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Animates the strip left by the current tile's width over the tile's time. With tiles 200 and
     * 150 px wide, the first runs from 0 to -200 and leaves tempWidth at 200, and the second runs
     * from -200 to -350. Past the last tile it finishes the run and restores the buttons.
     */
    private void startAnimator() {
        if (currentIndex < itemlist.size()) {
            int itemWidth = itemlist.get(currentIndex).getMeasuredWidth();
            long time = itemlist.get(currentIndex).getTime();
            // Runs from the current offset to the offset plus this tile's width, both negative, so
            // the tile scrolls out to the left at a constant speed.
            animator = ObjectAnimator.ofFloat(itemlistLayout, "translationX", -tempWidth,
                    -itemWidth + -tempWidth);

            animator.setDuration(time);
            Log.e(TAG, "startAnimator: " + "当前动作时间 " + time);
            // The offset grows before the next tile starts, so each animation begins where the
            // previous one ended.
            tempWidth = tempWidth + itemWidth;
            animator.addListener(animatorListener);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            isStart = true;
            // Touches on the scroll view are consumed while the strip animates, which blocks
            // manual scrolling during a run.
            scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            Log.e(TAG, "startAnimator: " + isStart);

        } else {
            // Reached once the index passes the last tile, either after a normal finish or after a
            // stop has set it to 100.
            Log.e(TAG, "startAnimator: 所有动作结束");
            datas = CustomFlyDatas.datas;
            // Sets bit value 8 in byte 8 of the frame for one second, then clears it with mask
            // 0xf7, which keeps every other bit.
            datas[8] |= 8;
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas[8] &= 0xf7;
                }
            }, 1000);
            MyAppliction.stopPlayMp3();
            // Animates the translation from 0 to 0, so the strip jumps back to its start at once
            // and stays there for the 1000 ms.
            ObjectAnimator animatorEnd = ObjectAnimator.ofFloat(itemlistLayout, "translationX", 0, 0);
            animatorEnd.setDuration(1000);
            animatorEnd.setInterpolator(new LinearInterpolator());
            animatorEnd.start();
            isStart = false;
            // Scrolling by hand is allowed again once the run is over.
            scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            Log.e(TAG, "startAnimator: " + isStart);

            if (isEnglish) {
                icCusstart.setImageResource(R.drawable.selector_cusstart);
                icCussave.setImageResource(R.drawable.selector_cussave);
            } else {
                icCusstart.setImageResource(R.drawable.selector_cusstart);
                icCussave.setImageResource(R.drawable.selector_cussave);
            }
            icCusstart.setClickable(true);
            icCussave.setClickable(true);
        }
    }

    /**
     * Created on the UI thread, so every message here, including the frame changes made by
     * STARTFLY, runs on that thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTED:
                    //开始发送数据
                    startSendData();
                    break;
                case DISCONNECT:
                    //停止发送数据
                    stopSendData();
                    break;
                case STARTFLY:
                    // The object is the action number returned by the tile's getIndex, boxed when
                    // it was posted.
                    int index = (int) msg.obj;
                    initMsgData(index);
                    break;
            }
        }
    };


    /**
     * Accepts at most 16 tiles; a null tile or a full strip is ignored without any change.
     */
    private void addView(CustomItemLatout item) {
        if (item != null && customLayout.getChildCount() < 16) {
            scrollview.scrollTo(0, 0);
            itemlist.add(item);
            customLayout.addView(item);
            item.setOnItemImgClickListener(this);
            // getWidth reports the width from the last layout pass, so the new tile is not counted
            // yet. A strip wider than the screen is scrolled so that its right end shows 40 % of
            // the screen width from the left. A 2400 px strip on a 1920 px screen scrolls to 2400
            // - 768 = 1632.
            if (customLayout.getWidth() > MyAppliction.width) {
                scrollview.scrollTo(customLayout.getWidth() - itemlist.get(itemlist.size() - 1).getWidth(), 0);
                scrollview.scrollTo((int) (customLayout.getWidth() - MyAppliction.width * 0.8 * 0.5), 0);
                Log.e(TAG, "addView: customLayout.getWidth()" + customLayout.getWidth() + "  MyAppliction.width" + MyAppliction.width);
                Log.e(TAG, "addView: " + customLayout.getWidth());
            }
            // Start and save become usable once the strip holds at least two tiles.
            if (customLayout.getChildCount() > 1) {
                icCusstart.setClickable(true);
                icCussave.setClickable(true);
                if (isEnglish) {
                    icCusstart.setImageResource(R.drawable.selector_cusstart);
                    icCussave.setImageResource(R.drawable.selector_cussave);
                } else {
                    icCusstart.setImageResource(R.drawable.selector_cusstart);
                    icCussave.setImageResource(R.drawable.selector_cussave);
                }
            }
        }
    }

    /**
     * Removes the tile at removeIdnex and every tile after it by popping from the end until the
     * list size equals that index. It then re-adds the remaining tiles to the layout in order.
     * With tiles at 0 to 4 and an index of 2, tiles 0 and 1 remain.
     */
    private void removeItem(int removeIdnex) {
        boolean startRemove = true;
        while (startRemove) {
            if (removeIdnex >= itemlist.size() || removeIdnex == itemlist.size()) {
                startRemove = false;
                customLayout.removeAllViews();
                for (int i = 0; i < itemlist.size(); i++) {
                    customLayout.addView(itemlist.get(i));
                }
                Log.e(TAG, "onClick: getChildCount  " + customLayout.getChildCount());
                break;
            }
            Log.e(TAG, "onClick: remove");
            itemlist.remove(itemlist.size() - 1);
        }
    }

    @Override
    public void onClick(CustomItemLatout customItem) {
        if (customItem.getIndex() != 0) {
            MyAppliction.playSound(2, 0);
            int removeIdnex = 0;
            for (int i = 0; i < itemlist.size(); i++) {
                if (customItem.equals((itemlist.get(i)))) {
                    removeIdnex = i;
                }
            }
            Log.e(TAG, "onClick: removeIdnex " + removeIdnex);
            removeItem(removeIdnex);
        }
    }

    /**
     * Stops any running sequence before it cancels the timer; setting the timer to null lets a
     * later startSendData create a new one.
     */
    private void stopSendData() {
        stopAnimator();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Loads the link values stored for the current network name and starts the 40 ms send timer if
     * none is running.
     */
    private void startSendData() {
        String s = (String) SPUtils.get(this, wifiName, "");
        // The stored value is split on slashes, and fields 1 to 3 become bytes 5 to 7, so
        // "x/10/20/30" gives 10, 20 and 30. Without a stored value, the fields keep their current
        // values, 0x20 at first.
        if (!s.isEmpty()) {
            String[] d = s.split("/");
            configValue5 = Integer.parseInt(d[1]);
            configValue6 = Integer.parseInt(d[2]);
            configValue7 = Integer.parseInt(d[3]);
        }
        // At most one timer exists at a time, so repeated onResume or CONNECTED calls do not stack
        // senders.
        if (timer == null) {
            timer = new Timer();
            // Bit value 4 of byte 8 is set once, on the frame that is current when the timer
            // starts.
            datas[8] |= 4;
            // Sends at once and then every 40 ms, which is 25 frames a second, on the Timer's own
            // thread.
            timer.schedule(new TimerTask() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    // Each tick fills and sends a copy of the current frame, so the UI thread may
                    // swap or change datas meanwhile, and the stick never writes into an action's
                    // own frame.
                    byte[] packet = datas.clone();
                    // While the stick is held, the running action animation is paused, on the UI
                    // thread that drives it, and the stick values replace bytes 0 to 3.
                    if (newrockview.mRockerSure) {
                        if (animator != null && !animator.isPaused()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animator.pause();
                                }
                            });
                        }

                        packet[0] = (byte) 0x80;
                        packet[2] = (byte) 0x80;

                        // Maps the stick's Y into byte 1: 200 gives 72, 100 gives 0xff - 100 =
                        // 155, and 128 gives 0x80.
                        if (newrockview.getY() > 128) {
                            packet[1] = (byte) (newrockview.getY() - 128);
                        } else if (newrockview.getY() < 128) {
                            packet[1] = (byte) (0xff - newrockview.getY());
                        } else {
                            packet[1] = (byte) 0x80;
                        }
                        // Maps the stick's X into byte 3: above 127 it is sent as is, so 200 gives
                        // 200, and otherwise 0x7f - X, so 100 gives 27.
                        if (newrockview.getX() > 127) {
                            packet[3] = (byte) newrockview.getX();
                        } else {
                            packet[3] = (byte) (0x7f - newrockview.getX());
                        }
                    } else {

                        // Once the stick is released, the paused animation is resumed on the UI
                        // thread, and the action's own frame, which the stick left untouched, flies
                        // on.
                        if (animator != null && animator.isPaused()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animator.resume();
                                }
                            });
                        }
                        // With no sequence running, each tick reloads the default frame, so an
                        // action's bytes do not carry over after a run ends.
                        if (!isStart) {
                            datas = CustomFlyDatas.getDatas();
                            packet = datas.clone();
                        }
                    }
                    // The link values fill bytes 5 and 6. Byte 7 adds the takeoff flag held in
                    // turnupDatas, so 0x20 + 0x40 sends 0x60 during the second after a takeoff
                    // tile starts.
                    packet[5] = (byte) configValue5;
                    packet[6] = (byte) configValue6;
                    packet[7] = (byte) ((byte) configValue7 + turnupDatas[0]);
                    // The checksum is the XOR of bytes 0 to 8 plus 0x55, cut to a byte. An XOR of
                    // 0x12 gives 0x67, and an XOR of 0xC0 gives 0x115, sent as 0x15. Byte 4 comes
                    // unchanged from the frame.
                    packet[9] = (byte) (((packet[0]) ^ (packet[1]) ^ (packet[2]) ^ (packet[3]) ^ (packet[4]) ^
                            (packet[5]) ^ (packet[6]) ^ (packet[7]) ^ (packet[8])) + 0x55);
                    mVideoView.sendRtcpRrData(packet);
                }
            }, 0, 40);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        startSendData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            // No frames go to the released player; onResume starts the timer again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } else {
            mVideoView.enterBackground();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the run and the timer first, then ends the native profiling begun in onCreate.
        stopSendData();
        IjkMediaPlayer.native_profileEnd();
        super.onDestroy();
    }

    /**
     * Bytes 5 to 7 of every frame; they are 0x20 until startSendData reads stored values for the
     * current network name.
     */
    int configValue5 = 0x20;
    int configValue6 = 0x20;
    int configValue7 = 0x20;

    /**
     * Takeoff flag that is added into byte 7 of every frame; it holds bit 0x40 for one second
     * after a takeoff tile begins.
     */
    private byte[] turnupDatas = new byte[1];

    /**
     * Replaces datas with the frame of the given action number. For 0, takeoff, and for any number
     * outside 1 to 15, the default frame from getDatas stays in place.
     */
    private void initMsgData(int index) {
        datas = CustomFlyDatas.getDatas();
        switch (index) {
            case 0:
                turnupDatas[0] |= 0x40;
                // This runs from mhandler on the UI thread, so the new Handler uses that thread's
                // looper. Mask 0xbf clears only bit 0x40.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        turnupDatas[0] = (byte)(turnupDatas[0] & 0xbf);
                    }
                }, 1000);
                break;
            case 1:
                datas = CustomFlyDatas.getDatasUpDownFly();
                break;
            case 2:
                datas = CustomFlyDatas.getDatasScrewUpDown();
                break;
            case 3:
                datas = CustomFlyDatas.getDatasSUpDown();
                break;
            case 4:
                datas = CustomFlyDatas.getDatasCus360();
                break;
            case 5:
                datas = CustomFlyDatas.getDatasFirstEndJump();
                break;
            case 6:
                datas = CustomFlyDatas.getDatasLeftRightJump();
                break;
            case 7:
                datas = CustomFlyDatas.getDatasFirstEnd();
                break;
            case 8:
                datas = CustomFlyDatas.getDatasLeftRight();
                break;
            case 9:
                datas = CustomFlyDatas.getDatasTurnLeftRight();
                break;
            case 10:
                datas = CustomFlyDatas.getDatasRightFly();
                break;
            case 11:
                datas = CustomFlyDatas.getDatasLeftFly();
                break;
            case 12:
                datas = CustomFlyDatas.getDatasLeftRightSwing();
                break;
            case 13:
                datas = CustomFlyDatas.getDatasLeftRightVacillate();
                break;
            case 14:
                datas = CustomFlyDatas.getDatasBackForthSwing();
                break;
            case 15:
                datas = CustomFlyDatas.getDatasZFly();
                break;
        }
    }

    /**
     * Joins the action numbers of the tiles with a comma after each one, so takeoff, 7 and 14 give
     * "0,7,14,". A strip with fewer than two tiles yields the empty string.
     */
    public String getStringId() {
        String stringId = "";
        if (itemlist.size() > 1) {
            for (int i = 0; i < itemlist.size(); i++) {
                int index = itemlist.get(i).getIndex();
                stringId = stringId + index + ",";
            }
        }
        Log.e(TAG, "getStringId: " + stringId);
        return stringId;
    }

    /**
     * Registers the player callbacks and sets the source; playback itself starts from onResume.
     */
    private void initPlay() {
        Log.d(TAG, "onCreate: " + (mVideoView == null));
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView mp) {
                onStartPlayback();
            }
        });

        mVideoView.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView mp, int what, int extra) {
                // Returning true marks the error as handled; the restart tears the player down
                // first and reconnects 500 ms later.
                stopAndRestartPlayback();
                return true;
            }
        });

        mVideoView.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView mp, byte[] data) {
                // Logs each incoming report both as text and as a list of byte values.
                Log.d(TAG, new String(data) + Arrays.toString(data));
            }
        });

        mVideoView.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView mp, byte[] data) {
            }
        });

        mVideoView.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView mp, int resultCode, String fileName) {
                // A result code of 1 means done, 0 carries the saved file name, and any negative
                // code is an error.
                if (resultCode == 1) {
                    Toast.makeText(IjkCustomActivity.this, "拍照完成", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    Toast.makeText(IjkCustomActivity.this, "已拍摄：" + fileName, Toast.LENGTH_SHORT).show();
                } else if (resultCode < 0) {
                    Toast.makeText(IjkCustomActivity.this, "拍照发生错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mVideoView.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(IjkVideoView mp, final int resultCode, String fileName) {
                // The toast is posted to the main looper, so it shows on the UI thread whichever
                // thread delivers the callback.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode < 0) {
                            Toast.makeText(IjkCustomActivity.this, "录像发生错误", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 0) {
                            Toast.makeText(IjkCustomActivity.this, "开始录像", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IjkCustomActivity.this, "录像完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        mVideoView.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView mp) {
                // At the end of the stream the player is stopped and released; onResume sets the
                // source again.
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
        });

        // Without a source there is nothing to play, so the activity closes.
        if (mVideoPath != null) {
            mVideoView.enterBackground();
            mVideoView.setVideoPath(mVideoPath);
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    private void onStartPlayback() {
        Log.d(TAG, "onStartPlayback");
    }

    /**
     * Both runnables go through the view's message queue, so the teardown runs before the delayed
     * rebuild, which sets the same source again after 500 ms.
     */
    private void stopAndRestartPlayback() {
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
                Log.d(TAG, "断开");
            }
        });
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setRender(VIDEO_VIEW_RENDER);
                mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
                mVideoView.enterBackground();
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
                Log.d(TAG, "mVideoView.start();");
            }
        }, 500);
    }
}

/*
 * Builds an ordered strip of action items, plays it back by sending each item's control packet
 * over LogicWiFi, and keeps strips in six saved slots. Taps on the action icons append items
 * through addView, and tapping an item whose index is not 0 cuts the strip from that item on.
 * Start runs startAnimator, which slides the strip one item at a time: each animator's start posts
 * STARTFLY so the handler swaps the shared datas packet through initMsgData, and each end
 * schedules the next item after 500 ms. Separately, the connect callback starts a Timer that sends
 * a copy of datas every 40 ms, with the rocker stick taking over while it is held. Sending stops
 * on disconnect or destroy, and the UI thread and the timer thread share datas, animator, isStart,
 * turnupDatas and the control parameters.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.dalritix.constant.CustomFlyDatas;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.CustomItemLatout;
import com.dalritix.widget.NewRockerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomActivity extends BaseActivity implements View.OnClickListener, CustomItemLatout.itemImgClickListener,
LogicWiFi.LogicWiFiInterface{
    /**
     * Message code that the animator listener posts to mhandler, carrying the item's index as obj,
     * so that initMsgData runs on the handler's thread.
     */
    private static final int STARTFLY = 1000;
    /**
     * The handler's CONNECTED and DISCONNECT cases call the same methods that CallbackConnectState
     * calls for statuses 1 and 2.
     */
    private static final int CONNECTED =1 ;
    private static final int DISCONNECT =2 ;
    /**
     * The current packet, which the UI thread swaps as actions start and end. Each tick of the
     * send timer sends a copy of it with bytes 5 to 7 and 9 filled in.
     */
    private static byte[] datas = CustomFlyDatas.getDatas();
    @BindView(R.id.ic_cusback)
    ImageView icCusback;
    @BindView(R.id.ic_cussave)
    ImageView icCussave;
    @BindView(R.id.ic_cusstart)
    ImageView icCusstart;
    @BindView(R.id.ic_cusstop)
    ImageView icCusstop;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;
    @BindView(R.id.layout_menubg)
    RelativeLayout mLayoutMenubg;
    @BindView(R.id.tv_show01)
    TextView tvShow01;
    @BindView(R.id.tv_show02)
    TextView tvShow02;
    @BindView(R.id.tv_show03)
    TextView tvShow03;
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
    @BindView(R.id.layout_menu)
    RelativeLayout layout_menu;
    @BindView(R.id.ic_updown)
    ImageView icUpdown;
    @BindView(R.id.ic_luoxuan)
    ImageView icLuoxuan;
    @BindView(R.id.ic_sup)
    ImageView icSup;
    @BindView(R.id.ic_cus360)
    ImageView icCus360;
    @BindView(R.id.ic_qianhoujump)
    ImageView icQianhoujump;
    @BindView(R.id.ic_leftrightjump)
    ImageView icLeftrightjump;
    @BindView(R.id.ic_qianhoufly)
    ImageView icQianhoufly;
    @BindView(R.id.ic_leftrightcefei)
    ImageView icLeftrightcefei;
    @BindView(R.id.ic_leftrightzhuanwan)
    ImageView icLeftrightzhuanwan;
    @BindView(R.id.ic_rightfly)
    ImageView icRightfly;
    @BindView(R.id.ic_leftfly)
    ImageView icLeftfly;
    @BindView(R.id.ic_vacillateleftright)
    ImageView icVacillateleftright;
    @BindView(R.id.ic_vacillateqianhou)
    ImageView icVacillateqianhou;
    @BindView(R.id.ic_vacillatez)
    ImageView icVacillatez;
    @BindView(R.id.ic_swing)
    ImageView icSwing;
    @BindView(R.id.ic_cusmenu)
    ImageView icCusmenu;
    @BindView(R.id.trickmenulayout)
    RelativeLayout trickmenulayout;
    @BindView(R.id.ic_cusmenuopen)
    ImageView icCusmenuopen;
    @BindView(R.id.custom_flag)
    ImageView customFlag;
    @BindView(R.id.itemlist_layout)
    RelativeLayout itemlistLayout;
    @BindView(R.id.cus_scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.newrockview)
    NewRockerView newrockview;
    @BindView(R.id.tv_actiondesign)
    TextView mTvActiondesign;
    @BindView(R.id.trick_scroll)
    HorizontalScrollView trick_scroll;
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
    /**
     * Play order of the strip, kept in step with customLayout's children: addView appends to both,
     * and removeItem rebuilds the layout from this list.
     */
    List<CustomItemLatout> itemlist = new ArrayList<>();
    /**
     * Animator of the item now playing; the send timer reads it to pause and resume the item while
     * the stick is held.
     */
    private ObjectAnimator animator;
    private boolean isMenuOpen;
    private boolean istrickOpen;
    /**
     * True from the first item's start until the finishing branch of startAnimator; while it is
     * false, each send tick without the stick resets datas to the baseline packet.
     */
    private boolean isStart;
    /**
     * Set by the save button, so that the next tap on a slot stores the strip instead of loading
     * it; that tap also clears the flag.
     */
    private boolean isSave;
    private String ids;

    private List<ObjectAnimator> animatorList = new ArrayList<>();
    /**
     * Position in itemlist of the item playing. stopAnimator and onAnimationCancel set it to 100
     * so that the next step ends the sequence.
     */
    int currentItemIndex = 0;
    /**
     * Sum of the measured widths of the items already played, which is where the next slide
     * starts.
     */
    int tempWidth = 0;
    private boolean isEnglish;

    /**
     * Joins the indexes of all items, each followed by a comma, so items 0, 14 and 13 give
     * "0,14,13,". A strip of one item or none gives an empty string.
     */
    public String getStringId(){
        String stringId = "";
        if (itemlist.size()>1){
            for (int i = 0; i < itemlist.size(); i++){
                int index = itemlist.get(i).getIndex();
                stringId += index+",";
            }
        }
        return stringId;
    }
    /**
     * Plays item currentItemIndex by sliding itemlistLayout left by that item's measured width
     * over that item's time. Past the last item, it ends the sequence and restores the controls.
     */
    private void startAnimator() {
        if (currentItemIndex < itemlist.size()) {
            int itemWidth = itemlist.get(currentItemIndex).getMeasuredWidth();
            long time = itemlist.get(currentItemIndex).getTime();
                // Example: widths 100 then 200 slide the layout from 0 to -100, then from -100 to
                // -300, so each slide continues where the last one stopped.
                animator = ObjectAnimator.ofFloat(itemlistLayout, "translationX", -tempWidth, -itemWidth + -tempWidth);
                animator.setDuration(time);
                tempWidth += itemWidth;
                animator.addListener(animatorListener);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                isStart = true;
                // Consuming every touch locks the strip's scroll view while it slides; the
                // finishing branch puts back a listener that returns false.
                scrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        }else {
            // Sets bit 0x08 of byte 8 on CustomFlyDatas.datas itself for one second; the runnable
            // clears the bit on whatever array datas refers to when it runs.
            datas = CustomFlyDatas.datas;
            datas[8] = (byte) (datas[8] | 0x08);
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datas[8] = (byte) (datas[8] & 0xf7);
                }
            },1000);
            // Stops the sequence audio that the start button began.
            MyAppliction.stopPlayMp3();
            // Animating from 0 to 0 sets translationX back to 0 at once, which returns the strip
            // to its start.
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemlistLayout, "translationX", 0, 0);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // With isStart false, the send timer falls back to the baseline packet on each tick
            // while the stick is not held.
            isStart = false;
            scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            if (isEnglish){
                icCusstart.setImageResource(R.drawable.selector_cusstart);
                icCussave.setImageResource(R.drawable.selector_cussave);
            }else {
                icCusstart.setImageResource(R.drawable.selector_cusstart);
                icCussave.setImageResource(R.drawable.selector_cussave);
            }
            // Start and save become clickable again; the start button disabled them for the run.
            icCusstart.setClickable(true);
            icCussave.setClickable(true);
        }
    }

    /**
     * Drives the sequence: each start reports the item's index to the handler, and each end resets
     * datas and steps to the next item after 500 ms. Android calls onAnimationEnd after
     * onAnimationCancel as well, so a cancel also ends in that 500 ms step.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The index is read here, before currentItemIndex changes; the index changes only in
            // the step posted 500 ms after the end.
            mhandler.obtainMessage(STARTFLY,itemlist.get(currentItemIndex).getIndex()).sendToTarget();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Between items, sends fall back to the baseline packet, so an action's bytes stop
            // once its slide ends.
            datas = CustomFlyDatas.getDatas();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentItemIndex++;
                    startAnimator();
                }
            },500);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Marks the sequence as stopped. The onAnimationEnd that follows a cancel then raises
            // this to 101, which is past any strip length that addView allows, so startAnimator
            // takes its finishing branch.
            currentItemIndex = 100;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private String wifiName;
    private LogicWiFi logicWiFi;

    /**
     * Created with the activity on the UI thread, so its messages and delayed runnables run there;
     * initMsgData and the steps between items therefore run on the same thread as the animators.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STARTFLY:
                    // obj is the item index that obtainMessage boxed; the cast unboxes it.
                    int index = (int) msg.obj;
                    initMsgData(index);
                    break;
                case DISCONNECT:
                        stopSendData();
                    break;
                case CONNECTED:
                        startSendData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ends any playing item first, then halts sending. With no timer running, only the animator is
     * stopped.
     */
    private void stopSendData(){
        stopAnimator();
        if (timer!=null){
            logicWiFi.EnableSendData =false;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Defaults for bytes 5 to 7 of every packet, replaced in startSendData by values saved under
     * the Wi-Fi name.
     */
    int controlParam1 = 32;
    int controlParam2 = 32;
    int controlParam3 = 32;

    /**
     * Loads the control parameters for the current network, then restarts the Timer so that it
     * sends a filled-in copy of datas every 40 ms, 25 packets a second, starting at once.
     */
    private void startSendData(){
        // The saved value is split on "/" and fields 1 to 3 are used, while field 0 is skipped, so
        // x/40/50/60 gives 40, 50 and 60. An empty value keeps the previous parameters. Fewer than
        // four fields, or a field that is not a number, makes this throw.
        String s = (String) SPUtils.get(this, wifiName, "");
        if (!s.isEmpty()){
            String[] d=s.split("/");
            controlParam1 = Integer.parseInt(d[1]);
            controlParam2 = Integer.parseInt(d[2]);
            controlParam3 = Integer.parseInt(d[3]);
        }
        // Calling this again while sending replaces the old timer, so only one timer in this field
        // sends.
        if (timer != null){
            stopSendData();
        }
        if (timer == null){
            timer = new Timer();
            // Sets bit 0x04 of byte 8 in the array that datas refers to when sending starts.
            datas[8] = (byte) (datas[8]|4);
            timer.schedule(new TimerTask() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    // Each tick fills and sends a copy of the current packet, so the UI thread may
                    // swap or change datas meanwhile, and the stick never writes into an action's
                    // own packet.
                    byte[] packet = datas.clone();
                    if (newrockview.mRockerSure) {
                        // The rocker takes over from the sequence. The running item is paused
                        // while the stick is held and resumed once it is released, both on the UI
                        // thread that drives the animator. pause and isPaused need KITKAT, which
                        // is why run is annotated.
                        if (animator != null && !animator.isPaused()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animator.pause();
                                }
                            });
                        }
                        // While the stick is held, bytes 0 to 3 come from the stick: bytes 0 and 2
                        // are fixed at 0x80, byte 1 comes from the Y reading and byte 3 from the X
                        // reading.
                        packet[0] = (byte) 0x80;
                        packet[2] = (byte) 0x80;
                        // Y trace: 200 gives 72; 50 gives 205, which the cast stores as -51;
                        // exactly 128 gives -128, that is 0x80.
                        if (newrockview.getY() > 128) {
                            packet[1] = (byte) (newrockview.getY() - 128);
                        } else if (newrockview.getY() < 128) {
                            packet[1] = (byte) (255 - newrockview.getY());
                        } else {
                            packet[1] = -128;
                        }
                        // X trace: 200 is stored as the byte 0xC8, 50 gives 77 and 127 gives 0.
                        if (newrockview.getX() > 127) {
                            packet[3] = (byte) newrockview.getX();
                        } else {
                            packet[3] = (byte) (127 - newrockview.getX());
                        }
                    } else {
                        if (animator != null && animator.isPaused()) {
                            // The item's own packet, which the stick left untouched, flies on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animator.resume();
                                }
                            });

                        }
                        // With no sequence playing, every tick starts from the baseline packet, so
                        // no action bytes are left over.
                        if (!isStart) {
                            datas = CustomFlyDatas.getDatas();
                            packet = datas.clone();
                        }
                    }
                        // Bytes 5 to 7 take the saved control parameters, and byte 7 also adds
                        // turnupDatas[0]. With a parameter of 32, byte 7 is 96 while bit 0x40 is
                        // set and 32 otherwise.
                        packet[5] = (byte)controlParam1;
                        packet[6] = (byte)controlParam2;
                        packet[7] = (byte)((byte)controlParam3+turnupDatas[0]);
                        // checksum: XOR of bytes 0..8 plus 0x55
                        packet[9] = (byte)(( packet[0]^ packet[1]^ packet[2]^ packet[3]^ packet[4]^ packet[5]^ packet[6]^ packet[7]^ packet[8])+0x55);

                logicWiFi.EnableSendData =true;
                logicWiFi.SendCtrlData(packet,packet.length);
                }
            }, 0, 40);
        }
    }

    /**
     * Back closes the open trick menu first, then the open slot menu, and only then finishes.
     * Every other tap plays the touch sound and passes through two switches: the first handles the
     * control buttons, and the second, skipped while the trick menu is open, handles action icons,
     * slots, demos and the menu background.
     */
    @Override
    public void onClick(final View v) {
        //**----返回主界面
        if (v.getId() == R.id.ic_cusback) {
            MyAppliction.playSound(1,0);
            if (istrickOpen) {
                closeTrickMenu();
            } else {
                if (isMenuOpen) {
                    menuClose();
                } else {
                    finish();
                }
            }
        } else {
            MyAppliction.playSound(2,0);//**----点击的音效，触摸音
            CustomItemLatout item = null;
            switch (v.getId()) {
                case R.id.ic_cussave://**-----保存自定义按钮
                    // Opens the slot menu and arms isSave, so the slot tapped next stores the
                    // strip.
                    menuOpen();
                    isSave = true;
                    break;
                case R.id.ic_cusstart://**---开始播放飞行动作自定义
                    MyAppliction.playMp3();//**-----开始播放动作音频
                    // Start and save stay disabled until the finishing branch of startAnimator
                    // re-enables them.
                    startMove();//**------开始动作
                    if (isEnglish){
                        icCusstart.setImageResource(R.drawable.ic_cusstart_pre);
                        icCussave.setImageResource(R.drawable.ic_cussave_pre);
                    }else {
                        icCusstart.setImageResource(R.drawable.ic_cusstart_pre);
                        icCussave.setImageResource(R.drawable.ic_cussave_pre);
                    }
                    icCusstart.setClickable(false);
                    icCussave.setClickable(false);
                    break;

                case R.id.ic_cusstop://**---停止自定义动作的播放
                    MyAppliction.stopPlayMp3();//**---停止播放动作音频
                    // Cancelling leads through onAnimationCancel and onAnimationEnd to the
                    // finishing branch 500 ms later. If no item is playing, the value 100 is left
                    // in place, and the next startMove resets it.
                    stopAnimator();

                    // Here the buttons come back at once only for a strip of more than one item,
                    // the same rule addView uses to enable them.
                    if (itemlist.size() >1){
                        if (isEnglish){
                            icCusstart.setImageResource(R.drawable.selector_cusstart);
                            icCussave.setImageResource(R.drawable.selector_cussave);
                        }else {
                            icCusstart.setImageResource(R.drawable.selector_cusstart);
                            icCussave.setImageResource(R.drawable.selector_cussave);
                        }
                        icCusstart.setClickable(true);
                        icCussave.setClickable(true);
                    }
                    break;
                case R.id.ic_cusmenu://---上下箭头
                    if (!isMenuOpen) {
                        menuOpen();
                    } else {
                        menuClose();
                    }
                    break;
                case R.id.ic_cusmenuopen://---飞行自定义的飞机候补
                    if (!istrickOpen) {
                        openTrickMenu();
                    } else {
                        closeTrickMenu();
                    }
                    break;
            }
            // istrickOpen is read after the first switch, so the tap that closes the trick menu
            // also reaches this switch, where no case matches its id.
            if (!istrickOpen) {
                switch (v.getId()) {
                    case R.id.ic_updown:
                        // Each action icon builds an item whose index, from 1 to 15, selects its
                        // packet in initMsgData; showSavedView builds the same item for the same
                        // index.
                        item = new CustomItemLatout(this, R.drawable.ic_updawn_nor, 50,
                                1, 5000);
                        break;
                    case R.id.ic_luoxuan:
                        item = new CustomItemLatout(this, R.drawable.ic_luoxuan_nor, 200,
                                2, 6000);
                        break;
                    case R.id.ic_sup:
                        item = new CustomItemLatout(this, R.drawable.ic_sup_nor, 160,
                                3, 6000);
                        break;
                    case R.id.ic_cus360:
                        item = new CustomItemLatout(this, R.drawable.ic_cus360_nor, 10,
                                4, 5000);
                        break;
                    case R.id.ic_qianhoujump:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor, 200,
                                5, 9000);
                        break;
                    case R.id.ic_leftrightjump:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor, 200,
                                6, 9000);
                        break;
                    case R.id.ic_qianhoufly:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhou_nor, 120,
                                7, 5000);
                        break;
                    case R.id.ic_leftrightcefei:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightcrabbing_nor, 120,
                                8, 5000);
                        break;
                    case R.id.ic_leftrightzhuanwan:
                        item = new CustomItemLatout(this, R.drawable.ic_turnleftright_nor, 200,
                                9, 5000);
                        break;
                    case R.id.ic_rightfly:
                        item = new CustomItemLatout(this, R.drawable.ic_rightfly_nor, 200,
                                10, 5000);
                        break;
                    case R.id.ic_leftfly:
                        item = new CustomItemLatout(this, R.drawable.ic_leftfly_nor, 200,
                                11, 5000);
                        break;
                    case R.id.ic_swing:
                        item = new CustomItemLatout(this, R.drawable.ic_swing_nor, 10,
                                12, 4000);
                        break;
                    case R.id.ic_vacillateleftright:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor, 10,
                                13, 4000);
                        break;
                    case R.id.ic_vacillateqianhou:
                        item = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10,
                                14, 4000);
                        break;
                    case R.id.ic_vacillatez:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor, 200,
                                15, 6000);
                        break;
                    // Each slot stores or loads under its own key, cusTv01 to cusTv06. A slot that
                    // has been stored turns white here, and again in initView on the next launch.
                    case R.id.tv_cus01:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(CustomActivity.this, "保存到自定义一", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 1", Toast.LENGTH_SHORT).show();
                            }

                            isSave = false;
                            // For a strip of one item, getStringId gives an empty string. It is
                            // stored as is, and showSavedView later ignores it.
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv01",ids);
                            tvCus01.setTextColor(Color.WHITE);
                        } else {
                            // Loading an empty or missing slot leaves the current strip unchanged.
                            String cusTv01 = (String) SPUtils.get(this, "cusTv01", "");
                            showSavedView(cusTv01);
                        }
                        menuClose();
                        break;
                    case R.id.tv_cus02:
                        if (isSave) {
                            if (!isEnglish) {
                                Toast.makeText(CustomActivity.this, "保存到自定义二", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 2", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv02",ids);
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
                                Toast.makeText(CustomActivity.this, "保存到自定义三", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 3", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv03",ids);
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
                                Toast.makeText(CustomActivity.this, "保存到自定义四", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 4", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv04",ids);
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
                                Toast.makeText(CustomActivity.this, "保存到自定义五", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 5", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv05",ids);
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
                                Toast.makeText(CustomActivity.this, "保存到自定义六", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomActivity.this, "Save Design Action 6", Toast.LENGTH_SHORT).show();
                            }
                            isSave = false;
                            ids = getStringId();
                            SPUtils.put(CustomActivity.this,"cusTv06",ids);
                            tvCus06.setTextColor(Color.WHITE);
                        } else {
                            String cusTv06 = (String) SPUtils.get(this, "cusTv06", "");
                            showSavedView(cusTv06);
                        }
                        menuClose();
                        break;
                    case R.id.tv_show01://**-------demo1
                        // Each demo replaces the strip with a fixed four-item sequence that starts
                        // with an index 0 item.
                        itemlist.clear();
                        customLayout.removeAllViews();
                        CustomItemLatout mitem = new CustomItemLatout(this, R.drawable.takeoff,
                                200, 0, 6000);
                        addView(mitem);
                        CustomItemLatout mitem2 = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10,
                                14, 4000);
                        addView(mitem2);
                        CustomItemLatout mitem3 = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor,
                                10, 13, 4000);
                        addView(mitem3);
                        CustomItemLatout mitem4 = new CustomItemLatout(this, R.drawable.ic_qianhou_nor,
                                120, 7, 5000);
                        addView(mitem4);
                        menuClose();
                        break;
                    case R.id.tv_show02:
                        itemlist.clear();
                        customLayout.removeAllViews();
                        CustomItemLatout mitemm = new CustomItemLatout(this, R.drawable.takeoff,
                                200, 0, 6000);
                        addView(mitemm);
                        CustomItemLatout mitemm2 = new CustomItemLatout(this, R.drawable.ic_rightfly_nor,
                                200, 10, 5000);
                        addView(mitemm2);
                        CustomItemLatout mitemm3 = new CustomItemLatout(this, R.drawable.ic_leftfly_nor,
                                200, 11, 5000);
                        addView(mitemm3);
                        CustomItemLatout mitemm4 = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor,
                                200, 15, 6000);
                        addView(mitemm4);
                        menuClose();//**-------demo2
                        break;
                    case R.id.tv_show03:
                        itemlist.clear();
                        customLayout.removeAllViews();
                        CustomItemLatout mitemmm = new CustomItemLatout(this, R.drawable.takeoff,
                                200, 0, 6000);
                        addView(mitemmm);
                        CustomItemLatout mitemmm2 = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor,
                                200, 5, 9000);
                        addView(mitemmm2);
                        CustomItemLatout mitemmm3 = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor,
                                200, 6, 9000);
                        addView(mitemmm3);
                        CustomItemLatout mitemmm4 = new CustomItemLatout(this, R.drawable.ic_cus360_nor,
                                10, 4, 5000);
                        addView(mitemmm4);
                        menuClose();//**-------demo3
                        break;
                    case R.id.layout_menubg:
                        if (isMenuOpen) {
                            menuClose();
                        }
                        break;
                }
                // Ids that match no action icon leave item null, and addView ignores null, so the
                // slot, demo and menu cases add nothing here.
                addView(item);//**-----小图标
            }
        }
    }

    /**
     * Rebuilds the strip from a comma-separated index list. split drops trailing empty strings, so
     * the trailing comma from getStringId adds no field, and "0,14,13," yields three items. A
     * field that is not a number throws NumberFormatException after the strip has been cleared.
     */
    private void showSavedView(String ids) {
        if (!TextUtils.isEmpty(ids)){
            String[] id = ids.split(",");
            CustomItemLatout item = null;
                itemlist.clear();
                customLayout.removeAllViews();
            for (int i=0;i < id.length; i++){
                switch (Integer.parseInt(id[i])){
                    case 0:
                        item = new CustomItemLatout(this, R.drawable.takeoff,
                                200, 0, 6000);
                        break;
                    case 1:
                        item = new CustomItemLatout(this, R.drawable.ic_updawn_nor, 50,
                                1, 5000);
                        break;
                    case 2:
                        item = new CustomItemLatout(this, R.drawable.ic_luoxuan_nor, 200,
                                2, 6000);
                        break;
                    case 3:
                        item = new CustomItemLatout(this, R.drawable.ic_sup_nor, 160,
                                3, 6000);
                        break;
                    case 4:
                        item = new CustomItemLatout(this, R.drawable.ic_cus360_nor, 10,
                                4, 5000);
                        break;
                    case 5:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhoujump_nor, 200,
                                5, 9000);
                        break;
                    case 6:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightjump_nor, 200,
                                6, 9000);
                        break;
                    case 7:
                        item = new CustomItemLatout(this, R.drawable.ic_qianhou_nor, 120,
                                7, 5000);
                        break;
                    case 8:
                        item = new CustomItemLatout(this, R.drawable.ic_leftrightcrabbing_nor, 120,
                                8, 5000);
                        break;
                    case 9:
                        item = new CustomItemLatout(this, R.drawable.ic_turnleftright_nor, 200,
                                9, 5000);
                        break;
                    case 10:
                        item = new CustomItemLatout(this, R.drawable.ic_rightfly_nor, 200,
                                10, 5000);
                        break;
                    case 11:
                        item = new CustomItemLatout(this, R.drawable.ic_leftfly_nor, 200,
                                11, 5000);
                        break;
                    case 12:
                        item = new CustomItemLatout(this, R.drawable.ic_swing_nor, 10,
                                12, 4000);
                        break;
                    case 13:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillateleftright_nor, 10,
                                13, 4000);
                        break;
                    case 14:
                        item = new CustomItemLatout(this, R.drawable.ic_ic_vacillateqianhou_nor, 10,
                                14, 4000);
                        break;
                    case 15:
                        item = new CustomItemLatout(this, R.drawable.ic_vacillatez_nor, 200,
                                15, 6000);
                        break;
                }
                addView(item);
            }
        }
    }

    /**
     * Hides the slot menu and swaps in a listener that returns false. While the menu is shown,
     * menuOpen's listener consumes its touches so they do not fall through to the views beneath.
     */
    private void menuClose() {
        isMenuOpen = false;
        layout_menu.setVisibility(View.GONE);
        layout_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void menuOpen() {
        isMenuOpen = true;
        layout_menu.setVisibility(View.VISIBLE);
        layout_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Flips istrickOpen rather than setting it, so it must be called only while the trick menu is
     * open; the back and toggle branches of onClick ensure this, and openTrickMenu likewise runs
     * only while the menu is closed.
     */
    private void closeTrickMenu() {
        trickmenulayout.setVisibility(View.GONE);
        icCusmenu.setVisibility(View.VISIBLE);
        trickmenulayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        istrickOpen = !istrickOpen;
    }

    /**
     * Showing the trick menu hides the icCusmenu button until closeTrickMenu brings it back.
     */
    private void openTrickMenu() {
        trickmenulayout.setVisibility(View.VISIBLE);
        icCusmenu.setVisibility(View.GONE);
        trickmenulayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        istrickOpen = !istrickOpen;
    }

    private void stopAnimator() {
        // Also ends a sequence that is in the 500 ms gap between two items, where no animator runs
        // to be cancelled: the pending step raises this to 101 and takes the finishing branch.
        currentItemIndex = 100;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Restarts playback from the first item, resetting the scroll, the index and the slide offset
     * that startAnimator accumulates.
     */
    private void startMove() {
        scrollview.scrollTo(0, 0);
        currentItemIndex = 0;
        tempWidth = 0;
        startAnimator();
    }

    /**
     * Appends an item to both itemlist and customLayout. Null items, and any item offered once the
     * layout holds 16 children, are dropped.
     */
    private void addView(CustomItemLatout item) {
        if (item == null) {
            return;
        }
        // The 16-child cap also keeps every strip shorter than the stop value 100 that
        // stopAnimator and onAnimationCancel use.
        if (customLayout.getChildCount() < 16) {
            scrollview.scrollTo(0, 0);
            itemlist.add(item);
            customLayout.addView(item);
            item.setOnItemImgClickListener(this);
            // When the strip is wider than the screen, it scrolls toward the end, and the second
            // scrollTo overrides the first. A 3000 px strip on a 1920 px screen scrolls to 3000 -
            // 768 = 2232.
            if (customLayout.getWidth() > MyAppliction.width) {
                scrollview.scrollTo(customLayout.getWidth() - itemlist.get(itemlist.size() - 1).getWidth(), 0);
                scrollview.scrollTo((int) (customLayout.getWidth() - MyAppliction.width * 0.8 * 0.5), 0);
            }
           // Start and save become usable once the strip holds more than one item.
           if (customLayout.getChildCount() > 1){
               icCusstart.setClickable(true);
               icCussave.setClickable(true);
               if (isEnglish){
                   icCusstart.setImageResource(R.drawable.selector_cusstart);
                   icCussave.setImageResource(R.drawable.selector_cussave);
               }else {
                   icCusstart.setImageResource(R.drawable.selector_cusstart);
                   icCussave.setImageResource(R.drawable.selector_cussave);
               }
           }
        }
    }

    /**
     * Drops items from the end until removeIdnex items remain, which removes the tapped item and
     * every item after it, then rebuilds customLayout from the list. Five items with index 2 lose
     * positions 4, 3 and 2; an index at or past the size removes nothing.
     */
    private void removeItem(int removeIdnex) {
        boolean startRemove = true;
        while (startRemove) {
            if (removeIdnex < itemlist.size() && removeIdnex != itemlist.size()) {
                itemlist.remove(itemlist.size() - 1);
            } else {
                startRemove = false;
                customLayout.removeAllViews();
                for (int i = 0; i < itemlist.size(); i++) {
                    customLayout.addView(itemlist.get(i));
                }
            }
        }
    }

    /**
     * Items with index 0 cannot be tapped away. The loop keeps the last position whose item equals
     * the tapped one; if none matches, removeIdnex stays 0 and the whole strip is cleared.
     */
    @Override
    public void onClick(CustomItemLatout customItem) {
        if (customItem.getIndex() != 0) {
            MyAppliction.playSound(2,0);
            int removeIdnex = 0;
            for (int i = 0; i < itemlist.size(); i++) {
                if (customItem.equals(itemlist.get(i))) {
                    removeIdnex = i;
                }
            }
            removeItem(removeIdnex);
        }
    }
    /**
     * Non-null exactly while packets are being sent: startSendData creates it, and stopSendData
     * cancels and clears it.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        ButterKnife.bind(this);
        // Concatenating with "" turns a null name into the text "null", so wifiName, which serves
        // as a preferences key, is never null.
        wifiName = MainActivity.wifiStateReceiver.getWifiName(this) + "";
        initView();

        initWifi();
    }

    /**
     * Registers this activity as the LogicWiFi callback receiver, after which CallbackConnectState
     * starts and stops sending. onDestroy undoes each of these settings.
     */
    private void initWifi() {
        logicWiFi = LogicWiFi.getInstance();
        logicWiFi.Interface = this;
        logicWiFi.StartPlay(1, 0);
        logicWiFi.AutoGetPriv = true;
    }

    /**
     * One byte added to packet byte 7 on every send; initMsgData sets its bit 0x40 for one second
     * when an index 0 item starts.
     */
    private byte[] turnupDatas = new byte[1];
    /**
     * Wires every clickable view to onClick, seeds the strip, marks saved slots, applies English
     * texts when that setting is on, and sizes the stick from the screen.
     */
    private void initView() {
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
        CustomItemLatout mitem = new CustomItemLatout(this, R.drawable.takeoff, 100,
                0, 5000);
        // Seeds the strip with an index 0 item, which tapping cannot remove.
        addView(mitem);

        // A slot whose saved string is not empty shows in white.
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv01", "")))
            tvCus01.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv02", ""))){
            tvCus02.setTextColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv03", "")))
            tvCus03.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv04", "")))
            tvCus04.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv05", "")))
            tvCus05.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty((String) SPUtils.get(this, "cusTv06", "")))
            tvCus06.setTextColor(Color.WHITE);
        // Only the English branch changes texts, so otherwise the layout's own texts stay.
        isEnglish = (boolean)SPUtils.get(this,"isEnglish",false);
        if (isEnglish){
            mTvActiondesign.setTextSize(25);
            mTvActiondesign.setText("ARRANGE THE ACTIOT\t         \n               编排动作");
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
            icCusmenu.setImageResource(R.drawable.selector_cusmenuopen);
            icCusstart.setImageResource(R.drawable.ic_cusstart_nor);
            icCussave.setImageResource(R.drawable.ic_cussave_nor);
        }

        //**-----rockerview动作布局


        RelativeLayout.LayoutParams rockparmars = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        // The stick is sized and placed as fractions of the screen. On a 1920 x 1080 screen it is
        // 374 x 374 px, 248 px above the bottom and 422 px from the right.
        rockparmars.width = (int)(MyAppliction.width*0.195);
        rockparmars.height = (int)(MyAppliction.height*0.347);
        rockparmars.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rockparmars.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rockparmars.bottomMargin = (int)(MyAppliction.height * 0.23);
        rockparmars.rightMargin = (int)(MyAppliction.width * 0.22);

        newrockview.setLayoutParams(rockparmars);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The timer and any playing item end before the callback is detached and StopPlay runs.
        stopSendData();
        logicWiFi.Interface = null;
        logicWiFi.AutoGetPriv = false;
        logicWiFi.StopPlay();

        super.onDestroy();
    }

    /**
     * Only the connection state is acted on; this and the other data callbacks are left empty.
     */
    @Override
    public void CallbackSdCarState(LogicWiFi.lgSdCarStatusInFo SCSInFo) {

    }

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo InFo) {

    }

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState ScdlStatus) {

    }

    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo FileNodeArray) {

    }

    @Override
    public void CallbackBroadcastInFo(LogicWiFi.lgBroadcastInFo bInFo) {

    }

    /**
     * Status 1 starts the send timer and status 2 stops it; other values are ignored.
     */
    @Override
    public void CallbackConnectState(int status) {
        if (status == 1) {
            startSendData();

        } else if (status == 2) {
            stopSendData();
        }
    }

    @Override
    public void CallbackParameters(LogicWiFi.lgRecvInFo[] RecvInFoArray) {

    }

    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {

    }

    @Override
    public void CallbackCapturePhoto(String path) {

    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {
    }

    @Override
    public void CallbackRecYuv(byte[] Data, int w, int h) {

    }

    @Override
    public void CallbackUpgrade(int Percent, int statie) {

    }

    /**
     * Resets datas to the baseline packet. For indexes 1 to 15 it swaps in that action's packet
     * from CustomFlyDatas. Index 0 keeps the baseline and instead raises bit 0x40 of
     * turnupDatas[0] for one second, and any index outside 0 to 15 leaves the baseline.
     */
    private void initMsgData(int index) {
        datas  = CustomFlyDatas.getDatas();
        switch (index) {
            case 0:
                turnupDatas[0] = (byte) (turnupDatas[0] | 0x40);
                // new Handler() binds to the calling thread's looper. initMsgData runs from
                // mhandler, so the clear also runs on the UI thread, and mask 0xbf removes only
                // bit 0x40.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        turnupDatas[0] =(byte) (turnupDatas[0] & 0xbf);
                    }
                }, 1000);
                break;
            case 1:
                datas  = CustomFlyDatas.getDatasUpDownFly();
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
}

/*
 * Flies a remote device over Wi-Fi from a full-screen control panel: two on-screen sticks, three
 * sliders, pulse buttons and an optional gravity sensor are sampled by getDatas into a 10-byte
 * control frame, which a 40 ms timer passes to the LogicWiFi singleton while sending is enabled.
 * LogicWiFi calls back into the activity with connection changes, which the main-thread handler
 * turns into starting or stopping that send timer. It also delivers video frames, which go to the
 * on-screen view for display and to LogicGuest for gesture detection. A recognised gesture starts
 * a three-second countdown that ends in a photo, a start or stop of recording, or a short hand
 * signal on byte 1. Recordings are fed from a hardware encoder into LogicWiFi's app recorder, plus
 * an SD-card recording on the device when a card is online. The mode flags and the static frame
 * are read and written from the UI thread, several Timer threads and the library callbacks.
 */
package com.dalritix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.zenvevan.lgwifilib.LogicGuest;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.mysurfaceview.lgHwEncoder;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.TimeUtils;
import com.dalritix.utils.MediaScannerNotifier;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.GravitySensor;
import com.dalritix.widget.MyTarckView;
import com.dalritix.widget.RockerView;
import com.dalritix.widget.lgCarSlider;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click, touch, LogicWiFi and hardware-encoder listener. initLogicLib
 * registers it with LogicWiFi on every resume, and onDestroy detaches it again.
 */
public class FreeFlyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, LogicWiFi.LogicWiFiInterface, lgHwEncoder.lgHwEncoderInterface {
    /**
     * x and y are copied once, when the instance is built, from MyAppliction.width and height.
     * They are the screen extent that every placement in initView is computed from.
     */
    int x = MyAppliction.width;
    int y = MyAppliction.height;
    @BindView(R.id.ic_menu)
    ImageView icMenu;   //三条线
    @BindView(R.id.ic_takephoto)
    ImageView icTakephoto; //拍照
    @BindView(R.id.ic_takevideo)
    ImageView icTakevideo;//摄像
    @BindView(R.id.ic_track)
    ImageView icTrack;   //平移
    @BindView(R.id.ic_gracity)
    ImageView icGracity;   //重力
    @BindView(R.id.ic_takeup)
    ImageView icTakeup;    //上升
    @BindView(R.id.ic_takedown)
    ImageView icTakedown;  //下降
    @BindView(R.id.tv_trackspeed)
    TextView tvTrackspeed;  //平移速度
    @BindView(R.id.ic_360)
    ImageView ic360;//360
    @BindView(R.id.centerLine)
    ImageView centerLine;
    @BindView(R.id.grvitybg)
    TextView mGrvitybg;
    @BindView(R.id.right_grvitybg)
    TextView mRGrvitybg;

    @BindView(R.id.ic_trackspeed)
    ImageView icTrackspeed;//平移速度
    @BindView(R.id.ic_nohead)
    ImageView ivNohead;//无头
    @BindView(R.id.tv_speed)
    ImageView tvSpeed;//特技
    @BindView(R.id.iv_vr)
    ImageView ivVr;//Vr
    @BindView(R.id.iv_reset)
    ImageView ivReset;//Reset
    @BindView(R.id.rock1)
    RockerView rock1;
    @BindView(R.id.rock2)
    RockerView rock2;

    @BindView(R.id.iv_pppp)
    ImageView ivPhotoFlash;

    /**
     * rightRockView and leftRockView are aliases for rock1 and rock2 that initView picks according
     * to isRight. getDatas and the mode switches reach the sticks only through these aliases, so
     * swapping hands changes which physical stick drives which byte.
     */
    private RockerView rightRockView;

    private RockerView leftRockView;
    @BindView(R.id.iv_rotaryscreen)
    ImageView ivRotaryscreen;// 旋转
    /**
     * sensorTips is the tip panel on the side opposite the throttle stick. Touches on it, routed
     * to onTouch, start and stop the gravity sensor.
     */
    private RelativeLayout sensorTips;

    @BindView(R.id.left_tips)
    RelativeLayout leftTips;
    @BindView(R.id.right_tips)
    RelativeLayout rightTips;
    @BindView(R.id.tv_stop)
    ImageView tvStop; //停止按钮
    @BindView(R.id.hide)
    ImageView ivEyes; //隐藏
    @BindView(R.id.high)
    ImageView ivHigh;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;


    @BindView(R.id.settinglayout_right)
    LinearLayout settinglayoutRight;  //菜单布局

    @BindView(R.id.trackspeed_layout)
    LinearLayout trackspeedLayout;  //平移布局

    @BindView(R.id.guestTime)
    TextView guest_time;

    @BindView(R.id.lgplayview1)//解码的surfaceview
            lgXxhView lgplayview1;

    @BindView(R.id.free_back)
    ImageView freeBack; //  返回按钮

    @BindView(R.id.touch_iv)
    ImageView touch_iv; // 隐藏布局时触摸的View

    @BindView(R.id.changecamrea)
    ImageView changecamrea;//changecameraicon
    RelativeLayout layNoheadR;

    @BindView(R.id.tv_recordtime)//录像计时
            TextView record_time;

    @BindView(R.id.track_layout)
    RelativeLayout trackLayout;//平移布局
    @BindView(R.id.trackview)
    MyTarckView trackview;//平移View
    /**
     * These are the message codes handled by mHandler. ISCONNECTED and DISCONNECT come from
     * CallbackConnectState and TIME_UPDATE from the recording timer. VEDIO, Hand and TAKEPHTO
     * schedule one-second follow-ups after a recording toggle, a hand signal or a photo.
     */
    private static final int ISCONNECTED = 100;
    private static final int TIME_UPDATE = 110;
    private static final int DISCONNECT = 101;
    private static final int VEDIO = 529;
    private static final int Hand = 0x110;//手掌立即关闭
    private static final int TAKEPHTO = 0x111;
    public static final int TIME_TURNUP = 200;

    /**
     * TAG is the log tag for the gesture states reported by LogicGuest.
     */
    private static final String TAG = "123456";

    private boolean isTrack; //平移是否打开
    private boolean isMenuOpen;//菜单是否
    /**
     * isSensorOpen only records that gravity mode is shown. getDatas ignores it and reads
     * isSensor, which is true only while a finger is held on sensorTips.
     */
    private boolean isSensorOpen;//重力是否打开
    private boolean isVga;
    private boolean isRight;
    /**
     * onTouch sets isSensor on ACTION_DOWN and clears it on ACTION_UP. While it is set, byte 1 and
     * the side-to-side byte come from gravitySensor instead of the right stick.
     */
    private boolean isSensor;
    /**
     * This is the 10-byte control packet; the send timer transmits the copy getDatas makes of it,
     * with the checksum in byte 9. Byte 8 holds flag bits: 0x01 and 0x02 are toggles, while 0x08,
     * 0x10 and 0x20 are one-second pulses. The array is static, so its flags survive into the next
     * instance of this screen.
     */
    public static byte[] datas = new byte[10];
    public static ImageView trackball;
    /**
     * isRecordBool is 1 while a recording started from the video button is running. The gesture
     * callback then ignores GUEST_OK, so a gesture cannot stop that recording.
     */
    private int isRecordBool = 0;                  //是否开始录制
    private String videName;
    /**
     * trackSpeedTemp only ever grows. The track-speed handler uses its value modulo 3, so taps
     * cycle through three ratios.
     */
    private int trackSpeedTemp = 0;    //平移速度的显示
    private LogicWiFi logicWiFi = LogicWiFi.getInstance();
    /**
     * turn360Datas[0] is 0x40 while a 360 turn runs and 0 otherwise. getDatas ORs it with 0x20
     * into byte 4.
     */
    private byte[] turn360Datas = new byte[1];
    /**
     * timer polls the recording time once a second. It is created by StartTimerTask and cancelled
     * by StopTimerTask.
     */
    public static Timer timer;
    private GravitySensor gravitySensor;
    private lgCarSlider seekbar1;
    private lgCarSlider seekbar2;
    private lgCarSlider seekbar3;
    /**
     * speedDatas holds the high bits ORed into byte 7: 0x00, 0x40 or 0x80, chosen by taps on
     * tv_speed.
     */
    private byte speedDatas;
    /**
     * Bit 0x80 of turnupDatas is set for one second by the take-up button and ORed into byte 5.
     */
    private byte turnupDatas;
    /**
     * guestTimer is non-null only while a gesture countdown runs. startTakeTime checks it, so a
     * second gesture during a countdown does not start another one.
     */
    private Timer guestTimer;
    /**
     * Photo and video file names are built by concatenating these paths with a timestamp from
     * FileManageSys.y_sformat and an extension.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    private Handler turn360Handler;
    private Timer turn360Timer;
    /**
     * sendDatasTimer is non-null only while control frames are being sent. startSendData and
     * stopSendDatas use null as the "not running" marker.
     */
    private Timer sendDatasTimer;
    private LogicGuest logicGuest;
    private long recordTime;


    /**
     * These are the AndPermission callbacks for the storage request that onCreate makes with
     * request code 200. Only that code is acted on.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 200) {

                Toast.makeText(FreeFlyActivity.this, "授权成功", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (requestCode == 200 && AndPermission.hasAlwaysDeniedPermission(FreeFlyActivity.this, deniedPermissions)) {
                // 用自定义的提示语。
                SettingService settingService = AndPermission.defineSettingDialog(FreeFlyActivity.this, 400);
                settingService.execute();
                settingService.cancel();

            }
        }
    };
    /**
     * isHand is true during the roughly one-second hand signal. While it is set in stick mode,
     * getDatas overrides byte 1 and keeps posting Hand, and the first of those posts to run ends
     * the signal.
     */
    private boolean isHand = false;
    /**
     * countdown starts at 3 and is lowered once a second by guestTimer. closeTakePhotoTime sets it
     * back to 3 for the next gesture.
     */
    int countdown = 3;
    /**
     * st holds the last gesture state from LogicGuest and is compared when a countdown ends. It is
     * set to "" after a recording or photo follow-up, so none of the three gesture actions matches
     * it.
     */
    String st;
    private int recordstatus = -1;
    /**
     * isStartVideo is true while a recording started by either startVideo or takeVideo is running.
     * Both methods toggle on it.
     */
    private boolean isStartVideo = false;
    private int presscount = 0;

    private boolean isHight = false;

    /**
     *终结360线程
     */
    Runnable stop360Runnable = new Runnable() {
        @Override
        public void run() {
            // This runs on turn360Handler 2500 ms after a turn starts, unless closeTurn360 removed
            // it first. It ends the turn by clearing the flag, cancelling the poll timer and
            // resetting the icon.
            turn360Datas[0] = 0;
            if (turn360Timer != null) {
                turn360Timer.cancel();
                turn360Timer = null;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic360.setBackgroundResource(R.drawable.ic_360_nor);
                }
            });
        }
    };

    /**
     * gustVideoBool is true while a recording started by a gesture is running. takeVideo does
     * nothing while it is set, so the button cannot stop a gesture recording.
     */
    private boolean gustVideoBool = false;
    /**
     * guestBroadId is set from the low 10 bits of BoardID() on connect, and is -1 before that.
     * Gesture detection is started automatically only when it equals 2.
     */
    private int guestBroadId = -1;
    /**
     * The handler is created during construction on the main thread, so it binds to the main
     * looper. Messages sent from timer threads and library callbacks are therefore handled on the
     * UI thread, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISCONNECTED:
                    // Sending starts only once the link reports connected, or in onResume if it is
                    // already connected. The board id is taken at the same moment.
                    startSendData();
                    // Masking with 0x3ff keeps the low 10 bits. For example, a BoardID of 0x20002
                    // gives 2.
                    guestBroadId = logicWiFi.BoardID() & 0x3ff;
                    Log.e("logicWiFi.getBoardIDKId","id "+(logicWiFi.BoardID() & 0x3ff));
                    break;
                case DISCONNECT:
                    stopSendDatas();
                    logicGuest.stopGuest();
                    break;
                case TIME_UPDATE:
                    String time = (String) msg.obj;
                    record_time.setText(time);
                    break;
                case VEDIO:
                    // One second after a recording starts or stops, gesture detection is
                    // restarted, provided the camera bit 0x02 is still set in byte 8.
                    Runnable runvideo = new Runnable() {
                        @Override
                        public void run() {
                            if ((datas[8] & 0x02) == 0x02) {
                                st = "";
                                logicGuest.startGuest();
                            }
                        }
                    };
                    new Handler().postDelayed(runvideo, 1000);
                    break;
                case Hand:
                    // After one second byte 1 returns to the centre value 0x80 and isHand is
                    // cleared, ending the signal that getDatas sends. getDatas posts Hand on every
                    // 40 ms tick while isHand is set, so many of these are queued and the first
                    // one to run ends the signal.
                    Runnable r1 = new Runnable() {
                        @Override
                        public void run() {
                            datas[1] = (byte) 0x80;
                            isHand = false;

                        }
                    };
                    new Handler().postDelayed(r1, 1000);//过1秒复位

                    break;

                case TAKEPHTO:
                    // This re-arms gesture detection one second after a photo, the same way as
                    // after a recording, and only when the camera bit is still set.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            if ((datas[8] & 0x02) == 0x02) {

                                logicGuest.startGuest();
                                st = "";
                            }
                        }
                    };
                    new Handler().postDelayed(run, 1000);
                    break;
                default:
                    break;
            }
        }
    };
    private int vW = 0;
    private int vH = 0;
    private int c = 3;
    int startRecord = -1;

    /**
     * Views are bound first because initView and everything after it use the bound fields. The
     * gesture callback and the storage-permission request are then registered, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freefly);
        ButterKnife.bind(this);
        // isRight has to be read before initView, which uses it to place seekbar3, to assign the
        // two sticks and to choose the sensor tip panel.
        isRight = (boolean) SPUtils.get(this, "isRight", false);

        // The photo and video folders are created here and again in onResume. Captures write
        // straight into these paths.
        File photofolder = new File(photopath);
        File videofolder = new File(videopath);
        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }

        initView();

        // The "isEnglish" preference picks which tip string both gravity tip panels show.
        boolean isEnglish = (boolean) SPUtils.get(this, "isEnglish", false);
        if (isEnglish) {
            mGrvitybg.setText(R.string.sensortips);
            mRGrvitybg.setText(R.string.sensortips);
        } else {
            mGrvitybg.setText(R.string.sensortipscn);
            mRGrvitybg.setText(R.string.sensortipscn);
        }

        logicGuest = LogicGuest.getInstance();
        logicGuest.setCallbackGuestListener(new LogicGuest.CallbackGuestListener() {
            @Override
            public void CallbackGuestState(String state) {
                Log.e(TAG, "CallbackGuestState: " + state);
                st = state;
                // GUEST_YES leads to a photo. It is ignored while RecordState() returns 2;
                // otherwise detection stops and the countdown begins.
                if (state.equals(LogicGuest.GUEST_YES)) {
                    isHand = false;
                    if (logicWiFi.RecordState() == 2) {
                        st ="";
                        return;
                    }
                    logicGuest.stopGuest();
                    startTakeTime(); //开始倒计时
                }
                // GUEST_OK leads to startVideo, which toggles recording. It is ignored while a
                // recording started from the button runs (isRecordBool is 1).
                if (state.equals(LogicGuest.GUEST_OK)) {
                    isHand = false;
                    if (isRecordBool == 1) {
                        return;
                    }
                    logicGuest.stopGuest();
                    startTakeTime();
                }
                // GUEST_SHOUZHANG leads to the hand signal. Detection is left running here, and
                // the countdown is skipped while RecordState() returns 2.
                if (state.equals(LogicGuest.GUEST_SHOUZHANG)) {
                    if (logicWiFi.RecordState() == 2) {
                        st = "";
                    } else {
                        startTakeTime();
                    }
                }
            }
        });

        // This asks for external-storage write access under request code 200. If the user refused
        // before, the rationale dialog lets them retry, through rationale.resume, or give up,
        // through rationale.cancel.
        AndPermission.with(this)
                .requestCode(200)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(FreeFlyActivity.this)
                                .setTitle("友好提醒")
                                .setMessage("你已拒绝过定位权限！再次拒绝您将无法存储照片录像，请慎重选择")
                                .setPositiveButton("再次尝试授权 ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                }).show();
                    }
                })
                .callback(listener)
                .start();
    }

    /**
     * The two shifts move BoardID right by 16 bits in total. For example, 0x20000 gives 2, which
     * makes takePhoto and lgHwEncoderSpsPps use 1920x1080.
     */
    private int getImageId() {
        int mBoardId = logicWiFi.BoardID() >> 10;
        int mImageId = mBoardId >> 6;
        Log.e("******", "minageid " + mImageId);
        return mImageId;
    }

    /**
     * startVideo is the gesture path for recording and is called from the countdown's timer
     * thread. Starting needs a live link. It captures a thumbnail, starts the time poll, the SD
     * recording when a card is online and the hardware encoder. Stopping ends the encoder, the SD
     * recording and the time poll. Both branches post VEDIO to re-arm detection.
     */
    private void startVideo() {
        if (!isStartVideo) {
            isStartVideo = true;
            gustVideoBool = true;
            MyAppliction.playSound(2,0);
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            // name is shared with takeVideo, onPause and the encoder callbacks. lgHwEncoderSpsPps
            // opens the app recording at this path once the encoder has started.
            name = videopath + time + ".mp4";
            String thum = videopath + time + ".jpg";
            if (logicWiFi.IsConnect() > 0) {
                logicWiFi.CapturePhoto(thum,0,0);
                // View changes go through runOnUiThread because this method runs on guestTimer's
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icTakevideo.setBackgroundResource(R.drawable.ic_video_pre);
                        record_time.setVisibility(View.VISIBLE);
                    }
                });
                StartTimerTask();
                if (logicWiFi.SdOnLine()) {
                    logicWiFi.SetSdCarFileFormat(1, "mp4");
                    logicWiFi.StartSdCarRecord();
                }
                // The encoder is started at 1280x720. Its output arrives in lgHwEncoderSpsPps and
                // lgHwEncoderH264.
                lgplayview1.startHwEncoder(1280,720,this);
                mHandler.sendEmptyMessage(VEDIO);
            }
        } else {
            isStartVideo = false;
            MyAppliction.playSound(2,0);
            lgplayview1.stopHwEncoder();
            logicWiFi.StopSdCarRecord();
            gustVideoBool = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
                    record_time.setVisibility(View.GONE);
                    record_time.setText("00:00");
                    record_time.setVisibility(View.GONE);
                }
            });
            StopTimerTask();
            mHandler.sendEmptyMessage(VEDIO);
        }

    }

    /**
     * 倒计时
     */
    private void startTakeTime() {
        // The timer waits one second and then ticks every second. Traced from 3, the ticks give 2,
        // 1 and then 0, at which point the action runs, about three seconds after the gesture.
        if (guestTimer == null) {
            guest_time.setVisibility(View.VISIBLE);
            MyAppliction.playSound(4, 0);
            guestTimer = new Timer();
            guestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown < 1) {
                        // The countdown cancels its own timer from inside its task. The current
                        // run still finishes, so the label update below runs once more, showing
                        // the value just reset to 3 on a hidden label.
                        closeTakePhotoTime();
                        if (st.equals(LogicGuest.GUEST_YES)) {
                            takePhoto();
                        }
                        if (st.equals(LogicGuest.GUEST_OK)) {
                            startVideo();

                        }

                        if (st.equals(LogicGuest.GUEST_SHOUZHANG)) {
                            mHandler.sendEmptyMessage(Hand);
                            isHand = true;
                            MyAppliction.playSound(8, 0);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            guest_time.setText(countdown + "");
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * This resets the countdown state so the next startTakeTime begins from 3 with a fresh timer.
     * guestTimer is set to null because startTakeTime uses null to mean no countdown is running.
     */
    private void closeTakePhotoTime() {
        countdown = 3;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guest_time.setVisibility(View.GONE);
                guest_time.setText("3");
            }
        });
        if (guestTimer != null) {
            guestTimer.cancel();
            guestTimer = null;
        }
    }


    /**
     * 初始化logicWiFi
     */
    private void initLogicLib() {
        // The library is configured and playback started on every resume. EnableSendData starts
        // out false and is turned on only by startSendData, once a connection exists.
        logicWiFi.Interface = this;
        logicWiFi.ConnetTimeOut = 500;
        logicWiFi.RecvTimeOutMs = 4000;
        logicWiFi.DecodeType = 1;
        logicWiFi.ListBufferType = 1;
        logicWiFi.ListCount = 5;
        logicWiFi.EnableSendData = false;
        logicWiFi.AudioPlay = 50;
        logicWiFi.AudioCapture = false;
        logicWiFi.AudioRecType = 0;
        logicWiFi.AudioPushType = 2;
        logicWiFi.AutoGetPriv = true;
        logicWiFi.EableFlyDbugData = false;
        logicWiFi.StartPlay(4, 0);  //开始回调，播放

    }


    /**
     * If the link is already up, sending resumes at once; otherwise it waits for
     * CallbackConnectState. Gesture detection is re-armed only for board id 2 with the camera bit
     * still set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initLogicLib();
        if (logicWiFi.IsConnect() == 1) {
            startSendData();
        }

        File photofolder = new File(photopath);
        File videofolder = new File(videopath);
        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }

        if (guestBroadId == 2) {
            if ((datas[8] & 0x02) == 0x02) {

                logicGuest.startGuest();

            }
        }
    }

    /**
     * 开启 发送数据
     */
    private void startSendData() {
        // The null check keeps a single send timer. Frames go out from its thread with no initial
        // delay and then every 40 ms, which is 25 frames a second.
        logicWiFi.EnableSendData = true;
        if (sendDatasTimer == null) {
            sendDatasTimer = new Timer();
            sendDatasTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    byte[] datas = getDatas();
                    logicWiFi.SendCtrlData(datas, datas.length);
                }
            }, 0, 40);
        }
    }

    /**
     * 封装Datas发送数据
     */
    public byte[] getDatas() {
        // Track mode refreshes only bytes 0 to 3, from the left stick and the track view, so bytes
        // 4 to 7 keep their last stick-mode values. Stick mode fills bytes 0 to 7. Byte 8 is never
        // written here, only by onClick, and the checksum is added on the returned copy.
        if (isTrack) {                   //平移状态下发送数据
            datas[0] = (byte) leftRockView.getY();
            // The track-view Y is doubled before mapping. For example, 100 gives 200, which is
            // sent as 73; 50 gives 100, which is sent as 155.
            if ((trackview.getTrackValueY() * 2.0f) > 128.0f) {  //当摇杆向右异步的Y轴正半轴
                datas[1] = (byte) ((trackview.getTrackValueY() * 2.0f) - 127.0f);
            } else if ((trackview.getTrackValueY() * 2.0f) < 128.0f) {
                datas[1] = (byte) (255.0f - trackview.getTrackValueY() * 2.0f);
            } else {
                datas[1] = (byte) 0x80;
            }
            // For example, a left stick X of 200 is sent as 200, and 50 is sent as 77. A value
            // between 127 and 128 falls through to the centre value 0x80.
            if (leftRockView.getX() > 127.0f) {
                datas[2] = (byte) leftRockView.getX();
            } else if (leftRockView.getX() < 128.0f) {
                datas[2] = (byte) Math.abs(leftRockView.getX() - 127.0f);
            } else {
                datas[2] = (byte) 0x80;
            }
            if ((trackview.getTrackValueX() * 2.0f) > 127.0f) {
                datas[3] = (byte) ((byte) trackview.getTrackValueX() * 2);
            } else {
                datas[3] = (byte) ((127f - trackview.getTrackValueX() * 2));
            }
        } else {     //实时模式下的状态发送数据
            // Byte 0 is the left stick Y, truncated to a byte, in both modes.
            datas[0] = (byte) leftRockView.getY();
            if (isSensor) {
                // This uses the same mapping as the right stick. For example, a gravity Y of 100
                // gives 155 and 150 gives 22.
                if (gravitySensor.getY() > 128) {
                    datas[1] = (byte) (gravitySensor.getY() - 128);
                } else if (gravitySensor.getY() < 128) {
                    datas[1] = (byte) Math.abs(255 - gravitySensor.getY());
                } else {
                    datas[1] = (byte) 0x80;
                }
            } else {
                // Right stick Y = 200 gives |128 − 200| = 72, Y = 50 gives 205, and exactly 128
                // gives 0x80.
                if (rightRockView.getY() > 128.0f) {
                    datas[1] = (byte) (Math.abs(128f - rightRockView.getY()));
                } else if (rightRockView.getY() < 128.0f) {
                    datas[1] = (byte) (Math.abs(255f - rightRockView.getY()));
                } else {
                    datas[1] = (byte) 0x80;
                }

                // The two checks run in this order, so the camera bit wins. A hand signal normally
                // sends 0xC0, but 0x60 when bit 0x02 of byte 8 is set, and each tick posts Hand
                // again.
                if (isHand) {
                    datas[1] = (byte) 0xc0;
                    mHandler.sendEmptyMessage(Hand);
                }
                if (((datas[8] & 0x02) == 0x02) && (isHand)) {
                    datas[1] = (byte) 0x60;
                    mHandler.sendEmptyMessage(Hand);
                }

            }

            // In right-hand mode byte 2 comes from the right stick or the sensor and byte 3 from
            // the left stick. The else branch below swaps these sources.
            if (isRight) {   //如果是右手模式
                if (isSensor) {   //如果是重力状态
                    if (gravitySensor.getX() > 127) {
                        datas[2] = (byte) gravitySensor.getX();
                    } else if (gravitySensor.getX() < 128) {
                        datas[2] = (byte) Math.abs(gravitySensor.getX() - 127);
                    } else {
                        datas[2] = (byte) 0x80;
                    }
                } else {
                    if (rightRockView.getX() > 128.0f) {
                        datas[2] = (byte) rightRockView.getX();
                    } else if (rightRockView.getX() < 128.0f) {
                        datas[2] = (byte) Math.abs(127f - rightRockView.getX());
                    } else {
                        datas[2] = (byte) 0x80;
                    }
                }
                if (leftRockView.getX() > 128.0f) {
                    datas[3] = (byte) leftRockView.getX();
                } else if (leftRockView.getX() < 128.0f) {
                    datas[3] = (byte) Math.abs(127f - leftRockView.getX());
                } else {
                    datas[3] = (byte) 0x80;
                }
            } else {
                // For example, a gravity X of 27 gives 100, and 127 gives 0.
                if (isSensor) {
                    if (gravitySensor.getX() > 127) {
                        datas[3] = (byte) gravitySensor.getX();
                    } else {
                        datas[3] = (byte) (127 - gravitySensor.getX());
                    }
                } else {
                    if (rightRockView.getX() > 128.0f) {
                        datas[3] = (byte) rightRockView.getX();
                    } else if (rightRockView.getX() < 128.0f) {
                        datas[3] = (byte) (127f - rightRockView.getX());
                    } else {
                        datas[3] = (byte) 0x80;
                    }
                }
                if (leftRockView.getX() > 128.0f) {
                    datas[2] = (byte) leftRockView.getX();
                } else if (leftRockView.getX() < 128.0f) {
                    datas[2] = (byte) (Math.abs(127f - leftRockView.getX()));
                } else {
                    datas[2] = (byte) 0x80;
                }
            }

            // Bit 0x20 is always set in byte 4, so the byte is 0x20 at rest and 0x60 during a 360
            // turn.
            datas[4] = (byte) (turn360Datas[0] | 0x20); //360旋转按钮
            // For example, slider 3 at 32 gives 32, and 0xA0 while the take-up pulse is on.
            datas[5] = (byte) ((byte) (getSeekbarValue(seekbar3.getValue())) | turnupDatas);
            datas[6] = (byte) (getSeekbarValue(seekbar1.getValue()));
            // For example, slider 2 at 32 with the first speed step gives 32 | 0x40, which is
            // 0x60.
            datas[7] = (byte) (getSeekbarValue(seekbar2.getValue()) | speedDatas);
        }
        // Byte 9 is the checksum: XOR of bytes 0..8 plus 0x55, keeping the low 8 bits. For
        // example, an XOR of 0x12 gives 0x67, and an XOR of 0xC0 gives 0x115, which is sent as
        // 0x15. Any byte written after this line is not covered, so every field must be set above
        // it.
        // The checksum is made on a copy, which is what goes out, so a tap that changes byte 8 on
        // the UI thread meanwhile can't leave the two out of step.
        byte[] frame = datas.clone();
        frame[9] = (byte) ((frame[0] ^ frame[1] ^ frame[2] ^ frame[3] ^ frame[4] ^ frame[5] ^ frame[6] ^ frame[7] ^ frame[8]) + 0x55);
        return frame;
    }

    /**
     * The value is truncated to an int. Values up to 31 are mirrored to 31 − v, so 0 gives 31, 20
     * gives 11 and 31 gives 0; larger values pass through, so 50 gives 50. The final mask keeps
     * the low byte, so 300 gives 44.
     */
    public int getSeekbarValue(float value) {
        int vl = (int) value;
        if (vl <= 31) {
            vl = vl - 31;
        }

        if (vl <= 0) {
            vl = vl * -1;
        }

        return vl & 0xFF;
    }

    /**
     * 停止发送数据
     */
    private void stopSendDatas() {
        // The timer is set to null so a later startSendData can create a new one.
        logicWiFi.EnableSendData = false;
        if (sendDatasTimer != null) {
            sendDatasTimer.cancel();
            sendDatasTimer = null;
        }
    }

    /**
     * Views are placed with absolute margins computed from x and y. Both sticks are squares half
     * the screen height, centred in each half of the screen. On a phone at 1920x1080 they are 540
     * px wide, 270 px from the top, at left margins of 210 and 1170.
     */
    private void initView() {
        lgplayview1.setVisibility(View.VISIBLE);
        //rock的宽
        int rockh;
        int w, h, setw, seth;
        int rocktop, rockleft;

         /*平板适配   isTabletDevice*/
        if (MyAppliction.isTabletDevice(this)) {
            rockh = (int) (MyAppliction.height * 0.50);
            w = (int) (x * 0.25);
            h = (int) (y * 0.05);
            setw = (int) (y * 0.08);
            seth = (int) (y * 0.32);
        } else {
            rockh = (int) (MyAppliction.height * 0.50);
            w = (int) (x * 0.3);
            h = (int) (y * 0.08);
            setw = (int) (y * 0.16);
            seth = (int) (y * 0.64);
        }
        // rocktop centres a stick vertically and rockleft centres it in the left half. The right
        // stick adds x / 2 to that left margin.
        rocktop = (y - rockh) / 2;
        rockleft = ((x / 2) - rockh) / 2;

        setLayoutParams(rockleft, rocktop, rockh, rockh, rock1);
        setLayoutParams(x / 2 + rockleft, rocktop, rockh, rockh, rock2);
        trackball = findViewById(R.id.trackball);

        seekbar1 = findViewById(R.id.seekbar1);
        seekbar2 = findViewById(R.id.seekbar2);
        seekbar3 = findViewById(R.id.seekbar3);

        int verTop = (int) (y / 2 - h / 2);
        int top = (int) (y * 0.9);
        // The two horizontal sliders sit at 90% of the height. On a 1080 px phone screen that is
        // 972 px, each slider 576 by 86 px.
        setLayoutParams((int) (x * 0.12), top, w, h, seekbar1);
        setLayoutParams((int) (x * 0.62), top, w, h, seekbar2);
        // seekbar3 is placed on the right edge in left-hand mode and near the left edge in
        // right-hand mode. With w = 576 and h = 86, the right-hand margin is −288 + 57 = −231, so
        // the slider starts partly off-screen.
        if (!isRight) {
            setLayoutParams((int) (x * 0.950 - w / 2), verTop, w, h, seekbar3);
        } else {

            setLayoutParams(-w / 2 + h * 2 / 3, verTop, w, h, seekbar3);
        }
        /**
         *  设置透庭时间位置
         */

        setLayoutParams((int) (x * 0.47), (int) (y * 0.38), FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, guest_time);

        //设置layoutsettingright的位置
        setLayoutParams((int) (x * 0.960 - setw / 2), (y - seth) / 2, setw, seth, settinglayoutRight);

        freeBack.setOnClickListener(this);  //返回按钮

        icTakephoto.setOnClickListener(this); //拍照按钮
        icTakevideo.setOnClickListener(this); //摄像按钮
        icGracity.setOnClickListener(this);   //重力按钮
        tvSpeed.setOnClickListener(this);     //速度
        ic360.setOnClickListener(this);       //360
        icTrack.setOnClickListener(this);     //平移按钮
        icMenu.setOnClickListener(this);      //三条线菜单
        icTakeup.setOnClickListener(this);     //上升按钮
        icTakedown.setOnClickListener(this);   //下降按钮
        changecamrea.setOnClickListener(this);
        tvStop.setOnClickListener(this);      //停止
        ivReset.setOnClickListener(this);      //Reset
        ivRotaryscreen.setOnClickListener(this); //旋转
        ivVr.setOnClickListener(this); // VR
        ivNohead.setOnClickListener(this); // 无头 按钮
        icTrackspeed.setOnClickListener(this); // 平移速度
        ivNohead.setOnClickListener(this); //增加无头模式开关


        // The sensor tips go on the side that hides the right stick's role in gravity mode. This
        // is leftTips in right-hand mode and rightTips otherwise.
        if (isRight) {
            rightRockView = rock1;
            leftRockView = rock2;
            sensorTips = leftTips;
        } else {
            leftRockView = rock1;
            rightRockView = rock2;
            sensorTips = rightTips;
        }
        // The sensor object is created here, but it samples only between onTouch's ACTION_DOWN and
        // ACTION_UP.
        gravitySensor = new GravitySensor(this);
    }

    /**
     * This replaces any layout params on the view with FrameLayout params, using the given size
     * and left and top margins. The parameters x and y shadow the screen-size fields.
     */
    private void setLayoutParams(int x, int y, int w, int h, View view) {   //设置控件的位置
        FrameLayout.LayoutParams seekbar1Params = new FrameLayout.LayoutParams(w, h);
        seekbar1Params.setMargins(x, y, 0, 0);
        view.setLayoutParams(seekbar1Params);
    }

    /**
     * The back button plays sound 1 and finishes. Every other button plays sound 2 before it is
     * handled.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.free_back) {
            MyAppliction.playSound(1,0);
            finish();
        } else {
            MyAppliction.playSound(2, 0);
            switch (v.getId()) {
                case R.id.changecamrea:
                    // Bit 0x02 of byte 8 toggles. When it turns on, detection starts only for
                    // board id 2, and an ongoing hand signal has byte 1 forced to 0xFF. When it
                    // turns off, detection stops.
                    datas[8] = (byte) (datas[8] ^ 0x02);
                    if ((datas[8] & 0x02) == 0x02) {
                        if(isHand){
                            datas[1] = -1;
                        }
                            if(guestBroadId == 2) {
                                logicGuest.startGuest();
                            }

                        changecamrea.setBackgroundResource(R.drawable.changecamear_pre);


                    } else {
                        logicGuest.stopGuest();
                        changecamrea.setBackgroundResource(R.drawable.changecamear_nor);
                    }
                    break;
                case R.id.hide:  //隐藏
                    // Hiding the controls also stops sending, so no control frames go out until
                    // touch_iv is tapped and sending is restarted.
                    closeTrack();
                    seekbar1.setVisibility(View.INVISIBLE);
                    seekbar2.setVisibility(View.INVISIBLE);
                    seekbar3.setVisibility(View.INVISIBLE);
                    centerLine.setVisibility(View.INVISIBLE);
                    sensorTips.setVisibility(View.INVISIBLE);
                    tvStop.setVisibility(View.GONE);
                    rock1.setVisibility(View.GONE);
                    rock2.setVisibility(View.GONE);
                    icTakeup.setVisibility(View.GONE);
                    icTakedown.setVisibility(View.GONE);
                    changecamrea.setVisibility(View.GONE);
                    settinglayoutRight.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    isMenuOpen = isSensorOpen = false;
                    icGracity.setClickable(false);
                    tvSpeed.setClickable(false);
                    ic360.setClickable(false);
                    icTrack.setClickable(false);
                    ivEyes.setBackgroundResource(R.drawable.icon_eye_pre);
                    stopSendDatas();
                    touch_iv.setVisibility(View.VISIBLE);
                    break;
                case R.id.high:  //增加模式开关
                    // When switched on, the stick that fills byte 0 (rock2 in right-hand mode,
                    // rock1 otherwise) is fixed with its knob set to (0, mRockerBg_R). When
                    // switched off, both sticks are released and their knobs set to (0, 0).
                    isHight = !isHight;
                    if (isHight) {
                        ivHigh.setBackgroundResource(R.drawable.sethight_sel);
                        if (isRight) {
                            rock2.setFixed(true);
                            rock2.setRockerBtn_XY(0, rock2.mRockerBg_R);
                        } else {
                            rock1.setFixed(true);
                            rock1.setRockerBtn_XY(0, rock2.mRockerBg_R);
                        }

                    } else {

                        ivHigh.setBackgroundResource(R.drawable.sethight_nor);
                        rock1.setFixed(false);
                        rock1.setRockerBtn_XY(0,0);
                        rock2.setFixed(false);
                        rock2.setRockerBtn_XY(0,0);
                    }
                    break;
                case R.id.ic_360:  //360
                    turn360();
                    break;
                case R.id.ic_gracity:   //重力
                    if (!isSensorOpen) {
                        openSensor();
                    } else {
                        closeSensor();
                    }
                    break;
                case R.id.ic_menu:  //三条线
                    if (!isMenuOpen) {   //如果未打开
                        icMenu.setBackgroundResource(R.drawable.ic_menu_pre);
                        // In left-hand mode seekbar3 sits on the right edge under the menu, so it
                        // is hidden while the menu is open. It is shown again on close unless
                        // track mode is on.
                        if (!isRight) {
                            seekbar3.setVisibility(View.INVISIBLE);
                        }
                        settinglayoutRight.setVisibility(View.VISIBLE);
                    } else {
                        icMenu.setBackgroundResource(R.drawable.ic_menu_nor);
                        if (!isTrack) {
                            seekbar3.setVisibility(View.VISIBLE);
                        }
                        settinglayoutRight.setVisibility(View.GONE);
                    }
                    isMenuOpen = isMenuOpen ? false : true;
                    break;
                case R.id.ic_nohead:     //无头
                    // Bit 0x01 of byte 8 toggles, and its icon follows the bit, so the icon and
                    // the frame stay in step.
                    datas[8] = (byte) (datas[8] ^ 0x01);
                    if ((datas[8] & 0x01) == 0x01) {
                        ivNohead.setImageResource(R.drawable.nohead_sel);
                    } else {
                        ivNohead.setImageResource(R.drawable.nohead_nor);
                    }
                    break;
                case R.id.ic_takedown:  //下降
                    icTakedown.setBackgroundResource(R.drawable.takedown_pre);
                    // Bit 0x08 is sent for one second. A second tap within that second sets the
                    // bit again, and the first pending clear still ends it.
                    datas[8] |= 8;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears only the 0x08 bit set above, so the toggles stay.
                            datas[8] = (byte) (datas[8] & 0xf7);
                            icTakedown.setBackgroundResource(R.drawable.takedown_nor);
                        }
                    }, 1000);
                    break;
                case R.id.ic_takephoto:  //拍照
                    takePhoto();
                    break;
                case R.id.ic_takeup:  //上升
                    // The take-up pulse lives in turnupDatas rather than byte 8; getDatas ORs it
                    // into byte 5 in stick mode only.
                    turnupDatas = (byte) (turnupDatas | 0x80);
                    icTakeup.setBackgroundResource(R.drawable.takeup_pre);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            turnupDatas = (byte) (turnupDatas & 0x7f);
                            icTakeup.setBackgroundResource(R.drawable.takeup_nor);
                        }
                    }, 1000);
                    break;
                case R.id.ic_takevideo:
                    takeVideo();
                    break;
                case R.id.ic_track:  //平移按钮
                    if (!isTrack) {   //如果是假的话
                        openTrack();
                    } else {
                        closeTrack();
                    }
                    break;
                case R.id.ic_trackspeed:   //平移速度
                    // The first tap gives 1, which selects "1 : 2" with Translate_Time 6. Further
                    // taps move through 9 and 3 and then repeat.
                    trackSpeedTemp++;
                    if ((trackSpeedTemp % 3) == 0) {
                        tvTrackspeed.setText("1 : 1");
                        trackview.Translate_Time = 3;
                    }
                    if (trackSpeedTemp % 3 == 1) {
                        tvTrackspeed.setText("1 : 2");
                        trackview.Translate_Time = 6;
                    }
                    if (trackSpeedTemp % 3 == 2) {
                        tvTrackspeed.setText("1 : 3");
                        trackview.Translate_Time = 9;
                    }
                    break;
                case R.id.iv_reset:
                    // This sets byte 8 to 0x20 plus the toggles, which stay as their icons show
                    // them. A slider value of 32 maps to 32 in getSeekbarValue.
                    datas[8] = (byte) ((datas[8] & 0x03) | 0x20);
                    ivReset.setImageResource(R.drawable.icon_reset_pre);
                    seekbar1.setValue(32);
                    seekbar2.setValue(32);
                    seekbar3.setValue(32);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            datas[8] = (byte) (datas[8] & 0xdf);
                            ivReset.setImageResource(R.drawable.icon_reset_nor);

                        }
                    }, 1000);
                    break;
                case R.id.iv_rotaryscreen:
                    rotatPicture();
                    break;
                case R.id.iv_vr:
                    if (logicWiFi.IsConnect() == 1) {
                        // VR only switches while connected. The icon follows lgplayview1.EnableVR.
                        lgplayview1.EnableVR = !lgplayview1.EnableVR;
                        if (lgplayview1.EnableVR) {
                            ivVr.setImageResource(R.drawable.icon_vr_pre);
                        } else {
                            ivVr.setImageResource(R.drawable.icon_vr_nor);
                        }
                    }
                    break;
                case R.id.touch_iv:
                    icGracity.setClickable(true);
                    tvSpeed.setClickable(true);
                    ic360.setClickable(true);
                    icTrack.setClickable(true);
                    topLayout.setVisibility(View.VISIBLE);
                    seekbar1.setVisibility(View.VISIBLE);
                    seekbar2.setVisibility(View.VISIBLE);
                    seekbar3.setVisibility(View.VISIBLE);
                    tvStop.setVisibility(View.VISIBLE);
                    rock1.setVisibility(View.VISIBLE);
                    rock2.setVisibility(View.VISIBLE);
                    icTakeup.setVisibility(View.VISIBLE);
                    icTakedown.setVisibility(View.VISIBLE);
                    changecamrea.setVisibility(View.VISIBLE);
                    ivEyes.setBackgroundResource(R.drawable.icon_eye_nor);
                    // This restores the controls hidden by the hide button and restarts sending,
                    // which EnableSendData allows again at once.
                    startSendData();
                    touch_iv.setVisibility(View.GONE);
                    break;
                case R.id.tv_speed:  //特技
                    // The first tap selects 0x40, the second 0x80 and the third 0x00, then the
                    // cycle repeats.
                    presscount++;
                    int count = presscount % 3;
                    if (count == 1) {
                        speedDatas = 0x40;
                        tvSpeed.setImageResource(R.drawable.speed_1);
                    } else if (count == 2) {

                        tvSpeed.setImageResource(R.drawable.speed_2);
                        speedDatas = (byte) 0x80;
                    } else if (count == 0) {
                        speedDatas = 0x00;
                        tvSpeed.setImageResource(R.drawable.speed_0);
                    }
                    break;
                case R.id.tv_stop:   //停止
                    // Together these two steps leave byte 8 equal to 0x10 plus the nohead and
                    // camera toggles, which stay as their icons show them.
                    datas[8] &= 0x13;
                    datas[8] |= 0x10;
                    tvStop.setBackgroundResource(R.drawable.freestopbtn_sel);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvStop.setBackgroundResource(R.drawable.freestopbtn_nor);
                            // Clears only the 0x10 bit, so the 0x01 and 0x02 toggles stay.
                            datas[8] = (byte) (datas[8] & 0xef);
                        }
                    }, 1000);
                    break;
            }
        }
    }

    /**
     * 关闭平移
     */
    private void closeTrack() {
        // This clears the track view and shows the right stick again. getDatas switches back to
        // stick mode as soon as isTrack is false.
        trackview.cleanTrack();
        icTrack.setBackgroundResource(R.drawable.ic_track_nor);
        icGracity.setClickable(true);
        rightRockView.setVisibility(View.VISIBLE);
        trackLayout.setVisibility(View.GONE);
        trackspeedLayout.setVisibility(View.GONE);
        isTrack = false;
    }

    /**
     * 开启平移
     */
    private void openTrack() {
        // Gravity mode and track mode both replace the right stick, so gravity mode is closed
        // first. The settings menu is closed too.
        if (isSensorOpen) {
            closeSensor();
        }
        icTrack.setBackgroundResource(R.drawable.ic_track_pre);
        rightRockView.setVisibility(View.GONE);
        settinglayoutRight.setVisibility(View.GONE);
        isMenuOpen = false;
        trackLayout.setVisibility(View.VISIBLE);
        trackspeedLayout.setVisibility(View.VISIBLE);
        isTrack = true;
    }

    /**
     * Each call sends the resolution parameter, alternating between the two byte values, and then
     * flips isVga.
     */
    private void changeVga() {
        ArrayList<LogicWiFi.lgRecvInFo> parArray = new ArrayList<LogicWiFi.lgRecvInFo>();
        if (!isVga) {
            parArray.add(logicWiFi.new lgRecvInFo(logicWiFi.getStResolutionKId(), new byte[]{0X02}));
            logicWiFi.SetParameters(parArray);
        } else {
            parArray.add(logicWiFi.new lgRecvInFo(logicWiFi.getStResolutionKId(), new byte[]{0X04}));
            logicWiFi.SetParameters(parArray);
        }
        isVga = isVga ? false : true;

    }

    /**
     * Every press sends the same mirror parameter value in a one-entry list.
     */
    private void rotatPicture() {
        ArrayList<LogicWiFi.lgRecvInFo> parArray = new ArrayList<LogicWiFi.lgRecvInFo>();
        parArray.add(logicWiFi.new lgRecvInFo(logicWiFi.getStMirrorImgKId(), new byte[]{0x06}));
        logicWiFi.SetParameters(parArray);
    }

    /*
        * 旋转360
        * */
    private void turn360() {
        // Turns are ignored in track mode. A turn sets 0x40 in byte 4's source. It lasts 2500 ms
        // unless the 80 ms poll sees the stick move first.
        if (!isTrack) {
            // Ends a turn still running, its poll and its pending stop, before this one starts.
            closeTurn360();
            ic360.setBackgroundResource(R.drawable.ic_360_pre);
            turn360Datas[0] = 0x40;
            turn360Timer = new Timer();
            turn360Timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Byte 1 in 81..127 means a right stick Y of 209..255, and 206..254 means a Y
                    // of 1..49. For example, Y = 220 gives 92 and ends the turn. Byte 3 is checked
                    // the same way for sideways movement.
                    if (((datas[1] & 0xff) > 80) && ((datas[1] & 0xff) < 128)) {
                        closeTurn360();
                    }
                    if (((datas[1] & 0xff) > 205) && ((datas[1] & 0xff) < 255)) {
                        closeTurn360();
                    }
                    if (((datas[3] & 0xff) > 205) && ((datas[3] & 0xff) < 255)) {
                        closeTurn360();
                    }
                    if (((datas[3] & 0xff) > 80) && ((datas[3] & 0xff) < 128)) {
                        closeTurn360();
                    }
                }
            }, 0, 80);
            // The handler is created here on the UI thread, so stop360Runnable runs there.
            // closeTurn360 removes it from this handler.
            turn360Handler = new Handler();
            turn360Handler.postDelayed(stop360Runnable, 2500);
        }
    }


    /**
     * This is called from the UI thread and from the poll timer's thread, so the icon change goes
     * through runOnUiThread. Cancelling the timer from its own task lets the current run finish.
     */
    private void closeTurn360() {
        turn360Datas[0] = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ic360.setBackgroundResource(R.drawable.ic_360_nor);
            }
        });
        if (turn360Handler != null && stop360Runnable != null) {
            turn360Handler.removeCallbacks(stop360Runnable);
        }
        if (turn360Timer != null) {
            turn360Timer.cancel();
            turn360Timer = null;
        }
    }

    /**
     * Gravity sampling ends and the right stick returns. isSensor is cleared only by onTouch's
     * ACTION_UP.
     */
    private void closeSensor() {
        rightRockView.setVisibility(View.VISIBLE);
        centerLine.setVisibility(View.INVISIBLE);
        sensorTips.setVisibility(View.INVISIBLE);
        icGracity.setBackgroundResource(R.drawable.ic_gravity_nor);
        gravitySensor.endGravity();
        isSensorOpen = false;
    }

    /**
     * Track mode is left first, since both modes replace the right stick. The touch listener is
     * attached here, so the sensor samples only while sensorTips is pressed.
     */
    private void openSensor() {
        if (isTrack) {
            closeTrack();
        }
        rightRockView.setVisibility(View.GONE);
        centerLine.setVisibility(View.VISIBLE);
        sensorTips.setVisibility(View.VISIBLE);
        sensorTips.setOnTouchListener(this);
        icGracity.setBackgroundResource(R.drawable.ic_gravity_pre);
        isSensorOpen = true;
    }

    /**
     * This is the button path for recording. It works only while connected and while no gesture
     * recording runs. Starting also requires the SD card to be online and not full before it
     * records there. Stopping hands name to MediaScannerNotifier.
     */
    private void takeVideo() {
        if (logicWiFi.IsConnect() == 1) {   //如果连接成功

            if (!gustVideoBool) {             // 在不透庭情况下
                if (!isStartVideo) {   //如果不是
                    isStartVideo = true;
                    isRecordBool = 1;
                    Date date = new Date();
                    String time = FileManageSys.y_sformat.format(date);
                    name = videopath + time + ".mp4";
                    String thumName = videopath + time + ".jpg";
                    logicWiFi.CapturePhoto(thumName,0,0);
                    icTakevideo.setBackgroundResource(R.drawable.ic_video_pre);  //改变录像图标
                    record_time.setVisibility(View.VISIBLE);
                    StartTimerTask();
                    lgplayview1.startHwEncoder(1280,720,this);
                    if (logicWiFi.SdOnLine() && !logicWiFi.SdIsFull()) {
                        logicWiFi.StartSdCarRecord();
                    }
                } else if ((logicWiFi.IsConnect() == 1) && (!gustVideoBool)) {

                    isStartVideo = false;
                    isRecordBool = 0;
                    lgplayview1.stopHwEncoder();
                    if (logicWiFi.SdOnLine()) {
                        logicWiFi.StopSdCarRecord();
                    }
                    icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
                    new MediaScannerNotifier(this, name);
                    record_time.setVisibility(View.GONE);
                    record_time.setText("00:00");
                    StopTimerTask();
                }
            }
        }
    }

    /**
     * The poll reads RecordTimes on the timer thread and posts the formatted text as TIME_UPDATE,
     * so the TextView is only changed on the UI thread.
     */
    public void StartTimerTask() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recordTime = logicWiFi.RecordTimes();
                String time = TimeUtils.formatTime(recordTime);
                Message msg = mHandler.obtainMessage(TIME_UPDATE, time);
                msg.sendToTarget();
            }
        }, 1000, 1000);
    }

    /**
     * The timer is cancelled but not set to null. StartTimerTask always creates a fresh one.
     */
    public void StopTimerTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * This is called from the UI thread by the button and from the countdown thread by a gesture,
     * which is why the animation uses runOnUiThread. An image id of 2 asks for a 1920x1080
     * capture. An SD-card photo is also taken when a card is online and not full.
     */
    private void takePhoto() {
        if (logicWiFi.IsConnect() == 1) {
            int imageId = getImageId();
            Date pdate = new Date();
            String ptime = FileManageSys.y_sformat.format(pdate);
            String photoName = photopath + ptime + ".jpg";
            if (imageId == 2) {
                logicWiFi.CapturePhoto(photoName,1920,1080);
            } else {
                logicWiFi.CapturePhoto(photoName,0,0);
            }

            if (logicWiFi.SdOnLine()) {
                if (!logicWiFi.SdIsFull()) {
                    logicWiFi.SdCarGeneralPhoto(1);
                }
            }
            MyAppliction.playSound(5,0 );
            mHandler.sendEmptyMessage(TAKEPHTO);
            startTakePhotoAnimatot();
        }

    }

    /**
     * name is the path of the current or last recording. It stays null until the first recording,
     * and the encoder and scan callbacks check for that.
     */
    String name;

    /**
     * 拍照动画特效
     */
    private void startTakePhotoAnimatot() {
        // A toast plus a flash overlay shown for 100 ms.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FreeFlyActivity.this, "Save successfully ...", Toast.LENGTH_SHORT).show();
                ivPhotoFlash.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivPhotoFlash.setVisibility(View.GONE);
                    }
                }, 100);
            }
        });
    }

    /**
     * If RecordState() is non-zero, any recording is stopped and all recording flags are reset.
     * The 360 poll timer is cancelled and sending stops; onResume restarts sending if the link is
     * still up.
     */
    @Override
    protected void onPause() {
        logicWiFi.RecordState();
        if (logicWiFi.RecordState() != 0) {                  //如果此时在录制中
            MyAppliction.playSound(2,0);
            // The encoder and the flags go with the recording, so the next press starts one. The
            // encoder stops first, so its last frames still reach the file.
            lgplayview1.stopHwEncoder();
            logicWiFi.StopRecord();
            logicWiFi.StopSdCarRecord();
            isStartVideo = false;
            isRecordBool = 0;
            gustVideoBool = false;
            logicGuest.stopGuest();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
                    record_time.setVisibility(View.GONE);
                    record_time.setText("00:00");
                    record_time.setVisibility(View.GONE);
                    if (name != null) {
                        new MediaScannerNotifier(FreeFlyActivity.this, name);
                    }
                }
            });
            StopTimerTask();
        }
        // Only the poll timer is cancelled here. A pending stop360Runnable still runs on the main
        // looper.
        if (turn360Timer != null) {
            turn360Timer.cancel();
            turn360Timer = null;
        }

        stopSendDatas();
        super.onPause();
    }

    /**
     * Gravity and track modes are closed and the listener is detached, so LogicWiFi callbacks no
     * longer reach this instance. StopPlay pairs with the StartPlay in initLogicLib.
     */
    @Override
    protected void onDestroy() {
        if (isSensorOpen) {
            closeSensor();
            isSensorOpen = false;
            isSensor = false;
        }
        if (isTrack) {
            trackview.cleanTrack();
        }

        logicWiFi.Interface = null;
        logicWiFi.StopPlay();
        logicGuest.stopGuest();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * This is attached only to sensorTips, in openSensor. Pressing starts gravity sampling and
     * releasing ends it. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gravitySensor.startGravity();
                isSensor = true;
                break;
            case MotionEvent.ACTION_UP:
                gravitySensor.endGravity();
                isSensor = false;
                break;
        }
        return false;
    }


    /**
     * This and the other empty callbacks below satisfy LogicWiFiInterface. Their events are
     * ignored on this screen.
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
     * Status 1 and 2 are forwarded as ISCONNECTED and DISCONNECT; any other status is ignored.
     * Going through mHandler moves the timer start and stop onto the UI thread from whatever
     * thread calls this.
     */
    @Override
    public void CallbackConnectState(int Status) {
        if (Status == 1) {
            mHandler.obtainMessage(ISCONNECTED).sendToTarget();
        } else if (Status == 2) {
            mHandler.obtainMessage(DISCONNECT).sendToTarget();
        }
    }

    @Override
    public void CallbackParameters(final LogicWiFi.lgRecvInFo[] RecvInFoArray) {

    }

    /**
     * Frames with no size are skipped. Every sized frame goes to LogicGuest for gesture detection,
     * with 0.55f, but only StreamFormat 0 is drawn.
     */
    @Override
    public void CallbackStream(LogicWiFi.lgFrameInFo InFo, byte[] FrameBuf) {
        if (InFo.Height > 0 && InFo.Width > 0) {
            logicGuest.setFrame(FrameBuf, InFo.Width, InFo.Height, 0.55f);
            if (InFo.StreamFormat == 0x0)
                lgplayview1.doFrame(InFo, FrameBuf);
        }
    }

    /**
     * Each saved photo or thumbnail is handed to MediaScannerNotifier; a null name is skipped.
     */
    @Override
    public void CallbackCapturePhoto(String PhotoName) {
        if (PhotoName != null) {
            new MediaScannerNotifier(this, PhotoName);
        }
    }

    @Override
    public void CallbackH264Stream(LogicWiFi.lgH264StreamInFo InFo, byte[] Data) {
    }

    @Override
    public void CallbackRecYuv(byte[] Data, int W, int H) {

    }

    @Override
    public void CallbackUpgrade(int Percent, int Status) {

    }

    /**
     * The app recording is opened only once the encoder reports non-empty SPS and PPS data and a
     * file name exists. An image id of 2 records at 1920x1080; otherwise the encoder's own size is
     * used.
     */
    @Override
    public void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int w, int h) {
        if( w > 0 && h > 0 && sps.length > 0 && pps.length > 0 && name !=null) {
            int imageId = getImageId();
            if (imageId == 2) {
                startRecord = logicWiFi.StartAppRecord(1920, 1080, true, name);
            } else {
                startRecord =logicWiFi.StartAppRecord(w, h, true, name);
            }
            logicWiFi.RecSpsPps(sps,pps);
        }
    }

    /**
     * Encoded frames are passed on only in AV record model 1 and with a positive timestamp. Empty
     * buffers are dropped.
     */
    @Override
    public void lgHwEncoderH264(byte[] h264, long pts, int keyFrame) {
        if (logicWiFi.GetAVRecModel() == 1 && h264.length > 0 && pts > 0) {
            logicWiFi.RecH26(h264,pts,keyFrame);
        }
    }

    /**
     * When the encoder stops in model 1, the app recording is closed and the file is handed to
     * MediaScannerNotifier.
     */
    @Override
    public void lgHwEncoderStop() {
        if (logicWiFi.GetAVRecModel() == 1) {
            logicWiFi.StopRecord();
            if (name != null) {
                new MediaScannerNotifier(this, name);
            }
        }
    }
}

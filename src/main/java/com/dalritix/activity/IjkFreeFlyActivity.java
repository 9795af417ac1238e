/*
 * Runs a remote-control screen that plays a live RTSP video stream and, while active, hands a
 * ten-byte control frame to the video view's sendRtcpRrData every 40 ms. Two on-screen sticks, a
 * gravity sensor, a track view, three sliders and several buttons write the shared static datas
 * array and some flag fields on the UI thread. getDatas runs on a timer thread, reads that state
 * into bytes 0–7, copies the array and adds a checksum. Byte 8 holds toggles and one-second pulses
 * that onClick sets directly. Photos and recordings go through the video view, whose callbacks
 * media-scan the files and set the recording flag; onResume starts playback and sending, onPause
 * stops sending, and onStop releases the player.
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
import com.zenvevan.utils.FileManageSys;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkMpOptions;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Listens to clicks on every control button itself, and to touches on the sensor tip area, where a
 * held finger feeds gravity values into the frame.
 */
public class IjkFreeFlyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static ImageView trackball;
    /**
     * The control frame. getDatas rewrites bytes 0–7 on each send, onClick owns byte 8, and byte 9
     * is written only in the copy that goes out. Being static, its values, the byte 8 toggles
     * among them, outlive one activity instance.
     */
    public static byte[] datas = new byte[10];
    @BindView(R.id.free_back)
    ImageView freeBack;
    @BindView(R.id.iv_pppp)
    ImageView ivPhotoFlash;
    @BindView(R.id.changecamrea)
    ImageView changecamrea;
    @BindView(R.id.tv_speed)
    ImageView tvSpeed;
    @BindView(R.id.tv_stop)
    ImageView tvStop;
    @BindView(R.id.ic_nohead)
    ImageView ivNohead;
    @BindView(R.id.iv_vr)
    ImageView ivVr;
    @BindView(R.id.iv_rotaryscreen)
    ImageView ivRotaryscreen;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.hide)
    ImageView ivEyes;
    @BindView(R.id.high)
    ImageView ivHigh;
    @BindView(R.id.rock1)
    RockerView rock1;
    @BindView(R.id.rock2)
    RockerView rock2;
    @BindView(R.id.left_tips)
    RelativeLayout leftTips;
    @BindView(R.id.right_tips)
    RelativeLayout rightTips;
    @BindView(R.id.grvitybg)
    TextView mGrvitybg;
    @BindView(R.id.right_grvitybg)
    TextView mRGrvitybg;
    @BindView(R.id.tv_trackspeed)
    TextView tvTrackspeed;
    @BindView(R.id.ic_track)
    ImageView icTrack;
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    @BindView(R.id.ic_takephoto)
    ImageView icTakephoto;
    @BindView(R.id.ic_takevideo)
    ImageView icTakevideo;
    @BindView(R.id.ic_gracity)
    ImageView icGracity;
    @BindView(R.id.ic_360)
    ImageView ic360;
    @BindView(R.id.trackview)
    MyTarckView trackview;
    @BindView(R.id.track_layout)
    RelativeLayout trackLayout;
    @BindView(R.id.ic_trackspeed)
    ImageView icTrackspeed;
    @BindView(R.id.trackspeed_layout)
    LinearLayout trackspeedLayout;
    @BindView(R.id.ic_takeup)
    ImageView icTakeup;
    @BindView(R.id.ic_takedown)
    ImageView icTakedown;
    @BindView(R.id.tv_recordtime)
    TextView record_time;
    @BindView(R.id.guestTime)
    TextView guest_time;
    @BindView(R.id.settinglayout_right)
    LinearLayout settinglayoutRight;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.video_view)
    IjkVideoView mVideoView;
    @BindView(R.id.centerLine)
    ImageView centerLine;
    @BindView(R.id.touch_iv)
    ImageView touch_iv;
    private static final String TAG = "123456";
    private RelativeLayout sensorTips;
    private LogicGuest logicGuest;
    /**
     * Message codes for mHandler: a connect starts sending, a disconnect stops sending and ends
     * any recording.
     */
    private static final int ISCONNECTED = 100;
    private static final int DISCONNECT = 101;
    private static final int TIME_UPDATE = 110; //计时
    public static final int TIME_TURNUP = 200;
    private Timer timer;
    private Timer guestTimer;
    /**
     * Elapsed recording time. The record timer thread writes these and mHandler shows m and s on
     * the UI thread.
     */
    private int sec = 0;
    private int min = 0;
    private String m = null;
    private String s = null;
    private GravitySensor gravitySensor;
    private boolean recording = false;
    /**
     * Read from preferences in onCreate. It swaps which on-screen stick plays each role, which of
     * bytes 2 and 3 each stick feeds, and the side seekbar3 sits on.
     */
    private boolean isRight; //左手模式
    /**
     * True while the track view replaces the right stick. getDatas then fills only bytes 0–3, so
     * bytes 4–7 keep the values of the last frame built outside track mode.
     */
    private boolean isTrack;
    private boolean isEyesOpen;
    private boolean isMenuOpen;
    /**
     * isSensorOpen means gravity mode is switched on. isSensor is true only while a finger is down
     * on the sensor tips, and only then does getDatas use the gravity values instead of the right
     * stick.
     */
    private boolean isSensorOpen;
    private boolean isSensor;
    private boolean isSelCapture = false;
    private RockerView rightRockView;//右摇杆
    private RockerView leftRockView;//左摇杆
    /**
     * Screen width and height, read once when the activity object is built, and used as the base
     * for all positions in initView.
     */
    private int x = MyAppliction.width;
    private int y = MyAppliction.height;
    private lgCarSlider seekbar1, seekbar2, seekbar3;
    private byte[] revByte = new byte[5];
    private int trackSpeedTemp = 0;
    /**
     * Either 0 or 0x40 while a 360 turn runs; getDatas ORs it into byte 4.
     */
    private byte[] turn360Datas = new byte[1];
    private Handler turn360Handler;
    private Timer turn360Timer;
    /**
     * Folder paths for snapshots and recordings, created in onCreate and onResume if missing.
     */
    private String photopath = FileManageSys.get_snapshot_path();
    private String videopath = FileManageSys.get_record_path();
    private String photoFileName;
    private String videoFileName;
    /**
     * Compared with the guest constants when the countdown ends, so it must be non-null by then.
     */
    private String st;
    /**
     * Stream location used by initPlay, onResume and stopAndRestartPlayback.
     */
    private String mVideoPath = "rtsp://192.168.199.1:6060/logic_26";
    /**
     * Answers the storage permission request, which uses request code 200; other codes are
     * ignored.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 200) {
                Toast.makeText(IjkFreeFlyActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only when the user has denied for good is the settings dialog built, with request
            // code 400.
            if (requestCode == 200 && AndPermission.hasAlwaysDeniedPermission(IjkFreeFlyActivity.this, deniedPermissions)) {
                SettingService settingService = AndPermission.defineSettingDialog(IjkFreeFlyActivity.this
                        , 400);
                settingService.execute();
                settingService.cancel();
            }
        }
    };
    /**
     * Seconds left in the capture countdown. closeTakePhotoTime sets it to 3.
     */
    private int countdown = 0;
    /**
     * Counts speed button presses; its value modulo 3 picks the speed bits.
     */
    private int presscount = 0;
    private byte data4, data5, data6, data7;
    /**
     * speedDatas fills the top two bits of byte 7 and turnupDatas the top bit of byte 5.
     */
    private byte speedDatas, turnupDatas;
    private boolean isTouch;
    private boolean isHight = false;
    /**
     * Posted 2.5 s after a 360 turn starts, it ends the turn if nothing ended it first. It can run
     * after the poll timer is gone, so the null check is needed.
     */
    Runnable stop360Runnable = new Runnable() {

        @Override
        public void run() {
            //关闭360
            turn360Datas[0] = 0;
            if (turn360Timer != null) {
                turn360Timer.cancel();
                turn360Timer = null;
            }
            // The icon change goes through runOnUiThread so this runnable works from any thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ic360.setBackgroundResource(R.drawable.ic_360_nor);
                }
            });

        }
    };
    /**
     * Null whenever no frames are being sent. startSendData checks it, so repeated calls from
     * onResume, the connect message and touch_iv never stack two senders.
     */
    private Timer sendDatasTimer;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ISCONNECTED:
                    startSendData();
                    break;
                case DISCONNECT:
                    stopSendDatas();
                    // A lost link ends a recording in progress and resets its label and timer.
                    if (recording) {
                        mVideoView.stopRecordVideo();
                        icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
                        record_time.setText("00:00");
                        record_time.setVisibility(View.GONE);
                        StopTimerTask();
                    }
                    break;
                case TIME_UPDATE:
                    // m and s are set by the record timer just before it sends this message.
                    record_time.setText(m + ":" + s);
                    break;

            }
        }
    };
    /**
     * Four bytes that go back to 0x80, the centre value used in getDatas, when a finger lifts.
     */
    private byte[] clickdata = new byte[4];
    /**
     * Tracks whether a finger is down and re-centres clickdata on release. Returning true consumes
     * every event it sees.
     */
    private View.OnTouchListener rockerOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouch = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                isTouch = false;
                clickdata[0] = -128;
                clickdata[1] = -128;
                clickdata[2] = -128;
                clickdata[3] = -128;
            }
            return true;
        }
    };
    /**
     * Delay in milliseconds between tearing the player down and starting it again after an error.
     */
    private static final int RECONNECT_INTERVAL = 500;
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds the views, and the views
        // must be bound before initView and initPlay use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freefly);
        ButterKnife.bind(this);
        isRight = (boolean) SPUtils.get(this, "isRight", false);
        initView();
        // The player's native libraries load before initPlay configures the view; the profiling
        // begun here ends in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        initPlay();
        //创建两个文件夹录像与拍照
        File photofolder = new File(photopath);
        File videofolder = new File(videopath);
        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }
        // Picks the English or Chinese gravity tip text for both tip labels from a stored
        // preference.
        boolean isEnglish = (boolean) SPUtils.get(this, "isEnglish", false);
        //根据语言设置加载提示文字
        if (isEnglish) {
            mGrvitybg.setText(R.string.sensortips);
            mRGrvitybg.setText(R.string.sensortips);
        } else {
            mGrvitybg.setText(R.string.sensortipscn);
            mRGrvitybg.setText(R.string.sensortipscn);
        }

        // Asks for storage write access with code 200. After an earlier denial the rationale
        // dialog lets the user resume or cancel the request.
        AndPermission.with(this)
                .requestCode(200)
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(IjkFreeFlyActivity.this)
                                .setTitle("友好提醒")
                                .setMessage("你已拒绝过定位权限！再次拒绝您将无法存储照片录像，请慎重选择")
                                .setPositiveButton("再次尝试授权 ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume(); //继续申请。
                                    }
                                }).setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel(); //终止申请。
                            }
                        }).show();
                    }
                }).callback(listener).start();
    }

    /**
     * 更改视频流参数设置
     * @param videoView IjkVideoView
     */
    private void applyOptionsToVideoView(IjkVideoView videoView) {
        // Builds player options from the defaults and pushes them into the view in one setOptions
        // call; initPlay calls it before it sets the stream path.
        IjkMpOptions options = IjkMpOptions.defaultOptions();

        // 启用/禁用MediaCodec硬件解码
        options.setPlayerOption("mediacodec", 0);

        //RTP应用层数据媒体类型的指定
        options.setPlayerOption("rtp-jpeg-parse-packet-method", 2);
        //rtp超时时间
        options.setPlayerOption("readtimeout", 5000000);

        //改变图像输出格式
        options.setPlayerOption("preferred-image-type", 0);
        //JPEG图像的质量
        options.setPlayerOption("image-quality-min", 2);
        options.setPlayerOption("image-quality-max", 20);
        //视频输出格式
        options.setPlayerOption("preferred-video-type", 2);
        //使能视频再编码功能
        options.setPlayerOption("video-need-transcoding", 1);
        //video：MJPEG采样格式
        options.setPlayerOption("mjpeg-pix-fmt", 1);
        //FFmpeg视频质量参数
        options.setPlayerOption("video-quality-min", 2);
        options.setPlayerOption("video-quality-max", 20);
        //影响编码速度
        options.setPlayerOption("x264-option-preset", 0);
        //编码视频质量优化
        options.setPlayerOption("x264-option-tune", 5);
        //编码档次Profile
        options.setPlayerOption("x264-option-profile", 1);
        //率失真优化算法(Rate-distortion optimization)
        options.setPlayerOption("x264-params", "crf=20");

        // None of the option changes above reach the player until this line.
        videoView.setOptions(options);
    }

    /**
     * 拍照开启计时倒计时线程
     */
    private void startTakeTime() {
        // Starts a one-second countdown for a remote-triggered photo or video, unless one is
        // already running. With countdown at 3 the ticks show 2 and 1 and fire on the third. Left
        // at its starting 0, the first tick makes it −1 and fires at once.
        if (guestTimer == null) {
            guest_time.setVisibility(View.VISIBLE);
            MyAppliction.playSound(4, 0);
            guestTimer = new Timer();
            guestTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread; the UI changes are sent to the UI thread.
                    countdown--;
                    if (countdown < 1) {
                        closeTakePhotoTime();
                        // Resetting first puts countdown back to 3, so the label update below
                        // shows 3 rather than 0.
                        if (st.equals(LogicGuest.GUEST_YES)) {
                            takePhoto(1);
                        }
                        if (st.equals(LogicGuest.GUEST_OK)) {
                            takeVideo();
                        }

                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            guest_time.setText("" + countdown);
                        }
                    });

                }
            }, 1000, 1000);
        }
    }

    /**
     * 关闭计时
     */
    private void closeTakePhotoTime() {
        // Ends the countdown: resets the count to 3, hides the label and cancels the timer. It may
        // run on the timer thread itself, hence runOnUiThread.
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


    @Override
    protected void onResume() {
        super.onResume();
        // onStop may have released the player, so each resume sets render, aspect and path again
        // before starting, then resumes sending frames.
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        startSendData();
        //创建两个文件夹录像与拍照
        File photofolder = new File(photopath);
        File videofolder = new File(videopath);
        if (!photofolder.exists()) {
            photofolder.mkdirs();
        }
        if (!videofolder.exists()) {
            videofolder.mkdirs();
        }
    }

    /**
     * 开启另一线程发送数据
     */
    private void startSendData() {
        // Sends a frame at once and then every 40 ms, 25 frames a second, on the Timer's own
        // thread.
        if (sendDatasTimer == null) {
            sendDatasTimer = new Timer();
            sendDatasTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The frame from getDatas is a fresh copy each time, so later edits to datas
                    // cannot change a frame already handed over.
                    mVideoView.sendRtcpRrData(getDatas());
                }
            }, 0, 40);
        }
    }

    /**
     * 汇总所有需要发送的数据
     */
    public byte[] getDatas() {
        // Builds the frame from the current control state. Either the track view or the right
        // stick/gravity sensor feeds the steering bytes, and isRight decides whether the
        // right-hand input goes to byte 2 or byte 3.
        if (isTrack) {

            // 左边摇杆前后
            datas[0] = (byte) leftRockView.getY();
            // 摄像轨道 升降
            if (trackview.getTrackValueY() * 2 > 128) {
                datas[1] = (byte) (trackview.getTrackValueY() * 2 - 127);
            } else if (trackview.getTrackValueY() * 2 < 128) {
                datas[1] = (byte) ((255) - trackview.getTrackValueY() * 2);
            } else {
                datas[1] = -128;
            }
            // 摇杆左右 左转右转
            if (leftRockView.getX() > 127) {
                datas[2] = (byte) leftRockView.getX();
            } else if (leftRockView.getX() < 128) {
                datas[2] = (byte) Math.abs(leftRockView.getX() - 127);
            } else {
                datas[2] = -128;
            }
            // 前倾或后仰
            if (trackview.getTrackValueX() * 2 > 127) {
                datas[3] = (byte) (((byte) trackview.getTrackValueX()) * 2);
            } else {
                datas[3] = (byte) (127 - trackview.getTrackValueX() * 2);
            }
        } else {
            // 左边摇杆前后
            datas[0] = (byte) leftRockView.getY();
            // 速度
            if (isSensor) {
                // Gravity Y = 200 gives 72, Y = 50 gives 205, Y = 128 gives 0x80.
                if (gravitySensor.getY() > 128) {
                    datas[1] = (byte) (gravitySensor.getY() - 128);
                } else if (gravitySensor.getY() < 128) {
                    datas[1] = (byte) Math.abs((255 - gravitySensor.getY()));
                } else {
                    datas[1] = -128;
                }
            } else {
                // Right stick Y = 210 gives 82, Y = 50 gives 205, Y = 128 gives 0x80; the 360 poll
                // in turn360 reads these bands.
                if (rightRockView.getY() > 128) {
                    datas[1] = (byte) Math.abs(128 - rightRockView.getY());
                } else if (rightRockView.getY() < 128) {
                    datas[1] = (byte) Math.abs(255 - rightRockView.getY());
                } else {
                    datas[1] = -128;
                }
            }
            // 摇杆左右 左转右转
            if (isRight) {
                // Gravity X = 200 gives 0xC8, X = 27 gives 100.
                if (isSensor) {
                    if (gravitySensor.getX() > 127) {
                        datas[2] = (byte) gravitySensor.getX();
                    } else if (gravitySensor.getX() < 128) {
                        datas[2] = (byte) Math.abs(gravitySensor.getX() - 127);
                    } else {
                        datas[2] = -128;
                    }
                } else {
                    // Stick X = 200 gives 0xC8, X = 27 gives 100, X = 128 gives 0x80.
                    if (rightRockView.getX() > 128) {
                        datas[2] = (byte) rightRockView.getX();
                    } else if (rightRockView.getX() < 128) {
                        datas[2] = (byte) Math.abs(127 - rightRockView.getX());
                    } else {
                        datas[2] = -128;
                    }
                }
                // Same mapping as the right stick's X.
                if (leftRockView.getX() > 128) {
                    datas[3] = (byte) leftRockView.getX();
                } else if (leftRockView.getX() < 128) {
                    datas[3] = (byte) Math.abs(127 - leftRockView.getX());
                } else {
                    datas[3] = -128;
                }
            } else {
                // Gravity X above 127 goes out as is; X = 27 gives 100.
                if (isSensor) {
                    if (gravitySensor.getX() > 127) {
                        datas[3] = (byte) gravitySensor.getX();
                    } else {
                        datas[3] = (byte) (127 - gravitySensor.getX());
                    }
                } else {
                    if (rightRockView.getX() > 128) {
                        datas[3] = (byte) rightRockView.getX();
                    } else if (rightRockView.getX() < 128) {
                        datas[3] = (byte) (127 - rightRockView.getX());
                    } else {
                        datas[3] = -128;
                    }
                }

                if (leftRockView.getX() > 128) {
                    datas[2] = (byte) leftRockView.getX();
                } else if (leftRockView.getX() < 128) {
                    datas[2] = (byte) Math.abs(127 - leftRockView.getX());
                } else {
                    datas[2] = -128;
                }
            }
            // Byte 4 is 0x20, or 0x60 while a 360 turn runs.
            datas[4] = (byte) (0x20 | turn360Datas[0]);
            // Byte 5 is seekbar3's mapped value with bit 0x80 set for one second after the take-up
            // button.
            datas[5] = (byte) (getSeekbarValue(seekbar3.getValue()) | turnupDatas);

            // Byte 6 is seekbar1's mapped value. Byte 7 is seekbar2's value ORed with the speed
            // bits 0x00, 0x40 or 0x80.
            datas[6] = (byte) (getSeekbarValue(seekbar1.getValue()));
            //datas[7]高两位为速度标志位
            datas[7] = (byte) ((byte) getSeekbarValue(seekbar2.getValue()) | speedDatas);
        }
        // 异或校验
        // The checksum is made on a copy, which is what goes out, so a tap that changes byte 8 on
        // the UI thread meanwhile can't leave the two out of step.
        byte[] frame = datas.clone();
        frame[9] = (byte) ((frame[0] ^ frame[1] ^ frame[2] ^ frame[3] ^ frame[4] ^ frame[5] ^ frame[6] ^ frame[7] ^ frame[8]) + 0x55);
        // The line above makes byte 9 a checksum: the XOR of bytes 0–8 plus 0x55, cut to 8 bits.
        // Example: if byte 0 is 0x10, byte 4 is 0x20 and the rest are 0, the XOR is 0x30 and byte
        // 9 is 0x85. Any new write to bytes 0–8 must happen before the copy, or the frame goes
        // out without it.
        return frame;
    }

    /**
     * Maps a slider value to one byte: the value is cut to an int, values up to 31 are mirrored to
     * 31 minus the value, and larger values stay. Examples: 32 gives 32, 31 gives 0, 20 gives 11,
     * 0 gives 31, 40 gives 40. Results are masked to 8 bits, so 300 gives 44.
     */
    public int getSeekbarValue(float value) {
        int vl = (int) value;
        if (vl <= 31) {
            vl = vl - 31;
        }
        return vl <= 0 ? (vl * -1) & 0x000000ff : vl & 0x000000ff;
    }

    /**
     * 关闭开启的发送线程
     */
    private void stopSendDatas() {
        // Cancels the sender and clears its reference so startSendData can make a new one.
        if (sendDatasTimer != null) {
            sendDatasTimer.cancel();
            sendDatasTimer = null;
        }
    }

    /**
     * 如果是平板尺寸更改view布局
     */
    private void initView() {
        // Sizes and places the sticks, sliders and settings panel from the screen size, with
        // smaller bars on tablets, then wires click listeners and assigns stick roles.
        int rockh, w, h, setw, seth;
        if (MyAppliction.isTabletDevice(this)) {
            rockh = (int) (MyAppliction.height * 0.5);
            w = (int) (x * 0.25);
            h = (int) (y * 0.05);
            setw = (int) (y * 0.08);
            seth = (int) (y * 0.32);
        } else {
            rockh = (int) (MyAppliction.height * 0.5);
            w = (int) (x * 0.3);
            h = (int) (y * 0.08);
            setw = (int) (y * 0.16);
            seth = (int) (y * 0.64);
        }
        // Each stick is a square half the screen height, centred in its half of the screen. At
        // 1920×1080: side 540, top 270, left 210 for rock1 and 1170 for rock2.
        int rocktop = (y - rockh) / 2;
        int rockleft = ((x / 2) - rockh) / 2;
        setLayoutParams(rockleft, rocktop, rockh, rockh, rock1);
        setLayoutParams((x / 2) + rockleft, rocktop, rockh, rockh, rock2);
        mVideoView.setVisibility(View.VISIBLE);
        trackball = findViewById(R.id.trackball);
        seekbar1 = findViewById(R.id.seekbar1);
        seekbar2 = findViewById(R.id.seekbar2);
        seekbar3 = findViewById(R.id.seekbar3);
        // The bottom sliders sit at 90% of the height; phone values at 1920×1080 are w = 576, h =
        // 86, so top = 972 and seekbar3's verTop = 497.
        int top = (int) (y * 0.9);
        int verTop = y / 2 - h / 2;
        setLayoutParams((int) (x * 0.12), top, w, h, seekbar1);
        setLayoutParams((int) (x * 0.62), top, w, h, seekbar2);
        // seekbar3 goes near the right edge, left margin 1536 at 1920 wide, or in left-hand mode
        // near the left edge with a negative margin, −231 with the phone sizes.
        if (!isRight) {
            setLayoutParams((int) (x * 0.95 - w / 2), verTop, w, h, seekbar3);
        } else {
            setLayoutParams(-w / 2 + h * 2 / 3, verTop, w, h, seekbar3);
        }
        // The settings panel is centred on 96% of the width; at 1920×1080 on a phone it is 172×691
        // at left 1757, top 194.
        setLayoutParams((int) ((x * 0.96 - setw / 2)), (y - seth) / 2, setw, seth, settinglayoutRight);
        //监听事件
        freeBack.setOnClickListener(this);
        icTakephoto.setOnClickListener(this);
        icTakevideo.setOnClickListener(this);
        icGracity.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        ic360.setOnClickListener(this);
        icTrack.setOnClickListener(this);
        icMenu.setOnClickListener(this);
        icTakeup.setOnClickListener(this);
        icTakedown.setOnClickListener(this);
        changecamrea.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        ivRotaryscreen.setOnClickListener(this);
        ivVr.setOnClickListener(this);
        ivNohead.setOnClickListener(this);
        icTrackspeed.setOnClickListener(this);
        // In left-hand mode rock1, on the left of the screen, takes the right-stick role and the
        // gravity tips use the left tip area; otherwise the reverse.
        if (isRight) {
            rightRockView = rock1;
            leftRockView = rock2;
            sensorTips = leftTips;
        } else {
            leftRockView = rock1;
            rightRockView = rock2;
            sensorTips = rightTips;
        }
        // Made after the stick roles are set, since closeSensor and openSensor need both.
        gravitySensor = new GravitySensor(this);
    }

    /**
     * 设置view相对于父布局的位置
     * x 控件内左边距离
     * y  控件内上边距离
     * w 控件宽
     * h 控件高
     * view 控件
     */
    private void setLayoutParams(int x, int y, int w, int h, View view) {
        // Places a view by left and top margins with fixed width and height, through FrameLayout
        // parameters; right and bottom margins stay 0.
        FrameLayout.LayoutParams seekbar1Params = new FrameLayout.LayoutParams(w, h);
        seekbar1Params.setMargins(x, y, 0, 0);
        view.setLayoutParams(seekbar1Params);
    }

    /**
     * view点击事件响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Back plays its own sound and leaves; every other button plays sound 2 first.
        if (v.getId() == R.id.free_back) {
            MyAppliction.playSound(1, 0);
            finish();
        } else {
            MyAppliction.playSound(2, 0);
            switch (v.getId()) {

                case R.id.ic_nohead:
                    // Bit 0x01 of byte 8 flips on each tap and its icon follows the bit.
                    datas[8] ^= 0x01;
                    if ((datas[8] & 0x01) == 0x01) {
                        ivNohead.setImageResource(R.drawable.nohead_sel);
                    } else {
                        ivNohead.setImageResource(R.drawable.nohead_nor);
                    }
                    break;
                case R.id.iv_vr:
                    // The icon reads the mode back from the view after toggling, so it shows what
                    // the view holds.
                    mVideoView.setVrMode(!mVideoView.isVrMode());
                    if (mVideoView.isVrMode()) {
                        ivVr.setImageResource(R.drawable.icon_vr_pre);
                    } else {
                        ivVr.setImageResource(R.drawable.icon_vr_nor);
                    }
                    break;
                case R.id.iv_rotaryscreen:
                    mVideoView.setRotation180(!mVideoView.isRotation180());
                    break;
                case R.id.iv_reset:
                    // Byte 8 is 0x20 for one second, beside the toggle bits 0x01 and 0x02, which
                    // stay as their icons show them.
                    datas[8] = (byte) ((datas[8] & 0x03) | 0x20);
                    ivReset.setImageResource(R.drawable.icon_reset_pre);
                    // getSeekbarValue(32) is 32, so all three sliders send 32 after a reset.
                    seekbar1.setValue(32);
                    seekbar2.setValue(32);
                    seekbar3.setValue(32);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears only the 0x20 reset pulse.
                            datas[8] &= 0xdf;
                            ivReset.setImageResource(R.drawable.icon_reset_nor);
                        }
                    }, 1000);
                    break;
                case R.id.tv_stop:
                    // The two steps leave byte 8 holding 0x10 and the toggles. After one second
                    // only 0x10 is cleared.
                    datas[8] &= 0x13;
                    datas[8] |= 0x10;
                    tvStop.setBackgroundResource(R.drawable.freestopbtn_sel);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvStop.setBackgroundResource(R.drawable.freestopbtn_nor);
                            // Clears only the 0x10 stop pulse.
                            datas[8] &= 0xef;
                        }
                    }, 1000);
                    break;

                case R.id.tv_speed:
                    // Presses cycle the speed bits: first 0x40, second 0x80, third 0x00, then
                    // again.
                    presscount++;
                    int count = presscount % 3;
                    if (count == 1) {
                        speedDatas = 0x40;
                        tvSpeed.setImageResource(R.drawable.speed_1);
                    } else if (count == 2) {
                        tvSpeed.setImageResource(R.drawable.speed_2);
                        speedDatas = -128;
                    } else if (count == 0) {
                        speedDatas = 0x00;
                        tvSpeed.setImageResource(R.drawable.speed_0);
                    }
                    break;
                case R.id.ic_360:
                    turn360();
                    break;
                case R.id.ic_trackspeed:
                    // Starting from 0, the first press gives 1 : 2 with Translate_Time 6, then 1 :
                    // 3 with 9, then 1 : 1 with 3. Translate_Time is static, so every MyTarckView
                    // shares it.
                    trackSpeedTemp++;
                    if (trackSpeedTemp % 3 == 0) {
                        tvTrackspeed.setText("1 : 1");
                        MyTarckView.Translate_Time = 3;
                    }
                    if (trackSpeedTemp % 3 == 1) {
                        tvTrackspeed.setText("1 : 2");
                        MyTarckView.Translate_Time = 6;
                    }
                    if (trackSpeedTemp % 3 == 2) {
                        tvTrackspeed.setText("1 : 3");
                        MyTarckView.Translate_Time = 9;
                    }
                    break;
                case R.id.ic_takephoto:
                    takePhoto(1);
                    break;
                case R.id.ic_takevideo:
                    takeVideo();
                    break;
                case R.id.ic_track:
                    // Track and gravity modes exclude each other; openTrack closes the sensor
                    // first.
                    if (!isTrack) {
                        openTrack();
                    } else {
                        closeTrack();
                    }
                    break;
                case R.id.ic_gracity:
                    if (!isSensorOpen) {
                        openSensor();
                    } else {
                        closeSensor();
                    }
                    break;
                case R.id.ic_menu:
                    // With the default layout seekbar3 and the settings panel sit at about 95% and
                    // 96% of the width, so the slider is hidden while the panel shows.
                    if (!isMenuOpen) {
                        icMenu.setBackgroundResource(R.drawable.ic_menu_pre);
                        if (!isRight) {
                            seekbar3.setVisibility(View.INVISIBLE);
                        }
                        settinglayoutRight.setVisibility(View.VISIBLE);
                    } else {
                        icMenu.setBackgroundResource(R.drawable.ic_menu_nor);
                        // On closing, seekbar3 comes back only if track mode is off and the eyes
                        // state has not hidden it.
                        if (!isTrack && !isEyesOpen) {
                            seekbar3.setVisibility(View.VISIBLE);
                        }
                        settinglayoutRight.setVisibility(View.GONE);
                    }
                    isMenuOpen = isMenuOpen ? false : true;
                    break;
                case R.id.ic_takeup:
                    // Bit 0x80 of turnupDatas lands in byte 5 for one second.
                    turnupDatas |= (byte) 0x80;
                    icTakeup.setBackgroundResource(R.drawable.takeup_pre);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            turnupDatas = (byte) (turnupDatas & 0x7f);
                            icTakeup.setBackgroundResource(R.drawable.takeup_nor);
                        }
                    }, 1000);
                    break;
                case R.id.ic_takedown:
                    icTakedown.setBackgroundResource(R.drawable.takedown_pre);
                    // Bit 0x08 is set now, and only that bit is cleared after one second, so the
                    // toggles stay.
                    datas[8] |= 0x08;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears only the 0x08 pulse.
                            datas[8] &= 0xf7;
                            icTakedown.setBackgroundResource(R.drawable.takedown_nor);
                        }
                    }, 1000);
                    break;
                case R.id.changecamrea:
                    // Bit 0x02 of byte 8 flips on each tap and its icon follows the bit.
                    datas[8] ^= 0x02;
                    if ((datas[8] & 0x02) == 0x02) {
                        changecamrea.setBackgroundResource(R.drawable.changecamear_pre);
                    } else {
                        changecamrea.setBackgroundResource(R.drawable.changecamear_nor);
                    }
                    break;
                case R.id.hide:
                    // Hides the controls, turns off track mode and disables the mode buttons.
                    // Frames stop until touch_iv is tapped.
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
                    isMenuOpen = false;
                    isSensorOpen = false;
                    icGracity.setClickable(false);
                    tvSpeed.setClickable(false);
                    ic360.setClickable(false);
                    icTrack.setClickable(false);
                    ivEyes.setBackgroundResource(R.drawable.icon_eye_pre);
                    // While the controls are hidden no frames go out.
                    stopSendDatas();
                    touch_iv.setVisibility(View.VISIBLE);
                    break;
                case R.id.high:
                    // Pins the stick in the left role, rock2 in left-hand mode and rock1
                    // otherwise, at an offset of rock2's radius along Y; turning it off frees and
                    // re-centres both sticks.
                    isHight = !isHight;
                    if (isHight) {
                        ivHigh.setBackgroundResource(R.drawable.sethight_sel);
                        if (isRight) {
                            rock2.setFixed(true);
                            rock2.setRockerBtn_XY(0f, rock2.mRockerBg_R);
                        } else {
                            rock1.setFixed(true);
                            rock1.setRockerBtn_XY(0f, rock2.mRockerBg_R);
                        }
                    } else {
                        ivHigh.setBackgroundResource(R.drawable.sethight_nor);
                        rock1.setFixed(false);
                        rock1.setRockerBtn_XY(0, 0);
                        rock2.setFixed(false);
                        rock2.setRockerBtn_XY(0, 0);
                    }
                    break;
                case R.id.touch_iv:
                    // Undoes the hide button and restarts sending.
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
                    startSendData();
                    touch_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关闭轨道
     */
    private void closeTrack() {
        // Leaves track mode: clears the track, brings back the right stick and lets gravity mode
        // be chosen again.
        trackview.cleanTrack();
        icTrack.setBackgroundResource(R.drawable.ic_track_nor);
        icGracity.setClickable(true);
        rightRockView.setVisibility(View.VISIBLE);
        trackLayout.setVisibility(View.GONE);
        trackspeedLayout.setVisibility(View.GONE);
        isTrack = false;

    }

    /**
     * 开启轨道
     */
    private void openTrack() {
        // Enters track mode. The gravity mode is closed first, and the right stick and settings
        // panel are hidden, so getDatas then reads the track view instead.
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
     * 360度模式开关
     */
    private void turn360() {
        // Starts a 360 turn unless track mode is on. The turn ends after 2.5 s, on a large stick
        // deflection, or on a new tap.
        if (!isTrack) {
            // Ends a turn still running, its poll and its pending stop, before this one starts.
            closeTurn360();
            ic360.setBackgroundResource(R.drawable.ic_360_pre);
            turn360Datas[0] = 0x40;
            //摇杆偏移较大时关闭360
            turn360Timer = new Timer();
            turn360Timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Polled every 80 ms on the timer thread. It reads bytes 1 and 3 as unsigned
                    // and ends 360 mode when either lands in 81..127 or 206..254, the two
                    // large-deflection bands of the mapping in getDatas. Example: right stick Y =
                    // 210 gives byte 1 = 82 and closes the mode. Y = 50 gives 205 and does not,
                    // while Y = 49 gives 206 and does.
                    if ((datas[1] & 0xff) > 80 && (datas[1] & 0xff) < 128) {
                        closeTurn360();
                    }
                    if ((datas[1] & 0xff) > 205 && (datas[1] & 0xff) < 255) {
                        closeTurn360();
                    }
                    if ((datas[3] & 0xff) > 205 && (datas[3] & 0xff) < 255) {
                        closeTurn360();
                    }
                    if ((datas[3] & 0xff) > 80 && (datas[3] & 0xff) < 128) {
                        closeTurn360();
                    }
                }
            }, 0, 80);

            // 开启超时，当超时关闭360
            turn360Handler = new Handler();
            // Made on the UI thread inside onClick, so the stop runnable runs there.
            turn360Handler.postDelayed(stop360Runnable, 2500);
        }
    }

    /**
     * 关闭360
     */
    private void closeTurn360() {
        // Ends the turn. It runs on the UI thread or the poll timer thread, so the icon change
        // goes through runOnUiThread.
        turn360Datas[0] = 0;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ic360.setBackgroundResource(R.drawable.ic_360_nor);
            }
        });
        // Removes the pending 2.5 s stop so it cannot end a later turn early.
        if (turn360Handler != null && stop360Runnable != null) {
            turn360Handler.removeCallbacks(stop360Runnable);
        }
        if (turn360Timer != null) {
            turn360Timer.cancel();
            turn360Timer = null;
        }
    }

    /**
     * 关闭重力感应
     */
    private void closeSensor() {
        // Leaves gravity mode: the right stick comes back and gravity input stops. isSensor keeps
        // its value.
        rightRockView.setVisibility(View.VISIBLE);
        centerLine.setVisibility(View.INVISIBLE);
        sensorTips.setVisibility(View.INVISIBLE);
        icGracity.setBackgroundResource(R.drawable.ic_gravity_nor);
        gravitySensor.endGravity();
        isSensorOpen = false;
    }

    /**
     * 开启重力感应
     */
    private void openSensor() {
        // Enters gravity mode after leaving track mode. Gravity values feed the frame only while a
        // finger is held on the tips, through onTouch.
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
     * 录制视频
     */
    private void takeVideo() {
        // Toggles recording. The recording flag changes only in the recorder callback; it may be
        // called from the countdown timer thread, so the UI work goes through runOnUiThread.
        if (recording) {
            mVideoView.stopRecordVideo();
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
        } else {
            MyAppliction.playSound(2, 0);
            Date date = new Date();
            String time = FileManageSys.y_sformat.format(date);
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icTakevideo.setBackgroundResource(R.drawable.ic_video_pre);
                        record_time.setVisibility(View.VISIBLE);
                    }
                });

                // Photo and video share the REC name with a timestamp, so the thumbnail from
                // takePicture pairs with the recording.
                videoFileName = "REC" + time;
                // Drops the last character of the folder path for takePicture, while
                // startRecordVideo gets the full path; the path must not be empty.
                String videoPath = videopath.substring(0, videopath.length() - 1);
                try {
                    mVideoView.takePicture(videoPath, "REC" + time, 640, 480, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVideoView.startRecordVideo(videopath, videoFileName, 640, 480);
                StartTimerTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void StartTimerTask() {
        // A second start before the recorder's first answer must not leave the old timer running.
        StopTimerTask();
        sec = 0;
        min = 0;
        s = null;
        m = null;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Counts elapsed seconds; at 60 minutes the recording is stopped.
                sec++;
                if (sec == 60) {
                    sec = 0;
                    min++;
                    if (min == 60) {
                        mVideoView.stopRecordVideo();
                    }
                }
                // Pads both parts to two digits: 65 seconds shows as 01:05.
                m = "" + min;
                s = "" + sec;
                if (sec < 10)
                    s = "0" + sec;
                if (min < 10)
                    m = "0" + min;
                mHandler.sendEmptyMessage(TIME_UPDATE);
            }
        }, 1000, 1000);


    }

    /**
     * Cancels the timer but keeps the reference; StartTimerTask replaces it and Timer.cancel does
     * nothing on a second call.
     */
    public void StopTimerTask() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * 拍照文件
     */
    private void takePhoto(int num) {
        // Names the photo PIC plus a timestamp and writes it to the photo folder without its last
        // character.
        Date date = new Date();
        String time = FileManageSys.y_sformat.format(date);
        photoFileName = "PIC" + time;
        String pho = photopath.substring(0, photopath.length() - 1);
        try {
            mVideoView.takePicture(pho, photoFileName, 640, 480, num);
            Log.d(TAG, "takePhoto: " + pho + "   " + photoFileName);
            // The toast and flash follow the call at once; the picture's real result arrives later
            // in onTookPicture.
            Toast.makeText(this, "Save successfully ...", Toast.LENGTH_SHORT).show();
            startTakePhotoAnimatot();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放拍照动画
     */
    private void startTakePhotoAnimatot() {
        // Shows the flash overlay for 100 ms.
        ivPhotoFlash.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPhotoFlash.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * 开关和眼睛状态
     */
    private void eyesStates() {
        // Hides or shows the controls by isEyesOpen, like the hide and touch_iv buttons, but it
        // leaves isEyesOpen and sending as they are.
        if (!isEyesOpen) {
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
            isMenuOpen = false;
            isSensorOpen = false;
            icGracity.setClickable(false);
            tvSpeed.setClickable(false);
            ic360.setClickable(false);
            icTrack.setClickable(false);
            ivEyes.setBackgroundResource(R.drawable.icon_eye_pre);
        } else {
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
        }
    }


    @Override
    protected void onPause() {
        // Ends a recording and the 360 poll, then stops sending, before the activity pauses.
        if (recording) {
            mVideoView.stopRecordVideo();
            icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
            record_time.setText("00:00");
            record_time.setVisibility(View.GONE);
            StopTimerTask();
        }
        if (turn360Timer != null) {
            turn360Timer.cancel();
            turn360Timer = null;
        }
        stopSendDatas();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops gravity input and clears the track before the player's profiling, begun in
        // onCreate, ends.
        if (isSensorOpen) {
            closeSensor();
            isSensorOpen = false;
            isSensor = false;
        }
        if (isTrack) {
            trackview.cleanTrack();
        }
        IjkMediaPlayer.native_profileEnd();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unless background play is on, the player is stopped and released here, and onResume sets
        // it up again.
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gravity input runs only between a finger's down and up on the sensor tips. Returning
        // false leaves the event to the view.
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
     * Wires the player callbacks, applies the options and sets the stream path. A null path logs
     * an error and closes the screen.
     */
    private void initPlay() {
        Log.d(TAG, "onCreate: " + (mVideoView == null));
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView videoView) {
                onStartPlayback();
            }
        });
        // Any playback error starts a teardown and restart; returning true marks the error
        // handled.
        mVideoView.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView videoView, int what, int extra) {
                stopAndRestartPlayback();
                return true;
            }
        });
        mVideoView.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView videoView, byte[] datas) {
                Log.d(TAG, new String(datas) + Arrays.toString(datas));
            }
        });
        mVideoView.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView videoView, byte[] data) {

            }
        });
        // Result 1 has the picture media-scanned, 0 does nothing, and a negative result shows an
        // error toast.
        mVideoView.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView videoView, int resultCode, String fileName) {
                if (resultCode == 1) {
                    // fileName is the picture's path, a photo's or a video's thumbnail.
                    new MediaScannerNotifier(IjkFreeFlyActivity.this, fileName);
                } else if (resultCode == 0) {

                } else if (resultCode < 0) {
                    Toast.makeText(IjkFreeFlyActivity.this, "拍照发生错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mVideoView.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(IjkVideoView videoView, int resultCode, String fileName) {

                // The callback may come from any thread, so its work is posted to the main looper.
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative result means recording failed, so the flag clears and the
                        // timer and label reset.
                        if (resultCode < 0) {
                            recording = false;
                            // Nothing records, so the timer and its label stop.
                            StopTimerTask();
                            icTakevideo.setBackgroundResource(R.drawable.ic_video_nor);
                            record_time.setText("00:00");
                            record_time.setVisibility(View.GONE);
                            Toast.makeText(IjkFreeFlyActivity.this, "录像发生错误", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 0) {
                            // Result 0 means recording has started.
                            recording = true;
                        } else {
                            // Any positive result means a finished file, videopath plus the name
                            // plus .mp4, which is media-scanned.
                            if (videoFileName != null) {
                                new MediaScannerNotifier(IjkFreeFlyActivity.this, videopath + videoFileName + ".mp4");
                            }
                            recording = false;
                        }
                    }
                });
            }
        });

        applyOptionsToVideoView(mVideoView);
        // At the end of the stream the player is stopped and released without a restart.
        mVideoView.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView videoView) {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
        });
        if (mVideoPath != null) {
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
     * Posts the teardown at once and the restart 500 ms later on the view's queue, so the teardown
     * runs first. A restart that fails again repeats the cycle.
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
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }, RECONNECT_INTERVAL);
    }
}

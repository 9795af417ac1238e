/*
 * Lets the user draw a path with one finger, records points along it, then flies a ball view along
 * those points segment by segment. Each segment's direction is also turned into two channel
 * values, lx and ly, in 0..127 with 64 meaning no motion. The ball is the trackball of
 * IjkFreeFlyActivity when MainActivity.ipId is 1, and of FreeFlyActivity otherwise. A touch down
 * stops any flight and starts a new path. Moves add points, and lifting the finger starts the
 * flight. Message 291 animates one segment, and the end of that animation posts the next. The
 * path, animator set and flags are static, so all instances share them.
 */
package com.dalritix.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalritix.activity.FreeFlyActivity;
import com.dalritix.activity.IjkFreeFlyActivity;
import com.dalritix.activity.MainActivity;
import com.dalritix.activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class MyTarckView extends View {

    private int view_w;
    private int view_h;

    // Drawn by onDraw, extended by the touch handlers and cleared by endAnimer.
    public static Path mPath = new Path();
    private float preX;

    private float preY;
    // A new point is recorded only after the finger moves at least this many pixels along either
    // axis since the last recorded point.
    private static final float TOUCH_TOLERANCE = 20;

    // Kept equal to positionlist.size(): touchDown sets it to 1 with one point, and each later
    // point added increments it.
    public int count;
    public List<Point> positionlist = new ArrayList<Point>();
    private Point mPoint;

    private final Paint mGesturePaint = new Paint();
    private int X = MyAppliction.height;
    private int Y = MyAppliction.width;
    // Lets a finished segment animation chain to the next. endAnimer clears it before ending the
    // set, so a forced end does not start another segment.
    public static boolean animend;

    public static boolean isflying;

    static AnimatorSet animatorSet = new AnimatorSet();

    private int balldp = 10; // 轨迹宽度
    private int ballsizedp = 20; // 小球尺寸
    private float ballpx;
    public static float ballsizepx; // 小球尺寸
    private float distancetime;

    // Seconds the ball takes to travel X pixels. It sets the speed in touchDown.
    public static double Translate_Time = 3;

    // Returned from onTouchEvent. If it is false on a down event, the view receives no further
    // moves or the up event for that gesture.
    public static boolean isTouched = true;

    private double Translate_Speed;

    @SuppressWarnings("deprecation")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Animates the segment from point i to point i+1, making the ball visible first.
            if (msg.what == 291) {
                {
                    if (MainActivity.ipId == 1) {
                        IjkFreeFlyActivity.trackball.setVisibility(View.VISIBLE);
                    } else {
                        FreeFlyActivity.trackball.setVisibility(View.VISIBLE);
                    }
                    // A new set is built for each segment, so endAnimer only ever ends the current
                    // one.
                    animatorSet = new AnimatorSet();
                    if (count >= 3) {
                        ObjectAnimator animatorx;
                        ObjectAnimator animatory;
                        Point point = positionlist.get(i);
                        Point point2 = positionlist.get(i + 1);

                        lx = point2.x - point.x;
                        ly = point2.y - point.y;
                        float distance = (float) Math.sqrt(lx * lx + ly * ly);
                        // Duration in milliseconds at Translate_Speed pixels per millisecond. For
                        // example, a 50 px segment with X = 1080 and Translate_Time 3 runs at 0.36
                        // px/ms and gives 138 ms.
                        distancetime = (int) (distance / Translate_Speed);
                        // Horizontal moves within ±6 px count as none (64). Otherwise the cosine
                        // is scaled onto 0..127. For a segment with dx 30 and dy 40 (distance 50),
                        // lx = 64+63*30/50 = 101.8, which becomes 101.
                        if (lx > 6) {
                            if (lx > distance) {
                                lx = distance;
                            }
                            lx = (byte) (64 + (63 * lx / distance));
                        } else if (lx < -6) {
                            if (lx < -distance) {
                                lx = -distance;
                            }
                            lx = (byte) (64 + (64 * lx / distance));
                        } else {
                            lx = 64;
                        }

                        // Screen y grows downward, so the sign is flipped: moving down lowers ly.
                        // For the same segment, ly = 64-64*40/50 = 12.8, which becomes 12. Moving
                        // up raises ly toward 127.
                        if (ly > 6) {
                            if (ly > distance) {
                                ly = distance;
                            }
                            ly = (byte) (64 - (64 * ly / distance));
                        } else if (ly < -6) {
                            if (ly < -distance) {
                                ly = -distance;
                            }
                            ly = (byte) (64 - (63 * ly / distance));
                        } else {
                            ly = 64;
                        }

                        // Subtracting ballpx shifts the ball's top-left corner so that the ball is
                        // centred on the path points.
                        if (MainActivity.ipId == 1) {
                            animatorx = ObjectAnimator.ofFloat(IjkFreeFlyActivity.trackball, "translationX", point.x - ballpx, point2.x - ballpx);
                            animatory = ObjectAnimator.ofFloat(IjkFreeFlyActivity.trackball, "translationY", point.y - ballpx, point2.y - ballpx);
                        } else {
                            animatorx = ObjectAnimator.ofFloat(FreeFlyActivity.trackball, "translationX", point.x - ballpx, point2.x - ballpx);
                            animatory = ObjectAnimator.ofFloat(FreeFlyActivity.trackball, "translationY", point.y - ballpx, point2.y - ballpx);
                        }
                        animatorSet.playTogether(animatorx, animatory);

                        animatorSet.setDuration(Math.abs((long) distancetime));
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.start();

                        animatorSet.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // After the last segment (i = count-2), the flight ends and the
                                // ball is reset. Otherwise the next segment is posted.
                                if (animend) {
                                    if (i == count - 2) {
                                        isflying = false;
                                        initballp();
                                    } else {
                                        i++;
                                        handler.sendEmptyMessage(291);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                    }
                }
            }
        }
    };

    // Index of the starting point of the segment being animated. touchDown resets it to 0.
    private int i = 0;
    private float lx = 64;
    private float ly = 64;

    @SuppressWarnings("deprecation")
    public MyTarckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setDither(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setColor(Color.WHITE);
        mGesturePaint.setStrokeWidth(balldp);

        float scale = getResources().getDisplayMetrics().density;
        // ballsizedp / 2 is integer division (10). At density 2 this gives 20.5 px, half of
        // ballsizepx's 40.5 px. The 0.5 rounds the result.
        ballpx = ballsizedp / 2 * scale + 0.5f;
        ballsizepx = ballsizedp * scale + 0.5f;
    }

    public MyTarckView(Context context) {
        this(context, null);
    }

    private float x;
    private float y;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        // Touch coordinates are clamped to the last measured bounds, so recorded points never
        // leave the view.
        if (x > view_w) {
            x = view_w;
        }

        if (y > view_h) {
            y = view_h;
        }

        if (x <= 0) {
            x = 0;
        }

        if (y <= 0) {
            y = 0;
        }
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stopping any flight first resets the path and hides the ball before the new
                    // path begins.
                    isflying = false;
                    endAnimer();
                    touchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    break;
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTouched;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mGesturePaint);
    }

    private void touchDown() {
        mPath.moveTo(x, y);
        preX = x;
        preY = y;
        count = 1;
        positionlist.clear();
        mPoint = new Point();
        mPoint.set((int) x, (int) y);
        positionlist.add(mPoint);
        i = 0;
        // Pixels per millisecond, recomputed on every new gesture from the current Translate_Time.
        Translate_Speed = X / (Translate_Time * 1000);
    }

    private void touchMove() {
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        // Each curve goes from the previous endpoint toward the midpoint, using the last recorded
        // point as control, which smooths corners. touchUp finishes at the real final point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            float cX = (x + preX) / 2;
            float cY = (y + preY) / 2;

            mPath.quadTo(preX, preY, cX, cY);
            preX = x;
            preY = y;

            mPoint = new Point();
            mPoint.x = (int) x;
            mPoint.y = (int) y;

            positionlist.add(mPoint);
            count++;
        }
    }

    // Always adds the lift point. A tap without moves therefore leaves count at 2, and no flight
    // starts.
    public void touchUp() {
        mPath.quadTo(preX, preY, x, y);
        mPoint = new Point();
        mPoint.set((int) x, (int) y);
        positionlist.add(mPoint);
        count++;
        startFly();
    }

    public void startFly() {
        // At least three points, meaning two segments, are needed. The ball is placed on the first
        // point before the first segment is posted.
        if (count >= 3) {
            isflying = true;
            if (MainActivity.ipId == 1) {
                IjkFreeFlyActivity.trackball.setX(positionlist.get(0).x - ballpx);
                IjkFreeFlyActivity.trackball.setY(positionlist.get(0).y - ballpx);
            } else {
                FreeFlyActivity.trackball.setX(positionlist.get(0).x - ballpx);
                FreeFlyActivity.trackball.setY(positionlist.get(0).y - ballpx);

            }
            animend = true;
            handler.sendEmptyMessage(291);
        }

    }

    // endAnimer already resets the path. Afterwards the recorded points are dropped, count returns
    // to 1, and the view is redrawn.
    public void cleanTrack() {
        endAnimer();
        mPath.moveTo(0, 0);
        preX = x;
        preY = y;
        count = 1;
        positionlist.clear();
        invalidate();
    }

    public void setTrackValueX(float x) {
        this.lx = x;
    }

    public void setTrackValueY(float y) {
        this.ly = y;
    }

    public float getTrackValueX() {
        return lx;
    }

    public float getTrackValueY() {
        return ly;
    }

    // Clears animend before end(), because end() fires onAnimationEnd, which would otherwise post
    // the next segment.
    public void endAnimer() {
        animend = false;
        animatorSet.end();
        initballp();
        mPath.reset();
    }

    // Centres the channel values at 64, then parks the ball near the far corner at (X, Y) minus
    // its size and hides it.
    public void initballp() {
        lx = 64;
        ly = 64;
        if (MainActivity.ipId == 1) {
            IjkFreeFlyActivity.trackball.setX(X - ballsizepx);
            IjkFreeFlyActivity.trackball.setY(Y - ballsizepx);
            IjkFreeFlyActivity.trackball.setVisibility(View.GONE);
        } else {
            FreeFlyActivity.trackball.setX(X - ballsizepx);
            FreeFlyActivity.trackball.setY(Y - ballsizepx);
            FreeFlyActivity.trackball.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These values bound the touch clamping in onTouchEvent.
        view_w = MeasureSpec.getSize(widthMeasureSpec);
        view_h = MeasureSpec.getSize(heightMeasureSpec);
    }
}

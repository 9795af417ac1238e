/*
 * A RelativeLayout control that shows a value from 0 to 63 as a thumb sliding along a track, with
 * the integer part in a label. setLayoutParams derives the thumb width and end inset from the
 * given width, then repositions through setValue. Taps on the left or right half step the value by
 * one, store it with SPUtils under "value" and play a sound.
 */
package com.dalritix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevan.R;
import com.dalritix.activity.MyAppliction;
import com.dalritix.utils.SPUtils;

import java.util.Locale;

public class lgCarSlider extends RelativeLayout {
    public final float MAX_VALUE = 63f;
    public final float MIN_VALUE = 0f;
    public boolean EnableTouch = true;

    private float indx = 0;
    private float SlderWidth = 1f;
    private float ThWidth = 1f;
    /**
     * Starts at the midpoint 31.5, which the label shows as 31.
     */
    private float Value = (MAX_VALUE + MIN_VALUE)/2;
    private FrameLayout seekbarth = null;
    private TextView seekbartext  = null;
    private Context mContext;
    public lgCarSlider(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.lg_car_slider,this,true);
        seekbarth = view.findViewById(R.id.sliderth_layout);
        seekbartext = view.findViewById(R.id.slidertext);

        seekbartext.setText(String.format(Locale.ENGLISH, "%d", (int)Value));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The geometry needs params.width to be an exact pixel size.
        SlderWidth = params.width;
        // With width 700 the thumb is about 65.6 wide and the inset about 58.4 at each end.
        ThWidth = SlderWidth*0.09371429f;
        indx = SlderWidth*0.08342857f;

        // Text size follows whichever is smaller, the thumb width or the height.
        seekbartext.setTextSize(ThWidth < params.height ? ThWidth/5f : params.height/6);

        LayoutParams slparams = new LayoutParams((int)ThWidth,params.height);
        slparams.setMargins(0,0,0,0);
        seekbarth.setLayoutParams(slparams);

        setValue(Value);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if(EnableTouch) {
            float X = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only ACTION_DOWN is handled, so each tap moves exactly one step and drags do
                    // nothing.
                    if(X < SlderWidth/2){
                        setValue(Value - 1);
                    }else{
                        setValue(Value + 1);
                    }
                    SPUtils.put(mContext,"value",Value);
                    // Value 31 gets its own sound.
                    if((int)Value == 31)
                    {
                        MyAppliction.playSound(3,0);
                    }else{
                        MyAppliction.playSound(2,0);
                    }
                    break;
                default:
                    break;
            }
        }
        // The gesture is consumed even when EnableTouch is false.
        return true;
    }

    public float getValue()
    {
        return Value;
    }

    public void setValue(float vl)
    {
        if(vl<0)vl=0;
        else if(vl>MAX_VALUE) vl=MAX_VALUE;
        Value=vl;
        // Width 700 gives travel 700 - 65.6 - 116.8 = 517.6, so value 63 puts the thumb's left
        // edge at 58.4 + 517.6 = 576.
        float vleft = indx+((Value-MIN_VALUE)/(MAX_VALUE-MIN_VALUE))*(SlderWidth-ThWidth-(indx*2));
        seekbarth.setX(vleft);

        seekbartext.setText(String.format(Locale.ENGLISH, "%d", (int)Value));
    }

    private void setValueOffsetX(float x)
    {
        float OffsetWidth = SlderWidth-ThWidth-(indx*2);
        // Before any layout the defaults give zero travel, so nothing changes.
        if(OffsetWidth<=0)
        {
            Log.e("setValueOffsetX()","OffsetWidth 异常: " + OffsetWidth);
            return;
        }
        if(x < indx+(ThWidth/2))
        {
            x=indx+(ThWidth/2);
        }
        else if(x> SlderWidth-(ThWidth/2)-indx)
        {
            x=SlderWidth-(ThWidth/2)-indx;
        }
        // Inverts setValue's mapping: x = 58.4 + 32.8 + 258.8 yields 31.5.
        Value = ((x - (ThWidth / 2) - indx) / OffsetWidth) * (MAX_VALUE - MIN_VALUE) + MIN_VALUE;
        setValue(Value);
    }
}

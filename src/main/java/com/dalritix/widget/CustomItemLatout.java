/*
 * Wraps an inflated item layout holding an image and a line view, and reports taps on the image to
 * a single registered listener as the whole item. The full constructor stores a resource id, line
 * width, index and time, applies the image and line width at once, and keeps index and time for
 * the getters. Each measure pass records the spec sizes in view_w and view_h.
 */
package com.dalritix.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvevan.R;

public class CustomItemLatout extends LinearLayout implements View.OnClickListener {

    private View line;

    public interface itemImgClickListener {
        void onClick(CustomItemLatout item);
    }

    public itemImgClickListener listener;

    private ImageView ic_img;
    private int resId;
    private int width;
    private int index;
    private long time;

    public CustomItemLatout(Context context) {
        super(context);
        inflate(context, R.layout.view_customitem, this);

        ic_img = this.findViewById(R.id.ic_img);
        line = this.findViewById(R.id.line);

        ic_img.setOnClickListener(this);
    }

    /**
     * Delegates to the one-argument constructor first, so the image and line views already exist
     * when the image and line width are applied.
     */
    public CustomItemLatout(Context context, int imgId, int width, int index, long time) {
        this(context);
        this.resId = imgId;
        this.width = width;
        this.index = index;
        this.time = time;

        ic_img.setImageResource(resId);

        // Changes only the width of the line's existing layout params and re-applies them so the
        // change takes effect.
        ViewGroup.LayoutParams lp = line.getLayoutParams();
        lp.width = width;
        line.setLayoutParams(lp);
    }

    public void setImg(int id) {
        ic_img.setImageResource(id);
    }

    public void setLineWidth(int width) {
        ViewGroup.LayoutParams lp = line.getLayoutParams();
        lp.width = width;
        line.setLayoutParams(lp);
    }

    public ImageView getImg() {
        return ic_img;
    }

    public int getIndex() {
        return this.index;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onClick(this);
    }

    public void setOnItemImgClickListener(itemImgClickListener listener) {
        this.listener = listener;
    }

    public float view_w;
    public float view_h;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Holds the size part of each spec, which is not necessarily the final measured size.
        view_w = MeasureSpec.getSize(widthMeasureSpec);
        view_h = MeasureSpec.getSize(heightMeasureSpec);
    }
}

/*
 * Builds a vertical pager of photos: for each image in the adapter's shared static list it
 * inflates a page layout, puts that image's bitmap into the page's ImageView, and hands the pages
 * to a VerticalViewPager that becomes the whole content view, opened at the index passed in the
 * intent.
 */
package com.dalritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvevan.R;
import com.dalritix.adapter.LocalScanAdapter;
import com.dalritix.adapter.ScanImage;
import com.dalritix.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * Shows the photos of the list it was opened from, one a page, starting at the tapped one
 * (extra image_index).
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalViewPager viewpager = new VerticalViewPager(this);
        ArrayList<View> views = new ArrayList<View>();
        for (ScanImage scanImage : LocalScanAdapter.picList) {
            View view = getLayoutInflater().inflate(R.layout.pager, null);
            ImageView img = view.findViewById(R.id.pager);
            img.setImageBitmap(scanImage.getBitmap());
            views.add(view);
        }
        viewpager.setViewList(views);
        // The index defaults to 0 when the extra is absent. The height is still 0 at this point,
        // so the pager only stores the index here and scrolls to it once its size is known.
        viewpager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(viewpager);
    }
}

/*
 * Shows six help images in a vertical pager, with a matching row of six dot indicators and a back
 * button. onCreate binds the views and picks the Chinese or English title and images from the
 * saved isEnglish preference. init then builds one page per image, and the activity registers
 * itself as the page listener. Each selection callback resets the dots and highlights the one for
 * the new page.
 */
package com.dalritix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.VerticalViewPager;

import java.util.ArrayList;

public class HelpFreeActivity extends BaseActivity implements VerticalViewPager.OnVerticalPageChangeListener {
    @BindView(R.id.viewpager)
    VerticalViewPager viewpager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.point01)
    ImageView point01;
    @BindView(R.id.point02)
    ImageView point02;
    @BindView(R.id.point03)
    ImageView point03;
    @BindView(R.id.point04)
    ImageView point04;
    @BindView(R.id.point05)
    ImageView point05;
    @BindView(R.id.point06)
    ImageView point06;
    @BindView(R.id.tv_help)
    TextView mTvHelp;

    /**
     * Pages inflated in init, one per entry of pics, handed to the pager as its list.
     */
    private ArrayList<View> views;
    private static final String TAG="123456";
    /**
     * Both image arrays hold six drawables each, matching the six dot views. Adding a page means
     * adding a dot and a case in onVerticalPageSelected.
     */
    private static final int[] picsCh = new int[] { R.drawable.help1_cn, R.drawable.help2_cn,
            R.drawable.help3_cn, R.drawable.help4_cn,
            R.drawable.help5_cn,
            R.drawable.help6_cn};

    private static final int[] picsEn = new int[] { R.drawable.help1_en, R.drawable.help2_en,
            R.drawable.help3_en, R.drawable.help4_en,
            R.drawable.help5_en,
            R.drawable.help6_en};
    /**
     * Points at picsEn or picsCh; it is set in onCreate before init reads it, so init must not run
     * earlier.
     */
    private int[] pics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpfree);
        ButterKnife.bind(this);
        // A missing preference defaults to false, giving the Chinese title and images.
        boolean isEnglish = (boolean) SPUtils.get(this, "isEnglish", false);
        if(isEnglish){
            mTvHelp.setText("HELP");
            pics=picsEn;
        }else{
            mTvHelp.setText("帮助");
            pics=picsCh;
        }
        init();
        viewpager.setOnVerticalPageChangeListener(this);
        // Marks the first dot as the current one at startup.
        point01.setImageResource(R.drawable.helppoint_pre);
    }

    private void init() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAppliction.playSound(1, 0);
                finish();
            }
        });
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            // With a null parent the inflated root is not attached and its layout_ attributes are
            // not applied; each pass makes a new view.
            View view = getLayoutInflater().inflate(R.layout.pager,null);
            ImageView img = view.findViewById(R.id.pager);
            img.setImageResource(pics[i]);
            views.add(view);
        }
        viewpager.setViewList(views);
    }



    @Override
    public void onVerticalPageSelected(int position) {
        Log.e(TAG, "onVerticalPageSelected: "+position );
        // Clears all six dots before the switch sets the one for the new position.
        point01.setImageResource(R.drawable.helppoint_nor);
        point02.setImageResource(R.drawable.helppoint_nor);
        point03.setImageResource(R.drawable.helppoint_nor);
        point04.setImageResource(R.drawable.helppoint_nor);
        point05.setImageResource(R.drawable.helppoint_nor);
        point06.setImageResource(R.drawable.helppoint_nor);
        // Positions outside 0 to 5 leave every dot cleared; for example, position 6 matches no
        // case.
        switch (position) {
            case 0:
                point01.setImageResource(R.drawable.helppoint_pre);

                break;
            case 1:
                point02.setImageResource(R.drawable.helppoint_pre);
                break;
            case 2:
                point03.setImageResource(R.drawable.helppoint_pre);
                break;
            case 3:
                point04.setImageResource(R.drawable.helppoint_pre);
                break;
            case 4:
                point05.setImageResource(R.drawable.helppoint_pre);
                break;
            case 5:
                point06.setImageResource(R.drawable.helppoint_pre);
                break;
        }
    }
}

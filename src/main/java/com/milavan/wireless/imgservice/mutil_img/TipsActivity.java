/*
 * Tip viewer that pages through the image paths in the "imgs" string-array extra and shows a
 * "current/total" indicator. One page view is inflated per path up front, and the pager adapter
 * adds and removes those same views. Each image loads through the shared PictureSelector image
 * engine when one has been set. The confirm button only closes the screen.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.imgservice.R;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends Activity {
    public static final String PARAM_IMGS = "imgs";
    private ViewPager viewPager;
    private TextView indicateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_dialog);

        // A missing or empty array leaves the pager without an adapter and hides the indicator.
        String[] imgPaths = getIntent().getStringArrayExtra(PARAM_IMGS);
        initViewPager(imgPaths);

        // Assigned after initViewPager, which works because the page-change listener reads this
        // field only when the user changes page.
        indicateView = findViewById(R.id.indicate);
        if(imgPaths==null||imgPaths.length==0){
            indicateView.setVisibility(View.INVISIBLE);
        }else {
            indicateView.setText("1" + "/"+imgPaths.length);
        }

        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initViewPager(String[] imgPaths) {
        if(imgPaths==null||imgPaths.length==0){
            return;
        }


        int count = imgPaths.length;
        List<View> views = new ArrayList<>();
        // Views are created once per path and reused, so paths and views stay aligned by index and
        // position i always shows view i.
        for(int i=0;i<count;i++){
            //使用inflater设置布局
            views.add(LayoutInflater.from(getApplication()).inflate(R.layout.tips_item, null));
        }

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                ImageView imageView = view.findViewById(R.id.image);
                String imgPath = imgPaths[position];
                // The image loads again each time a page is instantiated; with no engine set, the
                // page is added without loading its image.
                if(PictureSelector.getInstance().imageEngine!=null){
                    PictureSelector.getInstance().imageEngine.loadImage(getApplication(), imgPath, imageView);//图片加载
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity comparison is
                // enough to match a page to its key.
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so selecting the third of five pages shows 3/5.
                indicateView.setText((position+1) + "/"+count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

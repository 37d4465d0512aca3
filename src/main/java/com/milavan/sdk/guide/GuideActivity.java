/*
 * Shows the map guide as a horizontally paged list of four images, each page an item of
 * MapGuideAdapter. The adapter adds a button to the last page that leaves the guide.
 */
package com.milavan.sdk.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;

import java.util.Arrays;

public class GuideActivity  extends AppCompatActivity{

    private RecyclerViewPager mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);
        // The array order is the page order, and the adapter puts its exit button only on the
        // final entry, here the fourth image.
        Integer[] mImgResArr = new Integer[]{R.drawable.map_delivery_guide1, R.drawable.map_delivery_guide2,
                R.drawable.map_delivery_guide3, R.drawable.map_delivery_guide4};
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list is fixed at four entries, so item content does not change the RecyclerView's
        // size.
        mRecyclerView.setHasFixedSize(true);
        MapGuideAdapter adapter = new MapGuideAdapter(this,Arrays.asList(mImgResArr));
        mRecyclerView.setAdapter(adapter);
    }
}

/*
 * Checks the list adapter's paging. It feeds the adapter onScroll events with first visible row,
 * visible count and total count, and counts the calls to loadMore. A request starts only when the
 * last row is visible and no load is pending. A footer row is shown while the load runs, and a
 * failed load removes the footer and lets a request start again.
 */
package com.weldaro.phone.android.mobilesdk.common_ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.weldaro.rider.adapter.ExpressOrderNumberListAdapter;
import com.weldaro.rider.ui.widget.model.ExpressOrderNumberItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollMoreListPagingTest {

    @Test
    public void reachingTheLastRowAsksForTheNextPageAndAFailedPageAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        final int[] pagesAsked = {0};
        // The screen's next-page request, counted.
        ExpressOrderNumberListAdapter adapter = new ExpressOrderNumberListAdapter(activity, listView) {
            @Override
            protected void loadMore() {
                pagesAsked[0]++;
            }
        };
        listView.setAdapter(adapter);
        adapter.addItems(Arrays.asList(new ExpressOrderNumberItem(), new ExpressOrderNumberItem()));
        adapter.hasMore = true;

        // 0 + 1 visible rows stays below the 2 rows, so the last row is not shown and nothing is
        // requested.
        adapter.onScroll(listView, 0, 1, 2);
        assertEquals(0, pagesAsked[0]);
        // 1 + 1 reaches the total of 2, so the last row is visible and one page is asked for.
        adapter.onScroll(listView, 1, 1, 2);
        assertEquals(1, pagesAsked[0]);
        assertEquals(1, listView.getFooterViewsCount());
        // The total is now 3 because the footer counts. A load is still pending, so no second
        // request starts.
        adapter.onScroll(listView, 1, 2, 3);
        assertEquals(1, pagesAsked[0]);

        // A failed load removes the footer and clears the pending state, so the same scroll asks
        // again.
        adapter.onLoadComplete(false);
        assertEquals(0, listView.getFooterViewsCount());
        adapter.onScroll(listView, 1, 1, 2);
        assertEquals(2, pagesAsked[0]);
    }
}

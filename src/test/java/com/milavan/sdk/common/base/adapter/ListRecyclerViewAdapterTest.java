/*
 * Checks how the paged list adapter's rows change when an item is inserted into a list that has
 * loaded nothing. TextAdapter supplies a loader whose one page is empty and marked as the end, and
 * plain TextViews as item rows. The RecyclerView is not attached to a window, so the test measures
 * and lays it out itself after each change.
 */
package com.milavan.sdk.common.base.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The paged list adapter's rows as a RecyclerView lays them out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListRecyclerViewAdapterTest {

    private static class TextAdapter extends ListRecyclerViewAdapter<String> {
        @Override
        public NetworkLoader getNetworkLoader() {
            // Answers at once with an empty page flagged as the end, so the adapter has no items
            // and nothing more to load.
            return new NetworkLoader<String>() {
                @Override
                public void load(long nextIndex, Callback<String> callback) {
                    ResultList<String> page = new ResultList<>();
                    page.setListData(new String[0]);
                    page.setIsEnd(true);
                    callback.onLoaded(page);
                }

                @Override
                public void cancel() {
                }
            };
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
            return new BaseViewHolder(new TextView(context));
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(findItemByPosition(position));
        }
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    @Test
    public void itemInsertedIntoAnEmptyListReplacesTheEmptyRow() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        TextAdapter adapter = new TextAdapter();
        rv.setAdapter(adapter);
        layout(rv);
        // Before the insert the list shows one row even though no item was loaded: the adapter's
        // empty row.
        assertEquals(1, rv.getChildCount());

        adapter.insertItem("order 1", 0);
        layout(rv);

        // After inserting at position 0 the count is 1, not 2, so the empty row is gone rather
        // than kept beside the item, and position 0 binds the inserted text.
        assertEquals(1, adapter.getItemCount());
        assertEquals("order 1",
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }
}

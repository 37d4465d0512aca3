/*
 * Shows the engine's conversations in sorted order: pinned ones first, then newest by showTime or
 * gmtModified. onActivityCreated registers a change listener and draws the loader's current list.
 * Each changed list is handed to Coordinator's UI task queue before it is sorted and bound, and
 * onDestroyView removes the listener. Every drawing goes through show, which lets the sort
 * listener see the sorted list before the adapter copies it.
 */
package com.milavan.wireless.im.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The conversation list: the engine's conversations, pinned ones first, then the latest first,
 * kept up to date as the channel delivers changes.
 */
public class SessionFragment extends Fragment {

    /**
     * Created together with the fragment, so the setters below can be called before the view
     * exists.
     */
    private final SessionAdapter adapter = new SessionAdapter();
    private SessionAdapter.OnSortListener sortListener;

    private final ConversationService.OnConversationChangeListener changeListener = new ConversationService.OnConversationChangeListener() {
        @Override
        public void onChange(final List<Conversation> conversations) {
            // The list is drawn later through the UI task queue, not inside the callback itself.
            Coordinator.getInstance().postUiTask(new Runnable() {
                @Override
                public void run() {
                    show(conversations);
                }
            });
        }
    };

    public void setOnItemClick(SessionAdapter.OnItemClick onItemClick) {
        adapter.setOnItemClick(onItemClick);
    }

    public void setSessionOnBindViewHolderListener(SessionAdapter.OnBindConversationViewHolder listener) {
        adapter.setOnBindListener(listener);
    }

    public void setSortListener(SessionAdapter.OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_session_list, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.session_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ConversationService service = IMServiceEngine.getInstance().getConversationService();
        // The listener is registered before the first query, so a change between the two is not
        // missed. That first list is drawn directly, since lifecycle callbacks run on the main
        // thread.
        service.addConversationChangeListener(changeListener);
        show(service.createLoader().queryConversations());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated; no new change is posted after this.
        IMServiceEngine.getInstance().getConversationService().removeConversationChangeListener(changeListener);
    }

    /**
     * The same choice as the adapter's time column: showTime, else gmtModified, else 0, which puts
     * undated conversations last.
     */
    private static long time(Conversation conversation) {
        Date time = conversation.getShowTime() != null ? conversation.getShowTime() : conversation.getGmtModified();
        return time == null ? 0 : time.getTime();
    }

    private void show(List<Conversation> conversations) {
        // Sorts a copy, so the service's list keeps its own order.
        List<Conversation> sorted = new ArrayList<Conversation>(conversations);
        Collections.sort(sorted, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Pinned beats unpinned whatever the time, and within each group newer comes
                // first. For example, unpinned 500, pinned 100 and unpinned 900 give pinned 100,
                // then 900, then 500.
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                long ta = time(a);
                long tb = time(b);
                return ta > tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        // The listener gets the sorted list itself and may reorder or change it before the adapter
        // copies it.
        if (sortListener != null) {
            sortListener.afterSort(sorted);
        }
        adapter.bind(sorted);
    }
}

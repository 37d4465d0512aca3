/*
 * Binds the views of WorkSpaceFragment and runs its initViews. onCreate makes this fragment's own
 * OnViewChangedNotifier the current one while init_ registers the fragment as a listener, then
 * restores the previous notifier. onCreateView keeps the parent's root view, or inflates the
 * workspace layout when the parent returns null. onViewCreated fires the notifier, so
 * onViewChanged looks up the root layout, the Weex container and the progress bar by id and then
 * calls initViews. onDestroyView clears those references.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.WorkspaceWeexContainer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkSpaceFragment_
    extends WorkSpaceFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the root view between onCreateView and onDestroyView; internalFindViewById returns
     * null outside that span.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes sure the registration in init_ goes to this fragment's notifier; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is used only when the parent class supplies no view; false leaves
        // adding it to the container's host.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_workspace, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared after the parent's teardown so the fragment keeps no references to a destroyed
        // view; getBundleUrl then returns null.
        rootLayout = null;
        weexContainer = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static WorkSpaceFragment_ .FragmentBuilder_ builder() {
        return new WorkSpaceFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.dwd_root_layout));
        weexContainer = ((WorkspaceWeexContainer) hasViews.internalFindViewById(R.id.dwd_weex_container));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        // Must follow the assignments above, because initViews dereferences weexContainer right
        // away.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after contentView_ exists, so the lookups in onViewChanged can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkSpaceFragment>
    {

        @Override
        public WorkSpaceFragment build() {
            // Creates the subclass so its wiring runs, and passes the builder's collected
            // arguments to it.
            WorkSpaceFragment fragment_ = new WorkSpaceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

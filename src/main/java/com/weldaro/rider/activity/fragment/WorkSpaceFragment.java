/*
 * Hosts a workspace Weex container together with a progress bar. initViews binds the container to
 * this fragment and calls its findUrl. preRenderPage shows the progress bar and postRenderPage
 * hides it.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.container.WorkspaceWeexContainer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_workspace)
public class WorkSpaceFragment extends WeexContainerFragment {

    @ViewById(R.id.progress)
    ProgressBar progressBar;

    @Override
    public void inject() {
        // Supplies this fragment's dependencies from the activity-level component.
        getActivityComponent().inject(this);
    }

    @ViewById(R.id.dwd_weex_container)
    WorkspaceWeexContainer weexContainer;

    @Override
    public AbsFlashWeexContainer getContainer() {
        return weexContainer;
    }

    @Override
    public String getBundleUrl() {
        // Null while the container is not bound, that is, before the view is set up or after
        // onDestroyView.
        return weexContainer != null ? weexContainer.getBundleUrl() : null;
    }

    @AfterViews
    @Override
    void initViews() {
        weexContainer.attachFragment(this);
        weexContainer.findUrl();
    }

    @Override
    public void preRenderPage() {
        // Made visible for the duration of a page render and hidden again by postRenderPage.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postRenderPage() {
        progressBar.setVisibility(View.GONE);
    }

}

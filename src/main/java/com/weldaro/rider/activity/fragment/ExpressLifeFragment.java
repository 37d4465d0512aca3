/*
 * Hosts the express-life Weex page in a fragment. Once the views are bound, initViews attaches
 * this fragment to the container and then asks the container to find its URL. The progress bar is
 * shown before a page render and hidden after it.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.container.ExpressLifeWeexContainer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_express_life)
public class ExpressLifeFragment extends WeexContainerFragment {

    @ViewById(R.id.dwd_weex_container)
    ExpressLifeWeexContainer weexContainer ;

    @ViewById(R.id.progress)
    ProgressBar progressBar ;

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    @Override
    public AbsFlashWeexContainer getContainer() {
        return weexContainer;
    }

    @Override
    public String getBundleUrl() {
        // The null check matters because ExpressLifeFragment_ clears weexContainer in
        // onDestroyView. From then until the views are bound again, no URL is reported.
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
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postRenderPage() {
        progressBar.setVisibility(View.GONE);
    }
}

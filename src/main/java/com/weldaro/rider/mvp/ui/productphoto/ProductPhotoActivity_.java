/*
 * Subclass that wires the product photo screen to its layout. onCreate registers this object with
 * its own view-change notifier, lets the parent onCreate inject the presenter, and then sets the
 * layout; each setContentView variant fires onViewChanged. onViewChanged looks up every widget
 * field by ID and ends by calling initViews, so the parent's setup always runs on bound views. The
 * nested IntentBuilder_ launches the same subclass from a context or a fragment, and a class-keyed
 * map serves as a small bean store.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductPhotoActivity_
    extends ProductPhotoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewChangedNotifier_ the current notifier so registerListener attaches this object
        // to it. The previous notifier is restored before setContentView, which notifies
        // viewChangedNotifier_ directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        // Must come before setContentView, because the parent's onCreate injects the presenter
        // that initViews uses when the layout notification arrives.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_take_photo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller that asks for the wrong widget type fails with
        // ClassCastException at its own assignment, not here.
        return ((T) findViewById(id));
    }

    public static ProductPhotoActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ProductPhotoActivity_.IntentBuilder_(context);
    }

    /**
     * For a fragment, the builder uses the fragment's activity as its context, and results return
     * to the fragment.
     */
    public static ProductPhotoActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new ProductPhotoActivity_.IntentBuilder_(fragment);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies again, so replacing the layout later rebinds all
        // widget fields and runs initViews again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }


    /**
     * Bean store keyed by class. getBean returns null for a class that was never put, and putBean
     * with the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }


    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that ID, and a wrong widget type throws
        // ClassCastException here. initViews comes last because it dereferences these fields.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyleview_photos));
        rulesLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linlayout_rules));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        checkRulesTv = ((TextView) hasViews.internalFindViewById(R.id.tv_check_rules));
        maxCountLimitTv = ((TextView) hasViews.internalFindViewById(R.id.tv_max_count_limit));
        photoCountProgressTv = ((TextView) hasViews.internalFindViewById(R.id.tv_photo_count_progress));
        submitPicBtn = ((Button) hasViews.internalFindViewById(R.id.btn_submit_pic));
        rootLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linlayout_root_view));
        rulesLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_take_photo_rules_layout));
        tipView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_photo_tip_view));
        rulesTitleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_photo_rules_title));
        chooseTypeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_choose_goods_type_layout));
        chooseTypeTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_goods_type_choose_view));
        initViews();
    }

    /**
     * The Class IntentBuilder_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when it is non-null, startForResult launches
         * through the fragment.
         */
        private android.support.v4.app.Fragment fragments_;

        /**
         * Instantiates a new intent builder_.
         *
         * @param context the context
         */
        public IntentBuilder_(Context context) {
            super(context, ProductPhotoActivity_.class);
        }

        /**
         * Instantiates a new intent builder_.
         *
         * @param fragment the fragment
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProductPhotoActivity_.class);
            fragments_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launches so that its onActivityResult receives the code. An Activity
            // context launches through ActivityCompat with the builder's last options. Any other
            // context cannot receive results, so it drops the request code and makes a plain
            // start.
            if (fragments_!= null) {
                fragments_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}

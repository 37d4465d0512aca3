/*
 * Subclass of IdentityOCRFragment that finds and keeps its camera-scan widgets for the life of
 * each view. onCreate registers the fragment as a view-change listener on its own notifier.
 * onCreateView keeps the root view, inflating fragment_identity_ocr only when the superclass
 * returns none. onViewCreated fires that notifier, so onViewChanged looks up every widget by id
 * through internalFindViewById and then calls initView. onDestroyView drops the root and all
 * widget references, and builder() creates instances carrying the builder's arguments.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.megvii.idcardlib.view.IDCardIndicator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdentityOCRFragment_
        extends IdentityOCRFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ goes to whichever notifier is current, so this swap
        // makes it land on this fragment's own notifier; putting the previous notifier back leaves
        // the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has stored the root and again after onDestroyView, so
     * lookups then yield null instead of throwing.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the layout is inflated only when it returns
        // null, with attachToRoot false because the container attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_identity_ocr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and widget fields lets the old view tree be collected while the
        // fragment instance lives on; code reading these fields after this point sees null.
        contentView_ = null;
        textureView = null;
        mIdCardIndicator = null;
        fps = null;
        errorType = null;
        verticalTitle = null;
        logInfo = null;
        debugRectangle = null;
        ocrTitleView = null;
        scanLine = null;
        cropView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass hook, and it triggers onViewChanged with this fragment as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IdentityOCRFragment_.FragmentBuilder_ builder() {
        return new IdentityOCRFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        Object bean = beans_.get(clazz);
        if (bean == null) {
            return null;
        }
        return ((T) bean);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id names a widget of that type, otherwise a ClassCastException is
        // thrown here; an id missing from the layout just leaves the field null. initView runs
        // last, so all fields are set when it starts.
        textureView = ((TextureView) hasViews.internalFindViewById(R.id.idcardscan_layout_surface));
        mIdCardIndicator = ((IDCardIndicator) hasViews.internalFindViewById(R.id.idcardscan_layout_indicator));
        fps = ((TextView) hasViews.internalFindViewById(R.id.idcardscan_layout_fps));
        errorType = ((TextView) hasViews.internalFindViewById(R.id.idcardscan_layout_error_type));
        verticalTitle = ((TextView) hasViews.internalFindViewById(R.id.idcardscan_layout_verticalTitle));
        logInfo = ((TextView) hasViews.internalFindViewById(R.id.text_debug_info));
        debugRectangle = hasViews.internalFindViewById(R.id.debugRectangle);
        ocrTitleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_ocr_title));
        scanLine = hasViews.internalFindViewById(R.id.capture_scan_line);
        cropView = ((RelativeLayout) hasViews.internalFindViewById(R.id.capture_crop_view));
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder
    {


        @Override
        public Object build() {
            return createFragment();
        }

        public IdentityOCRFragment createFragment() {
            IdentityOCRFragment_ fragment_ = new IdentityOCRFragment_();
            // args is the Bundle the builder collected; attaching it before returning makes it
            // readable from onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Concrete subclass of JoinUsFragment that inflates fragment_join_us, looks up its views and wires
 * the clicks. During onCreate it registers itself on its own OnViewChangedNotifier. After
 * onViewCreated that notifier calls onViewChanged, which assigns the view fields, attaches the
 * click forwarders and finally calls initViews. onDestroyView nulls every view field so the old
 * hierarchy is not held. FragmentBuilder_ creates this subclass, so the binding always takes
 * place.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.container.JoinUsWeexContainer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinUsFragment_ extends JoinUsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated triggers it to call back into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public JoinUsFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers the listener on it, then restores
        // the previous one so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static JoinUsFragment_.FragmentBuilder_ builder() {
        return new JoinUsFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if it supplies one; otherwise inflates fragment_join_us
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_join_us, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has finished, so onViewChanged sees the view stored by
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; callers null-check the results.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a key that was never put; the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view so the destroyed hierarchy can be collected; base methods such
        // as getBundleUrl and changeGuideTitle check for these nulls.
        contentView_ = null;
        rootLayout = null;
        rootView = null;
        weexContainer = null;
        progressBar = null;
        exit = null;
        setting = null;
        csImageView = null;
        dwdMenuTitle = null;
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is missing from the layout, so the listener wiring
        // below is guarded.
        rootLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.dwd_root_layout));
        weexContainer = ((JoinUsWeexContainer) hasViews.internalFindViewById(R.id.dwd_weex_container));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        exit = ((TextView) hasViews.internalFindViewById(R.id.join_us_exit));
        setting = ((TextView) hasViews.internalFindViewById(R.id.join_us_setting));
        csImageView = ((ImageView) hasViews.internalFindViewById(R.id.join_us_cs));
        dwdMenuTitle = ((TextView) hasViews.internalFindViewById(R.id.dwd_menu_title));
        View view_dwd_menu_iv = hasViews.internalFindViewById(R.id.dwd_menu_iv);
        // Every listener forwards to JoinUsFragment.onClick, which picks the action by view id.
        if (view_dwd_menu_iv!= null) {
            view_dwd_menu_iv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    JoinUsFragment_.this.onClick(view);
                }

            }
            );
        }
        if (csImageView!= null) {
            csImageView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    JoinUsFragment_.this.onClick(view);
                }

            }
            );
        }
        if (exit!= null) {
            exit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    JoinUsFragment_.this.onClick(view);
                }

            }
            );
        }
        if (setting!= null) {
            setting.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    JoinUsFragment_.this.onClick(view);
                }

            }
            );
        }
        // rootView aliases the root layout, and initViews comes last so every field it reads is
        // already assigned.
        rootView = rootLayout;
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JoinUsFragment_.FragmentBuilder_, JoinUsFragment>
    {


        @Override
        public JoinUsFragment build() {
            // Copies the builder's arguments onto the new fragment.
            JoinUsFragment_ fragment_ = new JoinUsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

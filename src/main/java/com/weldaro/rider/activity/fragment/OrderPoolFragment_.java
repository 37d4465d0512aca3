/*
 * Wires the views of OrderPoolFragment once its layout exists and tears the wiring down when the
 * view goes away. onCreate makes this fragment's own OnViewChangedNotifier the current one just
 * long enough for init_ to register the fragment as a listener. onCreateView keeps the root view
 * in contentView_. onViewCreated fires the notifier, and onViewChanged then looks up each widget
 * in that root, stores it in the inherited fields, attaches click listeners and calls initViews.
 * onDestroyView clears every reference, and the static builder creates instances of this subclass
 * so that the wiring takes place.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPoolFragment_
    extends OrderPoolFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById reads it, so view
     * lookups only succeed between those two calls.
     */
    private View contentView_;
    /**
     * Belongs to this instance: the listener registered during onCreate is stored here and is
     * called back from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one value per class key; putting the same class again
     * replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this notifier as the current one and returns the one it
        // displaced, so the registration made in init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations by other components out of
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView every lookup yields null, so onViewChanged
        // would leave the fields null and attach no listeners.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; a view of the wrong type passes here and only fails with
        // ClassCastException where the caller assigns it.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the parent class takes precedence; the layout is inflated only
        // when the parent returns null. Passing false for attachToRoot leaves adding the view to
        // the container's host.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_tab_order_pool, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs after the parent's teardown, and drops every view reference so none outlives its
        // view; a later onCreateView and onViewCreated assign them again.
        super.onDestroyView();
        contentView_ = null;
        titleBarView = null;
        navBarCoverView = null;
        tvSend = null;
        frameReceive = null;
        tvReceive = null;
        viewReceive = null;
        tvTitle = null;
        layoutSelect = null;
        layoutError = null;
        layputSelectOrderType = null;
        ivSearch = null;
        ivSearchGuide = null;
        ivQuestion = null;
        ivOrderMap = null;
        ivScan = null;
        rlNoPermission = null;
        tvPermission = null;
        poolLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns a builder whose build() creates this wiring subclass with the builder's arguments.
     */
    public static OrderPoolFragment_ .FragmentBuilder_ builder() {
        return new OrderPoolFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked; a class that was never put returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the current layout, and the null guards
        // below then skip that view.
        titleBarView = hasViews.internalFindViewById(R.id.dwd_title_bar);
        navBarCoverView = hasViews.internalFindViewById(R.id.dwd_title_bar_cover);
        tvSend = ((TextView) hasViews.internalFindViewById(R.id.dwd_tv_send));
        frameReceive = ((FrameLayout) hasViews.internalFindViewById(R.id.dwd_frame_receive));
        tvReceive = ((TextView) hasViews.internalFindViewById(R.id.dwd_tv_receive));
        viewReceive = hasViews.internalFindViewById(R.id.dwd_view_receive);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dwd_tv_title));
        layoutSelect = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select));
        layoutError = ((View) hasViews.internalFindViewById(R.id.layout_error));
        layputSelectOrderType = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_layout_select_order_type));
        ivSearch = ((ImageView) hasViews.internalFindViewById(R.id.dwd_iv_search));
        ivSearchGuide = ((ImageView) hasViews.internalFindViewById(R.id.dwd_iv_search_guide));
        ivQuestion = ((ImageView) hasViews.internalFindViewById(R.id.dwd_iv_question));
        ivOrderMap = ((ImageView) hasViews.internalFindViewById(R.id.dwd_iv_order_map));
        ivScan = ((ImageView) hasViews.internalFindViewById(R.id.dwd_iv_scan));
        rlNoPermission = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_permission));
        tvPermission = ((TextView) hasViews.internalFindViewById(R.id.tv_permission));
        poolLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_order_pool_content));
        // These two buttons are not kept in fields; they are only looked up so they can receive
        // click listeners.
        View view_btn_refresh = hasViews.internalFindViewById(R.id.btn_refresh);
        View view_btn_apply_permission = hasViews.internalFindViewById(R.id.btn_apply_permission);
        // Every listener in this method forwards the clicked view to onViewClick, so that single
        // handler serves all the clickable controls.
        if (ivSearch!= null) {
            ivSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (ivSearchGuide!= null) {
            ivSearchGuide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (ivOrderMap!= null) {
            ivOrderMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (ivQuestion!= null) {
            ivQuestion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (tvTitle!= null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (tvSend!= null) {
            tvSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (frameReceive!= null) {
            frameReceive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
            frameReceive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (view_btn_refresh!= null) {
            view_btn_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (layoutSelect!= null) {
            layoutSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (ivScan!= null) {
            ivScan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        if (view_btn_apply_permission!= null) {
            view_btn_apply_permission.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderPoolFragment_.this.onViewClick(view);
                }

            }


            );
        }
        // Runs last, after every field is assigned and every listener is attached, so initViews
        // can use them. Because it is reached through onViewCreated, it runs again each time the
        // view is recreated.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, which set contentView_. notifyViewChanged passes this fragment
        // as the HasViews source to each registered listener, which here is this fragment's
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Collects fragment arguments in the inherited args bundle, then produces a configured
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OrderPoolFragment>
    {

        @Override
        public OrderPoolFragment build() {
            // Builds the subclass so that its lifecycle wiring runs, while the declared type stays
            // OrderPoolFragment.
            OrderPoolFragment fragment_ = new OrderPoolFragment_();
            // Hands the builder's collected arguments to the new fragment before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

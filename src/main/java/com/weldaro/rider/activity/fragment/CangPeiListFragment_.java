/*
 * Subclass of CangPeiListFragment that inflates the order-list layout, binds its views into the
 * parent's fields, sends every click to the parent's onViewClick, and moves several parent
 * callbacks onto the UI thread. The steps run in a fixed order. onCreate makes this instance's
 * notifier current while init_ registers the fragment as a listener. onCreateView sets
 * contentView_. onViewCreated fires the notifier, which calls onViewChanged; that method resolves
 * each id against contentView_, attaches the listeners and finally calls initView. onDestroyView
 * clears those fields and raises viewDestroyed_, so UI tasks that are still pending skip the
 * parent's method.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.widget.DHorizontalScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CangPeiListFragment_
    extends CangPeiListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment. onCreate makes it the current one for a short time, so the
     * registration done in init_ lands here, and onViewCreated later fires exactly this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. getBean returns null for a class that was never put, and putBean
     * with the same class replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root of the inflated layout. It is null before onCreateView and again after onDestroyView,
     * and in both states internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Starts true and is false only between onCreateView and onDestroyView. The UI-thread
     * runnables read it when they actually run, which can be well after they were queued (2000 ms
     * for dismissProgressDialog). It is volatile so a value written on one thread is seen by a
     * task on another.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Keeping it and restoring
        // it after super.onCreate limits the swap to this call, so registrations made elsewhere
        // are not sent to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, while this fragment's notifier is still current;
        // registering after the restore would attach the listener to the previous notifier, and
        // onViewChanged would then never run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads the field once into a local, so the null check and the lookup both use the same
        // reference.
        View view = contentView_;
        if (view == null) {
            // No view yet, or already destroyed: every lookup yields null. onViewChanged guards
            // each listener with a null check, so such views are simply skipped.
            return null;
        }
        // The cast is unchecked. If the view's type does not match, the ClassCastException appears
        // at the caller's assignment, not here.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first, and the fixed layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the view returned from onCreateView is added to the
            // container by the fragment framework; attaching it here as well would add it twice.
            contentView_ = inflater.inflate(R.layout.dwd_cangpei_order_list, container, false);
        }
        // From here on, queued UI tasks are allowed to call through to the parent.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView runs first, and only then are the references dropped. The fragment
        // object can outlive its view, and without this it would keep the whole old view hierarchy
        // reachable.
        super.onDestroyView();
        contentView_ = null;
        dwdRefreshButton = null;
        processingNumView = null;
        collectedNumView = null;
        abnormalNumView = null;
        finishedNumView = null;
        processingOrderView = null;
        collectedOrderView = null;
        abnormalOrderView = null;
        finishedOrderView = null;
        tabLine = null;
        viewPager = null;
        loadMoreLayout = null;
        tvSortView = null;
        tvScreenView = null;
        sortTypeLayout = null;
        screenTypeLayout = null;
        moreLayout = null;
        tvScanpick = null;
        tvScanSearch = null;
        tvPrefer = null;
        screenScrollLayout = null;
        sortType1View = null;
        sortType2View = null;
        sortType3View = null;
        sortType4View = null;
        onekeySignView = null;
        groupingView = null;
        floorSortView = null;
        floorSortImg = null;
        floorSortTv = null;
        timeoutView = null;
        tvTimeoutView = null;
        tvTimeoutNumView = null;
        sortLayout = null;
        screenOrderType1View = null;
        screenOrderType2View = null;
        screenOrderType3View = null;
        screenOrderType4View = null;
        screenOrderType5View = null;
        screenOrderType6View = null;
        screenSendType1View = null;
        screenSendType2View = null;
        screenSendType3View = null;
        screenSendType4View = null;
        screenSendType5View = null;
        screenSendType6View = null;
        screenResetView = null;
        screenConfirmView = null;
        bannerTipLayout = null;
        bannerTipView = null;
        bannerTimeView = null;
        bannerArrowView = null;
        syncLocalSignView = null;
        mHorizontalScrollView = null;
        rec = null;
        collectOrderLayout = null;
        visibleWindow = null;
        // Set last, after the fields are cleared. Any UI task that runs after this point sees true
        // and skips the parent's method instead of touching null views.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has made that
        // onViewChangedNotifier_. This registration is what makes the notifyViewChanged call in
        // onViewCreated reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before any field is bound, so it cannot rely on the view
        // fields that onViewChanged assigns.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on each registered listener, and this fragment is one of them.
        // The lookups then go through internalFindViewById against contentView_, which
        // onCreateView has already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().build(), which returns a new CangPeiListFragment_ carrying the
     * builder's arguments, so the view binding in this subclass takes place.
     */
    public static CangPeiListFragment_.FragmentBuilder_ builder() {
        return new CangPeiListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null when nothing was put for that class. The unchecked cast relies on putBean,
        // whose signature pairs a Class<T> with a T value.
        return ((T) beans_.get(interfaceClass));
    }

    public <T> void putBean(Class<T> interfaceClass, T bean) {
        // A second put for the same class replaces the first bean.
        beans_.put(interfaceClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field receives null if its id is absent from the inflated layout, and later code
        // has to tolerate that.
        dwdRefreshButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_refresh_button));
        processingNumView = ((TextView) hasViews.internalFindViewById(R.id.processing_num_view));
        collectedNumView = ((TextView) hasViews.internalFindViewById(R.id.collected_num_view));
        abnormalNumView = ((TextView) hasViews.internalFindViewById(R.id.abnormal_num_view));
        finishedNumView = ((TextView) hasViews.internalFindViewById(R.id.finished_num_view));
        processingOrderView = ((TextView) hasViews.internalFindViewById(R.id.processing_order_view));
        collectedOrderView = ((TextView) hasViews.internalFindViewById(R.id.collected_order_view));
        abnormalOrderView = ((TextView) hasViews.internalFindViewById(R.id.abnormal_order_view));
        finishedOrderView = ((TextView) hasViews.internalFindViewById(R.id.finished_order_view));
        tabLine = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_tab_line));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        // Lookups with no explicit cast take their type from the receiving field's declared type,
        // which the generic internalFindViewById infers.
        loadMoreLayout = hasViews.internalFindViewById(R.id.dwd_load_more_tips_layout);
        tvSortView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_sort_view));
        tvScreenView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_screen_view));
        sortTypeLayout = hasViews.internalFindViewById(R.id.dwd_cangpei_sort_type_layout);
        screenTypeLayout = hasViews.internalFindViewById(R.id.dwd_cangpei_screen_type_layout);
        moreLayout = hasViews.internalFindViewById(R.id.more_layout);
        tvScanpick = ((TextView) hasViews.internalFindViewById(R.id.tv_scanpick));
        tvScanSearch = ((TextView) hasViews.internalFindViewById(R.id.tv_scanSearch));
        tvPrefer = ((TextView) hasViews.internalFindViewById(R.id.tv_prefer));
        screenScrollLayout = hasViews.internalFindViewById(R.id.screen_scroll_view);
        sortType1View = ((TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_1));
        sortType2View = ((TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_2));
        sortType3View = ((TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_3));
        sortType4View = ((TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_4));
        onekeySignView = hasViews.internalFindViewById(R.id.dwd_cangpei_onekey_sign_view);
        groupingView = hasViews.internalFindViewById(R.id.dwd_cangpei_grouping_error_view);
        floorSortView = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_cangpei_grouping_floor_sort_view));
        floorSortImg = ((ImageView) hasViews.internalFindViewById(R.id.dwd_cangpei_grouping_floor_sort_img));
        floorSortTv = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_grouping_floor_sort_tv));
        timeoutView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rel_dwd_dwd_cangpei_timeout_view));
        tvTimeoutView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_timeout_view));
        tvTimeoutNumView = ((TextView) hasViews.internalFindViewById(R.id.dwd_cangpei_timeout_num_view));
        sortLayout = hasViews.internalFindViewById(R.id.dwd_sort_layout);
        screenOrderType1View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_1));
        screenOrderType2View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_2));
        screenOrderType3View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_3));
        screenOrderType4View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_4));
        screenOrderType5View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_5));
        screenOrderType6View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_order_type_6));
        screenSendType1View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_1));
        screenSendType2View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_2));
        screenSendType3View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_3));
        screenSendType4View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_4));
        screenSendType5View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_5));
        screenSendType6View = ((CheckBox) hasViews.internalFindViewById(R.id.dwd_screen_send_type_6));
        screenResetView = hasViews.internalFindViewById(R.id.dwd_cangpei_screen_reset_view);
        screenConfirmView = hasViews.internalFindViewById(R.id.dwd_cangpei_screen_confirm_view);
        bannerTipLayout = hasViews.internalFindViewById(R.id.dwd_banner_tip_layout);
        bannerTipView = ((TextView) hasViews.internalFindViewById(R.id.dwd_banner_tip_view));
        bannerTimeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_banner_time_view));
        bannerArrowView = hasViews.internalFindViewById(R.id.dwd_banner_arrow);
        syncLocalSignView = ((TextView) hasViews.internalFindViewById(R.id.dwd_banner_local_sign_view));
        mHorizontalScrollView = ((DHorizontalScrollView) hasViews.internalFindViewById(R.id.hsv));
        // The field named rec holds the processing-order layout; it becomes one of the click
        // sources below.
        rec = hasViews.internalFindViewById(R.id.processing_order_layout);
        collectOrderLayout = hasViews.internalFindViewById(R.id.collected_order_layout);
        visibleWindow = ((LinearLayout) hasViews.internalFindViewById(R.id.visible_window));
        // These five views are kept only as locals. They get click listeners but no field, so
        // onDestroyView has nothing to clear for them.
        View view_abnormal_order_layout = hasViews.internalFindViewById(R.id.abnormal_order_layout);
        View view_finished_order_layout = hasViews.internalFindViewById(R.id.finished_order_layout);
        View view_dwd_iv_work_status = hasViews.internalFindViewById(R.id.dwd_iv_work_status);
        View view_dwd_load_more_confirm_view = hasViews.internalFindViewById(R.id.dwd_load_more_confirm_view);
        View view_dwd_load_more_cancel_view = hasViews.internalFindViewById(R.id.dwd_load_more_cancel_view);
        // Every block below follows the same pattern: skip a null view, otherwise forward the
        // click to onViewClick. Because one handler serves more than thirty sources, it must tell
        // them apart from the View argument it receives.
        if (tvSortView!= null) {
            tvSortView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (tvScreenView!= null) {
            tvScreenView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (sortType1View!= null) {
            sortType1View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (sortType2View!= null) {
            sortType2View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (sortType3View!= null) {
            sortType3View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (sortType4View!= null) {
            sortType4View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (sortTypeLayout!= null) {
            sortTypeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (moreLayout!= null) {
            moreLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (tvScanpick!= null) {
            tvScanpick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (tvScanSearch!= null) {
            tvScanSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (tvPrefer!= null) {
            tvPrefer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (rec!= null) {
            rec.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (collectOrderLayout!= null) {
            collectOrderLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_abnormal_order_layout!= null) {
            view_abnormal_order_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_finished_order_layout!= null) {
            view_finished_order_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_dwd_iv_work_status!= null) {
            view_dwd_iv_work_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        // The check boxes get click listeners, not checked-change listeners, so the handler runs
        // on user taps; changing the checked state from code with setChecked does not call it.
        if (screenOrderType1View!= null) {
            screenOrderType1View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenOrderType2View!= null) {
            screenOrderType2View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenOrderType3View!= null) {
            screenOrderType3View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenOrderType4View!= null) {
            screenOrderType4View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenOrderType5View!= null) {
            screenOrderType5View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenOrderType6View!= null) {
            screenOrderType6View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType1View!= null) {
            screenSendType1View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType2View!= null) {
            screenSendType2View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType3View!= null) {
            screenSendType3View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType4View!= null) {
            screenSendType4View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType5View!= null) {
            screenSendType5View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenSendType6View!= null) {
            screenSendType6View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenResetView!= null) {
            screenResetView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenConfirmView!= null) {
            screenConfirmView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (onekeySignView!= null) {
            onekeySignView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (bannerTipLayout!= null) {
            bannerTipLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (groupingView!= null) {
            groupingView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (floorSortView!= null) {
            floorSortView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (screenTypeLayout!= null) {
            screenTypeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (bannerArrowView!= null) {
            bannerArrowView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_dwd_load_more_confirm_view!= null) {
            view_dwd_load_more_confirm_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (view_dwd_load_more_cancel_view!= null) {
            view_dwd_load_more_cancel_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (timeoutView!= null) {
            timeoutView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        if (dwdRefreshButton!= null) {
            dwdRefreshButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CangPeiListFragment_.this.onViewClick(view);
                }

            }
            );
        }
        // Runs only after every field has been bound and every listener attached, so initView sees
        // the final field values; any of them may still be null if its id was missing.
        initView();
    }

    @Override
    void setTitle() {
        // Runs the parent's setTitle on the UI thread through UiThreadExecutor with no delay, and
        // the caller does not wait for it. The viewDestroyed_ check happens inside the task, so a
        // view destroyed between queueing and running causes the call to be dropped.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed_) {
                    CangPeiListFragment_.super.setTitle();
                }
            }

        }
, 0);
    }

    @Override
    void refreshOrderTabMenu(final int position) {
        // position is captured as a final value for the task; the value passed at call time is the
        // one the parent receives.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed_) {
                    CangPeiListFragment_.super.refreshOrderTabMenu(position);
                }
            }

        }
, 0);
    }

    @Override
    public void dismissProgressDialog() {
        // The 2000 ms delay means the parent's dismissProgressDialog runs about two seconds after
        // this call, and only if the view still exists at that moment; a dialog shown before the
        // call therefore stays up at least that long.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed_) {
                    CangPeiListFragment_.super.dismissProgressDialog();
                }
            }

        }
, 2000);
    }

    @Override
    void pullRefreshFinished(final SwipeRefreshLayout refreshLayout) {
        // The task keeps the refreshLayout reference until it runs, and the parent's method
        // receives it only while the view is alive.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (!viewDestroyed_) {
                    CangPeiListFragment_.super.pullRefreshFinished(refreshLayout);
                }
            }

        }
, 0);
    }

    @Override
    void doRiderInfoResult(final RiderInfo result, final Object... params) {
        // This one queues the parent's call without checking viewDestroyed_, so the parent's
        // doRiderInfoResult runs even after onDestroyView has set the view fields to null. The
        // varargs array is captured as it is and passed on unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CangPeiListFragment_.super.doRiderInfoResult(result, params);
            }

        }
, 0);
    }

    @Override
    void getMoreFinish(final boolean isSuccess, final int type) {
        // Like doRiderInfoResult, this queues the parent's getMoreFinish with no viewDestroyed_
        // check, passing along the captured isSuccess and type.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CangPeiListFragment_.super.getMoreFinish(isSuccess, type);
            }

        }
, 0);
    }

    /**
     * Builder whose args bundle comes from the FragmentBuilder base class. build is declared to
     * return CangPeiListFragment, but the object is always this subclass, which is where view
     * binding and UI-thread dispatch live.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CangPeiListFragment_ .FragmentBuilder_, CangPeiListFragment>
    {


        @Override
        public CangPeiListFragment build() {
            CangPeiListFragment_ fragment_ = new CangPeiListFragment_();
            // The arguments are attached before the fragment is returned, and the Android rule is
            // that setArguments must happen before the fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

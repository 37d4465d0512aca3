/*
 * Subclass of OrderListFragment that supplies its view lookup, view binding, click wiring,
 * per-fragment bean storage and thread hopping. onCreate registers the fragment as a view-change
 * listener and onCreateView keeps the content view. onViewCreated then fires the notifier, which
 * calls onViewChanged to look up every view field, attach the shared click handler and finally run
 * initView. Most overridden callbacks post the parent implementation to the UI thread, some after
 * a delay, and skip it if the view was destroyed in the meantime. viewDestroyed_ is the shared
 * flag: onCreateView clears it and onDestroyView sets it.
 */
package com.weldaro.rider.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.model.WorkingAreaResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Obtained through builder().build(), which returns this subclass typed as OrderListFragment, so
 * callers work with the base type while getting the binding and dispatch below.
 */
public final class OrderListFragment_
        extends OrderListFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment. The listener registered in init_ lands here, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView. It is null before the view is created and after
     * onDestroyView, and in those periods internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * Per-fragment bean registry keyed by class, holding one entry per class; a second put for the
     * same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Starts true, becomes false in onCreateView and true again in onDestroyView. It is volatile
     * because posted tasks read it when they run on the UI thread, and those tasks may have been
     * scheduled from other threads.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the current one and returns the
        // previous one, so the registration inside init_ attaches to onViewChangedNotifier_.
        // Restoring the previous notifier afterwards leaves the current one as it was for other
        // components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so successText and orderMapTitle are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing whenever no content view is held, so every lookup in
        // onViewChanged yields a null field in that case.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority. The dwd_order_list layout is inflated only
        // when the parent returns null, with attachToRoot false because the fragment's container
        // adds the returned view itself.
        View staticViewCollection = super.onCreateView(inflater, container, savedInstanceState);
        if (staticViewCollection != null) {
            contentView_ = staticViewCollection;
        } else {
            contentView_ = inflater.inflate(R.layout.dwd_order_list, container, false);
        }
        // Cleared here so that posted UI tasks run from this point until onDestroyView.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, while the bound views are still set. Afterwards every bound view field
        // is dropped so the fragment holds no reference to the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        orderCountRedView = null;
        selectOrderView = null;
        grabOrderLayout = null;
        grabOrderView = null;
        grabOrderLine = null;
        receivedOrderView = null;
        viewPager = null;
        sortTypeLayout = null;
        sortType1View = null;
        sortType2View = null;
        sortType3View = null;
        sortType4View = null;
        tvSortView = null;
        maskView = null;
        ivWorkStatus = null;
        // Set last, so any already-posted task that runs after this point is skipped by its
        // viewDestroyed_ check.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here, which holds during onCreate because the fragment is
        // attached to its activity by then.
        Resources resources_ = getActivity().getResources();
        // Registers with whichever notifier is currently installed, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        successText = resources_.getString(R.string.success);
        orderMapTitle = resources_.getString(R.string.dwd_map_refer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the registered listener, which is onViewChanged on this fragment, after the
        // parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder on each call; its build() yields an OrderListFragment_ carrying the
     * builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put. The cast is unchecked and relies on
        // putBean's typed signature pairing each class with a matching bean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so a missing id or an absent content
        // view leaves that field null instead of failing.
        orderCountRedView = (TextView) hasViews.internalFindViewById(R.id.dwd_message_num_view);
        selectOrderView = (LinearLayout) hasViews.internalFindViewById(R.id.select_order_type_layout);
        grabOrderLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.grab_order_layout);
        grabOrderView = (TextView) hasViews.internalFindViewById(R.id.grab_order_view);
        grabOrderLine = (TextView) hasViews.internalFindViewById(R.id.dwd_grab_line);
        receivedOrderView = (TextView) hasViews.internalFindViewById(R.id.received_order_view);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        sortTypeLayout = hasViews.internalFindViewById(R.id.dwd_sort_type_layout);
        sortType1View = (TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_1);
        sortType2View = (TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_2);
        sortType3View = (TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_3);
        sortType4View = (TextView) hasViews.internalFindViewById(R.id.dwd_sort_type_4);
        tvSortView = (TextView) hasViews.internalFindViewById(R.id.dwd_tv_sort_view);
        maskView = hasViews.internalFindViewById(R.id.dwd_mask_view);
        ivWorkStatus = (ImageView) hasViews.internalFindViewById(R.id.dwd_iv_work_status);
        // Each click listener is attached only if its view was found, and all of them route to the
        // same onViewClick, which is passed the clicked view.
        if (tvSortView != null) {
            tvSortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (sortType1View != null) {
            sortType1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (sortType2View != null) {
            sortType2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (sortType3View != null) {
            sortType3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (sortType4View != null) {
            sortType4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (sortTypeLayout != null) {
            sortTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (grabOrderView != null) {
            grabOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (receivedOrderView != null) {
            receivedOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        if (ivWorkStatus != null) {
            ivWorkStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderListFragment_.this.onViewClick(view);
                }
            });
        }
        // initView runs only after every view field is bound and every click listener is attached,
        // so it sees the bound fields, null where a view was not found.
        initView();
    }

    @Override
    void setRedPoint(final UnreadNotification result) {
        // Posts the parent call to the UI thread with no delay, and the update is dropped if the
        // view is destroyed before the task runs. Every override below follows the same pattern
        // except where a comment says otherwise.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.setRedPoint(result);
                }
            }
        }, 0);
    }

    @Override
    void requireTmJudge(final RquireTimeResult rquireTimeResult, final Object[] params) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.requireTmJudge(rquireTimeResult, params);
                }
            }
        }, 0);
    }

    @Override
    void refreshGrabTitleView(final int size) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.refreshGrabTitleView(size);
                }
            }
        }, 0);
    }

    @Override
    void checkCurrentLocation(final WorkingAreaResult area, final int cityGotoWorkStatus) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.checkCurrentLocation(area, cityGotoWorkStatus);
                }
            }
        }, 0);
    }

    @Override
    void sendNotification() {
        // Posted with a 4000 ms delay, so the parent sendNotification runs only if the view still
        // exists four seconds later.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.sendNotification();
                }
            }
        }, 4000);
    }

    @Override
    void riderStatusRefresh(final int status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.riderStatusRefresh(status);
                }
            }
        }, 0);
    }

    @Override
    void setTitle() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.setTitle();
                }
            }
        }, 0);
    }

    @Override
    void gotoPayAlert(final String tips, final double salaryTotal) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.gotoPayAlert(tips, salaryTotal);
                }
            }
        }, 0);
    }

    @Override
    void refreshOrderTabMenu(final int direction) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.refreshOrderTabMenu(direction);
                }
            }
        }, 0);
    }

    @Override
    public void dismissProgressDialog() {
        // Posted with a 1000 ms delay. If the view is destroyed within that second, the parent
        // dismissProgressDialog is not called.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.dismissProgressDialog();
                }
            }
        }, 1000);
    }

    @Override
    void updateBannerVisibility() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.updateBannerVisibility();
                }
            }
        }, 0);
    }

    @Override
    void grabPullRefreshFinished() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.grabPullRefreshFinished();
                }
            }
        }, 0);
    }

    @Override
    void dealGrabResult(final GrabOrderListResult grabOrderResult, final int orderNum) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.dealGrabResult(grabOrderResult, orderNum);
                }
            }
        }, 0);
    }

    @Override
    void hideOrderViewNewGrabOrderTip() {
        // Runs the parent hide 5000 ms later, subject to the same viewDestroyed_ check.
        // hideGrabViewNewGrabOrderTip below uses the same delay, while hideNewGrabOrderNow hides
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.hideOrderViewNewGrabOrderTip();
                }
            }
        }, 5000);
    }

    @Override
    void hideGrabViewNewGrabOrderTip() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.hideGrabViewNewGrabOrderTip();
                }
            }
        }, 5000);
    }

    @Override
    void hideNewGrabOrderNow() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!OrderListFragment_.this.viewDestroyed_) {
                    OrderListFragment_.super.hideNewGrabOrderNow();
                }
            }
        }, 0);
    }

    @Override
    void dealGotoWorkResult(final GotoWorkResult result, final Object... param) {
        // This handler and the three after it post to the UI thread without the viewDestroyed_
        // check, so they reach the parent even after onDestroyView.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment_.super.dealGotoWorkResult(result, param);
            }
        }, 0);
    }

    @Override
    void dealGotoWorkException(final int code, final String message, final Object... param) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment_.super.dealGotoWorkException(code, message, param);
            }
        }, 0);
    }

    @Override
    void doRiderInfoResult(final RiderInfo info, final Object... param) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment_.super.doRiderInfoResult(info, param);
            }
        }, 0);
    }

    @Override
    void dealGrabOrderResult(final GrabResult grabResult, final Object... param) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderListFragment_.super.dealGrabOrderResult(grabResult, param);
            }
        }, 0);
    }

    /**
     * Typed on OrderListFragment so that build() hands callers the base type while the instance is
     * this subclass.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, OrderListFragment> {

        @Override
        public OrderListFragment build() {
            OrderListFragment_ fragment_ = new OrderListFragment_();
            // args is the argument bundle the builder has accumulated. It is attached before the
            // fragment is returned, so the fragment reads it through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

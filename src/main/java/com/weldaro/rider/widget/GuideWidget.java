/*
 * A full-size overlay that steps through a list of layout pages, one tap at a time.
 * addLayoutResource stores the pages and shows the first; each page must hold a view with id
 * dwd_click_layout, whose click increments layoutIndex and inflates the next page in place of the
 * current one. After the last page it calls onGuideFinish and then either shows an optional final
 * layout with a dwd_finish view or clears the click handler. Query tasks let the listener receive
 * chosen views of a page, looked up by id as that page is inflated.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.ViewQueryTask;
import com.weldaro.rider.util.LogOut;

import java.util.ArrayList;

public class GuideWidget extends FrameLayout implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    private View clickLayout;

    /**
     * Page layouts in show order; each addLayoutResource call replaces the whole array.
     */
    private int[] layoutRes;

    /**
     * Layout shown after the last page; 0, the default, means none.
     */
    private int finalLayoutResId;

    private OnAnimListener onAnimListener;

    /**
     * Index into layoutRes of the page shown. It only grows, so pages can't be revisited, and a
     * later addLayoutResource keeps the old index.
     */
    private int layoutIndex;

    /**
     * Each task names a layout id and view ids; when that layout is inflated, the views are looked
     * up and passed to onQueryViewSuccess.
     */
    private ArrayList<ViewQueryTask> queryTaskList = new ArrayList<ViewQueryTask>();

    public GuideWidget(Context context) {
        super(context);
        init();
    }

    public GuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(getContext());

        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        // Consuming every touch that reaches the overlay keeps the views underneath from reacting
        // while the guide is shown.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }

    /**
     * Shows the first page at once; an exception from refresh, such as a page without
     * dwd_click_layout, is logged and the overlay keeps what it had.
     */
    public void addLayoutResource(int... layouts) {
        layoutRes = layouts;

        try {
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            LogOut.e("error-->" + e.getMessage());
        }
    }

    /**
     * Example with four pages: taps move layoutIndex 0, 1, 2, 3, showing each page; the fourth tap
     * makes it 4, past length - 1 = 3, so the finish branch runs.
     */
    private void refresh() throws Exception {
        if (layoutIndex > layoutRes.length - 1) {
            if (onAnimListener != null) {
                onAnimListener.onGuideFinish();
            }

            // onGuideFinish has already run; the final page then replaces the last one, and its
            // dwd_finish view calls onPageFinish instead of advancing.
            if (finalLayoutResId > 0) {
                View childView = layoutInflater.inflate(finalLayoutResId, null);
                if (childView == null) {
                    return;
                }

                for (ViewQueryTask task: queryTaskList) {
                    if (task.resLayoutId != 0 &&
                            task.resLayoutId == finalLayoutResId) {
                        ArrayList<View> queryedViews = new ArrayList<View>();
                        for (int i = 0; i <= task.queryedViewId.length - 1; i++) {
                            queryedViews.add(childView.findViewById(task.queryedViewId[i]));
                        }

                        this.onAnimListener.onQueryViewSuccess(task.resLayoutId, queryedViews);
                    }
                }

                View finishView = childView.findViewById(R.id.dwd_finish);
                if (finishView == null) {
                    throw new RuntimeException("view with id dwd_finish is required");
                }

                finishView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnimListener.onPageFinish();
                    }
                });
                if (getChildCount() >= 1) {
                    this.removeAllViews();
                }
                this.addView(childView);
            }else if (clickLayout != null) {
                clickLayout.setOnClickListener(null);
            }
            return;
        }

        if (layoutRes == null || layoutRes.length <= 0) {
            return;
        }

        View childView = layoutInflater.inflate(layoutRes[layoutIndex], null);
        if (childView == null) {
            return;
        }
        // The click area is found before removeClickEvent runs; that pass recurses into view
        // groups and leaves any view with this id enabled, so only the click area can advance the
        // page.
        clickLayout = childView.findViewById(R.id.dwd_click_layout);
        removeClickEvent(childView);

        ImageView handImage = (ImageView) childView.findViewById(R.id.dwd_guider_hand);

        if (clickLayout == null) {
            throw new RuntimeException("view with id dwd_click_layout is required");
        }
        // The hand image is optional; only an AnimationDrawable on it is started, anything else is
        // ignored by startAnim's catch.
        if (handImage != null) {
            startAnim(handImage);
        }

        for (ViewQueryTask task: queryTaskList) {
            if (task.resLayoutId != 0 &&
                    task.resLayoutId == layoutRes[layoutIndex]) {
                ArrayList<View> queryedViews = new ArrayList<View>();
                for (int i = 0; i <= task.queryedViewId.length - 1; i++) {
                    queryedViews.add(childView.findViewById(task.queryedViewId[i]));
                }

                this.onAnimListener.onQueryViewSuccess(task.resLayoutId, queryedViews);
            }
        }
        // The handler is attached after the query tasks ran, and the old page is removed before
        // the new one is added, so only one page is ever a child.
        clickLayout.setOnClickListener(this);
        if (getChildCount() >= 1) {
            this.removeAllViews();
        }

        this.addView(childView);
    }

    /**
     * Button is a TextView subclass and is checked first, so buttons are disabled while plain text
     * views are only made non-clickable; image views are left untouched. A target that is not a
     * ViewGroup makes the cast fail and the catch ends the pass.
     */
    private void removeClickEvent(View target) {
        try {
            ViewGroup rootView = (ViewGroup) target;
            for (int i = 0; i <= rootView.getChildCount() - 1; i++) {
                View v = rootView.getChildAt(i);
                if (v == null) {
                    continue;
                }
                if (v instanceof ViewGroup) {
                    removeClickEvent(v);
                } else if (v instanceof EditText) {
                    v.setEnabled(false);
                } else if (v instanceof Button && v.getId() != R.id.dwd_click_layout) {
                    v.setEnabled(false);
                } else if (v instanceof TextView && v.getId() != R.id.dwd_click_layout) {
                    v.setClickable(false);
                }
            }
        } catch (Exception e) {}
    }

    private void startAnim(ImageView targetView) {
        try {
            AnimationDrawable anim = (AnimationDrawable) targetView.getDrawable();
            if (anim != null) {
                anim.start();
            }
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Only clicks from the click area advance; if building the next page throws, the trace is
     * printed and layoutIndex stays incremented.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dwd_click_layout) {
            layoutIndex++;
            try {
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read only when the index passes the last page, so it must be set before the last tap to take
     * effect.
     */
    public void setFinalLayout(int layoutId) {
        finalLayoutResId = layoutId;
    }

    public void setOnAnimListener(OnAnimListener listener) {
        onAnimListener = listener;
    }

    public void addQueryTask(ViewQueryTask task) {
        if (queryTaskList != null) {
            queryTaskList.add(task);
        }
    }

    /**
     * onPageFinish comes from the final layout's dwd_finish view, onGuideFinish from passing the
     * last page, and onQueryViewSuccess once per matching query task.
     */
    public interface OnAnimListener {

        void onPageFinish();

        void onGuideFinish();

        void onQueryViewSuccess(int page, ArrayList<View> views);
    }

}

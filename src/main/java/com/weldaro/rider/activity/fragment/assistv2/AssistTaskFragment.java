/*
 * Shows the assistant's key tasks as a row of tabs and a column of task panels, at one of three
 * expand levels. Task lists arrive through a listener that is registered with AssistTaskManager
 * while the view exists. Each list replaces the current one, picks a default selection and
 * rebuilds both layouts from scratch. The expand button switches between the middle and full
 * levels, and clicking a tab selects that task and returns to the middle level. At the middle
 * level only the selected task's panel is shown. At the full level, every task with orders gets
 * its own panel, and the zero-count tasks share one summary panel.
 */
package com.weldaro.rider.activity.fragment.assistv2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.ui.ScrollableButtonPanel;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.bean.AssistTaskBean;
import com.weldaro.rider.activity.fragment.assistv2.bean.IAssistTaskListener;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
import com.weldaro.rider.activity.order.OrderMapActivity;

import java.util.ArrayList;
import java.util.List;

public class AssistTaskFragment extends Fragment {
    private static final String TAG = "TaskOverviewFragment";

    /**
     * Levels are 0 (minimum), 1 (middle) and 2 (full); the fragment starts at the middle level.
     */
    public static final int EXPAND_MIN = 0;
    private static final int EXPAND_MIDDLE = 1;
    private static final int EXPAND_FULL = 2;
    private List<AssistTaskBean> mKeyTaskList = new ArrayList<>();
    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedTaskId = -1;
    private int expandLevel = EXPAND_MIDDLE;

    private LinearLayout tabLayout;
    private LinearLayout taskLayout;

    private View assistMapLayout;

    private ImageView expandImg;
    private TextView expandText;

    private IAssistTaskListener taskListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview_task_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvents();
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        tabLayout = view.findViewById(R.id.assist_tab_container);
        taskLayout = view.findViewById(R.id.assist_task_container);
        View expandLayout = view.findViewById(R.id.assist_expand_layout);
        expandText = view.findViewById(R.id.assist_expand_text);
        expandImg = view.findViewById(R.id.assist_expand_img);
        assistMapLayout = view.findViewById(R.id.assist_map_layout);

        expandLayout.setOnClickListener((v) -> {
            // FULL goes to MIDDLE and any other level goes to FULL, so this button never sets
            // EXPAND_MIN.
            int level = expandLevel == EXPAND_FULL ? EXPAND_MIDDLE : EXPAND_FULL;
            setExpand(level);
        });
        assistMapLayout.setOnClickListener((v) -> {
            Intent orderMapActivity = new Intent(getActivity(), OrderMapActivity.class);
            startActivity(orderMapActivity);
            // Opens the order map with a slide-in transition from the right.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        });

        view.setOnTouchListener((v, event) -> true);
    }

    private void initEvents() {
        // The listener is kept in a field so the same instance can be unregistered in
        // onDestroyView.
        AssistTaskManager.getInstance().registerListener(taskListener = new IAssistTaskListener() {
            @Override
            public void onGetKeyTaskList(List<AssistTaskBean> list) {
                mKeyTaskList = list;
                setDefaultTask();
                render();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AssistTaskManager.getInstance().unregisterListener(taskListener);
    }

    private void setDefaultTask() {
        // A selection above 0 is kept across updates. Otherwise the first task with a non-zero
        // count is chosen, and if none has orders the old value stays.
        if (selectedTaskId > 0) {
            return;
        }
        for (AssistTaskBean b : mKeyTaskList) {
            if (b.getTaskNum() > 0) {
                selectedTaskId = b.getId();
                break;
            }
        }
    }

    private void render() {
        // The list can be null if a listener call passed null, and the layouts are null until the
        // views exist.
        if (mKeyTaskList == null || tabLayout == null || taskLayout == null) {
            return;
        }
        tabLayout.removeAllViews();
        taskLayout.removeAllViews();

        if (assistMapLayout != null) {
            // The map entry is hidden only at the minimum level.
            assistMapLayout.setVisibility(expandLevel == EXPAND_MIN ? View.GONE : View.VISIBLE);
        }

        // Tabs appear at the minimum and middle levels, but not at the full level.
        if (expandLevel == EXPAND_MIN || expandLevel == EXPAND_MIDDLE) {
            for (AssistTaskBean b : mKeyTaskList) {
                TextView tab = getTabView(b);
                if (tab != null) {
                    tabLayout.addView(tab);
                }
            }
        }
        // Here selectedTaskId is used as a position in mKeyTaskList and is only used when it is
        // within 0 to size-1. For example, with 3 tasks a value of 1 shows the second bean's
        // panel. A zero-count bean has its main header hidden on the bean itself, so the change
        // stays for later renders.
        if (expandLevel == EXPAND_MIDDLE && selectedTaskId >= 0 && selectedTaskId < mKeyTaskList.size()) {
            AssistTaskBean b = mKeyTaskList.get(selectedTaskId);
            if (b.getTaskNum() == 0) {
                b.setHideHeaderMain(true);
            }
            addToTaskLayout(getTaskPanel(b));
        }

        //当展开后，需要把所有的任务面板展示出来
        if (expandLevel == EXPAND_FULL) {
            //包含单量的任务都展示出来
            for (AssistTaskBean b : mKeyTaskList) {
                if (b.getTaskNum() > 0) {
                    addToTaskLayout(getTaskPanel(b));
                }
            }
            //然后把单量为0的任务汇总到一个面板里，放到面板最后面
            String zeroTypeText = "";
            // Zero-count headers are joined with "、", in list order. For example, headers A and B
            // give "A、B".
            for (AssistTaskBean b : mKeyTaskList) {
                if (b.getTaskNum() == 0) {
                    if (TextUtils.isEmpty(zeroTypeText)) {
                        zeroTypeText += b.getHeaderMain();
                    } else {
                        zeroTypeText += ("、" + b.getHeaderMain());
                    }
                }
            }
            if (!TextUtils.isEmpty(zeroTypeText)) {
                // The summary uses id 999 and a fixed sub-header, and it is added last. It is
                // skipped when no task has a zero count.
                AssistTaskBean summaryBean = new AssistTaskBean(999);
                summaryBean.setHeaderMain(zeroTypeText);
                summaryBean.setHeaderSub("暂无问题，一切顺利，今天的你太优秀了");
                addToTaskLayout(getTaskPanel(summaryBean));
            }
        }
    }

    private void addToTaskLayout(View task) {
        if (task != null && taskLayout != null) {
            taskLayout.addView(task);
        }
    }

    public void setExpand(int level) {
        // Any int is stored as given. expandText and expandImg are used without null checks, so
        // the views must already exist. The arrow turns from 0 to 180 degrees over 300 ms when
        // going to FULL, and back otherwise.
        expandLevel = level;
        boolean isRotate = expandLevel == EXPAND_FULL;
        expandText.setText(isRotate ? "收起" : "展开");

        float start = isRotate ? 0f : 180f;
        float end = isRotate ? 180f : 0f;
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(expandImg, "rotation", start, end);
        rotationAnimator.setDuration(300);
        rotationAnimator.start();

        render();
    }

    public int getExpandLevel() {
        return this.expandLevel;
    }

    private ScrollableButtonPanel getTaskPanel(AssistTaskBean bean) {
        // Returns null when the fragment has no context; addToTaskLayout skips null panels.
        if (getContext() == null) {
            return null;
        }

        ScrollableButtonPanel panel = new ScrollableButtonPanel(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 20 top margin is in raw pixels, not dp.
        params.setMargins(0, 20, 0, 0);
        panel.setLayoutParams(params);
        panel.setHeader(
            bean.getHeaderMain(),
            bean.getHeaderSub(),
            bean.getHeaderActionTip(),
            bean.getHeaderAction(),
            bean.isHideHeaderMain()
        );

        panel.setButtons(bean.getScrollItemList());
        return panel;
    }

    private TextView getTabView(AssistTaskBean b) {
        if (getContext() == null) {
            return null;
        }
        // For example, task type X with 3 orders is labelled "X(3)". The tab whose id matches
        // selectedTaskId is drawn black and the others a translucent grey.
        String text = b.getTaskType() + "(" + b.getTaskNum() + ")";
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor(b.getId() == selectedTaskId ? "#000000" : "#66333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, 20, 0);
        textView.setLayoutParams(params);

        textView.setOnClickListener((v) -> {
            // This sets expandLevel directly instead of calling setExpand, so the expand label and
            // arrow are not changed.
            selectedTaskId = b.getId();
            expandLevel = EXPAND_MIDDLE;
            render();
        });
        return textView;
    }
}

/*
 * Shows stored offline tasks in a list, optionally narrowed to one task type given in the intent
 * and further narrowed by a spinner of task types, with counts of runnable and non-runnable tasks
 * above the list. Task data comes from OfflineTaskManager's task list. updateListView copies that
 * list, type-filtered if needed, into OfflineTaskAdapter, which filters it again by selectItem on
 * every getCount and getItem call. Every adapter notification runs updateInfo, so the counts
 * follow both data changes and spinner changes. While the activity is registered on EventBus
 * between onCreate and onDestroy, a TaskStateChangeEvent delivered on the main thread rebuilds
 * both the list and the spinner.
 */
package com.milavan.wireless.offline.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.milavan.wireless.offline.R;
import com.milavan.wireless.offline.model.SpinnerItem;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.task.DefaultTaskViewCreator;
import com.milavan.wireless.offline.task.ITask;
import com.milavan.wireless.offline.task.ITaskViewCreator;
import com.milavan.wireless.offline.task.TaskStateChangeEvent;
import com.milavan.wireless.offline.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftsActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys. PARAM_TYPE restricts the screen to one task type, and an empty value or
     * "all" means every type. PARAM_TITLE replaces the default title when it is non-empty.
     */
    public static final String PARAM_TYPE = "PARAM_TYPE";
    public static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String TAG = "DraftsActivity-LOG";
    private OfflineTaskAdapter adapter;
    private ListView listView;
    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    private String type;
    private TextView taskNumView;
    private TextView errorNumView;
    private View infoView;
    /**
     * Sentinel spinner entry. Its type "all" matches the value treated as no filter, and
     * getTaskByType compares against this instance with equals to skip filtering.
     */
    private SpinnerItem allItem = new SpinnerItem("all", "全部");
    /**
     * Current spinner choice, read by the adapter on every count and item lookup. It starts as
     * allItem so nothing is hidden before the spinner reports a selection.
     */
    private SpinnerItem selectItem = allItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        // Registered here and unregistered in onDestroy, so events that arrive while this activity
        // exists trigger onTaskDataChange.
        EventBus.getDefault().register(this);

        TextView title = (TextView) findViewById(R.id.title);
        String titleStr = getIntent().getStringExtra(PARAM_TITLE);
        title.setText(TextUtils.isEmpty(titleStr) ? "任务列表" : titleStr);
        // These views must be looked up before initListView and updateListView run, because
        // setting tasks triggers notifyDataSetChanged and updateInfo writes to them.
        taskNumView = (TextView) findViewById(R.id.task_num);
        errorNumView = (TextView) findViewById(R.id.error_num);
        infoView = findViewById(R.id.info_view);

        type = getIntent().getStringExtra(PARAM_TYPE);

        // Order matters: both adapters must exist before updateListView and updateSpinner fill
        // them, and updateSpinner reads type to decide whether the spinner is shown at all.
        initListView();
        initSpinner();
        updateListView();
        updateSpinner();
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.one_key_clean_btn).setOnClickListener(this);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listView);
        View footer = LayoutInflater.from(this).inflate(R.layout.offline_footer_item, null, false);
        // The footer is added before setAdapter, as ListView on earlier platform levels requires.
        listView.addFooterView(footer);
        adapter = new OfflineTaskAdapter();
        listView.setAdapter(adapter);
        // setDivider resets the divider height from the drawable, to zero for null, so the 10dp
        // height must be set afterwards; the result is blank 10dp gaps between rows.
        listView.setDivider(null);
        listView.setDividerHeight(DisplayUtils.dip2px(this, 10));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTaskItemClick(position);
            }
        });
    }

    private void initSpinner() {
        spinner = (Spinner) findViewById(R.id.spinner);
        spinnerAdapter = new SpinnerAdapter();
        spinner.setPrompt("全部");
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateListView() {
        if (adapter != null) {
            // Keeps every task when type is empty or "all". Otherwise it copies only tasks whose
            // taskType equals type; for example, type "A" keeps the two "A" tasks out of five
            // mixed tasks.
            List<ITask> tasks = OfflineTaskManager.getInstance().getTaskList();
            if (TextUtils.isEmpty(type) || "all".equals(type)) {
                adapter.setTasks(tasks);
            } else {
                List<ITask> temp = new ArrayList<ITask>();
                for (ITask task : tasks) {
                    if (type.equals(task.taskModel.taskType)) {
                        temp.add(task);
                    }
                }
                adapter.setTasks(temp);
            }
        }

    }

    private void updateInfo() {
        // Counts runnable tasks (canRun true) against non-runnable ones among the tasks the
        // current spinner choice shows. For three shown tasks with two runnable, it writes "2" and
        // "1". The bar is hidden when the shown list is empty.
        boolean isShowInfo = false;
        if (adapter != null) {
            List<ITask> tasks = adapter.getTaskByType(selectItem);
            if (tasks != null && tasks.size() != 0) {
                int taskNum = 0, errorNum = 0;
                for (ITask task : tasks) {
                    if (task.canRun()) {
                        taskNum++;
                    } else {
                        errorNum++;
                    }
                }
                taskNumView.setText(String.valueOf(taskNum));
                errorNumView.setText(String.valueOf(errorNum));
                isShowInfo = true;
            }
        }
        infoView.setVisibility(isShowInfo ? View.VISIBLE : View.GONE);
    }

    private void onTaskItemClick(int position) {
    }

    private void updateSpinner() {
        // Spinner entries are built only when no fixed type was passed. With a fixed type the
        // spinner is hidden and selectItem stays allItem, so the adapter shows the whole
        // pre-filtered list.
        if (TextUtils.isEmpty(type) || "all".equals(type)) {
            List<ITask> tasks = OfflineTaskManager.getInstance().getTaskList();
            List<SpinnerItem> spinnerItems = new ArrayList<SpinnerItem>();
            // allItem always comes first. After it, a task's entry is added only if
            // SpinnerItem.equals finds no equal entry already in the list, which keeps duplicates
            // out.
            spinnerItems.add(allItem);
            for (ITask task : tasks) {
                SpinnerItem temp = new SpinnerItem(task.taskModel.taskType,
                        task.getLabel());
                if (!spinnerItems.contains(temp)) {
                    spinnerItems.add(temp);
                }
            }
            spinnerAdapter.setLabels(spinnerItems);
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    private void onTypeSelected(int positon) {
        // The spinner also reports its initial selection, position 0 (allItem), once it is laid
        // out. Notifying the adapter reruns the filter in getTaskByType and, through the override,
        // updateInfo.
        SpinnerItem item = (SpinnerItem) spinnerAdapter.getItem(positon);
        selectItem = item;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskDataChange(TaskStateChangeEvent event) {
        // Reloads from the manager's current task list and rebuilds the spinner entries, while
        // selectItem keeps its previous value.
        updateListView();
        updateSpinner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.one_key_clean_btn) {
            // The list is not refreshed here; it changes only when a TaskStateChangeEvent reaches
            // onTaskDataChange.
            OfflineTaskManager.getInstance().delCantRunTask(1);
        }
    }

    /**
     * Holds its own copy of the tasks and exposes the subset matching selectItem, recomputing that
     * subset on each getCount and getItem call.
     */
    class OfflineTaskAdapter extends BaseAdapter {

        private List<ITask> tasks = new ArrayList<ITask>();

        public void setTasks(List<ITask> tasks) {
            // Copies the list, so later changes to the caller's list do not alter the rows until
            // the next setTasks.
            this.tasks.clear();
            this.tasks.addAll(tasks);
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateInfo();
        }

        private List<ITask> getTaskByType(SpinnerItem item) {
            // Returns a new filtered list for a specific type, or the internal list itself for
            // allItem or null, so callers must not modify the result.
            if (item != null && !item.equals(allItem)) {
                List<ITask> temp = new ArrayList<ITask>();
                for (ITask task : this.tasks) {
                    if (item.type.equals(task.taskModel.taskType))
                        temp.add(task);
                }
                return temp;
            } else {
                return this.tasks;
            }
        }

        @Override
        public int getCount() {
            return getTaskByType(selectItem).size();
        }

        @Override
        public Object getItem(int position) {
            return getTaskByType(selectItem).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The view type count and the per-type view types both come from the manager. Each
            // getItemViewType value must lie between 0 and count-1 for ListView recycling to work.
            return OfflineTaskManager.getInstance().getTaskViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            ITask task = (ITask) getItem(position);
            return OfflineTaskManager.getInstance().getTaskViewType(task.taskModel.taskType);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ITask task = (ITask) getItem(position);
            TaskModel taskModel = task.taskModel;
            // Task types with no registered creator fall back to DefaultTaskViewCreator.
            // convertView is recycled only among rows of the same view type.
            ITaskViewCreator creator = OfflineTaskManager.getInstance().getTaskViewCreator(taskModel.taskType);
            if (creator == null) {
                creator = DefaultTaskViewCreator.getInstance();
            }
            convertView = creator.getView(position, task, convertView, parent);
            // A new click listener is attached on each bind, so a recycled view calls onTaskClick
            // on the task it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    task.onTaskClick();
                }
            });
            return convertView;
        }
    }

    /**
     * Supplies SpinnerItem entries to the type spinner: the selected label is shown with an arrow,
     * and drop-down rows are shown without one.
     */
    class SpinnerAdapter extends BaseAdapter {

        private List<SpinnerItem> spinnerItems;

        SpinnerAdapter() {
            spinnerItems = new ArrayList<SpinnerItem>();
        }

        public void setLabels(List<SpinnerItem> spinnerItems) {
            this.spinnerItems.clear();
            this.spinnerItems.addAll(spinnerItems);
            notifyDataSetChanged();
        }

        /**
         * Returns the live internal list, not a copy.
         */
        public List<SpinnerItem> getSpinnerItems() {
            return spinnerItems;
        }

        @Override
        public int getCount() {
            return spinnerItems.size();
        }

        @Override
        public Object getItem(int position) {
            return spinnerItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.spinner_label);
            textView.setText(spinnerItems.get(position).label);
            // The colour is ARGB. Text colour and drawables are set on every bind because a
            // recycled view may still carry the drop-down styling.
            textView.setTextColor(0xFF626375);
            // setCompoundDrawables uses the drawable's bounds, so the 20dp square bounds must be
            // set first or the arrow would not be drawn.
            Drawable drawable = getResources().getDrawable(R.drawable.arrow);
            drawable.setBounds(0, 0, DisplayUtils.dip2px(getApplicationContext(), 20),
                    DisplayUtils.dip2px(getApplicationContext(), 20));
            textView.setCompoundDrawables(null, null, drawable, null);
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.spinner_label);
            textView.setText(spinnerItems.get(position).label);
            // White text without the arrow for drop-down rows; clearing the drawable matters when
            // the view was last styled by getView.
            textView.setTextColor(0xffffffff);
            textView.setCompoundDrawables(null, null, null, null);
            return convertView;
        }


    }
}

/*
 * Builds the default list row for an offline task. It shows a progress bar, a waiting label or a
 * status icon depending on task state, along with the formatted time, label, description and any
 * error. The row also has a delete button that hands the task to OfflineTaskManager.
 */
package com.milavan.wireless.offline.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.milavan.wireless.offline.R;
import com.milavan.wireless.offline.model.TaskModel;

import java.text.SimpleDateFormat;

public class DefaultTaskViewCreator implements ITaskViewCreator{

    private static DefaultTaskViewCreator INSTANCE;

    public static DefaultTaskViewCreator getInstance(){
        if(INSTANCE == null){
            synchronized (DefaultTaskViewCreator.class){
                if(INSTANCE == null){
                    INSTANCE = new DefaultTaskViewCreator();
                }
            }
        }

        return INSTANCE;
    }

    private DefaultTaskViewCreator(){
    }

    @Override
    public View getView(int position, final ITask task, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and inflates a new one only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_task_item, parent, false);
        }

        final ITask currentTask = task;
        final TaskModel currentTaskModel = currentTask.taskModel;

        convertView.setBackgroundResource(task.isInvalid() ? R.drawable.gray_solid_bg : R.drawable.white_solid_bg);

        // Every indicator is hidden first because a recycled row keeps the visibility left by the
        // task it showed before.
        View pb = convertView.findViewById(R.id.progress_bar);
        pb.setVisibility(View.GONE);
        TextView waitView = (TextView) convertView.findViewById(R.id.task_waitting);
        waitView.setVisibility(View.GONE);
        View errorIcon = convertView.findViewById(R.id.error_icon);
        errorIcon.setVisibility(View.GONE);
        View cannotRunIcon = convertView.findViewById(R.id.cannot_run_icon);
        cannotRunIcon.setVisibility(View.GONE);

        if (task.state == ITask.RUNNING) {
            pb.setVisibility(View.VISIBLE);
        } else if (task.state == ITask.QUEUING) {
            waitView.setVisibility(View.VISIBLE);
        } else {
            // Among idle tasks the cannot-run icon wins: errorCode "X" gives canRun false, so only
            // that icon shows, while NETWORK_ERROR gives canRun true with isError true, so the
            // error icon shows.
            if(!task.canRun()){
                cannotRunIcon.setVisibility(View.VISIBLE);
            } else if(task.isError()){
                errorIcon.setVisibility(View.VISIBLE);
            }
        }

        TextView timeView = (TextView) convertView.findViewById(R.id.task_time);
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        // The time is taken as epoch milliseconds and rendered in the device's default time zone,
        // for example 0 becomes 1970-01-01 08:00:00 in UTC+8.
        String currentTime = sdf.format(currentTaskModel.time);
        timeView.setText(currentTime);

        TextView labelView = (TextView) convertView.findViewById(R.id.task_label);
        labelView.setText(currentTask.getLabel());

        TextView desView = (TextView) convertView.findViewById(R.id.task_des);
        desView.setText(currentTask.getDes());

        TextView errorMsg = (TextView) convertView.findViewById(R.id.task_error_msg);
        // An empty error code hides the message, even if errorMsg holds text.
        if (TextUtils.isEmpty(currentTaskModel.errorCode)) {
            errorMsg.setText("");
            errorMsg.setVisibility(View.GONE);
        } else {
            errorMsg.setText(currentTaskModel.errorMsg);
            errorMsg.setVisibility(View.VISIBLE);
        }

        View bottomSpace = convertView.findViewById(R.id.space);
        View actionBtnLay = convertView.findViewById(R.id.action_btn_lay);

        View delBtn = convertView.findViewById(R.id.del_btn);
        // The listener is set again on each bind so that a recycled row deletes the task it now
        // shows, not an earlier one.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                OfflineTaskManager.getInstance().delTask(currentTask);
            }
        });

        // The action bar with delete shows only for tasks that cannot run; the spacer takes its
        // place otherwise.
        boolean showBottom = !task.canRun();
        actionBtnLay.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        bottomSpace.setVisibility(showBottom ? View.GONE : View.VISIBLE);

        TextView errorCodeView = (TextView) convertView.findViewById(R.id.task_error_code);
        errorCodeView.setText(currentTaskModel.errorCode);
        return convertView;
    }
}

/*
 * Lets callers supply their own list row for a task.
 */
package com.milavan.wireless.offline.task;

import android.view.View;
import android.view.ViewGroup;

//定制Task界面
public interface ITaskViewCreator {
    View getView(int position, ITask task, View convertView, ViewGroup parent);
}

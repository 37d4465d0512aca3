/*
 * Callbacks for key-task results: the task list, the banner data, exit, downgrade, failure with a
 * code and message, and a click on a scroll item. Each method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package com.weldaro.rider.activity.fragment.assistv2.bean;

import com.weldaro.rider.activity.fragment.assistv2.response.TaskListResponse;

import java.util.List;

public interface IAssistTaskListener {

    default void onGetKeyTaskList(List<AssistTaskBean> assistTaskList) {}

    default void onKeyOrderListExit() {}

    default void onDowngrade() {}

    default void onFail(String errorCode, String errorMsg) {}

    default void onScrollItemClick(TaskListResponse.TaskListData.AggrListDTO.ItemListDTO item) {

    }

    default void onGetKeyTaskBanner(AssistBannerBean bannerBean) {}
}

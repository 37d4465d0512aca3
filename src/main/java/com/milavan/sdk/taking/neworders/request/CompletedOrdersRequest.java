/*
 * Describes a POST call for completed orders that is sent to a URL substituted at request time. It
 * pages by a task id and a fixed page size of 20. The response's nested task groups are flattened
 * into one list of completed orders.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CompletedOrdersRequest extends ApiPostParam<CompletedOrdersRequest.ResponseData> {

    public static class ResponseData {

        @JSONField(name = "next_task_id")
        public long nextTaskId;

        @JSONField(name = "completed_task_group_list")
        public GroupList groupList;

        /**
         * Each wrapper's task list is appended in order, e.g. groups with 2 and 3 tasks give 5
         * orders; groupList must be non-null, while null wrappers give an empty list.
         */
        public List<CompletedOrder> getCompletedOrders() {
            List<CompletedOrder> orders = new ArrayList<>();
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    orders.addAll(wrapper.taskGroup.tasks);
                }
            }
            return orders;
        }

        public static class GroupList {
            @JSONField(name = "task_group_dto")
            public TaskGroupWrapper[] wrappers;

            public static class TaskGroupWrapper {
                @JSONField(name = "task_list")
                public CompletedTaskGroup taskGroup;

                public static class CompletedTaskGroup {
                    @JSONField(name = "task_dto")
                    public List<CompletedOrder> tasks;
                }
            }
        }
    }

    /**
     * Fills the {url} placeholder in the URI and is kept out of the request parameters.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    /**
     * The response's next_task_id field uses the same key as this parameter.
     */
    @HttpParam("next_task_id")
    final long nextTaskId;

    public CompletedOrdersRequest(long nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    @HttpParam("page_size")
    int pageSize = 20;

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.querycompletedorders";
    }
}

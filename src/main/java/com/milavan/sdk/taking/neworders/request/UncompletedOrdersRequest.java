/*
 * Describes a POST call for uncompleted orders that is sent to a URL substituted at request time.
 * It sends no paging parameters. The response's task groups are turned into a mixed list where
 * single tasks stand alone and multi-task groups stay whole.
 */
package com.milavan.sdk.taking.neworders.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.ArrayList;
import java.util.List;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UncompletedOrdersRequest extends ApiPostParam<UncompletedOrdersRequest.ResponseData> {

    public static class ResponseData {

        @JSONField(name = "uncompleted_task_group_list")
        public GroupList groupList;

        /**
         * A one-task group contributes its task and a larger group contributes itself, while empty
         * groups are dropped; for group sizes 1, 3 and 0 the result is that task followed by the
         * three-task group. groupList must be non-null.
         */
        public List<?> getUncompletedOrders() {
            List<Object> orders = new ArrayList<Object>();
            if (groupList.wrappers != null) {
                for (GroupList.TaskGroupWrapper wrapper : groupList.wrappers) {
                    if (wrapper.group.tasks.size() == 1) {
                        //单个task
                        orders.addAll(wrapper.group.tasks);
                    } else if (wrapper.group.tasks.size() > 1) {
                        orders.add(wrapper.group);
                    }
                }
            }
            return orders;
        }

        public static class GroupList {
            @JSONField(name = "task_group_dto")
            public TaskGroupWrapper[] wrappers;

            public static class TaskGroupWrapper {
                @JSONField(name = "task_list")
                public UncompletedTaskGroup group;
            }
        }
    }

    /**
     * Substituted for {url} in the URI rather than sent as a parameter.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.queryuncompletedorders";
    }
}

/*
 * A request model that sends groupId as the "group_id" parameter to the API named by methodName.
 * The base parameter class types the answer as a LockerGroup.
 */
package com.milavan.sdk.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for the lockers of a delivery group. */
public class GetLockerListParams extends ApiBaseParam<LockerGroup> {

    @HttpParam("group_id")
    public String groupId;

    public GetLockerListParams(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.locker.group.get";
    }
}

/*
 * Builds the personal-center list. onCreateView registers three view providers and fills the
 * adapter with a header, a wallet-balance row, a remote-config activities row, a guide row and a
 * settings row, all from locally stored user data. Each onStart then posts PersonCenterRequest.
 * Its callback writes score, status, rating, freeze date, balance and settings text into the same
 * item objects held in fields, then redraws. Until that response arrives, the balance row shows a
 * placeholder.
 */
package com.milavan.sdk.user.profile;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.multitype.LabelItem;
import com.milavan.sdk.user.profile.multitype.LabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItem;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeader;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeaderViewProvider;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

public class PersonCenterFragment extends BaseFragment {

    private final String     TAG              = PersonInfoFragment.class
                                                  .getSimpleName();

    /**
     * Created in onCreate so that it exists before onCreateView attaches it to the list.
     */
    private MultiTypeAdapter adapter;
    /**
     * These items are kept as fields so the onStart response can change them in place.
     * onCreateView must have run first, or the callback would find them unset.
     */
    PersonCenterHeader       headerItem;
    MoneyLabelItem           moneyValueItem;
    LabelItem                settingsItem;

    public PersonCenterFragment() {
    }

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MultiTypeAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fragment_person_center, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        onCreateItems(adapter);
        return rootView;
    }

    private void onCreateItems(MultiTypeAdapter adapter) {
        adapter.register(PersonCenterHeader.class, new PersonCenterHeaderViewProvider());
        adapter.register(LabelItem.class, new LabelItemViewProvider());
        adapter.register(MoneyLabelItem.class, new MoneyLabelItemViewProvider());
        // Header name and avatar come from the cached user, not from the server response.
        User mUser = CourierSDK.instance().accountService().userInfo();

        headerItem = new PersonCenterHeader();
        // Shows "--.--" plus the currency suffix until the onStart response replaces value with
        // the real balance.
        moneyValueItem = new MoneyLabelItem(
                "钱包余额", RMB("--.--"), "#333333", "my_wallet");
        headerItem.name = mUser.getName();
        headerItem.avatarUrl = mUser.getAvatarUrl();

        Items items = new Items();
        items.add(headerItem);
        items.add(moneyValueItem);
        // This row's content is supplied by RemoteConfigs for the user's cp code.
        items.add(RemoteConfigs.getRecentActivitiesItem(mUser.getCpCode()));
        items.add(new LabelItem("使用指南与帮助", "", "#999999", "taking_profile_guide", false));
        // The target comes from URLMaps.getH5Setting(). The value starts empty and is later filled
        // with settingMsg from the response.
        settingsItem = new LabelItem("设置", "", "#999999", URLMaps.getH5Setting(), false);
        items.add(settingsItem);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment refreshes the figures. The first
        // callback unwraps TopDataWrap to its data.
        j.a().d(new PersonCenterRequest().startAction())
                .g(new a<TopDataWrap<PersonCenterResponse>, PersonCenterResponse>() {
                    @Override
                    public PersonCenterResponse call(TopDataWrap<PersonCenterResponse> topDataWrap) {
                        return topDataWrap.data;
                    }
                }).e(new g<PersonCenterResponse>() {
                    @Override
                    public void end(PersonCenterResponse data) {
                        headerItem.punishScore = data.punishScoreDesc;
                        headerItem.userStatusDesc = data.userStatusDesc;
                        headerItem.userStatusCode = data.userStatusCode;
                        headerItem.starRating = data.starRating;
                        headerItem.servicePoints = data.serviceScore;
                        headerItem.freezeEndDate = data.freezeEndDate;
                        moneyValueItem.value = RMB(data.walletBalance);
                        settingsItem.value = data.settingMsg;
                        // A single full refresh is done after all fields change, because the items
                        // were mutated in place rather than replaced.
                        adapter.notifyDataSetChanged();
                    }
                }).a(ApiHandler.defaultCancelable(this)).a(ApiHandler.defaultErrorListener())
                .h();
    }

    public final int color(@ColorRes int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * Appends the yuan character; for example, RMB("12.50") gives "12.50元".
     */
    public final String RMB(String value) {
        return value + "元";
    }

    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    private static class PersonCenterRequest extends ApiPostParam<PersonCenterResponse> {
        /**
         * Read from the stored user when the request object is built.
         */
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo()
                .getCpCode();

        @HttpReplace("url")
        String apiUrl = CNApis.getHttpsUrl();

        @HttpParam("location")
        public String location;

        public PersonCenterRequest() {
            // Location is sent as "longitude,latitude"; for example, longitude 120.15 and latitude
            // 30.28 give "120.15,30.28". Without a latest location, "0.0,0.0" is sent instead.
            if (CourierSDK.instance().getLatestLocation() != null) {
                location = CourierSDK.instance().getLatestLocation().getLongitude()
                        + "," +
                        CourierSDK.instance().getLatestLocation().getLatitude();
            } else {
                location = "0.0,0.0";
            }
        }

        @Override
        public String methodName() {
            return "milavan.yima.user.servicescoreprofile";
        }
    }

    /**
     * Deserialization target: JSONField maps the snake_case keys onto these fields. walletBalance
     * is a string and goes straight into RMB.
     */
    static class PersonCenterResponse {
        @JSONField(name = "punish_score")
        public int punishScore;

        @JSONField(name = "punish_score_desc")
        public String punishScoreDesc;

        @JSONField(name = "user_status_desc")
        public String userStatusDesc;

        @JSONField(name = "user_status_code")
        public int userStatusCode;

        @JSONField(name = "setting_msg")
        public String settingMsg;

        @JSONField(name = "star_rating")
        public String starRating;

        @JSONField(name = "service_score")
        public int serviceScore;

        @JSONField(name = "freeze_end_date")
        public String freezeEndDate;

        @JSONField(name = "wallet_balance")
        public String walletBalance;
    }
}

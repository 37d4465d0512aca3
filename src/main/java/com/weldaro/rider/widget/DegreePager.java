/*
 * Builds one page of a rider level screen for the LevelItem at a given position in the
 * PrivilegeResult's level list. getView inflates a fresh page and fills it with a title and a grid
 * of privileges. The grid shows as unlocked when the rider's level reaches this level. Only the
 * page whose level equals the rider's level also gets an upgrade section with a progress bar,
 * value texts and a list of upgrade conditions. Taps on the grid, the how-to-upgrade icon, the
 * change-record link and condition rows open web or Weex screens through the activity given to the
 * constructor.
 */
package com.weldaro.rider.widget;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.HorizontalProgressView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.adapter.PrivilegeAdapter;
import com.weldaro.rider.adapter.UpgradeRequirementAdapter;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.LevelItem;
import com.weldaro.rider.model.PrivilegeResult;
import com.weldaro.rider.model.UpgradeCondition;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.ArrayList;
import java.util.List;

public class DegreePager implements View.OnClickListener {

    private BaseActivity baseActivity;
    private PrivilegeResult privilegeResult;
    /**
     * Rider level as passed in; compared with levelItem.level for lock state and for whether the
     * upgrade section appears, while privilegeResult.riderLevel is used separately for the
     * newcomer badge and the level name.
     */
    int riderLevel;
    private LevelItem levelItem;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Zero-based position in the level list; also set as the root view tag and compared, as index
     * + 1, with privilegeResult.riderLevel.
     */
    int index;
    int totalCount;
    /**
     * Only the value 1 lets the newcomer view show.
     */
    int newComer;
    /**
     * privilegeResult must not be null and position must be a valid index into its levelList, or
     * construction throws.
     */
    public DegreePager(BaseActivity baseActivity, int position, int totalCount, PrivilegeResult privilegeResult, int riderLevel, int newComer) {
        this.baseActivity = baseActivity;
        this.inflater = LayoutInflater.from(baseActivity);
        this.privilegeResult = privilegeResult;
        this.levelItem = privilegeResult.levelList.get(position);
        this.riderLevel = riderLevel;
        this.index = position;
        this.totalCount = totalCount;
        this.newComer = newComer;
    }

    /**
     * Each call inflates a new root and replaces rootView, so initView always fills the most
     * recently built page.
     */
    public View getView(){
        rootView = inflater.inflate(R.layout.dwd_pager_degree, null);
        rootView.setTag(index);
        initView();
        return rootView;
    }

    private void initView(){
        // A null level item leaves the page unfilled, with no grid setup or upgrade section.
        if(levelItem == null){
            return ;
        }
        TextView myPrivilegeView = (TextView) rootView.findViewById(R.id.my_privilege_view);
        TextView newerPrivilegeView = (TextView) rootView.findViewById(R.id.dwd_newer_privilege_view);
        myPrivilegeView.setText(baseActivity.getString(R.string.dwd_personal_privilege_level,String.valueOf(levelItem.level)));
        // Example: with newComer 1 and privilegeResult.riderLevel 2, only the page at index 1
        // shows the newcomer view, since 1 + 1 == 2.
        if (newComer == 1) {
            if (index + 1 == privilegeResult.riderLevel)
                newerPrivilegeView.setVisibility(View.VISIBLE);
            else
                newerPrivilegeView.setVisibility(View.GONE);
        } else {
            newerPrivilegeView.setVisibility(View.GONE);
        }
        CustomGridView privilegeGridView = (CustomGridView) rootView.findViewById(R.id.privilege_gridview);
        // A null or empty right list hides the grid.
        if(levelItem.rightList == null || levelItem.rightList.size() < 1){
            privilegeGridView.setVisibility(View.GONE);
        } else {
            int size = levelItem.rightList.size();
            // Unlocked when the rider's level is at or above this page's level; e.g. a rider at
            // level 3 sees the pages for levels 1 to 3 as unlocked.
            boolean isUnlocked = riderLevel >= levelItem.level;
            privilegeGridView.setAdapter(new PrivilegeAdapter(baseActivity,levelItem.rightList, isUnlocked));

            // Rows of three, rounded up: 7 items give 7 / 3 = 2 plus one for the remainder, so 3
            // rows and 95 * 3 = 285 dip passed to DisplayUtil.dip2px for the height.
            int height = size / 3;
            if (size != 0 && size % 3 > 0) height++;
            privilegeGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(baseActivity, 95 * height)));
        }

        // Every valid item position opens the same level explanation page through gotoLevelOption.
        privilegeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1 && position < levelItem.rightList.size()) {
                    gotoLevelOption();
                }
            }
        });

        // Only the page whose level equals the rider's level goes on to build the upgrade section;
        // every other page stops here.
        if(riderLevel != levelItem.level){
            return ;
        }
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.dwd_privilege_upgrade_viewstub);
        // The views looked up below come from the stub's layout, so these lookups must follow this
        // inflate.
        viewStub.inflate();

        final HorizontalProgressView progressBar = (HorizontalProgressView) rootView.findViewById(R.id.dwd_progress_bar);
        TextView levelNameView = (TextView) rootView.findViewById(R.id.dwd_level_icon_view);
        TextView levelCurrentValueView = (TextView) rootView.findViewById(R.id.dwd_level_current_value_view);
        TextView levelValueView = (TextView) rootView.findViewById(R.id.dwd_level_value_view);
        TextView unableUpgradePromptView = (TextView) rootView.findViewById(R.id.dwd_unable_upgrade_prompt_view);

        // Null or empty upgradeTips hides the prompt.
        if(TextUtils.isEmpty(privilegeResult.upgradeTips)){
            unableUpgradePromptView.setVisibility(View.GONE);
        } else {
            unableUpgradePromptView.setVisibility(View.VISIBLE);
            unableUpgradePromptView.setText(privilegeResult.upgradeTips);
        }

        // The bar value is capped at levelValue, but the text still shows the raw curValue.
        // Example: with curValue 130 and levelValue 100 the bar is full, the text reads 130 and
        // takes the first colour; below the target it takes the second colour.
        int currentValue = privilegeResult.curValue;
        if (privilegeResult.curValue >= privilegeResult.levelValue) {
            currentValue = privilegeResult.levelValue;
            levelCurrentValueView.setTextColor(Color.parseColor("#fb5e16"));
        } else {
            levelCurrentValueView.setTextColor(Color.parseColor("#808080"));
        }
        progressBar.setMaxProgress(privilegeResult.levelValue);
        progressBar.setCurrentProgress(currentValue);
        progressBar.animRefresh();

        levelNameView.setText(baseActivity.getString(R.string.dwd_privilege_level_name,String.valueOf(privilegeResult.riderLevel)));

        levelCurrentValueView.setText(String.valueOf(privilegeResult.curValue));
        levelValueView.setText(baseActivity.getString(R.string.dwd_privilege_level_value,String.valueOf(privilegeResult.levelValue)));
        ImageView howToUpgradeView = (ImageView) rootView.findViewById(R.id.dwd_how_to_upgrade_view);
        TextView changeRecordView = (TextView) rootView.findViewById(R.id.dwd_change_record);

        howToUpgradeView.setOnClickListener(this);
        changeRecordView.setOnClickListener(this);

        // conditionCount counts upgrade groups, including groups whose mission list is null or
        // empty; list collects every condition of every group, in group order.
        int conditionCount = 0;
        final ArrayList<UpgradeCondition> list = new ArrayList<UpgradeCondition>();
        if(privilegeResult.upgradeList != null){
            int size = privilegeResult.upgradeList.size();
            conditionCount = size;
            for(int i = 0; i < size; i++){
                // mission is cast to a list of UpgradeCondition. Each group's title is copied onto
                // its first condition, and its last condition gets lineType 1.
                List<UpgradeCondition> upgradeConditions = (List<UpgradeCondition>) privilegeResult.upgradeList.get(i).mission;
                if(upgradeConditions != null && upgradeConditions.size() > 0){
                    upgradeConditions.get(0).upgradeTitle = privilegeResult.upgradeList.get(i).upgradeTitle;
                    if(i == size-1){
                        upgradeConditions.get(upgradeConditions.size()-1).lineType = 1;

                    } else {
                        upgradeConditions.get(upgradeConditions.size()-1).lineType = 1;
                    }
                }
                if(upgradeConditions != null){
                    list.addAll(upgradeConditions);
                }
            }

        }

        ListView requirementsListView = (ListView) rootView.findViewById(R.id.dwd_upgrade_requirements_view);
        UpgradeRequirementAdapter adapter = new UpgradeRequirementAdapter(baseActivity,list);
        // Rows act by missionType: 1 opens the mall, 2 calls gotoStudy and 3 opens the ability
        // page; a null condition or any other type does nothing.
        adapter.setClickListener(new UpgradeRequirementAdapter.OnItemClickListener() {
            @Override
            public void onClick(UpgradeCondition upgradeCondition) {
                if(upgradeCondition != null){
                    if(upgradeCondition.missionType == 1) {
                        buyEquipment();
                    } else if(upgradeCondition.missionType == 2) {
                        gotoStudy();
                    } else if(upgradeCondition.missionType == 3) {
                        gotoCapacity();
                    }
                }
            }
        });
        requirementsListView.setAdapter(adapter);

        // Height is computed from content as 50 dip per condition, plus 30 per group, plus 20.
        // Example: 2 groups with 3 and 2 conditions give 50*5 + 30*2 + 20 = 330. The cast requires
        // the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams vg = (RelativeLayout.LayoutParams) requirementsListView.getLayoutParams();
        vg.height = DisplayUtil.dip2px(baseActivity, 50 * list.size() + 30*conditionCount + 20);
        requirementsListView.setLayoutParams(vg);
    }

    @Override
    public void onClick(View v) {
        // Only the change-record text and the how-to-upgrade icon use this listener, and both are
        // wired only on the current-level page.
        int id = v.getId();
        if (id == R.id.dwd_change_record) {
            gotoChangeRecord();
        } else if (id == R.id.dwd_how_to_upgrade_view) {
            gotoLevelOption();
        }
    }

    /**
     * 成长记录
     */
    private void gotoChangeRecord() {
        // Opens WebviewActivity_ with the URL stored in UrlShared under riderGrowthUrl as the
        // WEBVIEW_URL extra.
        Intent intent = new Intent();
        intent.setClass(baseActivity, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(baseActivity, "riderGrowthUrl"));
        baseActivity.startActivity(intent);
    }

    /**
     * 骑手商城
     */
    private void buyEquipment() {
        // Opens the same web screen for the riderMallUrl entry and also passes a WEBVIEW_TYPE
        // extra.
        Intent i = new Intent(baseActivity, WebviewActivity_.class);
        i.putExtra("WEBVIEW_URL", UrlShared.getString(baseActivity, "riderMallUrl"));
        i.putExtra("WEBVIEW_TYPE", 10059);
        baseActivity.startActivity(i);
    }

    /**
     * 等级说明
     */
    private void gotoLevelOption() {
        // Opens the web screen for the riderLevelWikiUrl entry; it is used by both grid item taps
        // and the how-to-upgrade icon.
        Intent intent = new Intent();
        intent.setClass(baseActivity, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(baseActivity, "riderLevelWikiUrl"));
        baseActivity.startActivity(intent);
    }

    /**
     * 我的能力
     */
    private void gotoCapacity() {
        // Builds the Weex path with capacity_type set to 0 and hands it, with this activity, to
        // FlashWeexManager.
        String weexUrl = String.format("riderCenter/MyAbilityView.js?capacity_type=%s", "0");
        FlashWeexManager.getInstance().startActivityFromWeex(baseActivity, weexUrl);
    }

    private void gotoStudy() {

    }
}

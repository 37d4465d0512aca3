/*
 * Builds a filter bar with two dropdowns for a trade list. One dropdown picks a trade state and
 * the other a trade type, and each pick is passed to the TradeListActivity given through
 * setTradeListActivity, as an integer code sent to setTradeState or setListType. initView inflates
 * the layout, finds every header, panel and option view, and routes all their clicks to this
 * view's single onClick, which dispatches on view id. Opening one panel hides the other, dims the
 * view's background and flips that header's arrow up. Closing a panel, picking an option or
 * touching the bar's own area restores the transparent background and two down arrows. The header
 * texts and the option colors show which state and which type are current.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.accountcenter.TradeListActivity;

/**
 * Acts as its own click listener. That one instance is registered on every header and option view,
 * so each click is told apart only by the clicked view's id.
 */
public class TradeListSelectView extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept from the constructor because initView inflates through it, and the click and touch
     * handlers load every string, color and drawable through it.
     */
    private Context context;
    /**
     * Header rows. Tapping one of these opens or closes its dropdown panel.
     */
    private LinearLayout statesLayout, typesLayout;
    /**
     * statesNavLayout and typesNavLayout are the dropdown panels, and their visibility alone
     * records whether each one is open. The other three are the clickable rows for the state
     * options.
     */
    private LinearLayout statesNavLayout, typesNavLayout, allStatesLayout, checkingLayout, checkedLayout;
    /**
     * Type options, registered directly as click targets. Every type branch sets selected and the
     * highlight color on exactly one of these nine, and clears the other eight.
     */
    private TextView allTypesText, deliveryFeeText, rewardText, otherIncomeText, penaltyText,
        insuranceText, equipmentText, withdrawalText, otherExpenseText;
    /**
     * The two header labels show the current choice and carry the arrow drawable. The last three
     * are the texts inside the state rows, and they are recolored to mark the chosen state.
     */
    private TextView topStateText, topTypeText, allStatesText, checkingText, checkedText;
    /**
     * Receives the chosen filter codes. It stays null until setTradeListActivity is called, and
     * while it is null every option click is ignored.
     */
    private TradeListActivity activity;

    /**
     * Programmatic constructor. The context is stored before initView runs, because initView and
     * the listeners it installs read the field.
     */
    public TradeListSelectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Layout-inflation constructor. As with the other constructor, the context must be assigned
     * before initView runs.
     */
    public TradeListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Must be called before option clicks have any effect. Header clicks that open or close panels
     * work without it.
     */
    public void setTradeListActivity(TradeListActivity activity){
        this.activity = activity;
    }

    /**
     * Called once from each constructor. It looks up all the child views and installs the click
     * and touch listeners, so every field below is non-null only after it returns.
     */
    private void initView(){
        // With attachToRoot set to true, the inflated children are added straight into this
        // RelativeLayout, which is why the lookups below can call findViewById on this view
        // itself.
        LayoutInflater.from(context).inflate(R.layout.dwd_trade_list_select_view,this, true);
        statesLayout = findViewById(R.id.dwd_trade_list_states);
        typesLayout = findViewById(R.id.dwd_trade_list_types);
        topStateText = findViewById(R.id.dwd_top_state_text);
        topTypeText = findViewById(R.id.dwd_top_type_text);
        statesNavLayout = findViewById(R.id.dwd_trade_states_nav_ll);
        typesNavLayout = findViewById(R.id.dwd_trade_types_nav_ll);
        allStatesLayout = findViewById(R.id.dwd_all_states);
        checkingLayout = findViewById(R.id.dwd_trade_list_checking);
        checkedLayout = findViewById(R.id.dwd_trade_list_checked);
        allStatesText = findViewById(R.id.dwd_trade_list_all_states);
        checkingText = findViewById(R.id.dwd_trade_list_checking_text);
        checkedText = findViewById(R.id.dwd_trade_list_checked_text);
        allTypesText = findViewById(R.id.dwd_all_types);
        deliveryFeeText = findViewById(R.id.dwd_trade_list_delivery_fee);
        rewardText = findViewById(R.id.dwd_trade_list_reward);
        otherIncomeText = findViewById(R.id.dwd_trade_list_other_income);
        penaltyText = findViewById(R.id.dwd_trade_list_penalty);
        insuranceText = findViewById(R.id.dwd_trade_list_insurance);
        equipmentText = findViewById(R.id.dwd_trade_list_equipment);
        withdrawalText = findViewById(R.id.dwd_trade_list_withdrawl);
        otherExpenseText = findViewById(R.id.dwd_trade_list_other_expense);
        // State options register their LinearLayout rows, such as dwd_trade_list_checking, and not
        // the inner texts, such as dwd_trade_list_checking_text. Type options register the
        // TextViews themselves. The ids used as case labels in onClick must match the registered
        // views, or a tap would fall through the switch.
        statesLayout.setOnClickListener(this);
        typesLayout.setOnClickListener(this);
        allStatesLayout.setOnClickListener(this);
        checkingLayout.setOnClickListener(this);
        checkedLayout.setOnClickListener(this);
        allTypesText.setOnClickListener(this);
        deliveryFeeText.setOnClickListener(this);
        rewardText.setOnClickListener(this);
        otherIncomeText.setOnClickListener(this);
        penaltyText.setOnClickListener(this);
        insuranceText.setOnClickListener(this);
        equipmentText.setOnClickListener(this);
        withdrawalText.setOnClickListener(this);
        otherExpenseText.setOnClickListener(this);
        // A touch outside the open dropdowns closes them and consumes the event
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CNLog.d("qqq:ontouch");
                // When both panels are already closed, this returns false, so the touch is left
                // unconsumed and is not swallowed by the bar.
                if(statesNavLayout.getVisibility() == View.VISIBLE || typesNavLayout.getVisibility() == View.VISIBLE){
                    statesNavLayout.setVisibility(View.GONE);
                    typesNavLayout.setVisibility(View.GONE);
                    TradeListSelectView.this.setBackgroundResource(R.color.transparent_color);
                    // setCompoundDrawables draws with the drawable's current bounds, so without
                    // setBounds the arrow would have zero size and not show. One instance is
                    // shared by both headers because their bounds are the same.
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
                    downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
                    topTypeText.setCompoundDrawables(null, null, downArrow, null);
                    topStateText.setCompoundDrawables(null, null, downArrow, null);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Header ids toggle a panel. State ids and type ids send a code to the activity and then
        // close the panels through resetStates or resetTypes.
        switch (view.getId()){
            // State header. If the state panel is open, it closes everything. Otherwise it opens
            // the state panel and forces the type panel shut.
            case R.id.dwd_trade_list_states:
                CNLog.d("qqq:dwd_trade_list_states");
                // Closing only checks this panel's own visibility. Both panels are hidden and both
                // arrows point down, so the bar ends in the same closed state as the touch
                // listener leaves it.
                if(statesNavLayout.getVisibility() == View.VISIBLE){
                    statesNavLayout.setVisibility(View.GONE);
                    typesNavLayout.setVisibility(View.GONE);
                    TradeListSelectView.this.setBackgroundResource(R.color.transparent_color);
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
                    downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
                    topTypeText.setCompoundDrawables(null, null, downArrow, null);
                    topStateText.setCompoundDrawables(null, null, downArrow, null);
                } else {
                    // Hiding the type panel and resetting the type header's arrow to down keeps
                    // any earlier open type panel from leaving a stale up arrow.
                    statesNavLayout.setVisibility(View.VISIBLE);
                    typesNavLayout.setVisibility(View.GONE);
                    // The second transparent color dims the bar while a panel is open. Every
                    // closing path sets it back to transparent_color.
                    TradeListSelectView.this.setBackgroundResource(R.color.transparent_color_second);
                    Drawable upArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_upward_arrow);
                    upArrow.setBounds(0, 0, upArrow.getIntrinsicWidth(), upArrow.getMinimumHeight());
                    topStateText.setCompoundDrawables(null, null, upArrow, null);
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
                    downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
                    topTypeText.setCompoundDrawables(null, null, downArrow, null);
                }
                break;
            // Type header. This mirrors the state header branch, with the roles of the two panels
            // and the two headers swapped.
            case R.id.dwd_trade_list_types:
                CNLog.d("qqq:dwd_trade_list_types");
                if(typesNavLayout.getVisibility() == View.VISIBLE){
                    statesNavLayout.setVisibility(View.GONE);
                    typesNavLayout.setVisibility(View.GONE);
                    TradeListSelectView.this.setBackgroundResource(R.color.transparent_color);
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
                    downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
                    topTypeText.setCompoundDrawables(null, null, downArrow, null);
                    topStateText.setCompoundDrawables(null, null, downArrow, null);
                } else {
                    typesNavLayout.setVisibility(View.VISIBLE);
                    statesNavLayout.setVisibility(View.GONE);
                    TradeListSelectView.this.setBackgroundResource(R.color.transparent_color_second);
                    Drawable upArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_upward_arrow);
                    upArrow.setBounds(0, 0, upArrow.getIntrinsicWidth(), upArrow.getMinimumHeight());
                    topTypeText.setCompoundDrawables(null, null, upArrow, null);
                    Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
                    downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
                    topStateText.setCompoundDrawables(null, null, downArrow, null);
                }
                break;
            // All states sends code 0. resetStates first colors the state header with c1_dwd, and
            // the next lines override it to light_black_color. So the header ends neutral for this
            // choice, but stays in c1_dwd for checking or checked.
            case R.id.dwd_all_states:
                // With no activity set, the whole branch is skipped: no code is sent, the labels
                // stay the same, and the open panel stays open.
                if(activity != null){
                    activity.setTradeState(0);
                    resetStates();
                    // The header shows the chosen option's string resource, so it always matches
                    // the option list's wording.
                    topStateText.setText(context.getString(R.string.dwd_all_states));
                    topStateText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    allStatesText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    checkingText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    checkedText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Checking sends code 2, and checked, below, sends code 1. The codes are not in the
            // same order as the rows.
            case R.id.dwd_trade_list_checking:
                if(activity != null){
                    activity.setTradeState(2);
                    resetStates();
                    // The state header keeps the c1_dwd color that resetStates just applied. Only
                    // the three option texts are recolored here.
                    topStateText.setText(context.getString(R.string.dwd_trade_list_checking));
                    allStatesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    checkingText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    checkedText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            case R.id.dwd_trade_list_checked:
                if(activity != null){
                    activity.setTradeState(1);
                    resetStates();
                    topStateText.setText(context.getString(R.string.dwd_trade_list_checked));
                    allStatesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    checkingText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    checkedText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                }
                break;
            // All types sends code 0, and the type header is set back to light_black_color after
            // resetTypes colored it. This mirrors how all states is handled.
            case R.id.dwd_all_types:
                if(activity != null){
                    activity.setListType(0);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_all_types));
                    topTypeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    // The selected flags and text colors are written for all nine type views in
                    // every branch. This way the result never depends on which option was chosen
                    // before.
                    allTypesText.setSelected(true);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Delivery fee sends code 10. Every type branch below follows the same steps: send the
            // code, close the panels, set the header text, select and highlight only the clicked
            // option. The header keeps the c1_dwd color from resetTypes.
            case R.id.dwd_trade_list_delivery_fee:
                if(activity != null){
                    activity.setListType(10);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_delivery_fee));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(true);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Reward sends code 20.
            case R.id.dwd_trade_list_reward:
                if(activity != null){
                    activity.setListType(20);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_reward));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(true);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Other income sends code 30.
            case R.id.dwd_trade_list_other_income:
                if(activity != null){
                    activity.setListType(30);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_other_income));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(true);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Penalty sends code 40.
            case R.id.dwd_trade_list_penalty:
                if(activity != null){
                    activity.setListType(40);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_penalty));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(true);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Insurance sends code 50.
            case R.id.dwd_trade_list_insurance:
                if(activity != null){
                    activity.setListType(50);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_insurance));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(true);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Equipment sends code 70, while withdrawal, the next case, sends 60. The codes don't
            // follow case order, so a new option's code can't be inferred from its position.
            case R.id.dwd_trade_list_equipment:
                if(activity != null){
                    activity.setListType(70);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_equipment));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(true);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Withdrawal sends code 60.
            case R.id.dwd_trade_list_withdrawl:
                if(activity != null){
                    activity.setListType(60);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_withdrawl));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(true);
                    otherExpenseText.setSelected(false);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                }
                break;
            // Other expense sends code 80, the highest code sent here.
            case R.id.dwd_trade_list_other_expense:
                if(activity != null){
                    activity.setListType(80);
                    resetTypes();
                    topTypeText.setText(context.getString(R.string.dwd_trade_list_other_expense));
                    allTypesText.setSelected(false);
                    deliveryFeeText.setSelected(false);
                    rewardText.setSelected(false);
                    otherIncomeText.setSelected(false);
                    penaltyText.setSelected(false);
                    insuranceText.setSelected(false);
                    equipmentText.setSelected(false);
                    withdrawalText.setSelected(false);
                    otherExpenseText.setSelected(true);
                    allTypesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    deliveryFeeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    rewardText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherIncomeText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    penaltyText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    insuranceText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    equipmentText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    withdrawalText.setTextColor(context.getResources().getColor(R.color.light_black_color));
                    otherExpenseText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
                }
                break;
        }
    }

    /**
     * Shared close step after a state pick. It hides both panels, restores the transparent
     * background and turns both arrows down. Of the two headers, it colors only the state header
     * with c1_dwd. The branch that calls it may override that color afterwards.
     */
    private void resetStates(){
        statesNavLayout.setVisibility(View.GONE);
        typesNavLayout.setVisibility(View.GONE);
        TradeListSelectView.this.setBackgroundResource(R.color.transparent_color);
        topStateText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
        Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
        downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
        topTypeText.setCompoundDrawables(null, null, downArrow, null);
        topStateText.setCompoundDrawables(null, null, downArrow, null);
    }

    /**
     * Same close step as resetStates, except that the type header, not the state header, is
     * colored with c1_dwd.
     */
    private void resetTypes(){
        statesNavLayout.setVisibility(View.GONE);
        typesNavLayout.setVisibility(View.GONE);
        TradeListSelectView.this.setBackgroundResource(R.color.transparent_color);
        topTypeText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
        Drawable downArrow = context.getResources().getDrawable(R.drawable.dwd_trade_list_downward_arrow);
        downArrow.setBounds(0, 0, downArrow.getIntrinsicWidth(), downArrow.getMinimumHeight());
        topTypeText.setCompoundDrawables(null, null, downArrow, null);
        topStateText.setCompoundDrawables(null, null, downArrow, null);
    }


    /**
     * Makes the state labels show checking, the same way a tap on the checking row would. It sends
     * no code to the activity and leaves panel visibility, background and arrows unchanged, so any
     * matching state filter must be set on the activity separately.
     */
    public void showCheckingState(){
        topStateText.setText(context.getString(R.string.dwd_trade_list_checking));
        // The header, like the checking text, gets c1_dwd here, which matches the color the
        // checking branch leaves on the header after resetStates.
        topStateText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
        checkingText.setTextColor(context.getResources().getColor(R.color.c1_dwd));
        allStatesText.setTextColor(context.getResources().getColor(R.color.light_black_color));
        checkedText.setTextColor(context.getResources().getColor(R.color.light_black_color));
    }
}

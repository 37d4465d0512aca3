/*
 * Shows a rider's notifications as a paged list filtered by category tags, with pull-to-refresh
 * and a mark-all-read action. The first load, a refresh and mark-all-read each fetch categories
 * first. The category result, or a category failure, then starts the first-page list request. Both
 * list executors share one running flag in loadingStates, so a new list request is skipped while
 * one is marked running. The adapter holds the selected category id (lastPosition) and the paging
 * cursor (tip), which showList and the tag listener update. Unread counts are adjusted locally
 * when a detail screen returns OK.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.DefaultPullRefreshOverView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.NotificationListAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.model.CategoryItem;
import com.weldaro.rider.model.NotificationCategoryResult;
import com.weldaro.rider.model.NotificationItem;
import com.weldaro.rider.model.NotificationList;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.ui.widget.TagListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The views and the title are assigned by the subclass before initViews runs. This class never
 * sets a layout itself.
 */
public class NotificationListActivity extends BaseActivity {
    protected TitleBar titleBar;
    ListView listView;
    PullRefreshView pullRefreshView;
    ScrollView tipsLayout;
    TextView noDataView;
    TagListView tagListView;
    View tagLinearView;
    /**
     * The plain title text, loaded from resources by the subclass. It is used whenever there is no
     * positive unread count to show.
     */
    String title;

    private NotificationListAdapter adapter;
    private PullRefreshView.RefreshListener refreshListener;
    /**
     * Loads the first page of the selected category. Its result replaces the list.
     */
    private RpcExcutor<NotificationList> listRpc;
    /**
     * Loads the page after the cursor in adapter.tip. It is handed to the adapter, and its result
     * is appended.
     */
    private RpcExcutor<NotificationList> moreRpc;
    private RpcExcutor<SuccessResult> markAllReadRpc;
    private RpcExcutor<NotificationCategoryResult> categoryRpc;
    /**
     * Shared by listRpc and moreRpc. RUNNING_STATE_KEY is true while a request is in flight, false
     * after a success, and absent after an error, a refresh or a tag click. Absent counts as not
     * running.
     */
    private Map<String, Boolean> loadingStates = new HashMap<>();
    private static final String RUNNING_STATE_KEY = "RUNNING_STATE_KEY";
    /**
     * The current tag entries, replaced wholesale by each category result. The entry with id -1
     * feeds the title and the app-wide unread count.
     */
    ArrayList<CategoryItem> categories = new ArrayList<>();

    /**
     * The layout and view binding come from the subclass's onCreate, which reaches initViews
     * through its view-changed callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the views are bound. A positive intent count, e.g. 3, gives the count-formatted
     * title; 0 or no intent gives the plain title.
     */
    void initViews() {
        if (getIntent() != null) {
            int current_count = StringUtils.getIntExtra(getIntent(), "unread_notification_count", 0);
            if (current_count > 0) {
                titleBar.setTitleText(getString(R.string.dwd_notification_center_title2, new Object[]{Integer.valueOf(current_count)}));
            } else {
                titleBar.setTitleText(title);
            }
        } else {
            titleBar.setTitleText(title);
        }

        titleBar.setRightNoBgButtonText(getString(R.string.dwd_mark_all_notify_read));
        titleBar.setRightNoBgButtonVisiable(true);
        titleBar.setRightNoBgButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.showCustom(NotificationListActivity.this, NotificationListActivity.this.getResources().getString(R.string.dwd_mark_all_message_read), NotificationListActivity.this.getString(R.string.dwd_mark_all_message), NotificationListActivity.this.getString(R.string.dwd_cancle), NotificationListActivity.this.getString(R.string.dwd_mark_all_message_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(NotificationListActivity.this, "notification_mark_all_read");
                        CustomDialog.close();
                        // Runs only after the user confirms. On success, categories and then the
                        // list are fetched again.
                        NotificationListActivity.this.markAllReadRpc.start();
                    }
                });
            }
        });
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationListActivity.this.exitPage();

            }
        });
        // initRpc must run first: the adapter is built with moreRpc, and the next line would
        // otherwise hit a null listRpc.
        initRpc();
        initListView();
        listRpc.setShowProgressDialog(true);
        setLoadMoreEnabled(true);
        // Starts the load chain: categories first, then listRpc, started from either the category
        // result or the category error.
        categoryRpc.start();
    }

    protected void initListView() {
        this.refreshListener = new PullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the running flag lets the reload go ahead even if a list request is
                // still marked running.
                NotificationListActivity.this.loadingStates.remove(NotificationListActivity.RUNNING_STATE_KEY);
                // The pull view shows its own indicator, so the dialog stays off for this and
                // every later category load.
                NotificationListActivity.this.categoryRpc.setShowProgressDialog(false);
                NotificationListActivity.this.categoryRpc.start();
            }

            @Override
            public PullRefreshView.OverView getOverView() {
                return (DefaultPullRefreshOverView) LayoutInflater.from(NotificationListActivity.this).inflate(R.layout.framework_pullrefresh_overview, null);
            }

            @Override
            public boolean canRefresh() {
                return true;
            }
        };
        this.pullRefreshView.setRefreshListener(this.refreshListener);
        this.pullRefreshView.setEnablePull(true);
        // The adapter receives moreRpc and the pull view. It holds the paging state (lastPosition,
        // tip, hasMore) that the code below reads and writes.
        this.adapter = new NotificationListAdapter(this, this.listView, this.moreRpc);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.adapter);
        this.adapter.refreshView = this.pullRefreshView;
    }

    protected void initRpc() {
        this.listRpc = new RpcExcutor<NotificationList>(this, this.titleBar) {
            @Override
            public void onRpcFinish(NotificationList result, Object... params) {
                handleListResult(result, params);
            }

            @Override
            public Call excute(Object... params) {
                // skip while another list request is still running
                if (NotificationListActivity.this.loadingStates.containsKey(NotificationListActivity.RUNNING_STATE_KEY) && NotificationListActivity.this.loadingStates.get(NotificationListActivity.RUNNING_STATE_KEY)) {
                    return null;
                }
                // Marked before the request is built, so a second start is skipped until a result
                // or an error arrives.
                NotificationListActivity.this.loadingStates.put(NotificationListActivity.RUNNING_STATE_KEY, Boolean.valueOf(true));
                // Turns the dialog off after its first use; a tag click turns it back on for one
                // load.
                setShowProgressDialog(false);
                return NotificationListActivity.this.loadFirstPage();
            }

            public void handleListResult(NotificationList resultList, Object... params) {
                // Set to false rather than removed; the guard above treats both the same.
                NotificationListActivity.this.loadingStates.put(NotificationListActivity.RUNNING_STATE_KEY, Boolean.valueOf(false));
                NotificationListActivity.this.stopRefresh();
                NotificationListActivity.this.setLoadMoreEnabled(true);
                // Mode 0 clears the adapter before adding, so this result replaces the whole list.
                NotificationListActivity.this.showList(resultList, 0);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // Removing the flag lets the next start go ahead.
                NotificationListActivity.this.loadingStates.remove(NotificationListActivity.RUNNING_STATE_KEY);
                NotificationListActivity.this.stopRefresh();
                NotificationListActivity.this.setLoadMoreEnabled(true);
                if (!TextUtils.isEmpty(errorMsg)) {
                    NotificationListActivity.this.toast(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        };
        this.listRpc.setShowNetworkErrorView(false);
        this.moreRpc = new RpcExcutor<NotificationList>(this, this.titleBar) {
            @Override
            public void onRpcFinish(NotificationList result, Object... params) {
                handleListResult(result, params);
            }

            @Override
            public Call excute(Object... params) {
                // skip while another list request is still running
                if (NotificationListActivity.this.loadingStates.containsKey(NotificationListActivity.RUNNING_STATE_KEY) && NotificationListActivity.this.loadingStates.get(NotificationListActivity.RUNNING_STATE_KEY)) {
                    return null;
                }
                NotificationListActivity.this.loadingStates.put(NotificationListActivity.RUNNING_STATE_KEY, Boolean.valueOf(true));
                setShowProgressDialog(false);
                return NotificationListActivity.this.loadNextPage();
            }

            public void handleListResult(NotificationList resultList, Object... params) {
                NotificationListActivity.this.loadingStates.put(NotificationListActivity.RUNNING_STATE_KEY, Boolean.valueOf(false));
                NotificationListActivity.this.stopRefresh();
                NotificationListActivity.this.setLoadMoreEnabled(true);
                // Mode 1 appends to the items already shown.
                NotificationListActivity.this.showList(resultList, 1);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                NotificationListActivity.this.loadingStates.remove(NotificationListActivity.RUNNING_STATE_KEY);
                NotificationListActivity.this.stopRefresh();
                NotificationListActivity.this.setLoadMoreEnabled(true);
                // A failed next page stops further paging until a later list result sets hasMore
                // again.
                NotificationListActivity.this.adapter.hasMore = false;
            }
        };
        this.moreRpc.setShowProgressDialog(false);
        this.moreRpc.setShowNetworkErrorView(false);
        this.markAllReadRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                handleSuccess(result, params);
            }

            @Override
            public Call excute(Object... params) {
                return this.rpcApi.setAllNotificationRead(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleSuccess(SuccessResult result, Object... params) {
                // The server has marked everything read, so the count-less title applies.
                NotificationListActivity.this.titleBar.setTitleText(NotificationListActivity.this.title);
                // Fetches categories again, which in turn reloads the list with the new read
                // states.
                NotificationListActivity.this.categoryRpc.start();
                NotificationListActivity.this.toast(NotificationListActivity.this.getString(R.string.dwd_mark_all_notify_read_success), Toast.LENGTH_LONG);
                DwdRiderApplication.unReadNotificationNum = 0;
                // Posted sticky, so subscribers that register later still receive the all-read
                // event.
                EventBus.getDefault().postSticky(new LauncherEvent(null, EventEnum.NOTIFY_ALL_READ));
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                super.onRpcException(errorCode, errorMsg, detail, params);
                NotificationListActivity.this.toast(errorMsg, Toast.LENGTH_LONG);
            }
        };
        this.markAllReadRpc.setShowProgressDialog(true);
        this.categoryRpc = new RpcExcutor<NotificationCategoryResult>(this, 0) {
            @Override
            public void onRpcFinish(NotificationCategoryResult result, Object... params) {
                handleCategoryResult(result, params);
            }

            @Override
            public Call excute(Object... params) {
                return this.rpcApi.queryNotificationCategory(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), "android");
            }

            public void handleCategoryResult(NotificationCategoryResult resultBase, Object... params) {
                NotificationListActivity.this.showCategories(resultBase);
                NotificationListActivity.this.setLoadMoreEnabled(true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                super.onRpcException(errorCode, errorMsg, detail, params);
                NotificationListActivity.this.toast(errorMsg, Toast.LENGTH_LONG);
                NotificationListActivity.this.setLoadMoreEnabled(true);
                // Without categories, the list is still loaded using the current
                // adapter.lastPosition.
                NotificationListActivity.this.listRpc.start();
            }
        };
        this.categoryRpc.setShowProgressDialog(true);
    }

    void stopRefresh() {
        this.pullRefreshView.refreshFinished();
    }

    private Call<NotificationList> loadNextPage() {
        // The next page keeps the same category and uses the id of the last item shown as the
        // cursor.
        return requestList(this.adapter.lastPosition, this.adapter.tip);
    }

    private Call<NotificationList> loadFirstPage() {
        // A null cursor restarts paging from the start of the category in lastPosition.
        this.adapter.tip = null;
        return requestList(this.adapter.lastPosition, this.adapter.tip);
    }

    private Call<NotificationList> requestList(int lastPosition, String tip) {
        // lastPosition is sent as the category argument, and tip as the paging cursor.
        return ApiClient.createApi(RpcApi.class).queryNotificationList(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), lastPosition, tip, "android");
    }

    /**
     * addNextPage is 0 for a first page, which replaces the list, and 1 for a next page, which
     * appends.
     */
    void showList(NotificationList resultList, int addNextPage) {
        boolean hasMore = false;
        // An empty next page only leaves hasMore false. An empty first page swaps the list for the
        // no-data tips.
        if (null == resultList.list || resultList.list.size() <= 0) {
            if (addNextPage == 0) {
                this.noDataView.setText(getString(R.string.dwd_list_no_notification));
                this.tipsLayout.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            }
        } else {
            int listSize = resultList.list.size();
            // The last item's id becomes the cursor for loadNextPage.
            this.adapter.tip = resultList.list.get(listSize - 1).id;
            // A full page keeps paging on. With pageSize 20, 20 items gives true and 13 items
            // gives false.
            hasMore = listSize >= resultList.pageSize;
            this.tipsLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
        if (addNextPage == 0) {
            this.adapter.clearItems();
        }
        this.adapter.addItems(resultList.list);
        this.adapter.notifyDataSetChanged();
        // Set after the data changes. It stays false for an empty page.
        this.adapter.hasMore = hasMore;
        setLoadMoreEnabled(true);
    }

    void setLoadMoreEnabled(boolean enable) {
        this.adapter.setLoadMoreEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK leaves counts and read state unchanged.
        if (resultCode == RESULT_OK) {
            NotificationItem selectedItem = this.adapter.getSelectedItem();
            if (selectedItem != null) {
                // Compared with each category id below. An item that is already read skips the
                // decrement entirely.
                int neoCategoryId = selectedItem.categoryId;
                if (this.categories != null && this.categories.size() > 0) {
                    int c = this.categories.size();
                    for (int i = 0; i < c; i++) {
                        // For an unread item, the opened item's own category and the entry with id -1
                        // are both decremented. Only the -1 entry drives the title and the app-wide count.
                        if (selectedItem.isRead != 1 && (neoCategoryId == this.categories.get(i).id || -1 == this.categories.get(i).id)) {
                            // Clamped, so the count never drops below 0.
                            if (this.categories.get(i).unReadCount > 0) {
                                this.categories.get(i).unReadCount--;
                            }
                            // Badge text: 0 gives no badge, 1 to 99 the number, and 100 or more
                            // "99+". For example, 120 decremented to 119 still shows 99+, while
                            // 100 decremented to 99 shows 99.
                            if (this.categories.get(i).unReadCount < 1) {
                                this.categories.get(i).unReadCountView = null;
                            } else if (this.categories.get(i).unReadCount < 100) {
                                this.categories.get(i).unReadCountView = String.valueOf(this.categories.get(i).unReadCount);
                            } else {
                                this.categories.get(i).unReadCountView = "99+";
                            }
                            if (-1 == this.categories.get(i).id) {
                                if (this.categories.get(i).unReadCount > 0) {
                                    DwdRiderApplication.unReadNotificationNum = this.categories.get(i).unReadCount;
                                    this.titleBar.setTitleText(getString(R.string.dwd_notification_center_title2, new Object[]{Integer.valueOf(this.categories.get(i).unReadCount)}));
                                } else {
                                    DwdRiderApplication.unReadNotificationNum = 0;
                                    this.titleBar.setTitleText(this.title);
                                }
                            }
                        }
                    }
                }
                // The tags are rebound so the new badge texts appear.
                if (this.categories != null && this.categories.size() > 0) {
                    this.tagLinearView.setVisibility(View.VISIBLE);
                    this.tagListView.clearTags();
                    this.tagListView.setTags(this.categories);
                } else {
                    this.tagLinearView.setVisibility(View.GONE);
                }
                // Marked read after the counts are changed, so opening the same item again does
                // not decrement twice.
                selectedItem.isRead = 1;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }


    /**
     * Both exit paths, the back key and the title-bar back button, post the red-dot change event
     * before finishing.
     */
    private void exitPage() {
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.NOTIFY_RED_CHANGE));
        finish();
    }

    /**
     * When the result is null, the tags are hidden and the list is still requested with the
     * current category id.
     */
    private void showCategories(NotificationCategoryResult result) {
        if (result == null) {
            this.tagLinearView.setVisibility(View.GONE);
            this.listRpc.start();
            return;
        }
        this.tagLinearView.setVisibility(View.VISIBLE);
        // Replaces the previous list, including any badge changes made in onActivityResult.
        this.categories = result.categoryList;
        if (this.categories == null || this.categories.size() <= 0) {
            this.tagLinearView.setVisibility(View.GONE);
            this.listRpc.start();
        } else {
            boolean findCheck = false;
            int count = this.categories.size();
            // Keeps the previous selection if its id is still present, e.g. after a refresh.
            for (int i = 0; i < count; i++) {
                if (this.adapter.lastPosition == this.categories.get(i).id) {
                    this.categories.get(i).checked = true;
                    findCheck = true;
                }
            }
            // Falls back to the first category when none matches, and the list request then uses
            // its id.
            if (!findCheck) {
                this.adapter.lastPosition = this.categories.get(0).id;
                this.categories.get(0).checked = true;
            }
            this.tagListView.clearTags();
            this.tagListView.setTags(this.categories);
            this.listRpc.start();
            this.tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, int last) {
                    // position is the tapped tag's index and last is the previously checked one.
                    NotificationListActivity.this.categories.get(last).checked = false;
                    NotificationListActivity.this.categories.get(position).checked = true;
                    NotificationListActivity.this.tagListView.clearTags();
                    NotificationListActivity.this.tagListView.setTags(NotificationListActivity.this.categories);
                    NotificationListActivity.this.adapter.lastPosition = NotificationListActivity.this.categories.get(position).id;
                    // The cursor is reset so the new category starts from its first page.
                    NotificationListActivity.this.adapter.tip = null;
                    NotificationListActivity.this.listRpc.setShowProgressDialog(true);
                    // Cleared so the new category loads even if a request for the old one is still
                    // marked running.
                    NotificationListActivity.this.loadingStates.remove(NotificationListActivity.RUNNING_STATE_KEY);
                    NotificationListActivity.this.listRpc.start();
                }
            });
        }
    }
}

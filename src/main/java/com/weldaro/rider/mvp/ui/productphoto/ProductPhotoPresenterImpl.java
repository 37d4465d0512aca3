/*
 * Runs a screen where a rider photographs an order's goods and then submits the photo URLs.
 * onIntentReady reads the order fields and sets titles and texts, initRecyclerView builds the
 * 4-column grid, and fetchPhotoConfig loads the limits, rules and goods types, then restores the
 * photos and goods type cached for the order in ShareStoreHelper. Every step shares photoList: the
 * photo URLs in order, plus the takePhotoAction placeholder as the last item while the list is
 * below maxCount. onActivityResult, removePhoto and savePhotoList change that list and the count
 * label, then refresh the adapter. submitPictures sends the list without the placeholder and
 * clears both caches on success.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.TakePicActivity;
import com.weldaro.rider.activity.order.TakePicActivity_;
import com.weldaro.rider.activity.order.TicketTipActivity;
import com.weldaro.rider.activity.order.TicketTipActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.GoodsType;
import com.weldaro.rider.model.PruductPhotoConfig;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TakePhotoTipModel;
import com.weldaro.rider.model.TakePicBundle;
import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.TakePhotoModuleManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.ui.widget.pickerview.OptionsPickerView;
import com.weldaro.rider.weex.manager.order.WOrderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter for ProductPhotoContract.View. Widgets are reached through getView(), and context is
 * cast to Activity to start the camera and tip screens, so it has to be an Activity context.
 */
public class ProductPhotoPresenterImpl extends BasePresenter<ProductPhotoContract.View> implements ProductPhotoContract.Presenter {
    public static final String TAG = ProductPhotoPresenterImpl.class.getSimpleName();
    private static final int DEBOUNCE_INTERVAL_MS = 500;
    @ActivityContext
    @Inject
    Context context;
    @Inject
    TakePhotoModuleManager takePhotoModuleManager;
    @Inject
    OrderOperationApiManager orderOperationApiManager;

    /**
     * Both limits come from the photo config and stay 0 until fetchPhotoConfig gets a non-null
     * result; while minCount is 0 the submit button stays disabled.
     */
    private int minCount;
    private int maxCount;
    private int orderType;
    private int platformId;
    /**
     * Set to 3 for platform 168, 4 for 169 and 6 when actionTarget is 2000 or 2001, otherwise left
     * at 0; only showTicketTip reads it.
     */
    private int templateType;
    private String lastPage;
    /**
     * 2000 is submitted as type 100 and 2001 also needs a goods type before submit; any other
     * value uses the default texts and type 1.
     */
    private int actionTarget;
    /**
     * Filled from the config and used by the picker; goodsTypeId is the chosen id sent with the
     * submit, and selectedTypeIndex is the picker position, 0 by default.
     */
    private ArrayList<GoodsType> goodsTypes;
    private String goodsTypeId;
    private int selectedTypeIndex;
    private int operationStatus;
    private String channelEvent;
    private String buttonId;

    // 列表中表示拍照入口的占位项
    private final String takePhotoAction = "local://action/takephoto";

    private List<String> photoList = new ArrayList<>();
    private ProductPhotoAdapter adapter = null;
    /**
     * Part of both cache keys: uid + orderId for the photo URLs and "choose_goods_type_catch" +
     * orderId for the goods type.
     */
    private String orderId = null;
    private long lastClickTime = 0L; //上次点击的时间

    @Inject
    public ProductPhotoPresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        super.onIntentReady(intent);
        // Without the bundle every order field keeps its default, 0 or null.
        Bundle bundle = intent.getBundleExtra("bundle_data");
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            orderType = bundle.getInt("orderType");
            platformId = bundle.getInt("platformId");
            lastPage = bundle.getString("last_page_to_product_photo");
            actionTarget = bundle.getInt("action_target_key");
            operationStatus = bundle.getInt("operation_status");
            channelEvent = bundle.getString("channel_event");
            buttonId = bundle.getString("button_id");
        }

        // Platform 18 only changes the title, so its templateType stays 0 unless actionTarget sets
        // it.
        if (platformId == 168) {
            templateType = 3;
            getView().getTitleBar().setTitleText("拍摄货品和小票");
        } else if (platformId == 169) {
            templateType = 4;
            getView().getTitleBar().setTitleText("拍摄货品");
        } else if (platformId == 18){
            getView().getTitleBar().setTitleText("拍摄货品和小票");
        }

        // actionTarget is checked after the platform, so its title and templateType 6 replace what
        // the platform branch set.
        if (actionTarget == 2000) {
            templateType = 6;
            getView().getTitleBar().setTitleText(context.getString(R.string.dwd_goods_exception_report));
            getView().getRulesLayout().setVisibility(View.GONE);
            getView().getTipView().setText(context.getString(R.string.dwd_please_take_photos_of_goods));
            getView().getSubmitPicBtn().setText(context.getString(R.string.submit));
        } else if (actionTarget == 2001) {
            templateType = 6;
            getView().getTitleBar().setTitleText(context.getString(R.string.dwd_unbox_photo));
            getView().getTipView().setText(context.getString(R.string.dwd_please_take_photos_of_goods));
            getView().getSubmitPicBtn().setText(context.getString(R.string.dwd_submit_unbox_photo));
            getView().getRulesTitleView().setText(context.getString(R.string.dwd_matters_needing_attention));
            getView().getChooseTypeLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initRecyclerView() {

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        // Larger screens, above 1280 high and 720 wide, get 15 px spacing; all others get 10 px.
        if (DwdRiderApplication.screenHeight > 1280 && DwdRiderApplication.screenWidth > 720) {
            getView().getRecyclerView().addItemDecoration(new SpaceItemDecoration(15));
        } else {
            getView().getRecyclerView().addItemDecoration(new SpaceItemDecoration(10));
        }

        // The adapter has to exist before fetchPhotoConfig, onActivityResult or removePhoto run,
        // because they call adapter.notifyDataSetChanged after changing photoList in place.
        adapter = new ProductPhotoAdapter(context, photoList);
        adapter.setPresenter(this);

        getView().getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 1001 is the request code openTakePhoto uses on both camera paths; a result without an
        // image_url is ignored.
        if (requestCode == 1001) {
            if (result == null) return;
            String imageUrl = result.getStringExtra("image_url");
            if (imageUrl == null)
                return;

            if (photoList == null)
                photoList = new ArrayList<>();

            // The URL goes in before the last item, which is the placeholder while the list is
            // below maxCount, so the placeholder stays at the end; an empty list gets nothing.
            if (photoList.size() > 0) {
                photoList.add(photoList.size() - 1, imageUrl);
            }

            // size - 1 leaves out the placeholder, which is still in the list here. Example with
            // maxCount 3: [a, b, P] plus c gives [a, b, c, P], shown as 3 of 3.
            String proogress = String.format(context.getResources().getString(R.string.dwd_photo_count_progress), photoList.size() - 1, maxCount);
            getView().getPhotoCountProgressTv().setText(proogress);

            // Once the photos reach maxCount the list is one longer than maxCount, so the
            // placeholder is dropped: [a, b, c, P] becomes [a, b, c].
            if (maxCount > 0 && photoList != null && photoList.size() > maxCount) {
                photoList.remove(takePhotoAction);
            }

            updateSubmitButton();

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the config for this order and builds the screen from it. Cached photos are appended to
     * whatever photoList already holds.
     */
    public void fetchPhotoConfig() {

        getView().showProgress("正在处理");

        DwdRiderApplication app = DwdRiderApplication.getInstance();
        String uid = app.getUid();
        String token = app.getToken();
        // Sends uid, token, orderId, platformId and orderType; the listener below handles the
        // result.
        takePhotoModuleManager.getConfigForPicture(new ApiListener<PruductPhotoConfig>() {
            @Override
            public void onRpcFinish(PruductPhotoConfig data, Object... object) {
                this.onConfigLoaded(data, object);
            }

            // On any result the spinner is hidden and the root layout shown; a null config stops
            // here, which leaves the limits at 0 and adds no placeholder.
            public void onConfigLoaded(PruductPhotoConfig data, Object... object) {
                getView().hideProgress();
                getView().getRootLinearLayout().setVisibility(View.VISIBLE);
                if (data == null) return;
                minCount = data.minCount;
                maxCount = data.maxCount;

                List<String> rules = data.rules;

                LinearLayout rulesLinearLayout = getView().getRulesLinearLayout();
                String maxCountProgressX = String.format(context.getResources().getString(R.string.dwd_max_count_limit), maxCount);
                getView().getMaxCountLimitTv().setText(maxCountProgressX);

                int photoCount = 0;
                List<String> photoUrls = null;

                // Restores the URLs that savePhotoList stored under uid + orderId as one
                // comma-joined string; "u1,u2" gives two photos.
                String current = ShareStoreHelper.getString(context, DwdRiderApplication.getInstance().getUid() + orderId);

                if (current != null) {
                    photoUrls = splitPhotoUrls(current);
                    if (photoUrls != null) {
                        if (photoUrls.size() > 0) {
                            photoCount = photoUrls.size();
                            photoList.addAll(photoUrls);
                        }
                    }
                }

                // The placeholder goes last and only while the list is below maxCount; with
                // maxCount 2 and two cached photos none is added.
                if (photoList != null && photoList.size() < maxCount) {
                    photoList.add(takePhotoAction);
                }

                updateSubmitButton();

                // Uses the cached count, because the list now also holds the placeholder.
                String proogress = String.format(context.getResources().getString(R.string.dwd_photo_count_progress), photoCount, maxCount);
                getView().getPhotoCountProgressTv().setText(proogress);

                adapter.notifyDataSetChanged();

                // One LayoutParams object, with a common_dimen10 top margin, is shared by every
                // rule row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_dimen10);

                if (rules != null && rules.size() > 0) {
                    // Each rule becomes a 14sp TextView with the orange icon on its left; with no
                    // rules the rules block is hidden.
                    for (String r : rules) {
                        TextView textView = new TextView(context);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_orange);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);

                        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.common_dimen10));

                        textView.setText(r);
                        textView.setTextColor(context.getResources().getColor(R.color.dwd_take_photo_rule_color));
                        textView.setTextSize(14);
                        rulesLinearLayout.addView(textView, layoutParams);
                    }
                    getView().getRulesLayout().setVisibility(View.VISIBLE);
                }else {
                    getView().getRulesLayout().setVisibility(View.GONE);
                }

                goodsTypes = data.goodsType;
                // A goods type chosen earlier is cached per order as JSON; JSON that fails to
                // parse is ignored and leaves the choice empty.
                String choiceType = ShareStoreHelper.getString(context, "choose_goods_type_catch" + orderId);
                if (!TextUtils.isEmpty(choiceType)) {
                    GoodsType goodsType = null;
                    try {
                        goodsType = JsonUtils.fromJson(choiceType, GoodsType.class);
                    } catch (Exception e) {
                    }
                    if (goodsType != null && goodsTypes != null) {
                        // Matches on both id and text to find the picker position. If several
                        // entries match, the last one wins; with no match selectedTypeIndex keeps
                        // its value.
                        for(int i = 0; i < goodsTypes.size(); i++) {
                            GoodsType goodsType1 = goodsTypes.get(i);
                            if (TextUtils.equals(goodsType.id, goodsType1.id) && TextUtils.equals(goodsType.text, goodsType1.text)) {
                                selectedTypeIndex = i;
                            }
                        }
                        // goodsTypeId is taken from the cache even when no config entry matches.
                        goodsTypeId = goodsType.id;

                        getView().getChooseTypeTextView().setText(goodsType.text);
                        getView().getChooseTypeTextView().setTextColor(context.getResources().getColor(R.color.light_black_color));

                        // Writes the parsed type back under the same key.
                        ShareStoreHelper.putString(context, "choose_goods_type_catch" + orderId, JsonUtils.toJson(goodsType));
                    }
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorPoint, Object... object) {
                getView().hideProgress();
                getView().getRootLinearLayout().setVisibility(View.GONE);
                getView().toast(errorMsg, Toast.LENGTH_SHORT);
            }
        }, uid, token, orderId, platformId, orderType);
    }

    /**
     * Sends the current photos with the order fields, location, status and goods type; the result
     * decides where the screen goes next.
     */
    public void submitPictures() {
        getView().showProgress("正在处理");

        String pictures = null;
        // The placeholder is left out of a copy of photoList so that only photo URLs are sent.
        // pictures stays null when the list is empty.
        if (photoList != null && photoList.size() > 0) {
            List<String> urls = new ArrayList<>(photoList);
            if (photoList != null) {
                if (urls.contains(takePhotoAction))
                    urls.remove(takePhotoAction);
            }
            pictures = joinPhotoUrls(urls);
        }
        SubmitPicturesParams params = new SubmitPicturesParams();
        params.orderId = orderId;
        params.orderType = orderType;
        params.platformId = platformId;
        params.pictures = pictures;
        // lat and lng are read from DwdRiderApplication at the moment of submitting.
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.operationStatus = operationStatus;
        params.btnId = buttonId;
        // actionTarget 2000 is sent as type 100, everything else as type 1.
        if (actionTarget == 2000) {
            params.type = 100;
        }else {
            params.type = 1;
        }
        params.goodsTypeId = goodsTypeId;

        orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_SUBMIT_PICTURES, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult data, Object... object) {
                this.onSubmitSuccess(data, object);
            }

            // Toasts the server's successText, or a default text when the result is null, then
            // clears both per-order caches so the next visit starts empty.
            public void onSubmitSuccess(SuccessResult data, Object... object) {
                getView().hideProgress();
                if (data != null) {
                    getView().toastImage(data.successText);
                } else {
                    getView().toastImage("上传成功");
                }

                //如果上传成功，则清空缓存数据
                ShareStoreHelper.remove(context, DwdRiderApplication.getInstance().getUid() + orderId);
                ShareStoreHelper.remove(context, "choose_goods_type_catch" + orderId);

                // The next screen depends on lastPage from the intent; any other value leads to no
                // navigation call here.
                if ("OrderListFragment".equals(lastPage)) {
                    getView().goBackToLauncher();
                } else if ("OrderDetailsActivity".equals(lastPage)) {
                    getView().goBackForResult();
                }
                // A channel_event from the intent is posted through WOrderManager with an empty
                // payload.
                if (!TextUtils.isEmpty(channelEvent)) {
                    WOrderManager.postMessage(channelEvent, "");
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorPoint, Object... object) {
                getView().hideProgress();
                getView().toast(errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Ignores taps within 500 ms of the last accepted one: taps at 1000 and 1300 ms open the
     * camera once, and a tap at 1500 opens it again because ignored taps do not move
     * lastClickTime.
     */
    public void openTakePhoto() {
        long now = System.currentTimeMillis();
        long elapsedTime = now - lastClickTime;
        if (elapsedTime < DEBOUNCE_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;

        // Platform 18 starts the camera with an example image, a tip and a button text; other
        // platforms pass the order fields and take_pic_action 1. Both use request code 1001, which
        // onActivityResult handles.
        if (platformId == 18) {
            TakePicBundle bundle = new TakePicBundle();
            bundle.orderId = orderId;
            bundle.platformId = platformId;
            bundle.drawableResId = R.drawable.dwd_eleme_buy_order_example;
            bundle.orderType = orderType;
            bundle.tips = context.getString(R.string.dwd_fengniao_tip);
            bundle.postType = 1;
            bundle.buttonText = context.getString(R.string.dwd_check_standard);

            TakePicActivity.start((Activity) context, bundle, 1001);
        } else {
            Intent intent = new Intent(context, TakePicActivity_.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            intent.putExtra("platformId", platformId);
            intent.putExtra("take_pic_action", 1);
            ((Activity) context).startActivityForResult(intent, 1001);
        }
    }

    /**
     * Removes the first matching URL; a URL not in the list changes nothing.
     */
    public void removePhoto(String imageUrl) {
        if (photoList != null && photoList.contains(imageUrl)) {
            photoList.remove(imageUrl);

            // Dropping below maxCount brings the placeholder back at the end, once only. Example
            // with maxCount 3: [a, b, c] minus b gives [a, c, P], shown as 2 of 3.
            if (maxCount > 0 && photoList != null && photoList.size() < maxCount) {
                if (!photoList.contains(takePhotoAction)) {
                    photoList.add(takePhotoAction);
                }
            }

            updateSubmitButton();

            String proogress = String.format(context.getResources().getString(R.string.dwd_photo_count_progress), photoList.size() - 1, maxCount);
            getView().getPhotoCountProgressTv().setText(proogress);

            // Fewer than two items means no photo is left next to the placeholder, so the cached
            // URL string for this order is removed.
            if (photoList.size() < 2) {
                String key = DwdRiderApplication.getInstance().getUid() + orderId;
                if (ShareStoreHelper.contains(context, key)) {
                    ShareStoreHelper.remove(context, key);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the photos under uid + orderId for fetchPhotoConfig to restore. The placeholder is
     * removed from photoList itself, not from a copy, so the shown list loses it as well.
     */
    public void savePhotoList() {
        if (photoList != null && photoList.contains(takePhotoAction)) {
            photoList.remove(takePhotoAction);
        }

        // An empty list writes nothing, so any value already stored under the key stays.
        if (photoList != null && photoList.size() < 1) return;
        String urls = joinPhotoUrls(photoList);

        ShareStoreHelper.putString(context, DwdRiderApplication.getInstance().getUid() + orderId, urls);
    }

    public void showTicketTip() {
        // Platform 18 opens the tip screen with its own example image and text; other platforms
        // pass templateType and Constant.SHOW_TICKET_PAGE.
        if (platformId == 18) {
            TakePhotoTipModel model = new TakePhotoTipModel();
            model.imageId = R.drawable.dwd_eleme_buy_order_example;
            model.tip = context.getString(R.string.dwd_fengniao_tip);
            model.platformId = platformId;
            TicketTipActivity.start((Activity) context, model, 0);
        } else {
            Intent intent = new Intent(context, TicketTipActivity_.class);
            intent.putExtra("template_type", templateType);
            intent.putExtra("jump_from", Constant.SHOW_TICKET_PAGE);
            context.startActivity(intent);
        }
    }

    /**
     * Joins the URLs with commas in list order: [a, b] gives "a,b", an empty list gives an empty
     * string and null gives null. fist turns true after the first item, so no comma comes first.
     */
    private String joinPhotoUrls(List<String> photoList) {
        if (photoList == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean fist = false;
        for (String url : photoList) {
            if (fist) {
                sb.append(",");
            } else {
                fist = true;
            }
            sb.append(url);
        }
        return sb.toString();
    }

    /**
     * 分解照片地址
     */
    private List<String> splitPhotoUrls(String photoUrlStr) {
        // Reverses joinPhotoUrls. String.split drops trailing empty parts, and Arrays.asList
        // returns a fixed-size list, which fetchPhotoConfig only copies from.
        if (photoUrlStr == null) {
            return null;
        }
        return Arrays.asList(photoUrlStr.split(","));
    }

    /**
     * Shows a single-column, non-cyclic picker of goods type labels, starting at
     * selectedTypeIndex; nothing happens when there are no goods types.
     */
    public void showGoodsTypePicker() {
        if (goodsTypes != null && goodsTypes.size() > 0) {
            ArrayList<String> options1Items = new ArrayList<>();
            for (GoodsType type : goodsTypes) {
                options1Items.add(type.text);
            }
            OptionsPickerView pvOptions = getView().getPickerView();
            pvOptions.setPicker(options1Items);
            pvOptions.setCyclic(false);
            pvOptions.setSelectOptions(selectedTypeIndex);
            pvOptions.setTitle(context.getString(R.string.dwd_goods_type_text));
            pvOptions.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The index is checked against goodsTypes before use. A pick stores the index
                    // and id, shows the label and caches the type as JSON per order, the form
                    // fetchPhotoConfig reads back.
                    if (goodsTypes != null && goodsTypes.size() > options1) {
                        selectedTypeIndex = options1;
                        GoodsType type = goodsTypes.get(options1);
                        goodsTypeId = type.id;
                        getView().getChooseTypeTextView().setText(type.text);
                        getView().getChooseTypeTextView().setTextColor(context.getResources().getColor(R.color.light_black_color));

                        ShareStoreHelper.putString(context, "choose_goods_type_catch" + orderId, JsonUtils.toJson(type));
                    }
                }
            });
            pvOptions.show();
        }
    }

    /**
     * The picker listener does not update the submit button; this runs the same check again.
     */
    public void refresh() {
        updateSubmitButton();
    }

    private void updateSubmitButton(){
        // The placeholder is not counted. With minCount 2, two photos are enough. A full list
        // without the placeholder holds maxCount photos.
        int photoCount = photoList.size() - (photoList.contains(takePhotoAction) ? 1 : 0);
        // A minCount of 0 (no config yet) keeps the button off. For actionTarget 2001 a goods type
        // is also needed: with 3 photos, minCount 2 and no goodsTypeId the button stays disabled.
        if (minCount > 0 && photoCount >= minCount) {
            if (actionTarget == 2001 && TextUtils.isEmpty(goodsTypeId)) {
                getView().getSubmitPicBtn().setEnabled(false);
            }else {
                getView().getSubmitPicBtn().setEnabled(true);
            }
        } else {
            getView().getSubmitPicBtn().setEnabled(false);
        }
    }
}

/*
 * Shows a small popup next to an anchor view, with a location line and a request line built from
 * the constructor's strings. The constructor inflates the layout, applies GreyViewUtils, sizes the
 * popup to its content, and makes it focusable and outside-touchable with a background, so a tap
 * outside closes it. showPopupWindow toggles: a visible popup is dismissed, otherwise it opens
 * below the anchor or, when space is short, above it. dismissDialog closes it only while the
 * activity is not finishing.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.rider.R;

/**
 * 调度中点击坐标显示位置和订单相关的信息的popup
 */
public class DispitchMarkPopup extends PopupWindow {
    private Activity context;
    private TextView tvLocation;
    private View conentView;
    private String location;
    private String request;
    public DispitchMarkPopup(Activity context, String location, String request){
        super(context);
        this.context = context;
        this.location = location;
        this.request = request;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dwd_dispitch_mark_layout, null);
        GreyViewUtils.showGrey(conentView);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        initView();
    }
    public void showPopupWindow(View parent){

        try{
            if(!this.isShowing()){
                int [] location = new int[2];
                parent.getLocationOnScreen(location);
                boolean isShow=false;
                // Space budget is six rows of 24dp. At density 2 that is 48px times 6, or 288px.
                int maxHeight = DisplayUtil.dip2px(context,24) * 6;
                // Goes above the anchor when the screen height below the anchor's top is less than
                // twice maxHeight.
                if(DisplayUtil.getScreenHeight(context)-location[1]- maxHeight<maxHeight){
                    isShow=true;
                }
                if(!isShow){
                    this.showAsDropDown(parent,100, DisplayUtil.dip2px(context,10));
                }else{
                    // Places the popup 100px right of the anchor's left edge, and maxHeight plus
                    // the anchor's measured height plus 40dp above the anchor's top.
                    showAtLocation(parent, Gravity.TOP | Gravity.START,  location[0] + 100 , location[1] -maxHeight-parent.getMeasuredHeight()-DisplayUtil.dip2px(context,40));
                }

            }else{
                this.dismiss();//消失
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void dismissDialog(){
        try{

            if(!context.isFinishing()){
                this.dismiss();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initView(){
        tvLocation = (TextView)conentView.findViewById(R.id.tv_location);
        // Each part is added only when non-empty, and the newline goes in only when both parts are
        // present; with neither, the text is set empty.
        StringBuilder stringBuilder = new StringBuilder("");
        if(!TextUtils.isEmpty(location)){
            stringBuilder.append("位置：").append(location);
        }
        if(!TextUtils.isEmpty(request)){
           if(stringBuilder.length()>0){
               stringBuilder.append("\n");
           }
            stringBuilder.append("诉求：").append(request);
        }

        if(stringBuilder.length()>0){
            tvLocation.setText(stringBuilder.toString());
        }else{
            tvLocation.setText("");
        }
    }


}

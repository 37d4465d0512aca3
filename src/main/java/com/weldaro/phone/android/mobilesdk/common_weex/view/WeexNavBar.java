package com.weldaro.phone.android.mobilesdk.common_weex.view;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.lang.reflect.Method;

public class WeexNavBar extends RelativeLayout {
    public WeexNavBar(Context context) {
        super(context);
        // Inflates nothing, so navBar and every child view stay null; the setters that use them
        // throw on a bar built this way.
        this.context = context;
    }

    private TextView titleView;//标题

    private ImageView rightImageView;//右侧按钮

    private ImageView rightSecondImageView;//右侧第二个按钮

    private RelativeLayout leftLayout;//左侧按钮

    private ImageView leftView;//左侧按钮

    private TextView rightView;//右侧按钮
    private ImageView uparrow;
    private ImageView downarrow;
    private TextView stateJiedan;
    private TextView stateXiaoxiu;


    private View divideLineView;//水平分割栏
    /**
     * Public and assigned from outside; the popup methods null-check it before changing its
     * visibility.
     */
    public RelativeLayout floatview;

    private LinearLayout orderhema;
    private RelativeLayout navBar;

    /**
     * Set only by showPopupWindow and hidePopupWindow, so each of them acts only when the state
     * actually changes.
     */
    public boolean isShown = false;
    Context context;
    public WeexNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the layout into this view. navBar is looked up here because setBgColor depends
        // on it.
        View.inflate(context, R.layout.weex_nav_bar, this);
        navBar = (RelativeLayout)this.findViewById(R.id.nav_bar_whole_background);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up after inflation finishes; before this, every setter that
        // uses them would hit null.
        titleView = (TextView)findViewById(R.id.nav_bar_title_view);
        leftLayout = (RelativeLayout)findViewById(R.id.nav_bar_left_button_layout);
        leftView = (ImageView)findViewById(R.id.nav_bar_left_view);
        rightView = (TextView) findViewById(R.id.nav_bar_right_view);
        rightImageView = (ImageView) findViewById(R.id.nav_bar_right_imageview);
        rightSecondImageView = (ImageView) findViewById(R.id.nav_bar_right_second_view);
        divideLineView = findViewById(R.id.nav_bar_divide_line);
        orderhema = this.findViewById(R.id.weex_hema);
        uparrow = this.findViewById(R.id.up_arrow);
        downarrow = this.findViewById(R.id.down_arrow);
        stateJiedan = this.findViewById(R.id.statejiedan);
        stateXiaoxiu = this.findViewById(R.id.statexiaoxiu);

    }
    public void setOverViewVisibility(int visibility){
         // The views are looked up again on each call. The overlay and its button always share one
         // visibility.
         View view = (View)findViewById(R.id.nav_bar_over_view);
         ImageView imageView = (ImageView)findViewById(R.id.nav_bar_over_btn_view);
        view.setVisibility(visibility);
        imageView.setVisibility(visibility);
    }
    public void setOverRightClickListener(OnClickListener listener){
        ImageView imageView = (ImageView)findViewById(R.id.nav_bar_over_btn_view);
        imageView.setOnClickListener(listener);
    }
    public void setBgColor(String bgColor){
        try{
            if(TextUtils.isEmpty(bgColor)){
                return;
            }
            // Only strings starting with # are applied, for example #FF0000. Named colors are
            // ignored, and an invalid hex string makes parseColor throw, which is caught and
            // leaves the color unchanged.
            if(bgColor.startsWith("#")){
                navBar.setBackgroundColor(Color.parseColor(bgColor));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitleColor(String titleColor){
        try{
            if(TextUtils.isEmpty(titleColor)){
                return;
            }
            if(titleColor.startsWith("#")){
                titleView.setTextColor(Color.parseColor(titleColor));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setTitleSize(int unit, float size){
        titleView.setTextSize(unit,size);
    }

    public void setLeftImage(String imageUrl){
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }

        try{
            String style = null;
            if(imageUrl.contains("?")){
                int index = imageUrl.indexOf("?");
                style = imageUrl.substring(index + 1);
                imageUrl = imageUrl.substring(0,imageUrl.indexOf("?"));
                setImageStyle(leftView,style);
            }
            if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){
                Phenix.instance().load(imageUrl).into(leftView);
            } else if(imageUrl.startsWith("local://")){
                String picName = imageUrl.replace("local://","");
                if(picName.contains(".")){
                    // Only the last extension is removed: a.b.png becomes a.b.
                    picName = picName.substring(0,picName.lastIndexOf("."));
                }
                int drawableId = getDrawableId(picName);
                // An id of 0 means no drawable matched, so nothing is loaded and the previous
                // image stays.
                if(drawableId != 0){
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(leftView);
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Returns performClick's result, which is true when a listener ran. Returns false when the
     * layout is missing or the click throws.
     */
    public boolean performLeftClick(){
        try{
            if(leftLayout != null){
                return leftLayout.performClick();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return false;
    }

    public void setLeftListener(OnClickListener listener){
        leftLayout.setOnClickListener(listener);
    }

    //设置导航左侧view可见状态
    public  void setLeftViewVisibility(int visbility){
        leftView.setVisibility(visbility);
    }

    public  void setRightImageViewVisibility(int visbility){
        rightImageView.setVisibility(visbility);
    }

    public  void setRightSecondImageVisibility(int visibility){
        rightSecondImageView.setVisibility(visibility);
    }

    public void setRightHemaStatusVisibility(int visibility){
        // Unlike the other visibility setters, this one tolerates a null view.
        if(orderhema != null){
            orderhema.setVisibility(visibility);
        }
    }

    public  void setRightVisibility(int visbility){
        rightView.setVisibility(visbility);
    }

    public void setHemaState(String str){
        // Value 1 shows the first state label and 0 shows the second; any other value leaves both
        // labels as they were.
        if("1".equals(str)){
            stateJiedan.setVisibility(View.VISIBLE);
            stateXiaoxiu.setVisibility(View.GONE);
        }
        if("0".equals(str)){
            stateXiaoxiu.setVisibility(View.VISIBLE);
            stateJiedan.setVisibility(View.GONE);
        }
    }

    public void setRightText(String str){
        rightView.setText(str);
    }

    public void setOrderlyaoutListener(OnClickListener listener){
        if(orderhema != null){
            orderhema.setOnClickListener(listener);
        }

    }

    public void setRightTextColor(String textColor){
        try{
            if(TextUtils.isEmpty(textColor)){
                return;
            }
            if(textColor.startsWith("#")){
                rightView.setTextColor(Color.parseColor(textColor));
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setRightTextSize(int unit, float size){
        rightView.setTextSize(unit,size);
    }

    public void setRightTextListener(OnClickListener listener){
        rightView.setOnClickListener(listener);
    }

    public void setRightImage(String imageUrl){
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        try {
            String style = null;
            if(imageUrl.contains("?")){
                int index = imageUrl.indexOf("?");
                // Here the style keeps its leading ?, for example ?width=20&height=20. The split
                // gives ?width=20, and indexOf("width=") still finds the number, so the result
                // matches setLeftImage.
                style = imageUrl.substring(index);
                imageUrl = imageUrl.substring(0,imageUrl.indexOf("?"));
                setImageStyle(rightImageView,style);
            }
            if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                Phenix.instance().load(imageUrl).into(rightImageView);
            } else if (imageUrl.startsWith("local://")) {
                String picName = imageUrl.replace("local://", "");
                if (picName.contains(".")) {
                    picName = picName.substring(0, picName.lastIndexOf("."));
                }
                int drawableId = getDrawableId(picName);
                if (drawableId != 0) {
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(rightImageView);
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setRightSecondImage(String imageUrl){
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        try {
            String style = null;
            if(imageUrl.contains("?")){
                int index = imageUrl.indexOf("?");
                // Same parsing as setRightImage: the style keeps the leading ?, which
                // setImageStyle tolerates.
                style = imageUrl.substring(index);
                imageUrl = imageUrl.substring(0,imageUrl.indexOf("?"));
                setImageStyle(rightSecondImageView,style);
            }
            if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                Phenix.instance().load(imageUrl).into(rightSecondImageView);
            } else if (imageUrl.startsWith("local://")) {
                String picName = imageUrl.replace("local://", "");
                if (picName.contains(".")) {
                    picName = picName.substring(0, picName.lastIndexOf("."));
                }
                int drawableId = getDrawableId(picName);
                if (drawableId != 0) {
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(rightSecondImageView);
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void setRightImageListener(OnClickListener listener){
        rightImageView.setOnClickListener(listener);

    }

    public void setRightSecondImageListener(OnClickListener listener){
        rightSecondImageView.setOnClickListener(listener);
    }

    public void setDivideLineVisibility(int visibility){
        divideLineView.setVisibility(visibility);
    }

    /**
     * Splits the style on & and reads the number after width= or height=. A pair is checked for
     * width before height. Both values must be positive or nothing changes. They are then
     * converted from dp to px. For example, width=24&height=24 sets both sides to 24dp in pixels.
     * A non-numeric value throws, the exception is caught, and the size is left unchanged.
     */
    protected void setImageStyle(View view,String style){
        if(TextUtils.isEmpty(style)){
            return;
        }
        try {
            int width = 0;
            int height = 0;
            String[] paramsArray = style.split("&");
            if(paramsArray != null && paramsArray.length > 0){
                for(int i = 0;i < paramsArray.length;i++){
                    if(paramsArray[i].contains("width")){
                        width = Integer.valueOf(paramsArray[i].substring(paramsArray[i].indexOf("width=") + 6));
                    } else if(paramsArray[i].contains("height")){
                        height = Integer.valueOf(paramsArray[i].substring(paramsArray[i].indexOf("height=") + 7));
                    }
                }
            }
            if(width <= 0 || height <= 0){
                return;
            }
            width = DisplayUtil.dip2px(context,width);
            height = DisplayUtil.dip2px(context,height);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }catch (Exception exception){
            exception.printStackTrace();
        }


    }

    /**
     * 得到drawable资源Id
     * @param picName 资源名称
     * @return resId
     */
    protected int getDrawableId(String picName){

        // Looks the name up among drawables in the application's own package. It returns 0 both
        // when nothing matches and when the lookup throws.
        Application app = DwdApplication.getInstance();
        int resId = 0;
        try{
            resId = app.getResources().getIdentifier(picName,"drawable",app.getPackageName());
            if(resId == 0){
                Log.e("WeexNavBar", "drawable  not\u3000found: name:+" + picName + "\uff01");
            }
        }catch (Exception e){
            Log.e("WeexNavBar", "drawable  not\u3000found: name:+" + picName + "\uff01");
            resId = 0;
        }
        return resId;

    }

    public void hidePopupWindow() {
        try {
            // Acts only while the popup is shown. Exceptions, such as arrows being null when the
            // layout was never inflated, are silently dropped.
            if (isShown) {
                if (floatview != null) {
                     floatview.setVisibility(GONE);
                }
                uparrow.setVisibility(GONE);
                downarrow.setVisibility(VISIBLE);
                isShown = false;

            }
        } catch (Exception e) {
        }
    }
    public void showPopupWindow(){
       try {
           // Acts only while hidden: it flips the arrows, marks the popup shown, then reveals
           // floatview if it is set.
           if(!isShown){
               downarrow.setVisibility(GONE);
               uparrow.setVisibility(VISIBLE);
               isShown = true;
               if (floatview != null) {
                   floatview.setVisibility(VISIBLE);
               }
           }
       } catch (Exception e){
       }
    }

    /**
     * From KitKat up to but not including M, it reflectively calls AppOpsManager.checkOp for this
     * uid and package, and returns true only for MODE_ALLOWED. From M on, it reflectively calls
     * Settings.canDrawOverlays and ignores op. Below KitKat, and whenever reflection fails, it
     * returns true.
     */
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT&&version<Build.VERSION_CODES.M) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            try {
                Class.forName(manager.getClass().getName());
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside a binder transaction, Binder.getCallingUid returns this process's own
                // uid, so the check is made for this app.
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                if (AppOpsManager.MODE_ALLOWED == property) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return true;
            }
        } else if (version >= Build.VERSION_CODES.M) {
            // Starts at true so a failed reflective call counts as permitted.
            Boolean result = true;
            try {
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void hidePopupWindowtotal() {
    }
}

package com.weldaro.duinavbar;

import android.animation.ObjectAnimator;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.lang.reflect.Method;
import java.util.List;

public class WeexNavBar extends RelativeLayout {

    public static final String NAVBAR_RIGHT_TEXT = "righttext";
    public static final String NAVBAR_BACK = "leftimage";
    public static final String NAVBAR_RIGHT_IMAGE = "rightimage";
    /**
     * Static, so one popup view is shared by every WeexNavBar; showPopupWindow and hidePopupWindow
     * only change its visibility and need it assigned beforehand.
     */
    public static RelativeLayout floatview;
    /**
     * Static flag that says whether floatview is currently shown; showPopupWindow and
     * hidePopupWindow check it so that a repeated show or hide does nothing.
     */
    public static Boolean isShown = false;
    private static WindowManager mWindowManager;
    private static View mView;
    private RelativeLayout navBar;
    private TextView dwd_navbar_line;
    private TextView titleView;
    private RelativeLayout leftLayout;
    private ImageView leftView;
    private TextView rightView;
    private ImageView rightImageView;
    private ImageView rightSecondImageView;
    private View divideLineView;
    private LinearLayout orderhema;
    private TextView stateJiedan;
    private TextView stateXiaoxiu;
    private ImageView uparrow;
    private ImageView downarrow;
    private Context mContext = null;
    final int version = Build.VERSION.SDK_INT;
    private int OP_SYSTEM_ALERT_WINDOW = 24;
    private RelativeLayout centerTitleView;
    private TextView navbar_title1_view;
    private TextView navbar_title2_view;
    /**
     * Set by both constructors; setImageStyle reads it to get the display density when converting
     * dp to pixels.
     */
    Context context;

    public WeexNavBar(Context context) {
        // Only sets the context; this constructor does not inflate the layout or assign navBar, so
        // setBgColor has no background view to color in this case.
        super(context);
        this.context=context;
    }

    public WeexNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view, so the findViewById calls here and in onFinishInflate search the same tree.
        View rootView = inflater.inflate(R.layout.dui_navbar_weex_nav_bar, this, true);
        navBar = (RelativeLayout) rootView.findViewById(R.id.nav_bar_whole_background);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children exist and caches every child view; until then the fields are
        // null and the setters that use them directly cannot be called.
        super.onFinishInflate();
        titleView = (TextView) this.findViewById(R.id.nav_bar_title_view);
        leftLayout = (RelativeLayout) this.findViewById(R.id.nav_bar_left_button_layout);
        leftView = (ImageView) this.findViewById(R.id.nav_bar_left_view);
        rightView = (TextView) this.findViewById(R.id.nav_bar_right_view);
        rightImageView = (ImageView) this.findViewById(R.id.nav_bar_right_imageview);
        rightSecondImageView = (ImageView) this.findViewById(R.id.nav_bar_right_second_view);
        divideLineView = this.findViewById(R.id.nav_bar_divide_line);
        orderhema = (LinearLayout) this.findViewById(R.id.weex_hema);
        uparrow = (ImageView) this.findViewById(R.id.up_arrow);
        downarrow = (ImageView) this.findViewById(R.id.down_arrow);
        stateJiedan=(TextView) this.findViewById(R.id.statejiedan);
        stateXiaoxiu=(TextView) this.findViewById(R.id.statexiaoxiu);

        /*切换导航栏*/
        centerTitleView  = (RelativeLayout) this.findViewById(R.id.centerTitleView);
        dwd_navbar_line = this.findViewById(R.id.dwd_navbar_line);
        navbar_title1_view = (TextView) this.findViewById(R.id.navbar_title1_view);
        navbar_title2_view = (TextView) this.findViewById(R.id.navbar_title2_view);
    }

    /**
     * 设置右侧结束按钮的visibility
     *
     * @param visibility
     */
    public void setOverViewVisibility(int visibility) {
        // Both views are looked up on each call instead of being cached in onFinishInflate.
        View overView = this.findViewById(R.id.nav_bar_over_view);
        ImageView overBtnView = (ImageView) this.findViewById(R.id.nav_bar_over_btn_view);
        overView.setVisibility(visibility);
        overBtnView.setVisibility(visibility);
    }

    /**
     * 设置右侧按钮的点击事件
     *
     * @param listener
     */
    public void setOverRightClickListener(View.OnClickListener listener) {
        ImageView overBtnView = (ImageView) this.findViewById(R.id.nav_bar_over_btn_view);
        overBtnView.setOnClickListener(listener);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBgColor(String color) {
        try {
            // The color must be non-empty and start with "#"; Color.parseColor then accepts forms
            // such as "#RRGGBB" or "#AARRGGBB". A malformed value such as "#12" throws
            // IllegalArgumentException, which is caught and printed, and the background stays as
            // it was.
            if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
                return;
            }
            navBar.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置标题的颜色
     *
     * @param color
     */
    public void setTitleColor(String color) {
        try {
            if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
                return;
            }
            titleView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题的大小
     *
     * @param unit
     * @param size
     */
    public void setTitleSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    /**
     * 设置左侧图片，以资源的形式进行设置
     *
     * @param resID
     */
    public void setLeftImageRes(int resID) {
        leftView.setImageResource(resID);
    }

    /**
     * 设置左侧图片
     *
     * @param url
     */
    public void setLeftImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("?")) {
                String realUrl = url.substring(0, url.indexOf("?"));
                String style = url.substring(url.indexOf("?") + 1);
                setImageStyle(leftView, style);
                url = realUrl;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {

                Phenix.instance().load(url).into(leftView);
            } else if (url.startsWith("local://")) {
                // The extension is cut at the last dot, so "back.png" becomes "back", the resource
                // name that getDrawableId looks up; "a.b.png" becomes "a.b".
                url = url.replace("local://", "");
                if (url.contains(".")) {
                    url = url.substring(0, url.lastIndexOf("."));
                }
                int drawableId = getDrawableId(url);
                // A drawable ID of 0 means no drawable with that name exists, and the current
                // image is kept.
                if (drawableId != 0) {
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(leftView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行点击事件，相当于用户触摸效果
     */
    public boolean performLeftClick() {
        try {
            if (leftLayout != null) {
                // Fires the listener on leftLayout, not the one that setLeftListener attaches to
                // leftView. It returns true only if leftLayout has a click listener, and false if
                // leftLayout is null or the call throws.
                return leftLayout.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置左侧图像的点击事件
     *
     * @param listener
     */
    public void setLeftListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * 设置左侧图像的visibility
     *
     * @param visibility
     */
    public void setLeftViewVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    /**
     * 设置右侧图像的visibility
     *
     * @param visibility
     */
    public void setRightImageViewVisibility(int visibility) {
        rightImageView.setVisibility(visibility);
    }

    /**
     * 设置右侧第二图像的visibility
     *
     * @param visibility
     */
    public void setRightSecondImageVisibility(int visibility) {
        rightSecondImageView.setVisibility(visibility);
    }

    public void setRightHemaStatusVisibility(int visibility) {
        if (orderhema != null) {
            orderhema.setVisibility(visibility);
        }
    }




    /**
     * 设置右侧文字的visibility
     *
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * 设置俩状态的visibility
     *
     * @param state
     */
    public void setHemaState(String state) {
        // "1" shows stateJiedan and "0" shows stateXiaoxiu. Any other value leaves both as they are.
        if ("1".equals(state)) {
            stateJiedan.setVisibility(View.VISIBLE);
            stateXiaoxiu.setVisibility(View.GONE);
        }
        if ("0".equals(state)) {
            stateXiaoxiu.setVisibility(View.VISIBLE);
            stateJiedan.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右侧文字
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        rightView.setText(rightText);
    }

    public void setOrderlyaoutListener(View.OnClickListener listener) {
        if (orderhema != null) {
            orderhema.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧文字的颜色
     *
     * @param color
     */
    public void setRightTextColor(String color) {
        try {
            if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
                return;
            }
            rightView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右侧文字的大小
     *
     * @param unit
     * @param size
     */
    public void setRightTextSize(int unit, float size) {
        rightView.setTextSize(unit, size);
    }

    /**
     * 设置右侧文字的点击事件
     *
     * @param listener
     */
    public void setRightTextListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * 设置右侧图片，以资源的形式进行设置
     *
     * @param resID
     */
    public void setRightImageRes(int resID) {
        rightImageView.setImageResource(resID);
    }

    /**
     * 设置右侧图片
     *
     * @param url
     */
    public void setRightImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("?")) {
                String realUrl = url.substring(0, url.indexOf("?"));
                // Unlike setLeftImage, the style keeps the leading "?", for example
                // "?width=20&height=20". setImageStyle still parses it, because "?width=20"
                // contains "width" and the text after "width=" is "20".
                String style = url.substring(url.indexOf("?"));
                setImageStyle(rightImageView, style);
                url = realUrl;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Phenix.instance().load(url).into(rightImageView);
            } else if (url.startsWith("local://")) {
                url = url.replace("local://", "");
                if (url.contains(".")) {
                    url = url.substring(0, url.lastIndexOf("."));
                }
                int drawableId = getDrawableId(url);
                if (drawableId != 0) {
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(rightImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右侧第二张图片，以资源的形式进行设置
     *
     * @param resID
     */
    public void setRightSecondImageRes(int resID) {
        rightSecondImageView.setImageResource(resID);
    }

    /**
     * 设置右侧第二张图片
     *
     * @param url
     */
    public void setRightSecondImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("?")) {
                String realUrl = url.substring(0, url.indexOf("?"));
                // Same parsing as setRightImage: the style keeps its "?", which setImageStyle
                // tolerates because it searches for "width=" and "height=" inside each part.
                String style = url.substring(url.indexOf("?"));
                setImageStyle(rightSecondImageView, style);
                url = realUrl;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Phenix.instance().load(url).into(rightSecondImageView);
            } else if (url.startsWith("local://")) {
                url = url.replace("local://", "");
                if (url.contains(".")) {
                    url = url.substring(0, url.lastIndexOf("."));
                }
                int drawableId = getDrawableId(url);
                if (drawableId != 0) {
                    Phenix.instance().load(SchemeInfo.wrapRes(drawableId)).into(rightSecondImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右侧图像的点击事件
     *
     * @param listener
     */
    public void setRightImageListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /**
     * 设置右侧第二图像的点击事件
     *
     * @param listener
     */
    public void setRightSecondImageListener(View.OnClickListener listener) {
        rightSecondImageView.setOnClickListener(listener);
    }

    /**
     * 设置导航栏底部分割线的visibility
     *
     * @param visibility
     */
    public void setDivideLineVisibility(int visibility) {
        divideLineView.setVisibility(visibility);
    }

    /**
     * 设置图片style
     *
     * @param imageView
     * @param style
     */
    protected void setImageStyle(View imageView, String style) {
        if (TextUtils.isEmpty(style)) {
            return;
        }
        try {
            // Each "&"-separated part is matched by substring. "height=30" gives indexOf 0 plus 7,
            // so "30" is parsed. A part that contains "width" but not "width=" gives index -1 plus
            // 6, and a non-numeric value throws NumberFormatException; both are caught and the
            // whole style is dropped.
            String[] styles = style.split("&");
            int width = 0;
            int height = 0;
            if (styles != null && styles.length > 0) {
                for (int i = 0; i < styles.length; i++) {
                    String key = styles[i];
                    if (key.contains("width")) {
                        width = Integer.valueOf(key.substring(key.indexOf("width=") + 6));
                    } else if (key.contains("height")) {
                        height = Integer.valueOf(key.substring(key.indexOf("height=") + 7));
                    }
                }
            }
            // The view is resized only when both width and height are positive, so a style that
            // carries just one of them leaves the layout unchanged. The values are in dp and
            // converted to pixels.
            if (width > 0 && height > 0) {
                int widthDip = dip2px(context, width);
                int heightDip = dip2px(context, height);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = widthDip;
                lp.height = heightDip;
                imageView.setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected int getDrawableId(String name) {
        // getIdentifier looks the name up as a drawable in the application's own package and
        // returns 0 when none matches; that case is logged, and so is any exception, with 0
        // returned.
        Application application = (Application) getContext().getApplicationContext();
        int resID = 0;
        try {
            resID = application.getResources().getIdentifier(name, "drawable", application.getPackageName());
            if (resID == 0) {
                Log.e("WeexNavBar", "drawable  not　found: name:+" + name + "！");
            }
        } catch (Exception e) {
            Log.e("WeexNavBar", "drawable  not　found: name:+" + name + "！");
        }
        return resID;
    }


    public static void hidePopupWindowtotal() {



    }

    /**
     * 取消对话框显示
     */
    public void hidePopupWindow() {
        try {
            // Only acts when the popup is shown. It hides floatview, swaps the arrows so the down
            // arrow shows, and clears the shared flag; any exception is swallowed.
            if (isShown) {
                floatview.setVisibility(View.GONE);
                uparrow.setVisibility(GONE);
                downarrow.setVisibility(VISIBLE);
                isShown = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示弹出框
     */
    public void showPopupWindow() {
        try {
            // Returns early when the popup is already shown. Otherwise it swaps to the up arrow,
            // sets the shared flag and shows floatview; exceptions are silently ignored.
            if (isShown) {
                return;
            }
            downarrow.setVisibility(GONE);
            uparrow.setVisibility(VISIBLE);
            isShown = true;
            floatview.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }



    /**
     * Reports whether overlay-style permission is granted. On API 19 to 22 it calls
     * AppOpsManager.checkOp(op, uid, package) through reflection and returns true only for
     * MODE_ALLOWED. On API 23 and up it calls Settings.canDrawOverlays through reflection. Below
     * API 19 it returns true.
     */
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT && version<Build.VERSION_CODES.M) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> spClz = Class.forName(manager.getClass().getName());
                Method method = spClz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int modeCode = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return (modeCode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                // A failed reflective lookup or call returns true, so any reflection error is
                // reported as allowed.
                return true;
            }
        } else if (version >=Build.VERSION_CODES.M){
            // Starts as true, so if the reflective call to canDrawOverlays fails, the method still
            // returns true.
            Boolean result = true;

            try {
                Method m = Settings.class.getDeclaredMethod("canDrawOverlays",Context.class);
                result = (Boolean) m.invoke(null, context);
            } catch (Exception e) {

            }
            return result;
        }
        return true;

    }


    public TextView getDwd_navbar_line() {
        return dwd_navbar_line;
    }

    public void setDwd_navbar_line(TextView dwd_navbar_line) {
        this.dwd_navbar_line = dwd_navbar_line;
    }



    public void setCenterTitleViewVisibility(int visibility) {
        centerTitleView.setVisibility(visibility);
    }

    public void titleNames(List<String> titleNames) {
        // Needs at least two entries: the first two fill the two tab titles, and any further
        // entries are ignored. A null list or a shorter one leaves both titles unchanged.
        if (titleNames != null && titleNames.size() >= 2) {

            navbar_title1_view.setText(titleNames.get(0));
            navbar_title2_view.setText(titleNames.get(1));
        }
    }

    public void navbarLineScroll(int position) {
        // Maps the tab index to an underline offset in pixels: 0 moves it to 0 and 1 moves it to
        // 360. Any other index leaves the line where it is.
        if (position == 0) {
            translate(0);
        } else if (position == 1) {
            translate(360);
        }
    }

    //动态移动line
    public void translate(int Pos) {
        // With a single target value, ObjectAnimator animates from the line's current translationX
        // to Pos, in pixels, over 400 ms; a call made during a running animation starts from
        // wherever the line has reached.
        ObjectAnimator animator = ObjectAnimator.ofFloat(dwd_navbar_line, "translationX", Pos);
        animator.setDuration(400);
        animator.start();
    }

    //选项卡标题颜色
    public void titleStyle(int position) {

        // The tab at the given position gets the selected color and the other tab gets the normal
        // color; any position other than 0 or 1 changes neither.
        if (position == 0) {
            navbar_title1_view.setTextColor(getResources().getColor(R.color.dui_navbar_title_color_select));
            navbar_title2_view.setTextColor(getResources().getColor(R.color.dui_navbar_title_color));
        } else if (position == 1) {

            navbar_title1_view.setTextColor(getResources().getColor(R.color.dui_navbar_title_color));
            navbar_title2_view.setTextColor(getResources().getColor(R.color.dui_navbar_title_color_select));

        }
    }

    public void setNavBarTitle1ViewListener(View.OnClickListener listener) {
        navbar_title1_view.setOnClickListener(listener);
    }

    public void setNavBarTitle2ViewListener(View.OnClickListener listener) {
        navbar_title2_view.setOnClickListener(listener);
    }



    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23 px, and 20dp at density 3.0
        // gives 60.5, truncated to 60 px.
        return (int) (dpValue * scale + 0.5f);
    }
}

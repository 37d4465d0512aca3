/*
 * Delivers scans through a LaserScanEditText that is added as the first child of a LaserView under
 * this instance's VIEW_ID and found again by that id. register stores the view and callback, then
 * addEditText builds the field. If a field with that id is already there, addEditText only
 * refreshes its enabled and auto-focus state, and the callback from the new call is not attached
 * to it. unregister removes the field, and enable and setAutoSeizeFocus act on it only while it
 * exists. Those last two read laserView, so a register with a LaserView must come first.
 */
package com.milavan.wireless.sdk.laser;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.wireless.sdk.laser.util.AppUtil;
import com.milavan.wireless.sdk.laser.util.LogUtil;
import com.milavan.wireless.sdk.laser.view.LaserScanEditText;
import com.milavan.wireless.sdk.laser.view.LaserView;

public class EditTextRegisterImpl implements IRegisterStrategy{

    LaserView laserView;
    LaserScanCallback callback;
    /**
     * Taken once per instance and used by every lookup below, so a field added by another instance
     * under its own id is not found here.
     */
    public final int VIEW_ID = AppUtil.generateViewId();

    @Override
    public void register(View view,LaserScanCallback callback) {
        if(view == null)return;

        if(view instanceof LaserView){
            laserView = (LaserView)view;
            this.callback = callback;
            addEditText();
        }

    }

    @Override
    public void register(LaserScanCallback callback) {
        /**
         * editText不需要实现这个接口
         */
    }

    private void addEditText() {

        if(laserView == null)return;
        View editText = laserView.findViewById(VIEW_ID);

        if(editText instanceof LaserScanEditText){
            editText.setEnabled(laserView.isEnable());
            ((LaserScanEditText)editText).setAutoSeizeFocus(laserView.isAutoSeizeFocus());
            // Returning here keeps a repeated register from adding a second field.
            LogUtil.d("EditTextRegisterImpl already registered, do not repeat");
            return;
        }
        LaserScanEditText scanEditText = new LaserScanEditText(laserView.getContext());
        scanEditText.setId(VIEW_ID);
        scanEditText.setEnabled(laserView.isEnable());
        scanEditText.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
        scanEditText.setBackgroundColor(Color.parseColor("#880011"));
        // The size is 200 by 100 pixels, and addView at index 0 below places the field before the
        // LaserView's other children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 100);
        scanEditText.setCallback(callback);
        scanEditText.setTextSize(20);
        // init runs only after the callback and both flags are set.
        scanEditText.init();
        laserView.addView(scanEditText, 0, params);
    }

    @Override
    public void unregister() {

        if(laserView == null)return;
        View editText = laserView.findViewById(VIEW_ID);

        if(editText instanceof LaserScanEditText){
            LaserScanEditText laserScanEdiText = ((LaserScanEditText)editText);
            // removeFragment is called while the field is still attached, before it leaves the
            // view tree.
            laserScanEdiText.removeFragment();
            laserView.removeView(laserScanEdiText);
        }
    }

    @Override
    public void enable(boolean enable) {

        View editText = laserView.findViewById(VIEW_ID);

        if(editText instanceof LaserScanEditText){
            LaserScanEditText laserScanEdiText = ((LaserScanEditText)editText);
            if(enable){
                laserScanEdiText.setEnabled(true);
                // Clearing leftover text means the next scan starts from an empty field.
                if(laserScanEdiText.getText()!=null){
                    laserScanEdiText.getText().clear();
                }
                laserScanEdiText.focus();
                laserScanEdiText.requestFocus();
            }else{
                // Descendant focus on the root is blocked while the field is disabled and made
                // unfocusable, so focus is not passed to the root's descendants during the change.
                // The earlier setting is then restored, and the cast assumes the root view is a
                // ViewGroup.
                ViewGroup parent = (ViewGroup)laserScanEdiText.getRootView();
                int focusType = parent.getDescendantFocusability();
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                laserScanEdiText.setEnabled(false);
                laserScanEdiText.setFocusable(false);
                parent.setDescendantFocusability(focusType);
            }
        }
    }

    @Override
    public void setAutoSeizeFocus(boolean autoFocus) {

        View editText = laserView.findViewById(VIEW_ID);

        if(editText instanceof LaserScanEditText){
            LaserScanEditText laserScanEdiText = ((LaserScanEditText)editText);
            if(autoFocus){
                laserScanEdiText.setAutoSeizeFocus(true);
            }else{
                laserScanEdiText.setAutoSeizeFocus(false);
            }
        }
    }
}

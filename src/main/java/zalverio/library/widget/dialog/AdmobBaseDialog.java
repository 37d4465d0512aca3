/*
 * Base for dialogs using the admob_common_dialog style. The constructor sets the subclass's
 * layout, then calls initView, initListener, initData and setDialog in that order.
 */
package zalverio.library.widget.dialog;

import zalverio.library.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基础Dialog
 */
public abstract class AdmobBaseDialog extends Dialog {

    /**
     * These hooks run inside the constructor, before a subclass's own field initializers, so
     * overrides must not depend on subclass fields.
     */
    public AdmobBaseDialog(Context context) {
        super(context, R.style.admob_common_dialog);
        setContentView(contentView());
        initView();
        initListener();
        initData();
        setDialog();
    }

    protected abstract int contentView();

    protected abstract void initView();

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void setDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
}

/*
 * Hosts the template list: it inflates a RecyclerView, attaches a SmsTemplateAdapter with a
 * divider decoration, and reloads templates from DelivererMsgTemplateStore on every resume. A tap
 * on a template goes to a listener supplied by the host. A long press asks for confirmation and
 * then deletes the template remotely, removing it from the adapter only when the call reports
 * success. Arguments under IS_SHOW_HEAD decide whether the adapter shows a header row.
 */
package com.milavan.sdk.im.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.im.template.rpc.delete.TopMsgTemplateDeleteRPC;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;

import java.util.List;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

public class SmsTemplateFragment extends Fragment {

    /**
     * Argument key for a boolean. When it is missing, or the fragment has no arguments, no header
     * is shown.
     */
    public static final String IS_SHOW_HEAD = "is_show_head";
    private SmsTemplateAdapter adapter;

    private DelivererMsgTemplateStore store;

    private RecyclerView recyclerView;

    /**
     * Must be called before onActivityCreated. The adapter copies this field there, and later
     * calls do not reach it.
     */
    public void setContentClickListener(SmsTemplateAdapter.OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    private SmsTemplateAdapter.OnContentClickListener contentClickListener;

    /**
     * Built when the field is initialised and handed to the adapter for every long-pressed content
     * row.
     */
    private SmsTemplateAdapter.OnContentLongClickListener contentLongClickListener = new SmsTemplateAdapter.OnContentLongClickListener() {
        @Override
        public void onLongClick(Context context, final DelivererMsgTemplate model) {
            // The dialog asks whether to delete this template. Cancelling only dismisses it, and
            // the list stays unchanged.
            new AlertDialog.Builder(getContext()).setMessage("确定要删除此模板吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeTemplate(model);

                            /***************************CN统计自定义事件****************************************/
                            CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation",
                                    "Page_CustomerInteraction_IMConversation-delete");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    };
    /**
     * Sends the template's templateId to TopMsgTemplateDeleteRPC. The row is removed from the
     * adapter only in the result callback.
     */
    private void removeTemplate(final DelivererMsgTemplate model){
        TopMsgTemplateDeleteRPC.delete(model.templateId, new g<Boolean>() {
            @Override
            public void end(Boolean result) {
                // A false result leaves the list as it was and shows a short "failed to delete
                // template" toast.
                if (result) {
                    adapter.remove(model);
                } else {
                    Toasts.showShort("删除模板失败");
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_sms_template, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.template_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than earlier, because the header flag is fixed when the adapter is
        // built.
        boolean isHead = getArguments() != null && getArguments().getBoolean(IS_SHOW_HEAD);
        store = new DelivererMsgTemplateStore();
        adapter = new SmsTemplateAdapter(isHead);
        adapter.setContentClickListener(contentClickListener);
        adapter.setContentLongClickListener(contentLongClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that templates edited elsewhere appear again. One callback
        // returns store.query(), another hands the list to adapter.bind, and errors go to
        // ApiHandler's default listener.
        j.a().d(new a<Void, List<DelivererMsgTemplate>>() {
            @Override
            public List<DelivererMsgTemplate> call(Void param) {
                return store.query();
            }
        }).e(new g<List<DelivererMsgTemplate>>() {
            @Override
            public void end(List<DelivererMsgTemplate> models) {
                adapter.bind(models);
            }
        }).a(ApiHandler.defaultErrorListener()).h();
    }

    /**
     * Draws the im_sms_divider drawable under every visible child and reserves its height as space
     * below each row.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        /**
         * Reused for each child and draw pass to receive the drawable's own padding.
         */
        Rect padding = new Rect();
        public DividerItemDecoration(Context context){
            divider = context.getResources().getDrawable(R.drawable.im_sms_divider);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the RecyclerView's content width, inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for(int i = 0; i < childCount; i++){
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Starts just below the child's bottom margin. For example, a bottom of 100, a
                // margin of 4 and an intrinsic height of 2 give bounds from 104 to 106.
                int top = view.getBottom() + layoutParams.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.getPadding(padding);
                divider.setBounds(left+padding.left, top, right-padding.right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The bottom offset matches the height drawn in onDraw, so dividers fill the reserved
            // gap exactly.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

}

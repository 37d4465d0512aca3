/*
 * Shows a list of message templates in a RecyclerView and wraps it with an optional header row and
 * an always-present footer row. The backing list holds both the real templates and synthetic
 * DelivererMsgTemplate entries for the header and footer, so list indices and adapter positions
 * are the same. The view type is worked out from the position alone: index 0 is the header when
 * one is enabled, the last index is the footer, and everything else is content. Content rows
 * report clicks and long clicks to listeners set from outside. A footer click opens a
 * template-management screen and records a statistics hit.
 */
package com.milavan.sdk.im.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

public class SmsTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Gets the template under a tapped content row; it is only called when a listener has been
     * set.
     */
    public interface OnContentClickListener{
        void onClick(DelivererMsgTemplate model);
    }
    /**
     * Gets the tapped row's Context with the template, so the receiver can show UI such as a
     * dialog.
     */
    public interface OnContentLongClickListener{
        void onLongClick(Context context, DelivererMsgTemplate model);
    }

    private OnContentClickListener contentClickListener;

    private OnContentLongClickListener contentLongClickListener;

    public void setContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }
    public void setContentLongClickListener(OnContentLongClickListener contentLongClickListener) {
        this.contentLongClickListener = contentLongClickListener;
    }

    /**
     * The values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEADER_VIEW_TYPE = 1;
    private static final int CONTENT_VIEW_TYPE = 2;
    private static final int FOOTER_VIEW_TYPE = 3;

    /**
     * Fixed at construction, so the header is either on the first row for the adapter's whole life
     * or never shown.
     */
    private boolean hasHeader;

    /**
     * Never null. It always ends with the synthetic footer and, when hasHeader is set, starts with
     * the synthetic header.
     */
    private List<DelivererMsgTemplate> list = new ArrayList<>();

    /**
     * Adds the synthetic rows straight away, so an adapter with no bound data still shows the
     * header and footer.
     */
    public SmsTemplateAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
        makeHeadAndFooter();
    }

    /**
     * The synthetic rows must be re-added after the clear. Without them, the last real template
     * would be treated as the footer. For example, binding 3 templates with a header gives 5 rows:
     * header, 3 content, footer.
     */
    public void bind(List<DelivererMsgTemplate> list){
        this.list.clear();
        this.list.addAll(list);
        makeHeadAndFooter();
        notifyDataSetChanged();
    }

    /**
     * Inserts the header at index 0 and appends the footer, so it must run right after the list is
     * filled, never in the middle.
     */
    private void makeHeadAndFooter() {
        if (hasHeader) {
            DelivererMsgTemplate headMsg = new DelivererMsgTemplate();
            headMsg.title = "this is header";
            list.add(0, headMsg);
        }
        DelivererMsgTemplate footerMsg = new DelivererMsgTemplate();
        footerMsg.title = "this is footer";
        list.add(footerMsg);
    }

    /**
     * Removes the first entry equal to model and redraws the whole list. The header and footer
     * stay at the ends.
     */
    public void remove(DelivererMsgTemplate model) {
        list.remove(model);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always comes from getItemViewType, which returns only the three known
        // constants.
        RecyclerView.ViewHolder viewHolder = null;
        switch(viewType){
            case HEADER_VIEW_TYPE:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_header_item,parent,false);
                viewHolder = new HeaderViewHolder(itemView);
                break;
            case CONTENT_VIEW_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_content_item, parent, false);
                viewHolder = new ContentViewHolder(itemView);
                break;
            case FOOTER_VIEW_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sms_footer_item, parent, false);
                viewHolder = new FooterViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows also get their synthetic entry, because they sit in the same
        // list.
        DelivererMsgTemplate model = list.get(position);
        switch(getItemViewType(position)){
            case HEADER_VIEW_TYPE:
                bindHeader((HeaderViewHolder) holder, model);
                break;
            case CONTENT_VIEW_TYPE:
                bindContent((ContentViewHolder) holder, model);
                break;
            case FOOTER_VIEW_TYPE:
                bindFooter((FooterViewHolder) holder, model);
                break;
        }
    }
    /**
     * Only content rows show a title. The header and footer binders set nothing.
     */
    private void bindContent(ContentViewHolder holder, DelivererMsgTemplate model) {
        holder.textView.setText(model.title);
    }

    private void bindHeader(HeaderViewHolder holder, DelivererMsgTemplate model){

    }

    private void bindFooter(FooterViewHolder holder, DelivererMsgTemplate model){

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, the list always has at least two entries, so position 0 can never also be
        // the footer.
        if (hasHeader && position == 0)
            return HEADER_VIEW_TYPE;
        else if (position == list.size() - 1)
            return FOOTER_VIEW_TYPE;
        else
            return CONTENT_VIEW_TYPE;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            // The footer needs no position lookup, because its click does not depend on which
            // entry it holds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), "delivery_msg_template_list").start();

                    /***************************CN统计自定义事件****************************************/
                    CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation",
                            "Page_CustomerInteraction_IMConversation-manageTemp");

                }
            });
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        public ContentViewHolder(View itemView) {
            super(itemView);
            // The content layout has to contain a TextView with id text.
            textView = (TextView) itemView.findViewById(R.id.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of -1 means the row no longer has a position, for example during a
                    // removal. The guard skips list.get in that case.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != -1 && contentClickListener != null) {
                        // No header offset is applied, because the adapter position already
                        // indexes the list that holds the header.
                        DelivererMsgTemplate model = list.get(adapterPosition);
                        contentClickListener.onClick(model);

                        /***************************CN统计自定义事件****************************************/
                        CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation",
                                "Page_CustomerInteraction_IMConversation-templateClick");
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean result = false;
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != -1 && contentLongClickListener != null) {
                        DelivererMsgTemplate model = list.get(adapterPosition);
                        contentLongClickListener.onLongClick(v.getContext(), model);
                        // Returns true only when a listener handled the long click; otherwise the
                        // event is passed on.
                        result = true;
                    }
                    return result;
                }
            });
        }
    }

}

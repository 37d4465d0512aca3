/*
 * Displays a group header row in a recycler list. cacheView finds the title, description, arrow,
 * progress, sort-tag and map-navigation views once and keeps them in fields, and bindToData fills
 * them from an IGroup at each position. cacheView must therefore run before bindToData. The group
 * data decides whether the progress bar, sort tag and description show. The map-navigation
 * visibility is fixed at cache time. Clicks on the tag container and map-navigation view go to the
 * SmartViewHolder as listener.
 */
package com.milavan.component.itemview.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.SortType;
import com.milavan.component.ui.CNProgressView;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

public class HeaderVHolder implements IViewHolder<IGroup> {

  protected TextView title = null;
  protected TextView desc = null;
  protected ImageView arrow = null;
  protected CNProgressView progress = null;
  protected View tagContainer = null;
  protected TagView tag = null;
  protected View mapNavi;

  @Override public int getLayoutId() {
    return R.layout.group_header;
  }

  @Override public void cacheView(SmartViewHolder vh) {
    progress = (CNProgressView) vh.findViewById(R.id.progress);
    title = vh.textView(R.id.title);
    // The bold style is applied once when views are cached, so it carries over to every later
    // bind.
    DisplayUtil.setBoldStyle(title, 0.7f);

    desc = vh.textView(R.id.desc);
    arrow = vh.image(R.id.arrow);

    tagContainer = vh.findViewById(R.id.tagContainer);
    tag = (TagView) vh.findViewById(R.id.tag);
    // The tag setup is skipped when the view is absent, but bindToData calls tag.setText whenever
    // a group has a sort type, so it relies on the tag existing then.
    if (tag != null) {
      tag.setImage(DisplayUtil.getBitmap(R.drawable.sort_toogle, true));
      tag.setTagStyle(TagStyleFactory.btn(true));
      tag.setFilterImg(false);
      tag.setClickable(false);
    }

    // tagContainer is used without a null check, so the layout must provide it.
    tagContainer.setOnClickListener(vh);
    mapNavi = vh.findViewById(R.id.image_map_navi_container);
    // Switcher.mapViewClose is read only here, so a later change does not reach holders that are
    // already cached.
    int visibility = Switcher.mapViewClose ? View.GONE : View.VISIBLE;
    mapNavi.setVisibility(visibility);
    mapNavi.setOnClickListener(vh);
  }

  @Override public void bindToData(SmartViewHolder holder, IGroup group, int position) {
    title.setText(group.groupName());
    // The size is re-read on every bind: 16sp when OrderUtil.bigFont is set, else 15sp.
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.bigFont ? 16 : 15);
    String groupDesc = group.getDesc();
    int process = group.getProcess();
    progress.setProgress(process);
    // Progress is shown only while the group is still loading (0..99)
    boolean showProgress = process < 100 && process >= 0;
    progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    String sortType = group.getSortType();
    if (TextUtils.isEmpty(sortType)) {
      tagContainer.setVisibility(View.GONE);
    } else {
      tagContainer.setVisibility(View.VISIBLE);
      tag.setText(SortType.getSortShortDesc(sortType));
    }
    // The arrow is dimmed to half opacity while loading, and it is rotated 90 degrees for an
    // expanded group.
    arrow.setAlpha(showProgress ? 0.5f : 1.0f);
    arrow.setRotation(group.isExpend() ? 90f : 0.0f);
    // Recycled rows keep their old state, so both branches set visibility explicitly.
    if (TextUtils.isEmpty(groupDesc)) {
      desc.setVisibility(View.GONE);
    } else {
      desc.setText(groupDesc);
      desc.setVisibility(View.VISIBLE);
    }
  }

  @Override public void handleClick(BaseRecyclerAdapter adapter, View v, IGroup data, int position) {

  }

  @Override
  public void handleLongClick(BaseRecyclerAdapter adapter, View v, IGroup data, int position) {

  }

  /**
   * This changes only the visibility, not the text, and it skips the change if views were never
   * cached.
   */
  protected void showTimeOutDesc(boolean isTimeOut) {
    if (null != desc) {
      desc.setVisibility(isTimeOut ? View.VISIBLE : View.GONE);
    }
  }
}

/*
 * Header row for an AOI group of orders, built on the group's task data. It keeps the group's
 * child cards, its expanded state, its progress, its sort type and an attached load strategy.
 * calCount walks the loaded children to recompute the total, overdue and near-overdue counts,
 * which getDesc then turns into the header summary. attachLoader always detaches the current
 * strategy first, so at most one strategy is attached at a time.
 */
package com.milavan.component.itemview.data;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.bean.sub.AoiTaskInfoDTO;
import com.milavan.component.constants.SortType;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.List;

public class TakingHeader extends AoiTaskInfoDTO implements IGroup {
  IGroupLoadStrategy loadStrategy = null;
  /**
   * -1 until a scene is set.
   */
  int scence = -1;
  /**
   * Stays at the largest long, and distance at the largest double, until a setter supplies a real
   * value.
   */
  long timeEnd = Long.MAX_VALUE;
  double distance = Double.MAX_VALUE;
  private List<ICard> subItems = null;
  private boolean isExpend = false;
  /**
   * -1 means no progress reported yet.
   */
  int percent = -1;
  String sortType = SortType.EXPECTCHECKEND;

  @Override public long doneTime() {
    return 0;
  }

  @Override public void prepare() {

  }

  @Override public String groupName() {
    // Example: an AOI named "A" with 5 orders gives "A(5)".
    return aoiName + "(" + this.totalNum + ")";
  }

  @Override public String getId() {
    return this.aoiId;
  }

  @Override public String groupId() {
    return this.aoiId;
  }

  public int getScence() {
    return scence;
  }

  public void setScence(int scence) {
    this.scence = scence;
  }

  @Override public int getCount() {
    return totalNum;
  }

  @Override public int getDataType() {
    return 10;
  }

  @Override public int getViewType() {
    return 1;
  }

  @Override public long graspTime() {
    return 0;
  }

  public void setTimeEnd(long mintime) {
    this.timeEnd = mintime;
  }

  @Override
  public long getTimeEnd() {
    return timeEnd;
  }

  @Override
  public void setDistance(double distance) {
    this.distance = distance;
  }

  @Override
  public double distance() {
    return distance;
  }

  @Override
  public double[] getLocation() {
    // Order is latitude then longitude.
    return new double[] { this.aoiLat, this.aoiLng };
  }

  @Override
  public double[] getCurrentLocation() {
    return new double[] { this.corrent_aoiLat, this.corrent_aoiLng };
  }

  @Override
  public String getDesc() {
    // Example: 2 near-overdue and 3 overdue give "将超2|超3"; the separator is added only when both
    // parts exist, and the result is empty when both counts are zero.
    StringBuilder stringBuilder = new StringBuilder();
    if (nearTimeOutNum > 0) {
      stringBuilder.append("将超").append(nearTimeOutNum);
    }

    if (timeOutNum > 0) {
      if (stringBuilder.length() > 0) {
        stringBuilder.append("|");
      }
      stringBuilder.append("超").append(timeOutNum);
    }

    return stringBuilder.toString();
  }

  @Override public void setSubItems(List<ICard> subItems) {
    this.subItems = subItems;
  }

  @Override public List<ICard> subItems() {
    return this.subItems;
  }

  @Override
  public boolean isExpend() {
    return isExpend;
  }

  @Override
  public void setExpend(boolean expend) {
    isExpend = expend;
  }

  @Override
  public void attachLoader(IGroupLoadStrategy loader) {
    // The previous strategy is detached even when the new loader is null, so passing null simply
    // removes the current one.
    detachLoader();

    if (loader != null) {
      this.loadStrategy = loader;
      loadStrategy.attach();
    }
  }

  @Override
  public void detachLoader() {
    if (loadStrategy != null) {
      loadStrategy.detach();
      loadStrategy = null;
    }
  }

  @Override
  public void setProcess(int process) {
    this.percent = process;
  }

  @Override
  public int getProcess() {
    return percent;
  }

  /**
   * Recounts totals from the loaded children and overwrites totalNum, timeOutNum and
   * nearTimeOutNum. With no children it returns 0 and leaves these fields as they were.
   */
  @Override public int calCount() {
    int count = 0;
    if (subItems == null || subItems.size() == 0) {
      return count;
    }
    int timeOut = 0;
    int nearTimeOut = 0;
    long currentTime = CounterDownUtil.getInstance().getServerTime();
    for (ICard order : subItems) {
      count += order.getCount();
      // Finished orders count toward the total only, never toward the overdue or near-overdue
      // counts.
      if (order.doneTime() > 0) {
        //已完成单子
      } else if (order.getTimeEnd() < currentTime) {
        timeOut += order.getCount();
      } else if (order.getTimeEnd() - 1800000L
          <= currentTime) {
        nearTimeOut += order.getCount();
        //快超时单子
      }
    }
    this.totalNum = count;
    this.timeOutNum = timeOut;
    this.nearTimeOutNum = nearTimeOut;
    return count;
  }

  @Override
  public IGroupLoadStrategy getLoadStrategy() {
    return loadStrategy;
  }

  @Override public String getSortType() {
    return this.sortType;
  }

  @Override
  public void setSortType(String sortType) {
    this.sortType = sortType;
  }

  public int getTakingNum() {
    return getNumByScence(1);
  }

  public int getDeliveringNum() {
    return getNumByScence(2);
  }

  /**
   * Counts only children that are orders in the given scene, adding each card's own count; scene 1
   * gives the taking count and scene 2 the delivering count.
   */
  private int getNumByScence(int scence) {
    int num = 0;
    if (subItems == null || subItems.isEmpty()) {
      return num;
    }

    for (ICard card : subItems) {
      if (card instanceof IOrder && ((IOrder) card).scence() == scence) {
        num += card.getCount();
      }
    }
    return num;
  }

  public String headerInfo() {
    // Serialises name, id, group type and the latitude/longitude pair into a JSON string.
    JSONObject headerJs = new JSONObject();
    headerJs.put("groupName", this.groupName());
    headerJs.put("groupId", this.groupId());
    headerJs.put("groupType", this.groupType());
    headerJs.put("location", this.getLocation());
    return headerJs.toJSONString();
  }
}

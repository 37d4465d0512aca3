/*
 * Holds one navigation target: a base handle with an optional page URL and tab, plus a limited set
 * of the same three that replaces them while the current time lies in a start/end window.
 * toTargetUrl picks which set applies, then builds a URI from the handle with the page and tab as
 * query parameters. Instances are immutable and compare by value over all eight fields.
 */
package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Keep
public class Target {
  /**
   * Marks an unset start or end time; if either bound equals it, toTargetUrl never switches to the
   * limited values.
   */
  static final long DEFAULT_TIME = -1;

  @NonNull
  private final String handleName;
  @Nullable
  private final String limitedHandleName;
  @Nullable
  private final String pageUrl;
  @Nullable
  private final String limitedPageUrl;
  private final long startTime;
  private final long endTime;
  @Nullable
  private final String tabName;
  @Nullable
  private final String limitedTabName;

  /**
   * No argument is checked here; handleName must be non-null, as toTargetUrl parses it and equals
   * and hashCode call methods on it.
   */
  Target(
      @NonNull String handleName,
      @Nullable String limitedHandleName,
      @Nullable String pageUrl,
      @Nullable String limitedPageUrl,
      @Nullable String tabName,
      @Nullable String limitedTabName,
      long startTime,
      long endTime) {
    this.handleName = handleName;
    this.limitedHandleName = limitedHandleName;
    this.pageUrl = pageUrl;
    this.limitedPageUrl = limitedPageUrl;
    this.startTime = startTime;
    this.endTime = endTime;
    this.tabName = tabName;
    this.limitedTabName = limitedTabName;
  }

  @NonNull
  public String toTargetUrl() {
    String targetHandle = handleName;
    String targetPageUrl = pageUrl;
    String targetTab = tabName;
    // Both bounds must be set; a window with only one bound is treated as no window at all.
    if (startTime != DEFAULT_TIME && endTime != DEFAULT_TIME) {
      long timeNow = System.currentTimeMillis();
      // The window includes both ends and is checked against the device clock in milliseconds. All
      // three limited values are taken together, even a null page URL or tab. A null limited
      // handle keeps all three defaults.
      if (timeNow >= startTime && timeNow <= endTime && limitedHandleName != null) {
        targetHandle = limitedHandleName;
        targetPageUrl = limitedPageUrl;
        targetTab = limitedTabName;
      }
    }
    // The chosen handle is the URI base, so handle "h", page "p" and tab "t" give "h?url=p&tab=t";
    // Uri.Builder encodes each appended value.
    Uri.Builder uriBuilder = Uri.parse(targetHandle).buildUpon();
    // Empty strings are skipped like null, so no empty url or tab parameter is ever appended.
    if (targetPageUrl != null && !targetPageUrl.isEmpty()) {
      uriBuilder.appendQueryParameter("url", targetPageUrl);
    }
    if (targetTab != null && !targetTab.isEmpty()) {
      uriBuilder.appendQueryParameter("tab", targetTab);
    }
    return uriBuilder.build().toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Target target = (Target) o;
    // Nullable fields match when both are null or both are equal; the times must match exactly.
    return startTime == target.startTime
        && endTime == target.endTime
        && handleName.equals(target.handleName)
        && (limitedHandleName != null
            ? limitedHandleName.equals(target.limitedHandleName)
            : target.limitedHandleName == null)
        && (pageUrl != null ? pageUrl.equals(target.pageUrl) : target.pageUrl == null)
        && (limitedPageUrl != null
            ? limitedPageUrl.equals(target.limitedPageUrl)
            : target.limitedPageUrl == null)
        && (tabName != null ? tabName.equals(target.tabName) : target.tabName == null)
        && (limitedTabName != null
            ? limitedTabName.equals(target.limitedTabName)
            : target.limitedTabName == null);
  }

  @Override
  public int hashCode() {
    int result = handleName.hashCode();
    result = 31 * result + (limitedHandleName != null ? limitedHandleName.hashCode() : 0);
    result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
    result = 31 * result + (limitedPageUrl != null ? limitedPageUrl.hashCode() : 0);
    // Each long is folded to an int by xoring its high and low 32 bits before it joins the
    // 31-based chain.
    result = 31 * result + (int) (startTime ^ (startTime >>> 32));
    result = 31 * result + (int) (endTime ^ (endTime >>> 32));
    result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
    result = 31 * result + (limitedTabName != null ? limitedTabName.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Null fields print as the text null inside the quotes.
    return "Target {"
        + "handle_name='"
        + handleName
        + '\''
        + ", limited_handle_name='"
        + limitedHandleName
        + '\''
        + ", page_url='"
        + pageUrl
        + '\''
        + ", limited_page_url='"
        + limitedPageUrl
        + '\''
        + ", start_time="
        + startTime
        + ", end_time="
        + endTime
        + ", tab_name='"
        + tabName
        + '\''
        + ", limited_tab_name='"
        + limitedTabName
        + '\''
        + '}';
  }

  @NonNull
  public String getHandleName() {
    return handleName;
  }

  @Nullable
  public String getLimitedHandleName() {
    return limitedHandleName;
  }

  @Nullable
  public String getPageUrl() {
    return pageUrl;
  }

  @Nullable
  public String getLimitedPageUrl() {
    return limitedPageUrl;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  @Nullable
  public String getTabName() {
    return tabName;
  }

  @Nullable
  public String getLimitedTabName() {
    return limitedTabName;
  }
}

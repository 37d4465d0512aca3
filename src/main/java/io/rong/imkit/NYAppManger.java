package io.rong.imkit;

import android.content.Context;

/**
 * Holds the application context that the kit's utilities (SharedUtil) read their preferences
 * through.
 */
public class NYAppManger {
  private static final NYAppManger INSTANCE = new NYAppManger();
  private Context appContent;

  private NYAppManger() {}

  public static NYAppManger getInstance() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.appContent = context.getApplicationContext();
  }

  public Context getAppContent() {
    return appContent;
  }
}

package com.milavan.iot.rfid.device.rfidscansdk;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    ;
    public static final int button_readclear = 2131296683;
    public static final int button_start = 2131296686;
    public static final int button_stop = 2131296687;
    public static final int horizontalScrollView1 = 2131298029;
    public static final int listView_epclist = 2131298235;
    public static final int textView_readcnt = 2131298920;
    public static final int textView_readepc = 2131298921;
    public static final int textView_readrssi = 2131298922;
    public static final int textView_readsort = 2131298923;
  }

  public static final class layout {
    private layout() {
    }

    ;
    public static final int activity_rfid_scan = 2131492940;
    public static final int activity_rfid_scan_list_item_view = 2131492941;
  }

  public static final class raw {
    private raw() {
    }

    ;
    public static final int scan = 2131689528;
    public static final int scan_success = 2131689531;
    public static final int unread = 2131689537;
  }
}

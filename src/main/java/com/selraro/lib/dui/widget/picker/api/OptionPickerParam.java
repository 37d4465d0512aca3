package com.selraro.lib.dui.widget.picker.api;

import java.util.List;

/**
 * Filled by fastjson from the picker parameter map. items holds one list of labels per column.
 */
public class OptionPickerParam {
    public String title;//标题
    public String cancelTitle;//取消标题
    public String confirmTitle;//确认标题
    public String titleColor;//标题颜色
    public String cancelTitleColor;//取消标题颜色
    public String confirmTitleColor;//确认标题颜色
    public List<Integer> indexs;//选中列表(0开始)
    public List<List<String>> items;//项列表
}

/*
 * Prepares guide-step and photo parameter lists for display. formatParams fills missing texts with
 * defaults chosen by step type. The two find methods pick one entry by its index field or by its
 * list position. fromHtml parses HTML text in a way that works across Android versions.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.milavan.wireless.hybridx.ecology.api.image.bean.NewGuideParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.PhotoParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:引导工具类
 */
public class NewGuideUtil {

    /**
     * Fills gaps in place: the returned list is new, but it holds the same NewGuideParams objects,
     * whose null fields are now set. Null or empty input gives an empty list.
     */
    public static ArrayList<NewGuideParams> formatParams(List<NewGuideParams> models) {
        ArrayList<NewGuideParams> list = new ArrayList<>();
        if (models != null && !models.isEmpty()) {
            String title = "";
            String des = "";
            String notice = "";
            for (NewGuideParams params : models) {
                // Type 1 and type 2 each get their own fixed title and description, with the same
                // notice for both. Values already set are kept, and any other type gets none of
                // these three defaults.
                if (params.type == 1) {
                    title = "扫面单";
                    des = "拍摄包裹面单，确认运单号和签收运单一致。";
                    notice = "禁止拍摄顾客";
                    if (params.title == null) {
                        params.title = title;
                    }
                    if (params.des == null) {
                        params.des = des;
                    }
                    if (params.notice == null) {
                        params.notice = notice;
                    }
                } else if (params.type == 2) {
                    title = "拍环境";
                    des = "拍包裹和周边环境，提升消费者找包裹效率。";
                    notice = "禁止拍摄顾客";
                    if (params.title == null) {
                        params.title = title;
                    }
                    if (params.des == null) {
                        params.des = des;
                    }
                    if (params.notice == null) {
                        params.notice = notice;
                    }
                }
                // The detail link text is defaulted for every entry, whatever its type.
                if (params.detailInStr == null) {
                    params.detailInStr = "查看示案";
                }

                list.add(params);
            }
        }
        return list;
    }

    /**
     * Returns the first entry whose index field equals position, or null when none matches or the
     * list is null or empty.
     */
    public static NewGuideParams findTagParams(List<NewGuideParams> params, int position) {
        if (params != null && !params.isEmpty()) {
            int size = params.size();
            for (int i = 0; i < size; i++) {
                if (params.get(i).index == position) {
                    return params.get(i);
                }
            }
        }
        return null;
    }

    public static PhotoParams findTagPhotoParams(List<PhotoParams> params, int position, int from) {
        if (params != null && !params.isEmpty()) {
            int size = params.size();
            // With from 2, position is compared to each entry's index field, so index 5 can match
            // the entry at list position 0. Any other from treats position as a list position.
            if (from == 2) {// 按index字段匹配，而非列表位置
                for (int i = 0; i < size; i++) {
                    if (params.get(i).index == position) {
                        return params.get(i);
                    }
                }
            } else {
                // Out-of-range positions such as -1 or size return null rather than throwing.
                if (position < size && position >= 0) {
                    return params.get(position);
                }
            }
        }
        return null;
    }

    public static Spanned fromHtml(String source, int flags) {
        // A null source gives an empty spanned text and never reaches Html.fromHtml.
        if (source == null) {
            return new SpannableString("");
        }
        Spanned result;
        // The flags argument is used only on Android N and later; older versions parse with the
        // single-argument form and ignore it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, flags);
        } else {
            result = Html.fromHtml(source);
        }

        return result;
    }

}

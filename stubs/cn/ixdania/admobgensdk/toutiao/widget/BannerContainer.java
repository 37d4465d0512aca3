// Stand-in for the ADMobGen ads SDK's BannerContainer (cn.ixdania.admobgensdk.toutiao.widget): the layout a Pangle banner is placed in, sized when the banner asks for a size.
package cn.ixdania.admobgensdk.toutiao.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BannerContainer extends RelativeLayout {
    public BannerContainer(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BannerContainer(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}

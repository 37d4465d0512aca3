package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.wireless.sdk.laser.setting.CommonQuestionActivity;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.accountcenter.LevelAgreementActivity_;
import com.weldaro.rider.activity.order.AppealWebviewActivity_;
import com.weldaro.rider.activity.personal.MallActivity_;
import com.weldaro.rider.activity.personal.TaskCenterActivity_;
import com.weldaro.rider.weex.activity.WeexNontitleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The web screen loads the page it is given and answers the page's "selraro" bridge calls back into the page.
 * On a 360x640dp window each web page screen shows its bar with back and title on top and the page in the room below,
 * and a finger's tap on back closes the screen; screens with no bar give their page most of the window.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void loadsPageAndAnswersBridge() throws Exception {
        String page = "http://localhost:1/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity_.class)
                .putExtra("WEBVIEW_URL", page);
        ActivityController<WebviewActivity_> controller = Robolectric.buildActivity(WebviewActivity_.class, intent).create();
        WebviewActivity_ screen = controller.get();
        ShadowWebView shadow = shadowOf(screen.webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        WebviewActivity.JavaScriptObject bridge = (WebviewActivity.JavaScriptObject) shadow.getJavascriptInterface("selraro");
        bridge.callHandler("{\"name\":\"getNetwork\",\"onSuccess\":\"onNet\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onNet({'networkType':"));

        bridge.callHandler("{\"name\":\"close\",\"params\":{}}");
        assertTrue(screen.isFinishing());
    }

    /** Order details open the rules page of an order with a cancel punishment and no appeal yet with the appeal bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void punishedOrderRulesPageOffersTheAppeal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity_.class)
                .putExtra("WEBVIEW_URL", "http://localhost:1/rules.html").putExtra("APPEAL_STATUS", 1).putExtra("APPEAL_STATUS_TEXT", "can appeal");
        Activity open = Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("can appeal", open.<TextView>findViewById(R.id.appeal_info_view).getText().toString());
        View appeal = open.findViewById(R.id.appeal_view);
        WebPageOnScreen.pageBelow(open.findViewById(R.id.action_bar), open.getWindow().getDecorView());
        int[] at = new int[2];
        appeal.getLocationInWindow(at);
        assertTrue(appeal.isShown() && appeal.getHeight() > 0 && at[1] + appeal.getHeight() <= open.getWindow().getDecorView().getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void eachWebScreenShowsItsPageBelowItsBarAndBackCloses() {
        Map<Class<? extends Activity>, Function<Activity, View>> backs = new LinkedHashMap<>();
        backs.put(WebviewActivity_.class, a -> a.<TitleBar>findViewById(R.id.action_bar).getLeftButton());
        backs.put(AppealWebviewActivity_.class, backs.get(WebviewActivity_.class));
        backs.put(TaskCenterActivity_.class, backs.get(WebviewActivity_.class));
        backs.put(MallActivity_.class, a -> a.<TitleBar>findViewById(R.id.mall_action_bar).getLeftButton());
        backs.put(WindvaneActivity.class, a -> ((TitleBar) ((ViewGroup) a.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(0)).getLeftButton());
        backs.put(DDTalkActivity.class, a -> a.findViewById(R.id.toolbar_exit_button));
        backs.put(CommonQuestionActivity.class, a -> a.findViewById(com.milavan.wireless.sdk.laser.R.id.left_layout));
        // no bar: the agreement dialog (answered, not closed) and the full-window pages
        backs.put(LevelAgreementActivity_.class, a -> null);
        backs.put(WeexNontitleActivity.class, a -> null);
        backs.put(HxWVContainerActivity.class, a -> null);
        for (Map.Entry<Class<? extends Activity>, Function<Activity, View>> screen : backs.entrySet()) {
            String page = "http://localhost:1/p.html", name = screen.getKey().getSimpleName();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen.getKey()).putExtra("WEBVIEW_URL", page)
                    .putExtra("url", page).putExtra("pageUrl", page).putExtra("title", "Page");
            Activity open = Robolectric.buildActivity(screen.getKey(), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View back = screen.getValue().apply(open);
            View bar = back == null ? null : (View) back.getParent();
            WebPageOnScreen.pageBelow(bar, open.getWindow().getDecorView());
            if (back != null) {
                TextView title = WebPageOnScreen.title(bar, back);
                // the mall's page gives its title
                assertTrue(name + " shows no title", title != null && (title.length() > 0 || open instanceof MallActivity_));
                WebPageOnScreen.fingerTap(back);
                assertTrue(name + " stays open", open.isFinishing());
            }
        }
    }
}

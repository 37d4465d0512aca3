package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.wireless.sdk.laser.setting.CommonQuestionActivity;
import com.milavan.wireless.sdk.laser.setting.DeliveryModeActivity;
import com.milavan.wireless.sdk.laser.setting.LaserSettingActivity;
import com.milavan.wireless.sdk.laser.setting.ScanForTypeByZbarActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.accountcenter.LevelAgreementActivity_;
import com.weldaro.rider.activity.order.AppealWebviewActivity_;
import com.weldaro.rider.activity.personal.MallActivity_;
import com.weldaro.rider.activity.personal.TaskCenterActivity_;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.activity.WeexNontitleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** A page asking for the app key or the session id gets it in its success callback. */
    @Test
    public void appKeyAndSessionIdReachThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity_.class)
                .putExtra("WEBVIEW_URL", "http://localhost:1/p.html");
        WebviewActivity_ screen = Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView shadow = shadowOf(screen.webView);
        WebviewActivity.JavaScriptObject bridge = (WebviewActivity.JavaScriptObject) shadow.getJavascriptInterface("selraro");
        CNSessionManager.getInstance().setSession("sid42", 7L);
        try {
            bridge.callHandler("{\"name\":\"getCnSid\",\"onSuccess\":\"onSid\",\"params\":{}}");
            assertEquals("javascript:onSid({cnSid:'sid42'})", shadow.getLastLoadedUrl());
        } finally {
            CNSessionManager.getInstance().setSession(null, null);
        }
        bridge.callHandler("{\"name\":\"getAppKey\",\"onSuccess\":\"onKey\",\"params\":{}}");
        // the key's underscores come escaped in the script's string
        assertEquals("javascript:onKey({appKey:'" + MilavanConfig.getInstance().getAppKey().replace("_", "\\u005f") + "'})", shadow.getLastLoadedUrl());
    }

    /** A page asking to go home or to the express tab without nested params leaves the screen up. */
    @Test
    public void forwardWithoutNestedParamsLeavesTheScreenUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity_.class)
                .putExtra("WEBVIEW_URL", "http://localhost:1/complaint.html");
        WebviewActivity_ screen = Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebviewActivity.JavaScriptObject bridge = (WebviewActivity.JavaScriptObject) shadowOf(screen.webView).getJavascriptInterface("selraro");

        bridge.callHandler("{\"name\":\"forward\",\"params\":{\"type\":\"native\",\"topage\":\"goToHome\"}}");
        bridge.callHandler("{\"name\":\"forward\",\"params\":{\"type\":\"native\",\"topage\":\"expressMain\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }

    /** On the full-window Weex web page, the page's callPhone (made on the web view's bridge thread) asks whether to call the number. */
    @Test
    public void nontitlePageCallPhoneFromBridgeThreadAsksToCall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexNontitleActivity.class).putExtra("h5", "http://localhost:1/p.html");
        WeexNontitleActivity screen = Robolectric.buildActivity(WeexNontitleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) screen.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        WeexNontitleActivity.JavaScriptObject bridge = (WeexNontitleActivity.JavaScriptObject) shadowOf(web).getJavascriptInterface("selraro");
        Thread javaBridge = new Thread(() -> bridge.weexCallHandler("{\"name\":\"callPhone\",\"params\":{\"phoneNum\":\"13800000000\"}}"));
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no call dialog", ask != null && ask.isShowing());
        assertEquals("13800000000", ask.<TextView>findViewById(android.R.id.message).getText().toString());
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
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen.getKey()).putExtra("WEBVIEW_URL", page).putExtra("h5", page)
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

    /** A Weex page opens WindVane pages through DRouter.toWindVaneView: one asked to hide the bar has none, one given a title colour shows its title in it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void windVanePageHidesItsBarOrColoursItsTitle() {
        FlashWeexManager.getInstance().initDwdWeex();
        Activity weexPage = Robolectric.buildActivity(Activity.class).setup().get();
        for (JSONObject asked : new JSONObject[]{new JSONObject().fluentPut("cn_hide_nav_bar", true), new JSONObject().fluentPut("title_color", "#FF6600")}) {
            JSONArray args = new JSONArray();
            args.add(asked.fluentPut("url", "http://localhost:1/p.html").fluentPut("title", "Page"));
            WXModuleManager.callModuleMethod(new WXSDKInstance(weexPage), "DRouter", "toWindVaneView", args);
            Activity open = Robolectric.buildActivity(WindvaneActivity.class, shadowOf(weexPage).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TitleBar bar = (TitleBar) ((ViewGroup) open.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(0);
            if (asked.containsKey("cn_hide_nav_bar")) {
                assertFalse("the bar shows", bar.isShown());
                WebPageOnScreen.pageBelow(null, open.getWindow().getDecorView());
            } else {
                WebPageOnScreen.pageBelow(bar, open.getWindow().getDecorView());
                assertEquals(Color.parseColor("#FF6600"), WebPageOnScreen.title(bar, bar.getLeftButton()).getCurrentTextColor());
            }
        }
    }

    /**
     * The laser settings: the problem field (with its hint) takes typed words at its row's width, and submit sends
     * them in the problem report; back is on top; common questions shows its page, and each link of the page (what its script calls) opens its screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void laserSettingsOpenCommonQuestionsWhoseLinksOpenTheirScreens() throws Exception {
        Activity settings = Robolectric.buildActivity(LaserSettingActivity.class).setup().get();
        EditText problem = settings.findViewById(com.milavan.wireless.sdk.laser.R.id.problem_content_view);
        WebPageOnScreen.fingerTap(problem);
        problem.onCreateInputConnection(new EditorInfo()).commitText("扫码枪扫不出条码，请帮忙", 1);
        assertEquals("扫码枪扫不出条码，请帮忙", problem.getText().toString());
        assertEquals(((View) problem.getParent()).getWidth(), problem.getWidth());
        assertTrue(problem.getHint().length() > 0);
        WebPageOnScreen.fingerTap(settings.findViewById(com.milavan.wireless.sdk.laser.R.id.submit_button));
        List<EventRecord> records = HunterTrack.getInstance().getRecords();
        EventRecord report = records.get(records.size() - 1);
        assertEquals("laserScanReportProblem", report.key);
        assertEquals("扫码枪扫不出条码，请帮忙", report.properties.get("problemContent"));
        View back = settings.findViewById(com.milavan.wireless.sdk.laser.R.id.left_layout);
        assertEquals(0, ((ViewGroup) back.getParent()).indexOfChild(back));

        WebPageOnScreen.fingerTap(settings.findViewById(com.milavan.wireless.sdk.laser.R.id.goto_common_question_layout));
        Activity questions = Robolectric.buildActivity(CommonQuestionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = WebPageOnScreen.pageBelow((View) questions.findViewById(com.milavan.wireless.sdk.laser.R.id.left_layout).getParent(),
                questions.getWindow().getDecorView());
        String asset = shadowOf(page).getLastLoadedUrl().replace("file:///android_asset/", "");
        Object settingInterface = shadowOf(page).getJavascriptInterface("SettingInterface");
        String html;
        try (InputStream in = questions.getAssets().open(asset)) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("<a [^>]*onclick=\"SettingInterface\\.(\\w+)\\(\\)[^>]*>[^<]+</a>").matcher(html);
        for (Class<?> opens : new Class<?>[]{ScanForTypeByZbarActivity.class, DeliveryModeActivity.class}) {
            assertTrue("the page has no further link", link.find());
            settingInterface.getClass().getMethod(link.group(1)).invoke(settingInterface);
            assertEquals(opens.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        }
        WebPageOnScreen.fingerTap(back);
        assertTrue(settings.isFinishing());
    }

    /** A link from the common questions page to a web site opens in the browser; the help page stays in the screen's web view. */
    @Test
    public void commonQuestionLinkToAWebSiteOpensInTheBrowser() {
        Activity questions = Robolectric.buildActivity(CommonQuestionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) questions.<ViewGroup>findViewById(com.milavan.wireless.sdk.laser.R.id.frame_layout).getChildAt(0);
        String help = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/faq.html");
        assertEquals(help, shadowOf(page).getLastLoadedUrl());
        Intent opened = shadowOf(questions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/faq.html", opened.getDataString());
    }
}

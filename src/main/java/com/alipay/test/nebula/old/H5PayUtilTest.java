/*
 * Checks that H5PayUtil.generateH5bizContext4OrderStr fills the empty quoted bizcontext value of
 * an order string with a JSON object built from the page URL, after setting the
 * "h5_payPromptAddOrderStrParam" config to "NO".
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebulabiz.utils.H5PayUtil;

public class H5PayUtilTest extends XLDefaultTestCase {



    @XLCase(name = "10.1.28新增3个参数")
    public void generateH5bizContext4OrderStr() {
        putConfig("h5_payPromptAddOrderStrParam", "NO");
        log("验证第一个分支");
        String input1 = "s&bizcontext=\"\"&e";
        log("输入的字符串：" + input1);
        String result1 = H5PayUtil.generateH5bizContext4OrderStr(input1, "https://www.baidu.com");
        log("加工后的字符串：" + result1);
        // Index 14 is the length of the prefix s&bizcontext=" (s, &, ten letters, = and the
        // quote). The slice therefore runs from just after that quote to the quote before &e, so
        // the result must keep both ends of the input for this to parse.
        JSONObject h5bizContext = JSON.parseObject(result1.substring(14, result1.indexOf("\"&e")));
        checkNotNull("解析为JSON对象后不为空", h5bizContext);
        String sc = h5bizContext.getString("sc");
        checkEquals("sc", "jsapi", sc);
        String domain = h5bizContext.getString("domain");
        checkEquals("验证domain", "www.baidu.com", domain);
        // getBoolean returns a Boolean, so a missing key makes the unboxing throw instead of
        // failing the check.
        boolean isThirdDomain = h5bizContext.getBoolean("isThirdDomain");
        checkTrue("验证isThirdDomain", isThirdDomain);
    }

}

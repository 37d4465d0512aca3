// Stand-in for the account SDK's LoginConstants (com.taobao.login4android.constants): sign-in type names.
package com.taobao.login4android.constants;

public class LoginConstants {
    public enum LoginSuccessType {
        LoginTypeWeibo("weibo"), LoginTypeWeixin("weixin"), LoginTypeQQ("qq"), LoginTypeAlipay("alipay");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

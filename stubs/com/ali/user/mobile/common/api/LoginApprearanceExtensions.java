// Stand-in for the account SDK's LoginApprearanceExtensions (com.ali.user.mobile.common.api): login screen customisations.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizedOneKeyLoginFragment;

    public boolean needLoginBackButton() { return true; }

    public void setFullyCustomizeLoginFragment(Class<?> c) { fullyCustomizeLoginFragment = c; }
    public Class<?> getFullyCustomizeLoginFragment() { return fullyCustomizeLoginFragment; }
    public void setFullyCustomizeMobileLoginFragment(Class<?> c) { fullyCustomizeMobileLoginFragment = c; }
    public Class<?> getFullyCustomizeMobileLoginFragment() { return fullyCustomizeMobileLoginFragment; }
    public void setFullyCustomizedOneKeyLoginFragment(Class<?> c) { fullyCustomizedOneKeyLoginFragment = c; }
    public Class<?> getFullyCustomizedOneKeyLoginFragment() { return fullyCustomizedOneKeyLoginFragment; }
}

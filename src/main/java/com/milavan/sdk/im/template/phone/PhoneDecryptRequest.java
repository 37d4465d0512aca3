/*
 * Holds the parameters for the API method milavan.guoguo.im.mobile.decrypt, whose reply type is
 * PhoneDecryptResponse: a comma-separated mobiles string, a simplify flag that starts as true, and
 * an optional source.
 */
package com.milavan.sdk.im.template.phone;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class PhoneDecryptRequest extends ApiBaseParam<PhoneDecryptResponse> {

    // 手机号列表，以逗号分割
    private String mobiles;
    private boolean simplify = true;

    /**
     * Set only by the two-argument constructor; the other constructors leave it null.
     */
    private String source;

    public PhoneDecryptRequest(String mobiles) {
        this.mobiles = mobiles;
    }

    public PhoneDecryptRequest(String mobiles, String source) {
        this.mobiles = mobiles;
        this.source = source;
    }

    /**
     * Joins the list with commas through Queryable.join. A null list leaves mobiles null.
     */
    public PhoneDecryptRequest(List<String> mobiles) {
        if (mobiles != null) {
            this.mobiles = Queryable.join(mobiles, ",");
        }
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.mobile.decrypt";
    }
}

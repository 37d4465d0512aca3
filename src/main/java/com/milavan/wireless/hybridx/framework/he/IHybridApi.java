package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;
import android.os.Bundle;

/**
 * An API class that HeManager dispatches "domain.method" calls to.
 */
public interface IHybridApi {

    boolean startActivityForResult(IHybridContext hybridContext, int requestCode, Intent intent, Bundle options);

    void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext hybridContext);
}

package com.milavan.hybridenginesdk;

import android.content.Intent;

/** A class of hybrid methods that CNHBridEngineer dispatches calls to. */
public interface IHybrid {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

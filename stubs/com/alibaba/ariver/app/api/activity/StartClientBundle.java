// Stand-in for the mini-app container (Ariver)'s StartClientBundle (com.alibaba.ariver.app.api.activity): what a mini app's activity is started with (its start parameters).
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

public class StartClientBundle {
    public Bundle startParams = new Bundle();
}

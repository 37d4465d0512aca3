/*
 * Embeds a mini app page as a child fragment inside this fragment's own container. newInstance
 * stores the app id and optional page in the arguments. onViewCreated asks Mini.getFragment for
 * the app fragment, which arrives through the callback, is added under a fixed tag and is cached.
 * onDestroyView removes the child, and a later view creation re-adds the cached fragment through
 * the same callback instead of requesting it again.
 */
package com.milavan.wireless.hybridx.framework.mini;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.integration.RVMain;
import com.milavan.minisdk.Mini;
import com.milavan.wireless.sdk.hybridX.R;

public class MiniEmbedFragment extends Fragment {

    private static final String APP_ID_KEY = "appId";

    private static final String APP_PAGE_KEY = "page";

    private static final String FRAGMENT_KEY = "inside";

    public static MiniEmbedFragment newInstance(String appId, String appPage) {
        Bundle bundle = new Bundle();
        MiniEmbedFragment instance = new MiniEmbedFragment();
        bundle.putString(APP_ID_KEY, appId);
        bundle.putString(APP_PAGE_KEY, appPage);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Cached app fragment, kept across view destruction so it is requested only once.
     */
    private Fragment inside;

    private final RVMain.Callback callback = new RVMain.Callback() {
        @Override
        public void onFragmentCreate(Fragment fragment) {

            //需要避免重复add
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_KEY) == null) {
                {
                    // commitAllowingStateLoss lets the add run even after the host's state is
                    // saved, at the cost that the add may be lost on restore.
                    getChildFragmentManager().beginTransaction().add(R.id.mini_embed_container, fragment, FRAGMENT_KEY).commitAllowingStateLoss();
                }

                // Only a fragment that was actually added is cached; a second delivery while one
                // is attached is ignored.
                inside = fragment;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mini_embed_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (inside == null) {
            Bundle args = getArguments();
            if (args != null && !args.isEmpty()) {
                // Without an app id nothing is requested and the container stays empty.
                if (TextUtils.isEmpty(args.getString(APP_ID_KEY))) {
                    return;
                }

                final Bundle params = new Bundle();
                final String appId = args.getString(APP_ID_KEY);
                final String page = args.getString(APP_PAGE_KEY);
                // The page is forwarded only when given, so an empty page is not passed at all.
                if (!TextUtils.isEmpty(page)) {
                    params.putString(APP_PAGE_KEY, page);
                }

                Mini.getFragment(getContext(), appId, params, callback);
            }
        } else {
            callback.onFragmentCreate(inside);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the child here lets the next onViewCreated add it into the fresh container,
        // since the tag check would otherwise find it and skip the add.
        Fragment existing = getChildFragmentManager().findFragmentByTag(FRAGMENT_KEY);
        if (existing != null) {
            getChildFragmentManager().beginTransaction().remove(existing).commitAllowingStateLoss();
        }
    }
}

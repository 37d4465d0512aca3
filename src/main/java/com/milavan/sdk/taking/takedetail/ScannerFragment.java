package com.milavan.sdk.taking.takedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.zbar.ZBarScannerView;

/**
 * The camera scanner of the mail-number screen: it reads codes while shown and hands each to its
 * activity (a ZBarScannerView.ResultHandler); torch switches the flash.
 */
public class ScannerFragment extends Fragment {

    private ZBarScannerView scannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ZBarScannerView(inflater.getContext());
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ZBarScannerView.ResultHandler) {
            scannerView.setResultHandler((ZBarScannerView.ResultHandler) getActivity());
        }
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    public void torch(boolean on) {
        if (scannerView != null) {
            scannerView.setFlash(on);
        }
    }
}

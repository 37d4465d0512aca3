package com.milavan.wireless.common.service;

public final class R {

    private R(){

    }

    public static final class string{

        public static final int app_name = 2131755304;

        private string(){

        }
    }
}

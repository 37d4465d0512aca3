package com.alipay.iot.mapp.innerscansdk;

public final class R {
    private R(){}

    public static final class raw{
        private raw(){}

        public static final int oned_code128_one_by_one_classify=2131689509;
        public static final int oned_code128_whole_classify=2131689510;
        public static final int oned_ean13_whole_classify=2131689511;
        public static final int oned_segmentation=2131689512;
        public static final int phone_detect_nano_128x72 = 2131689515;
        public static final int qr_detect_nano_320x240 = 2131689516;

    }



    public static final class string{
        private string(){}

        public static final int app_name=2131755304;

    }
}

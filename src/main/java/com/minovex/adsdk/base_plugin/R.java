package com.minovex.adsdk.base_plugin;

public final class R {
    private R() {
    }


    public static final class string {
        public static final int app_name = 0x7f0b0027;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0e0000;

        private xml() {
        }
    }
}

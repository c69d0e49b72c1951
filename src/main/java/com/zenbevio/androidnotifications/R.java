package com.zenbevio.androidnotifications;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int largeicon = 2131230953;
        public static int smallicon = 2131231220;

        private drawable() {
        }
    }
}

package com.torbedor.we.x2c;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820641;

        private string() {
        }
    }
}

// Stand-in for the LuckyCat SDK (outside code): its browser's page preload (obfuscated e.a.a), handed the
// pages that a screen will likely open. This stand-in opens web pages in the system browser and keeps no
// page cache, so there is nothing to load ahead.
package com.bytedance.ug.sdk.luckycat.impl.browser;

public final class e {
    public static final class a {
        public static void a(String url) {
        }
    }
}

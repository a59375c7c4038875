/*
 * Robolectric shadow that gives WebIconDatabase.getInstance a single shared database which ignores
 * every call.
 */
package com.alronia.browser;

import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no page engine behind WebIconDatabase; this gives it an icon store that keeps nothing. */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    /**
     * Every method has an empty body, so nothing is opened, stored or removed and no IconListener
     * is ever called back.
     */
    private static final WebIconDatabase ICONS = new WebIconDatabase() {
        public void open(String path) {
        }

        public void close() {
        }

        public void removeAllIcons() {
        }

        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        public void bulkRequestIconForPageUrl(android.content.ContentResolver cr, String where, IconListener listener) {
        }

        public void retainIconForPageUrl(String url) {
        }

        public void releaseIconForPageUrl(String url) {
        }
    };

    /**
     * Every call returns the same static instance.
     */
    @Implementation
    protected static WebIconDatabase getInstance() {
        return ICONS;
    }
}

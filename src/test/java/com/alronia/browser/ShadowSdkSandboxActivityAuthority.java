/*
 * Robolectric shadow for the SDK sandbox activity check, answering that no intent is a sandbox
 * one.
 */
package com.alronia.browser;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's activity thread has no system context and its package manager no SDK sandbox, so
 * an activity started inside another (LocalActivityManager, as Viewpage does) fails the sandbox
 * check; here no intent is a sandbox one, as on a device without SDK sandbox activities.
 */
@Implements(value = android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    /**
     * Applies to every call whatever the context or intent, since neither argument is read.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}

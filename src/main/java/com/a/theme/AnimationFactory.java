/*
 * Builds scale and translate animations that run for a given number of milliseconds. The most
 * recent animation of each kind is kept in a field, and the next call replaces it.
 */
package com.a.theme;

import android.content.Context;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    private Context context;
    private ScreenUtils sc;
    private ScaleAnimation sa;
    private TranslateAnimation ta;

    public AnimationFactory(Context context) {
        this.context = context;
        this.sc = new ScreenUtils(context);
    }

    public ScaleAnimation createScaleAnimation(int fromX, int toX, int fromY, int toY, int duration) {
        // The int arguments widen to the float factors ScaleAnimation takes, so only whole-number
        // scales such as 0 to 1 can be asked for.
        this.sa = new ScaleAnimation(fromX, toX, fromY, toY);
        this.sa.setDuration(duration);
        return this.sa;
    }

    public TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY, int duration) {
        this.ta = new TranslateAnimation(fromX, toX, fromY, toY);
        this.ta.setDuration(duration);
        return this.ta;
    }
}

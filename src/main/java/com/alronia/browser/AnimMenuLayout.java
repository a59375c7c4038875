/*
 * A RelativeLayout that, once inflated from XML, adds the buttons of activity_anim_buttons as
 * extra children of itself; its drawing is unchanged.
 */
package com.alronia.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 动画菜单布局
 */
public class AnimMenuLayout extends RelativeLayout {

    /**
     * Used only by onFinishInflate's inflater; both constructors set it.
     */
    private Context context;

    public AnimMenuLayout(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * This two-argument constructor is the one the framework calls when the layout is inflated
     * from XML, so the context is kept here too.
     */
    public AnimMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only calls the parent, so drawing is exactly RelativeLayout's.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are attached, so the menu buttons from
        // activity_anim_buttons are added after them and draw on top.
        LayoutInflater.from(context).inflate(R.layout.activity_anim_buttons, this);
    }
}

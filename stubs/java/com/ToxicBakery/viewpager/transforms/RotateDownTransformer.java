// Stand-in for the third-party ViewPager transforms library's rotate-down transformer; the served
// artifact is built on the old support library and does not fit androidx's ViewPager.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Rotates each page about its bottom centre as it is swiped: 15 degrees for a full page of
 * offset, clockwise for a page leaving to the left; pages a whole page or more away are hidden.
 */
public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROT_MOD * position);
        // Pages at rest beside the current one would swing into view: they stay hidden.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}

/*
 * Replacement for net.appkraft.parallax's ParallaxScrollView (not served by any registry), written
 * from the app's calls: a scroll view whose header picture moves at half the scroll.
 */
package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {
    private static final float FACTOR = 0.5f;
    private ImageView parallaxView;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewToParallax(ImageView imageView) {
        parallaxView = imageView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallaxView != null) {
            parallaxView.setTranslationY(t * FACTOR);
        }
    }
}

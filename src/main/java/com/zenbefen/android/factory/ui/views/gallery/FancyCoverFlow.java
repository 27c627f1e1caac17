/*
 * Extends Gallery so that each child is drawn through a static transformation computed from its
 * distance to the gallery's centre. The farther a child lies from the centre, the more its alpha
 * and scale move toward the unselected values and the more it rotates, up to maxRotation. The
 * setters only store values, which are read when the children are next drawn.
 */
package com.zenbefen.android.factory.ui.views.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A row of pictures that scrolls sideways, the selected one in the middle at full size and the
 * others scaled down and faded by their distance from it.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
    private float unselectedAlpha = 1f;
    private float unselectedSaturation;
    private float unselectedScale = 1f;
    private int maxRotation;
    private float scaleDownGravity = 0.5f;
    /**
     * Integer.MAX_VALUE means unset: the gallery width then serves as the distance, and every
     * unselected child gets the full effect.
     */
    private int actionDistance = Integer.MAX_VALUE;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the framework ask getChildStaticTransformation for each child when drawing.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // Math.max(1, …) keeps the divisor positive before the view is measured or when a distance
        // of zero is set.
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, getWidth()) : Math.max(1, actionDistance);
        // effect runs from 0 at the centre to 1 at the distance or beyond. With actionDistance
        // 200, a child centred 100 px off gets 0.5, so an unselectedScale of 0.6 draws it at 0.8.
        float effect = Math.min(1f, Math.abs(center - childCenter) / (float) distance);
        // Without an action distance the effect is all or nothing: the selected child keeps its
        // distance-based value, and every other child takes the full unselected look.
        if (actionDistance == Integer.MAX_VALUE && child != getSelectedView()) {
            effect = 1f;
        }
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * effect);
        float scale = 1f - (1f - unselectedScale) * effect;
        Matrix matrix = t.getMatrix();
        // The scale pivot sits at scaleDownGravity of the child's height: 0.5 shrinks toward the
        // middle, 0 toward the top, 1 toward the bottom.
        matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        // signum turns children on one side of the centre one way and those on the other side the
        // other way; a child exactly at the centre is not rotated.
        matrix.postRotate(maxRotation * effect * Math.signum(childCenter - center), child.getWidth() / 2f,
                child.getHeight() / 2f);
        return true;
    }
}

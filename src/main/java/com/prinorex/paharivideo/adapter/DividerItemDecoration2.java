/*
 * Reads the theme's listDivider drawable once. getItemOffsets reserves its height below every row,
 * and onDraw paints it into that gap for each row on screen except the last.
 */
package com.prinorex.paharivideo.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each row but the last. Both callers pass
 * LinearLayoutManager.VERTICAL, the one kind drawn.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration2(Context context, int orientation) {
        // Resolved against the context's theme. recycle hands the TypedArray back, so it must come
        // after getDrawable has read from it.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are drawn, and the last child on screen is skipped.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // From the child's bottom down by the drawable's height, which is exactly the space
            // getItemOffsets reserved, and inside the list's left and right padding.
            divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets this bottom space.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}

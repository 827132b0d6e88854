/*
 * Contract for a tap or long press on a list row, given the view and its position.
 */
package com.prinorex.paharivideo.adapter;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}

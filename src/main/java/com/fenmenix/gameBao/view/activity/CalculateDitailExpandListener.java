/*
 * Listens to an expandable layout item and sets the activity's clickable flag to true once it
 * finishes collapsing or expanding, so both directions end in the same state.
 */
package com.fenmenix.gameBao.view.activity;

import com.fenmenix.gameBao.view.widget.ExpandableLayoutItem;

class CalculateDitailExpandListener implements ExpandableLayoutItem.ExpandableLayoutListener {
    final CalculateDitailActivity activity;

    CalculateDitailExpandListener(CalculateDitailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollapsed() {
        this.activity.clickable = true;
    }

    @Override
    public void onExpanded() {
        this.activity.clickable = true;
    }
}

// Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration (minified a_2): the base of the dividers.
package com.yqritc.recyclerviewflexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a_2 extends RecyclerView.ItemDecoration {

    /** Decides per adapter position whether the divider below that item is drawn (true: drawn). */
    public interface g {
        boolean a(int position, RecyclerView parent);
    }
}

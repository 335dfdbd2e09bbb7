// Stand-in for the turbo RecyclerView library's item-click listener (only its R.java is in the
// tree; written from MyCardListActivity's use).
package cc.welbevia.turbo;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder vh, int position);
}

// Stand-in for the turbo RecyclerView library's view holder (only its R.java is in the tree;
// written from MyCardListActivity's use).
package cc.welbevia.turbo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}

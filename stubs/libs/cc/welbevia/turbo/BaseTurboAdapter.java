// Stand-in for the turbo RecyclerView library's adapter (only its R.java is in the tree; written
// from MyCardListActivity's use): holds the data list, lets the subclass create each row's holder
// and bind it with convert(), and tells the registered listeners which row was clicked.
package cc.welbevia.turbo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTurboAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mData;
    private final List<OnItemClickListener> mItemClickListeners = new ArrayList<>();

    public BaseTurboAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(VH holder, T item);

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the rows with the given list. */
    public void resetData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        mItemClickListeners.add(listener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                for (OnItemClickListener listener : mItemClickListeners) {
                    listener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mData.get(position));
    }
}

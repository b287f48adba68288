// Stand-in for the recycler adapter library's base adapter: holds the items, makes and binds row views,
// passes row clicks on and remembers the last clicked row as the checked one.
package com.a.b.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<T> items = new ArrayList<>();
    private com.a.b.a.b.a_2 clickListener;
    private int checkedPosition = -1;

    public a_2(Context context) {
        this.context = context;
    }

    protected abstract View c(ViewGroup parent, int viewType);

    protected abstract void a(View view, int position);

    public void a(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> e() {
        return items;
    }

    public int a() {
        return items.size();
    }

    public Context g() {
        return context;
    }

    public boolean d(int position) {
        return position == checkedPosition;
    }

    public void a(com.a.b.a.b.a_2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(c(parent, viewType)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                checkedPosition = position;
                if (clickListener != null) clickListener.a(view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        a(holder.itemView, position);
    }
}

/*
 * Keeps the items in its own list and creates one ViewHolder per GenericWidgetView that a subclass
 * supplies. On bind, the row shows its item through setData. manageView then lets the subclass add
 * position-based work, such as row backgrounds or clicks.
 */
package com.ixlavio.scolarit.coba.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of rows that each show one T in a GenericWidgetView. Binding gives the row its T, then
 * calls manageView.
 */
public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<GenericRecyclerAdapter<T>.ViewHolder> {

    protected final Context mContext;
    /**
     * addAll copies the references into this list, so later changes to the caller's collection do
     * not reach the adapter.
     */
    private final List<T> mItems = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final GenericWidgetView<T> widgetView;

        ViewHolder(GenericWidgetView<T> widgetView) {
            super(widgetView);
            this.widgetView = widgetView;
        }
    }

    public GenericRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract GenericWidgetView<T> getItemView(ViewGroup parent, int viewType);

    public abstract void manageView(T data, ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setData runs first, so the row already holds and shows its item when manageView is
        // called.
        holder.widgetView.setData(get(position));
        manageView(get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * A position outside 0..getItemCount()-1 throws IndexOutOfBoundsException.
     */
    public T get(int position) {
        return mItems.get(position);
    }

    /**
     * add, addAll and clear change only the list. The caller must notify the adapter so
     * RecyclerView redraws.
     */
    public void add(T item) {
        mItems.add(item);
    }

    public void addAll(Collection<? extends T> items) {
        mItems.addAll(items);
    }

    public void clear() {
        mItems.clear();
    }
}

/*
 * Generic adapter base that holds items in a linked list, with helpers to add, prepend, remove and
 * clear items, while subclasses supply the row views. Single-item changes and clearing notify the
 * list at once. Bulk addItems and setItems do not notify, so a caller refreshes after using them.
 */
package com.weldaro.rider.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class DwdBaseAdapter<T> extends BaseAdapter {

    protected static final String TAG = DwdBaseAdapter.class.getSimpleName();
    protected LayoutInflater inflater;

    protected LinkedList<T> list = new LinkedList<T>();

    @Override
    public int getCount() {
        // Guards against a null list passed in through setItems.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return null;
    }

    public void addItem(T entity) {
        list.add(entity);
        notifyDataSetChanged();
    }
    public void addItems(final ArrayList<T> list) {
        // A null argument throws, and no notification is sent.
        this.list.addAll(list);
    }

    /**
     * Keeps the caller's own instance rather than copying it, so later changes to that list show
     * in the adapter; a null list makes getCount return 0.
     */
    public void setItems(final LinkedList list) {
        this.list = list;
    }

    public LinkedList getList() {
        return list;
    }

    public void addFirstItem(T entity) {
        list.addFirst(entity);
        notifyDataSetChanged();
    }

    public void removeItem(final T entity) {
        // Removes only the first element equal to entity.
        list.remove(entity);
        notifyDataSetChanged();

    }
    public void clearItem(){
        list.clear();
        notifyDataSetChanged();
    }

    public void onSaveData(Bundle savedInstanceState) {

    }

    public void onRestoreData(Bundle savedInstanceState) {

    }

}

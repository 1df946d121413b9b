/*
 * ViewPager2 adapter whose pages are identified by the Integer values in data. Each value's
 * hashCode, which for an Integer equals the value itself, serves as the page's stable id, and
 * containsItem scans the list for it.
 */
package com.vallalor.common.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {

    /**
     * Held by reference, not copied; two equal values would give two pages the same id.
     */
    protected ArrayList<Integer> data;

    public BaseFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
        super(fragmentActivity);
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Integer integer : data) {
            if (integer.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}

/*
 * Pages of the first-start guide: one full-size picture per drawable id, in the given order.
 */
package com.vallalor.digitalcard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Each page is a bare ImageView built in code, with no layout file, and it is also the key object
 * that PagerAdapter tracks for that page.
 */
public class GuideAdapter extends PagerAdapter {

    private List<Integer> picList;

    public GuideAdapter(List<Integer> picList) {
        this.picList = picList;
    }

    @Override
    public int getCount() {
        // The page count follows the list it was given, read again on each call, so the list must
        // not be null.
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough to
        // match a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(picList.get(position));
        // The view has to be attached to the container here before it is returned; MATCH_PARENT
        // makes the picture fill the pager.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}

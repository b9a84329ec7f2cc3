/*
 * A pager adapter that builds each page by reflection from a list of classes and hands the page
 * its item through fragment arguments. Built pages are cached by position in a SparseArray. Both
 * getItem and instantiateItem fill the cache, so a later getItem for that position returns the
 * same instance, including a fragment the FragmentManager restored from saved state instead of one
 * created here.
 */
package org.mp.foundation.photoViewer;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of DragViewActivity: page i is an instance of fragmentClasses[i] showing items[i]
 * (passed as the "imageInfo" argument with its "position"). getItem gives the same fragment for
 * a position while it lives, so the activity can reach the shown page.
 */
public class BaseFragment extends FragmentStatePagerAdapter {

    public static final String ARG_ITEM = "imageInfo";
    public static final String ARG_POSITION = "position";

    /**
     * Raw lists: element i must be a Class of a Fragment with an accessible no-argument
     * constructor, and it pairs with element i of items.
     */
    private final ArrayList fragmentClasses;
    private final ArrayList items;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public BaseFragment(FragmentManager fm, ArrayList fragmentClasses, ArrayList items) {
        super(fm);
        // Null lists become empty ones, so getCount returns 0 instead of throwing.
        this.fragmentClasses = fragmentClasses != null ? fragmentClasses : new ArrayList();
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached page is returned before anything new is created, so each position keeps one
        // instance while it is in the cache.
        Fragment page = pages.get(position);
        if (page != null) {
            return page;
        }
        try {
            Class<?> type = (Class<?>) fragmentClasses.get(position);
            // Any reflection failure, such as an abstract class or no no-argument constructor, is
            // rethrown as IllegalStateException carrying the position and the original cause.
            page = (Fragment) type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create page " + position, e);
        }
        Bundle args = new Bundle();
        Object item = items.get(position);
        // An item that is not Parcelable is not passed, and the page then gets only its position.
        if (item instanceof Parcelable) {
            args.putParcelable(ARG_ITEM, (Parcelable) item);
        }
        args.putInt(ARG_POSITION, position);
        page.setArguments(args);
        pages.put(position, page);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        // The cache stores whatever the superclass returns, which may be a restored fragment and
        // not the one getItem built.
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        // The smaller list decides; for example 5 items and 3 classes give 3 pages, so getItem
        // never indexes past the end of either list.
        return Math.min(items.size(), fragmentClasses.size());
    }
}

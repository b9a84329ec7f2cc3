package org.mp.foundation.photoViewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of DragViewActivity showing one item (the "imageInfo" argument): it inflates
 * getLayoutId() into rootView and lets the subclass bind it. Subclasses name their picture view
 * through getDragView() or getDisplayView(), and bind through initView() or onBindViews().
 */
public abstract class PhotoViewerFragment<T> extends BaseActivity {

    protected View rootView;
    /** The page's item; the subclasses read it as imageInfo, data or item. */
    protected T imageInfo;
    protected T data;
    protected T item;
    protected int pagePosition = -1;

    protected abstract int getLayoutId();

    /** Called when the picture has been shown. */
    public abstract void onPhotoLoaded();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            imageInfo = (T) args.getParcelable(BaseFragment.ARG_ITEM);
            data = imageInfo;
            item = imageInfo;
            setPosition(args.getInt(BaseFragment.ARG_POSITION, -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    /** Binds the views of rootView; by default through onBindViews(). */
    public void initView() {
        onBindViews();
    }

    public void onBindViews() {
    }

    public void setPosition(int position) {
        this.pagePosition = position;
    }

    /** The page at this position became the shown page. */
    public void onPageChanged(int position) {
    }

    public View getDisplayView() {
        return null;
    }

    public View getDragView() {
        return getDisplayView();
    }

    @Override
    public View getScaleView() {
        return getDragView();
    }

    @Override
    public void onPageShown() {
        onPageChanged(pagePosition);
    }
}

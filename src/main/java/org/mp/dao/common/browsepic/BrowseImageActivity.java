/*
 * Full-screen image browser that pages through a list of ImageInfo passed in the Intent, with
 * subclasses supplying each page's fragment and any extra images. onCreate reads the extras and
 * builds a FragmentStatePagerAdapter whose page count follows the shared images list. After the
 * first layout it starts the shown fragment's enter animation and attaches loading listeners for
 * both ends of the pager. Those listeners call the abstract loaders off the main thread and then
 * append or prepend the results and refresh the adapter. Back and close play the shown fragment's
 * zoom-out before finishing, unless its image failed to display.
 */
package org.mp.dao.common.browsepic;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teldetix.aclib.bean.ImageInfo;
import com.mindmatrix.mp.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.ui.widget.LoadingViewPager;

public abstract class BrowseImageActivity extends BaseActivity {

    protected ArrayList<ImageInfo> images;
    protected LoadingViewPager viewPager;
    /**
     * Starting page from the "currentIndex" extra (0 when absent); the header loader shifts it
     * when images are prepended.
     */
    protected volatile int currentIndex;

    private FragmentManager fragmentManager;
    private ImagePagerAdapter pagerAdapter;

    @Override
    protected void onInitialize() {
    }

    /**
     * Falls back to an immediate finish when the pager index is past the list or the shown image
     * failed to display. Otherwise it clears the fragment's background and finishes only when the
     * exit animation ends, so the activity stays on screen while it zooms out.
     */
    public void closeWithZoomOut() {
        int curIndex = viewPager.getCurrentItem();
        if (curIndex >= images.size() || images.get(curIndex).isDisplayFailed()) {
            finishWithoutAnimation();
            return;
        }
        BrowsePicFragment fragment = pagerAdapter.getPrimaryFragment();
        fragment.setBackground(0);
        fragment.exitWithAnimation(new SmoothImageView.ExitListener() {
            @Override
            public void onAnimationEnd(SmoothImageView.TransitionInfo info) {
                finishWithoutAnimation();
            }
        });
    }

    private void finishWithoutAnimation() {
        // Passing 0 for both animations after finish() suppresses the window transition, so only
        // the in-fragment zoom is seen.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the zoom-out path instead of the default finish.
        closeWithZoomOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_browse_image);
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        images = getIntent().getParcelableArrayListExtra("imageInfo");
        // A missing or empty list ends the activity before any view or adapter is set up.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.vp_browse);
        viewPager.setNoScroll(false);
        pagerAdapter = new ImagePagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // Selects the starting page before the first layout, so the pager populates around it.
        viewPager.setCurrentItem(currentIndex);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup below runs only once. By this point the pager has
                // laid out its pages and setPrimaryItem has recorded the shown fragment. Edge
                // loading is attached only after the enter animation is prepared.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                BrowsePicFragment primaryFragment = pagerAdapter.getPrimaryFragment();
                primaryFragment.setupEnterAnimation();
                viewPager.setHeaderOnLoadingListener(new HeaderLoadingListener());
                viewPager.setTailOnLoadingListener(new TailLoadingListener());
            }
        });
    }

    /**
     * The adapter casts the shown page to BrowsePicFragment, so every returned fragment must be
     * one.
     */
    protected abstract Fragment createFragment(int position);

    /**
     * Runs on an io thread with a copy of the list. A null result ends the stream with no
     * callback, so the list stays unchanged and loadingFinish is not called. An empty list ends
     * tail loading through hasMore(false).
     */
    protected abstract List loadTailImages(List images);

    protected abstract List loadHeadImages(List images);

    /**
     * Its page count reads the shared images list directly, so any change to that list must be
     * followed by notifyDataSetChanged on the main thread.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private BrowsePicFragment primaryFragment;

        public BrowsePicFragment getPrimaryFragment() {
            return primaryFragment;
        }

        private ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return the Fragment associated with a specified position.
         */
        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        // Forces every page to be recreated when the data set changes
        @Override
        public int getItemPosition(Object object) {
            // As a result, after a prepend, pages are rebuilt through createFragment rather than
            // reusing fragments made for old positions.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Stored before calling super. getPrimaryFragment returns null until the pager has
            // called this at least once.
            primaryFragment = (BrowsePicFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }


    /**
     * Appends whatever loadTailImages returns to the end of the list when the pager reports
     * loading at its last page.
     */
    private class TailLoadingListener extends LoadingViewPager.LoadingListener {
        @Override
        public void beganLoading() {
            final List<ImageInfo> snapshot = new ArrayList<>(images);
            Flowable.create(new FlowableOnSubscribe() {
                @Override
                public void subscribe(FlowableEmitter emitter) {
                    // Runs on an io thread and is handed a copy of the list, taken on the main
                    // thread.
                    List<ImageInfo> result = loadTailImages(snapshot);
                    if (result == null) {
                        emitter.onComplete();
                        return;
                    }
                    emitter.onNext(result);
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<ImageInfo>, List<ImageInfo>>() {
                        @Override
                        public List<ImageInfo> apply(List<ImageInfo> imageInfos) {
                            for (ImageInfo item : imageInfos) {
                                // Each loaded item gets an empty Rect as its bounds. This still
                                // runs on the io thread, because observeOn comes after the map.
                                item.setBounds(new Rect());

                            }
                            return imageInfos;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<List<ImageInfo>>() {
                        @Override
                        public void accept(List<ImageInfo> imageInfos) {
                            // An empty result marks the tail as exhausted. Unlike a non-empty
                            // result, it does not call loadingFinish.
                            if (imageInfos.size() == 0) {
                                hasMore(false);
                            } else {
                                images.addAll(imageInfos);
                                pagerAdapter.notifyDataSetChanged();
                                loadingFinish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On a loader failure the list is left as it was and only the loading
                            // state ends.
                            loadingFinish();
                        }
                    });
        }
    }

    private class HeaderLoadingListener extends LoadingViewPager.LoadingListener {
        @Override
        public void beganLoading() {
            // Copied on the main thread for the same reason as the tail loader: the io thread must
            // not read images while it is being changed.
            final List<ImageInfo> snapshot = new ArrayList<>(images);
            Flowable.create(new FlowableOnSubscribe() {
                @Override
                public void subscribe(FlowableEmitter emitter) {
                    List<ImageInfo> result = loadHeadImages(snapshot);
                    if (result == null) {
                        emitter.onComplete();
                        return;
                    }
                    emitter.onNext(result);
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<ImageInfo>, List<ImageInfo>>() {
                        @Override
                        public List<ImageInfo> apply(List<ImageInfo> imageInfos) {
                            for (ImageInfo item : imageInfos) {
                                item.setBounds(new Rect());
                            }
                            return imageInfos;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<List<ImageInfo>>() {
                        @Override
                        public void accept(List<ImageInfo> imageInfos) {
                            if (imageInfos.size() == 0) {
                                hasMore(false);
                                return;
                            }
                            // Prepending shifts every current index. If index 2 is shown and 3
                            // images arrive, that image moves to index 5, so currentIndex becomes
                            // 5.
                            images.addAll(0, imageInfos);
                            // Keep the same image shown after prepending
                            currentIndex = viewPager.getCurrentItem() + imageInfos.size();
                            pagerAdapter.notifyDataSetChanged();
                            // Called after notifyDataSetChanged so that the page count already
                            // includes the prepended items when the new index is applied.
                            viewPager.setCurrentItem(currentIndex);
                            loadingFinish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors leave the list and the current page unchanged.
                            loadingFinish();
                        }
                    });
        }
    }

}

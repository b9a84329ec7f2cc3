/*
 * Shows a full-screen, swipeable photo viewer that closes when a page is dragged away. launch
 * hands the caller's PhotoSource over through two static maps keyed by the opening Activity, so
 * only the start page index travels in the Intent. On create, init claims an opener entry, builds
 * the fragment adapter from the source and shows the start page. As pages settle, the page's scale
 * view and the matching thumbnail's screen bounds go to the DragViewLayout, which reports drag
 * status back here. onDestroy hands back or removes the map entries.
 */
package org.mp.foundation.photoViewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.mp.foundation.R;
import org.mp.foundation.language.LanguageHelper;

/***
 * 图片浏览器：可拖动关闭的全屏图片查看页面，通过 open 打开
 */
public class DragViewActivity extends AppCompatActivity implements DragViewLayout.DragStatusListener, DragViewLayout.CurViewListener, ViewPager.OnPageChangeListener {
    private DragViewLayout dragLayout; // 拖动布局

    public DragViewPage viewPager; // 切换
    public ImageView bgImage; // 背景圖
    /**
     * Index of the page shown; read from the Intent, then updated whenever scrolling settles on a
     * page.
     */
    public int currentPosition;// 当前页面
    public BaseFragment adapter; //Fragment
    private Handler handler;

    /***
     * 提供图片浏览所需的数据与回调: the pages' data, the fragment class of each page and the
     * thumbnails the pages open from
     */
    public interface PhotoSource {
        ArrayList getImageInfos();

        boolean isLooping();

        ArrayList getFragmentClasses();

        ArrayList getListView();

        void init();

        void onPageSelected(int position);
    }

    /**
     * Source for this page, looked up in pendingItems under contextKey in init; if none is found,
     * init finishes the page.
     */
    PhotoSource debugItem = null;

    /**
     * Stores the page index under the key onCreate reads, which falls back to page 0 when it is
     * missing.
     */
    protected static Intent putPosition(Intent intent, int position) {
        intent.putExtra("currentPosition", position); //所有标题+图片的 当前position
        return intent;
    }

    /**
     * Sources handed over by launch, keyed by the opening Activity; set back to null once the last
     * entry is removed.
     */
    static Map pendingItems;
    /**
     * Maps each opening Activity to the viewer page that took its source, or to null while no page
     * has claimed it yet.
     */
    private static Map activeActivities;
    private Context contextKey;// 打开此页面的 activity

    /***
     * 打开图片浏览页面
     * @param activity
     * @param pos
     * @param debugItem
     */
    public static void launch(final Activity activity, int pos, PhotoSource debugItem) {
        if (activeActivities == null) {
            activeActivities = new HashMap();
        }
        // Registered as unclaimed, so the viewer created next can find this opener in init.
        activeActivities.put(activity, null);
        if (pendingItems == null) {
            pendingItems = new HashMap();
        }
        pendingItems.put(activity, debugItem);
        Intent intent = new Intent(activity, DragViewActivity.class);
        intent = putPosition(intent, pos);//点击的位置 第几页
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /***
     * 取得打开方传入的数据并初始化 viewpager
     */
    public void init() {
        // Claims one opener still mapped to null, recording this page as its viewer and keeping
        // the key in contextKey; if no entry is unclaimed, contextKey stays null.
        if (activeActivities != null && activeActivities.containsValue(null)) {
            for (Context k : (Set<Context>) activeActivities.keySet()) {
                if (activeActivities.get(k) == null) {
                    activeActivities.put(k, this); //记录本页面
                    contextKey = k;
                    break;
                }
            }
        }

        if (pendingItems == null) {
            finish();
            return;
        }

        debugItem = (PhotoSource) pendingItems.get(contextKey); //debugItem <--- pendingItems
        if (debugItem == null) {
            finish(); //debugItem 如果没有数据关闭
            return;
        }

        adapter = new BaseFragment(getSupportFragmentManager(), debugItem != null ? debugItem.getFragmentClasses() : null, debugItem != null ? debugItem.getImageInfos() : null);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition); //当前第几页
        viewPager.addOnPageChangeListener(this); //本类ViewPager.OnPageChangeListener
        // setCurrentItem ran before this class was added as a listener, so the first selection is
        // sent by hand after the first layout pass; the listener removes itself so it runs once.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onPageSelected(currentPosition);
            }
        });
        if (debugItem != null) {
            // The source's own init runs last, after the adapter and start page are in place.
            debugItem.init(); //debugItem
        }
    }

    /**
     * Screen bounds of a view; for example, a thumbnail drawn at (40, 300) sized 200 by 150 gives
     * left 40, top 300, width 200, height 150.
     */
    public DragViewLayout.ImageBean toImageBean(View view) { //imagebean 是在 DragViewLayout 内部类里面定义的
        if (view == null) {
            return null;
        }
        DragViewLayout.ImageBean bean = new DragViewLayout.ImageBean();
        int[] location = new int[2];
        view.getLocationOnScreen(location); //当前位置的坐标轴
        bean.left = location[0]; //左 横坐标
        bean.top = location[1]; //上 纵坐标
        bean.width = view.getWidth();
        bean.height = view.getHeight();
        return bean;
    }

    public void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Closing goes through dragLayout.
        dragLayout.close(); //dragviewlayout
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Must come first: this id is put on the window, and dragLayout, looked up next, is the
        // parent every other layout id is inflated into.
        setContentView(R.layout.dragview_);
        dragLayout = findViewById(R.id.dragLayout);
        bgImage = findViewById(R.id.bgimg);
        dragLayout.setOnDrawerStatusListener(this); //this
        dragLayout.setOnCurViewListener(this);
        dragLayout.setOnDrawerOffsetListener(new DragViewLayout.DrawerOffsetListener() {
            @Override
            public void onDrawerOffset(float offset) {
            }
        });
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setDragViewLayout(dragLayout);
        setDragView(viewPager);
        setBackground(android.R.color.black);
        // Runs last, since it needs viewPager, dragLayout and currentPosition already set.
        init();
    }

    public void releaseResources() { //空实现，在 onDestroy 中调用
    }

    @Override
    public void onDestroy() { //内部先内存释放
        super.onDestroy();
        dragLayout.release();
        dragLayout.recycle();
        dragLayout.destroy();
        releaseResources();
        handler = null;
        debugItem = null;
        // Created again for a new configuration: the claim is given up and the item kept, so the
        // new page claims them in init().
        if (isChangingConfigurations() && activeActivities != null && contextKey != null) {
            activeActivities.put(contextKey, null);
            return;
        }
        // Otherwise this page's claim is removed, and the map is dropped to null when empty.
        if (activeActivities != null && activeActivities.containsValue(this)) {
            for (Context k : (Set<Context>) activeActivities.keySet()) {
                if (activeActivities.get(k) == this) {
                    activeActivities.remove(k);
                    if (activeActivities.size() == 0) {
                        activeActivities = null;
                    }
                    break;
                }
            }
        }
        // The opener's source is removed as well, so a later launch from the same Activity stores
        // a fresh one.
        if (pendingItems != null && pendingItems.containsKey(contextKey)) {
            pendingItems.remove(contextKey);
            if (pendingItems.size() == 0) {
                pendingItems = null;
            }
        }
    }

    public void setBackground(int resId) {
        // resId must be a color resource, as with android.R.color.black in onCreate.
        bgImage.setBackgroundColor(getResources().getColor(resId));
    }


    @Override
    public void onDragStatus(int status) {
        // Status 1 closes the viewer; every status, 1 included, is also passed to the current
        // page's fragment, which must be a BaseActivity.
        if (status == 1) {
            finishActivity();
        }
        ((BaseActivity) adapter.getItem(currentPosition)).onDragStatus(status);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // Replaces every field with the base context's configuration, then puts back the
            // uiMode from the override, so uiMode is the only override value kept.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LanguageHelper.applyLocal before it is attached.
        super.attachBaseContext(LanguageHelper.applyLocal(newBase));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 means a page is at rest: moving from page 2 to 3 reports position 2, offset 0.4
        // and sets the stop flag; settling reports position 3, offset 0, making 3 current.
        if (positionOffset == 0.0f) { // 滑动停止在某一页
            dragLayout.setStop(false);
            currentPosition = position;
            BaseActivity sliding = (BaseActivity) adapter.getItem(position);
            dragLayout.setScaleView(sliding.getScaleView());
            sliding.onPageShown();
            // The thumbnail list is read at the page index, so it must hold an entry for every
            // page position.
            dragLayout.setStartView(toImageBean(debugItem == null || debugItem == null || debugItem.getListView() == null ? null : (View) debugItem.getListView().get(currentPosition)));
            // A DraggableScaleView also gets the drag layout, so that page's scale view is tied to
            // the same dragLayout.
            if (sliding.getScaleView() instanceof DraggableScaleView) {
                ((DraggableScaleView) sliding.getScaleView()).setDragViewLayout(dragLayout);
            }
            return;
        }
        // Set on every frame while the pager is between pages.
        dragLayout.setStop(true);
    }

    @Override
    public void onPageSelected(int position) {
        // Forwarded to the source; before init has found one, nothing is done.
        if (debugItem != null) {
            debugItem.onPageSelected(position);
        }
    }

    /**
     * 加载 layout：dragview_ 作为本页面布局，其余加载到拖动布局内
     *
     * @param layoutID
     */
    @Override
    public void setContentView(int layoutID) {
        // Only dragview_ becomes the window content; any other layout is inflated as children of
        // dragLayout, which must already be set.
        if (layoutID == R.layout.dragview_) {
            super.setContentView(layoutID);
        } else {
            LayoutInflater.from(this).inflate(layoutID, dragLayout, true);
        }
    }

    public void setDragView(View dragView) {
        dragLayout.setDragView(dragView);
    }

    @Override
    public DragViewLayout.ImageBean getStartImageBean() {
        if (debugItem != null) {
            // Same thumbnail lookup as onPageScrolled, giving DragViewLayout the screen bounds of
            // the item for the current page.
            return toImageBean(debugItem == null || debugItem == null || debugItem.getListView() == null ? null : (View) debugItem.getListView().get(currentPosition));
        }
        return null;
    }

    /**
     * Same as launch.
     */
    public static void start(Activity activity, int pos, PhotoSource source) {
        launch(activity, pos, source);
    }

    /** A tap on a page's "expired" notice closes the viewer like back does. */
    public void onExpiredViewClick() {
        onBackPressed();
    }

    /**
     * Finishes like finishActivity, with the window transition turned off.
     */
    public void exitActivity() {
        finish();
        overridePendingTransition(0, 0);
    }
}

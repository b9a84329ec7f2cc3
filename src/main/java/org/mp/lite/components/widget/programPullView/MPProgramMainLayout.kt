/*
 * A FrameLayout that, once attached, searches its descendants for a RecyclerView and listens to
 * its scroll events. It prefers a list nested inside a ViewPager2 page. When scrolling stops, or
 * the list can no longer scroll up, it shifts itself back so its top matches the parent
 * MPMainPullViewGroup's paddingTop and calls setOpen(false) on that parent. Setup retries every
 * 500 ms until a list is found. Detaching removes the listener and clears all state, so a later
 * attach sets up again.
 */
package org.mp.lite.components.widget.programPullView

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class MPProgramMainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Stops setupScrollListener from adding a second listener; it is set only after a RecyclerView
     * is found and cleared on detach.
     */
    private var listenerAttached = false

    companion object

    /**
     * With a ViewPager2 present, takes the first RecyclerView under it (the pager's own) and
     * returns the first different RecyclerView inside one of its children, a list within a page.
     * Otherwise it falls back to the first RecyclerView anywhere under parent, which may be the
     * pager's own list.
     */
    private fun findRecyclerView(parent: View): RecyclerView? {
        findViewOfType(parent, ViewPager2::class.java)?.let { viewPager2 ->
            findViewOfType(viewPager2, RecyclerView::class.java)?.let { rv ->
                for (i in 0 until (rv as RecyclerView).childCount) {
                    val childView = rv.getChildAt(i)
                    val r = findViewOfType(childView, RecyclerView::class.java)
                    if (null != r && r != rv) {
                        return r as RecyclerView
                    }
                }
            }
        }
        return findViewOfType(parent, RecyclerView::class.java) as? RecyclerView
    }

    /**
     * Pre-order depth-first search: returns parent itself if it matches clazz, otherwise the first
     * match in child order, or null.
     */
    private fun findViewOfType(parent: View, clazz: Class<*>): View? {
        if (clazz.isInstance(parent)) {
            return parent
        }

        if (parent is ViewGroup) {
            for (i in 0 until parent.childCount) {
                val childView = parent.getChildAt(i)
                val vp2 = findViewOfType(childView, clazz)
                if (null != vp2) {
                    return vp2
                }
            }
        }
        return null
    }

    private fun setupScrollListener() {
        if (listenerAttached) {
            Log.d("MPProgramMainLayout", "已经设置过监听器，跳过")
            return
        }

        // Children may not exist yet, so a miss reschedules the search in 500 ms with no retry
        // limit.
        val rv = findRecyclerView(this)
        if (rv == null) {
            Log.w("MPProgramMainLayout", "未找到RecyclerView，延迟重试")
            // 延迟重试
            postDelayed({ setupScrollListener() }, 500)
            return
        }

        recyclerView = rv
        listenerAttached = true
        Log.d("MPProgramMainLayout", "成功找到RecyclerView并设置监听: $rv")

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.d("MPProgramMainLayout", "RecyclerView onScrollStateChanged: newState=$newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posting runs the reset after the current scroll callback has returned.
                    Log.d("MPProgramMainLayout", "RecyclerView滚动停止，延迟重置父布局位置")
                    // 延迟重置
                    post { resetParentPosition() }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.d("MPProgramMainLayout", "RecyclerView onScrolled: dx=$dx, dy=$dy")
                // 检测是否滚动到顶部（不能再向上滚动）
                if (!recyclerView.canScrollVertically(-1)) {
                    Log.d(
                        "MPProgramMainLayout",
                        "RecyclerView已到顶部，重置父布局位置"
                    )
                    resetParentPosition()
                }
            }
        }
        recyclerView?.addOnScrollListener(scrollListener!!)
    }

    // 重置父布局位置
    fun resetParentPosition() {
        (parent as? MPMainPullViewGroup)?.let { parentGroup ->
            // 计算正确的位置：paddingTop
            val correctTop = parentGroup.paddingTop
            // Runs only when the direct parent is an MPMainPullViewGroup; top is this view's
            // offset inside it.
            val currentTop = top

            Log.d(
                "MPProgramMainLayout",
                "resetParentPosition: currentTop=$currentTop, expectedTop=$correctTop, diff=${currentTop - correctTop}"
            )

            // 只有当位置不正确时才移动
            if (abs(currentTop - correctTop) > 1) {  // 允许1px的误差
                // Gaps of 1 px or less are ignored. Example: paddingTop 20 and top 320 give a diff
                // of 300, so offsetTopAndBottom(-300) moves top to 20 without a layout pass.
                Log.d("MPProgramMainLayout", "位置不正确，执行重置")
                // 使用offsetTopAndBottom移动View
                offsetTopAndBottom(correctTop - currentTop)
                // 重置open状态
                parentGroup.setOpen(false)
                // 强制重绘父布局
                parentGroup.invalidate()
                Log.d("MPProgramMainLayout", "重置完成，新的top=${top}")
            } else {
                Log.d("MPProgramMainLayout", "位置已正确，无需重置")
            }
        }
    }

    override fun onAttachedToWindow() {
        // The 300 ms delay gives child views time to be added before the first search.
        super.onAttachedToWindow()
        // 延迟执行，确保子View已经加载完成
        postDelayed({ setupScrollListener() }, 300)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener means the RecyclerView keeps no callback into this detached
        // layout; clearing the flag lets the next attach search again.
        scrollListener?.let { listener ->
            recyclerView?.removeOnScrollListener(listener)
        }
        recyclerView = null
        scrollListener = null
        listenerAttached = false
    }
}

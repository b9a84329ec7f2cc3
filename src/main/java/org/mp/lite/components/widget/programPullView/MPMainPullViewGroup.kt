/*
 * Hosts a pull-down gesture in which an MPProgramMainLayout child is dragged downward with
 * ViewDragHelper to uncover an MPProgram child behind it, with an MPPullHeaderMaskView drawn in
 * the gap between them. onInterceptTouchEvent feeds each event to the helper and takes over a
 * gesture only for a mostly vertical downward move that checkCanPullDown allows, which needs the
 * feature enabled, the group closed, the main layout near its top and the page's list scrolled to
 * its top. onTouchEvent keeps feeding the helper and, while open, moves the layout itself on an
 * upward swipe to close it. DragCallback damps and clamps the drag, scales the MPProgram and lays
 * out the mask as the layout moves, and snaps to the nearer end when the helper goes idle. The
 * open, isDragging, isClosing and lastTouchY flags are shared by these paths, and computeScroll
 * must keep calling continueSettling for any smoothSlideViewTo animation to advance.
 */
package org.mp.lite.components.widget.programPullView

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.abs
import kotlin.math.min

class MPMainPullViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object

    /**
     * Created with sensitivity 0.5 and DragCallback; it is a var because resetState replaces it,
     * which drops any drag or settle in progress.
     */
    var viewDragHelper: ViewDragHelper = ViewDragHelper.create(this, 0.5f, DragCallback())
    /**
     * Created lazily by ensureHeaderMaskView and removed again by resetState; onLayout skips it
     * because onViewPositionChanged places it by hand.
     */
    var headerMaskView: MPPullHeaderMaskView? = null
    /**
     * Set by the thresholds in onViewPositionChanged, by the idle snap, by setOpen, by resetState
     * and by the large-drift reset on ACTION_DOWN.
     */
    private var open = false
    /**
     * When false, onInterceptTouchEvent and onTouchEvent return false at once and checkCanPullDown
     * refuses, so no pull can start.
     */
    var enableMiniAppPull = false
    /**
     * Gates applyStatusBarStyle; while false, opening and closing leave the status and navigation
     * bars alone.
     */
    var enableStatusBarSwitch = false
    /**
     * Subtracted from measuredHeight to give the fully open top of the main layout; with height
     * 2000 and a value of 0, the open top is 2000.
     */
    var NAVIGAATION_HEIGHT = 0
        private set

    /**
     * Invoked only when open flips from false to true inside onViewPositionChanged, not when the
     * idle snap or setOpen sets it.
     */
    private var miniAppVisibleCallback: (() -> Unit)? = null

    /**
     * downX and downY hold the ACTION_DOWN point, so each ACTION_MOVE can measure its direction
     * against the start of the gesture.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * The value returned by onInterceptTouchEvent; it is cleared on DOWN, UP and CANCEL and set
     * only by a qualifying downward move.
     */
    private var shouldIntercept = false
    /**
     * Once true, later moves in the same gesture keep intercepting without calling
     * checkCanPullDown again, so a list that becomes scrollable mid-drag does not stop the pull.
     */
    private var isDragging = false

    /**
     * Baseline for the upward close swipe that onTouchEvent handles while open; it is zeroed after
     * UP or CANCEL and on idle.
     */
    private var lastTouchY = 0f

    /**
     * Set by closeToMainPage; while true, onTouchEvent consumes events without passing them to the
     * helper, until STATE_IDLE or the restore branch on UP clears it.
     */
    private var isClosing = false

    init {
        setBackgroundColor(Color.parseColor("#1f1f1f"))
    }

    fun isOpen(): Boolean = open

    fun setOpen(open: Boolean) {
        // Only stores the flag; it moves no view and does not touch the mask or the status bar.
        this.open = open
    }

    fun setOnMiniAppVisible(callback: () -> Unit) {
        miniAppVisibleCallback = callback
    }

    inner class DragCallback : ViewDragHelper.Callback() {
        /**
         * Only the main layout may be captured. When open it is captured without checks so that it
         * can be dragged back; otherwise checkCanPullDown decides.
         */
        override fun tryCaptureView(view: View, pointerId: Int): Boolean {
            if (view !is MPProgramMainLayout) {
                Log.d("MPMainPullViewGroup", "tryCaptureView: 不是主界面，不捕获")
                return false
            }

            if (isOpen()) {
                Log.d("MPMainPullViewGroup", "tryCaptureView: 小程序已展开，允许捕获")
                return true
            }

            val canPull = checkCanPullDown()
            Log.d("MPMainPullViewGroup", "tryCaptureView: checkCanPullDown结果=$canPull")
            return canPull
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            Log.d(
                "MPMainPullViewGroup",
                "onViewReleased: top=${releasedChild.top}, isOpen=${isOpen()}, yvel=$yvel"
            )

            // Progress is only logged here; with height 2000, a navigation height of 0 and
            // paddingTop 100, the range is 1900, and a top of 1050 gives (950 / 1900) * 100 = 50%.
            val maxTranslateY = measuredHeight - NAVIGAATION_HEIGHT - paddingTop
            val currentTranslate = releasedChild.top - paddingTop
            val progress =
                (currentTranslate.toFloat() / maxTranslateY.toFloat() * 100).coerceIn(0f, 100f)
            val hasVibrated = headerMaskView?.isVibrator() ?: false

            Log.d(
                "MPMainPullViewGroup",
                "onViewReleased: progress=${progress}%, hasVibrated=$hasVibrated, currentTop=${releasedChild.top}, paddingTop=$paddingTop"
            )

            // The target depends only on the mask's vibrator flag, not on progress or on yvel, so
            // a fast fling without that flag still returns to paddingTop.
            val targetTop = if (hasVibrated) {
                Log.d("MPMainPullViewGroup", "onViewReleased: 震动已触发，展开到底部进入小程序")
                measuredHeight - NAVIGAATION_HEIGHT
            } else {
                Log.d(
                    "MPMainPullViewGroup",
                    "onViewReleased: 震动未触发，收起回顶部，targetTop=$paddingTop"
                )
                paddingTop
            }
            val slideResult = viewDragHelper.smoothSlideViewTo(
                releasedChild,
                0,
                targetTop
            )
            Log.d(
                "MPMainPullViewGroup",
                "onViewReleased: smoothSlideViewTo返回=$slideResult, targetTop=$targetTop"
            )
            // A true result means a settle has started; the invalidate leads to computeScroll,
            // which steps the animation on each frame.
            if (slideResult) {
                ViewCompat.postInvalidateOnAnimation(this@MPMainPullViewGroup)
            } else {
                Log.w("MPMainPullViewGroup", "onViewReleased: smoothSlideViewTo返回false，直接设置状态")
                // When no settle starts and the layout should close but sits away from paddingTop,
                // it is moved there directly.
                if (!hasVibrated && releasedChild.top != paddingTop) {
                    releasedChild.offsetTopAndBottom(paddingTop - releasedChild.top)
                    invalidate()
                }
            }
        }

        override fun onViewPositionChanged(
            changedView: View, left: Int, top: Int, dx: Int, dy: Int
        ) {
            val currentTop = changedView.top
            val topDiff = kotlin.math.abs(top - currentTop)
            if (topDiff > 500) {
                Log.e(
                    "MPMainPullViewGroup",
                    "onViewPositionChanged: 检测到异常跳跃！top=$top, currentTop=$currentTop, diff=$topDiff, 强制修正"
                )
                changedView.offsetTopAndBottom(currentTop - changedView.top)
                return
            }
            // The mask must exist before the block below lays it out; on the first move after
            // resetState this creates it again.
            ensureHeaderMaskView()

            // Takes the first MPProgram child in index order; if there is none, the scale updates
            // below are skipped through the safe calls.
            var mpProgram: MPProgram? = null
            var childIndex = 0
            while (childIndex < childCount) {
                val childAt = getChildAt(childIndex)
                if (childAt is MPProgram) {
                    mpProgram = childAt
                    break
                }
                childIndex++
            }
            // Fraction of the open distance measured from 0, not from paddingTop: with an open top
            // of 2000, top 1000 gives 0.5, and so a scale of 0.5 * 0.2 + 0.8 = 0.9.
            val progress =
                top.toFloat() / (measuredHeight - NAVIGAATION_HEIGHT).toFloat()
            changedView.scaleX = 1f
            changedView.scaleY = 1f
            mpProgram?.translationY = 0f
            // The MPProgram grows from 80% at top 0 to 100% at the open end around its centre
            // pivot; with paddingTop 100, the closed scale is 0.81.
            val minimizeScale = progress * 0.2f + 0.8f
            mpProgram?.scaleX = minimizeScale
            mpProgram?.scaleY = minimizeScale
            mpProgram?.pivotX = ((mpProgram?.width ?: 0) / 2).toFloat()
            mpProgram?.pivotY = ((mpProgram?.height ?: 0) / 2).toFloat()

            headerMaskView?.apply {
                // Inside apply, the unqualified measuredHeight, measuredWidth and paddingTop
                // belong to the mask view, while top is still the callback parameter and
                // NAVIGAATION_HEIGHT still belongs to this group.
                setMaxHeight(measuredHeight / 3)
                // The mask spans from its own paddingTop down to the main layout's new top, so it
                // covers the gap the drag has uncovered.
                layout(0, paddingTop, measuredWidth, top)

                val totalDistance = this.measuredHeight - NAVIGAATION_HEIGHT - paddingTop
                val currentDistance = top - paddingTop
                // Percentage of the mask-based distance, clamped to 0 to 100 so that tops outside
                // the range cannot push the mask past its ends.
                var p = (currentDistance.toFloat() / totalDistance.toFloat() * 100).coerceIn(0f, 100f)

                setProgressWithOffset(
                    p, measuredHeight - (NAVIGAATION_HEIGHT + paddingTop)
                )
            }

            val wasOpen = isOpen()
            // Open means more than 10 px below paddingTop and either past half the open top or
            // within 10 px of it. With an open top of 2000, top 900 gives false, 1200 gives true
            // and 1995 gives true.
            open = top > paddingTop + 10 &&
                    !(top < (measuredHeight - NAVIGAATION_HEIGHT - 10) && top <= (measuredHeight - NAVIGAATION_HEIGHT) / 2)
            // The status bar style and the callback fire only on a change of state, not on every
            // pixel of movement.
            if (wasOpen != isOpen()) {
                applyStatusBarStyle(isOpen())
                if (isOpen()) {
                    miniAppVisibleCallback?.invoke()
                }
            }
            if (isOpen()) {
                headerMaskView?.visibility = View.GONE
            } else {
                headerMaskView?.visibility = View.VISIBLE
            }
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            Log.d(
                "MPMainPullViewGroup",
                "onViewDragStateChanged: state=$state, isOpen=${isOpen()}, isDragging=$isDragging, isClosing=$isClosing"
            )
            // When the helper stops, the layout is snapped to the nearer end. With paddingTop 100
            // and an open top of 2000, top 1200 is 1100 from the closed end and 800 from the open
            // end, so it opens; a tie also opens.
            if (state == ViewDragHelper.STATE_IDLE) {
                isDragging = false
                isClosing = false
                lastTouchY = 0f

                val mainLayout = findViewByClass(this@MPMainPullViewGroup, MPProgramMainLayout::class.java)

                if (mainLayout != null) {
                    val finalTop = mainLayout.top
                    val distanceToMax =
                        kotlin.math.abs(finalTop - (measuredHeight - NAVIGAATION_HEIGHT))
                    val distanceToMin = kotlin.math.abs(finalTop - paddingTop)
                    if (distanceToMin < distanceToMax) {
                        // A gap of 1 px or less is left as it is; any larger gap is closed with a
                        // direct offset.
                        if (Math.abs(finalTop - paddingTop) > 1) {
                            mainLayout.offsetTopAndBottom(paddingTop - finalTop)
                        }
                        setOpen(false)
                        // Closing clears the vibrator flag and returns the mask to zero progress,
                        // full alpha and its light background, so the next pull starts fresh.
                        headerMaskView?.setVibrator(false)
                        headerMaskView?.let { mask ->
                            mask.setProgress(0)
                            mask.paint.alpha = 255
                            mask.setBackgroundColor(Color.argb(255, 239, 239, 239))
                            mask.visibility = View.GONE
                            mask.invalidate()
                        }
                        Log.d("MPMainPullViewGroup", "onViewDragStateChanged: 已关闭，完全重置状态")
                    } else {
                        if (Math.abs(finalTop - (measuredHeight - NAVIGAATION_HEIGHT)) > 1) {
                            mainLayout.offsetTopAndBottom((measuredHeight - NAVIGAATION_HEIGHT) - finalTop)
                        }
                        setOpen(true)
                        headerMaskView?.visibility = View.GONE
                        Log.d("MPMainPullViewGroup", "onViewDragStateChanged: 已展开")
                    }
                    invalidate()
                }
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // The drag is held between paddingTop and the open top, so the layout cannot rise
            // above the padding or pass the navigation area.
            val minTop = paddingTop
            val maxTop = measuredHeight - NAVIGAATION_HEIGHT
            val currentTop = child.top
            val topDiff = kotlin.math.abs(top - currentTop)
            // A requested top more than 500 px from the current top keeps the view where it is.
            if (topDiff > 500) {
                Log.w(
                    "MPMainPullViewGroup",
                    "clampViewPositionVertical: 检测到异常跳跃！top=$top, currentTop=$currentTop, diff=$topDiff, dy=$dy, 拦截并保持当前位置"
                )
                return currentTop
            }
            // The helper's proposed top is ignored; the layout moves by dy / 1.3 from its own top,
            // so top 100 with dy 13 gives 110, which lags the finger.
            val smoothDy = dy / 1.3
            // Math.round on a Double returns a Long, which toInt narrows back to a view
            // coordinate.
            val targetTop = Math.round(child.getTop() + smoothDy).toInt()
            return targetTop.coerceIn(minTop, maxTop)
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
            val currentTop = capturedChild.top
            val hasVibrated = headerMaskView?.isVibrator() ?: false
            val dragState = viewDragHelper.viewDragState
            Log.d(
                "MPMainPullViewGroup",
                "onViewCaptured: pointerId=$activePointerId, isOpen=${isOpen()}, isDragging=$isDragging, top=$currentTop, isVibrator=$hasVibrated, dragState=$dragState"
            )
            // While closed, a capture during a running drag or with the layout more than 10 px
            // down keeps the mask as it is; only a capture at rest resets the mask and the
            // vibrator flag.
            if (!isOpen()) {
                if (isDragging || currentTop > paddingTop + 10) {
                    Log.d("MPMainPullViewGroup", "onViewCaptured: 拖动进行中，保持遮罩状态")
                } else {
                    resetHeaderMask()
                    headerMaskView?.setVibrator(false)
                    Log.d("MPMainPullViewGroup", "onViewCaptured: 新手势开始，重置遮罩层")
                }
                // Marks the gesture as a drag so that onInterceptTouchEvent stops re-checking
                // whether a pull is allowed.
                isDragging = true
                Log.d("MPMainPullViewGroup", "onViewCaptured: 设置isDragging=true")
            } else {
                Log.d("MPMainPullViewGroup", "onViewCaptured: 小程序已展开，不处理")
            }
        }
    }

    private fun resetHeaderMask() {
        // Puts the mask back to its starting look: visible, zero progress, full alpha and the
        // light background used when closing.
        headerMaskView?.apply {
            visibility = View.VISIBLE
            setProgress(0)
            paint.alpha = 255
            setBackgroundColor(Color.argb(255, 239, 239, 239))
            invalidate()
        }
    }

    /**
     * 确保 headerMaskView 存在
     * 延迟创建，只有在需要时才创建和添加
     */
    fun ensureHeaderMaskView() {
        if (headerMaskView == null) {
            headerMaskView = MPPullHeaderMaskView(context, null, 0)
            // addView appends the mask as the last child, but dispatchDraw still draws it between
            // the MPProgram and the main layout, whatever its index.
            addView(headerMaskView)
        }
    }

    /**
     * 检查是否可以下拉
     * 只有在mainFragment页面且recyclerview未滑动或滑至顶部时才允许
     *
     * @return true表示可以下拉，false表示不能下拉
     */
    private fun checkCanPullDown(): Boolean {
        // 首先检查是否启用了小程序下拉功能
        if (!enableMiniAppPull) {
            Log.d("MPMainPullViewGroup", "checkCanPullDown: 未启用小程序下拉")
            return false
        }

        if (open) {
            Log.d("MPMainPullViewGroup", "checkCanPullDown: 已打开")
            return false
        }

        // 查找mainLayout
        val mainLayout = findViewByClass(this, MPProgramMainLayout::class.java)
        if (mainLayout == null) {
            Log.d("MPMainPullViewGroup", "checkCanPullDown: 未找到mainLayout，默认不允许")
            return false
        }

        // 检查mainLayout的当前位置（top）
        val currentTop = mainLayout.top
        val expectedTop = paddingTop
        val topDiff = currentTop - expectedTop

        Log.d("MPMainPullViewGroup", "checkCanPullDown: currentTop=$currentTop, expectedTop=$expectedTop, diff=$topDiff")

        // 如果mainLayout不在顶部位置，说明不在主界面，不允许下拉
        // 使用50px的阈值
        if (currentTop > expectedTop + 50) {
            Log.d("MPMainPullViewGroup", "checkCanPullDown: mainLayout不在顶部")
            return false
        }

        // 查找ViewPager2（mainLayout下面是ViewPager2）
        val viewPager2 = findViewByClass(mainLayout, ViewPager2::class.java) as? ViewPager2
        if (viewPager2 != null) {
            Log.d("MPMainPullViewGroup", "checkCanPullDown: 找到ViewPager2, currentItem=${viewPager2.currentItem}")
            // 在ViewPager2中查找当前可见的Fragment的RecyclerView
            val recyclerView = findFragmentRecyclerView(viewPager2)
            if (recyclerView != null) {
                // 检查RecyclerView是否可以滚动（向上）
                val canScrollUp = recyclerView.canScrollVertically(-1)

                // The item positions are gathered only for the log; the result rests on
                // canScrollVertically alone.
                val layoutManager = recyclerView.layoutManager
                var firstVisiblePosition = -1
                var firstCompletelyVisible = -1

                if (layoutManager is LinearLayoutManager) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                }

                Log.d(
                    "MPMainPullViewGroup",
                    "checkCanPullDown: RecyclerView状态 - " +
                            "canScrollUp=$canScrollUp, " +
                            "firstVisible=$firstVisiblePosition, " +
                            "firstCompletelyVisible=$firstCompletelyVisible"
                )

                // 如果RecyclerView不能向上滚动（在顶部），则允许下拉
                val result = !canScrollUp
                Log.d("MPMainPullViewGroup", "checkCanPullDown: 最终结果=$result")
                return result
            } else {
                Log.d("MPMainPullViewGroup", "checkCanPullDown: 未找到Fragment中的RecyclerView，默认不允许")
                return false
            }
        } else {
            // 如果没找到ViewPager2，也不允许（确保在主界面）
            Log.d("MPMainPullViewGroup", "checkCanPullDown: 未找到ViewPager2，默认不允许")
            return false
        }
    }

    /**
     * 在ViewPage2中查找当前可见Fragment的RecyclerView
     *
     * @param viewPager2 ViewPage2实例
     * @return RecyclerView，如果没找到返回null
     */
    private fun findFragmentRecyclerView(viewPager2: ViewPager2): RecyclerView? {
        // 首先尝试找到ViewPager2内部的RecyclerView（ViewPager2内部使用RecyclerView）
        val pagerRecyclerView = findViewByClass(viewPager2, RecyclerView::class.java) as? RecyclerView

        if (pagerRecyclerView != null) {
            // 遍历可见的子View，查找包含RecyclerView的View
            val childCount = pagerRecyclerView.childCount
            // The loop walks the attached pages in child order and returns the first list it
            // finds; currentItem is not consulted, so a neighbouring page that is still attached
            // can be chosen.
            for (i in 0 until childCount) {
                val child = pagerRecyclerView.getChildAt(i)

                // 首先尝试通过ID查找（dialogs_list_view）
                val chatsList =
                    child.findViewById<RecyclerView>(context.resources.getIdentifier("dialogs_list_view", "id", context.packageName))
                if (chatsList != null) {
                    Log.d("MPMainPullViewGroup", "findFragmentRecyclerView: 找到dialogs_list_view, canScrollUp=${chatsList.canScrollVertically(-1)}")
                    return chatsList
                }

                // 如果通过ID找不到，再通过类型查找
                val recyclerView = findViewByClass(child, RecyclerView::class.java) as? RecyclerView
                // The pager's own internal list is excluded so that a page without its own list
                // does not count as scrollable content.
                if (recyclerView != null && recyclerView != pagerRecyclerView) {
                    Log.d("MPMainPullViewGroup", "findFragmentRecyclerView: 找到通用RecyclerView, canScrollUp=${recyclerView.canScrollVertically(-1)}")
                    return recyclerView
                }
            }
        }

        Log.d("MPMainPullViewGroup", "findFragmentRecyclerView: 未找到任何RecyclerView")
        return null
    }

    /**
     * 在视图树中查找指定类型的View
     *
     * @param view 根View
     * @param clazz 要查找的View类型
     * @return 找到的View，如果没找到返回null
     */
    private fun findViewByClass(view: View, clazz: Class<*>): View? {
        // Pre-order, depth-first search: the root itself is tested first, then the children in
        // index order, and the first match wins.
        if (clazz.isInstance(view)) {
            return view
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findViewByClass(view.getChildAt(i), clazz)
                if (result != null) {
                    return result
                }
            }
        }

        return null
    }

    override fun computeScroll() {
        // continueSettling(true) moves the settling view one step and returns true while it still
        // has distance to go, so invalidating again keeps the animation running frame after frame.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 首先检查是否启用了小程序下拉功能
        if (!enableMiniAppPull) return false

        Log.d(
            "MPMainPullViewGroup",
            "onTouchEvent: action=${event.action}, isDragging=$isDragging, isClosing=$isClosing"
        )

        // While a close animation runs, every event is consumed and kept from the helper, so a
        // touch cannot capture the layout partway through the slide.
        if (isClosing) {
            return true
        }

        try {
            // Exceptions from the helper, for example on a pointer it does not know, are logged
            // and swallowed so the rest of the handling still runs.
            viewDragHelper.processTouchEvent(event)
        } catch (e: Exception) {
            Log.e("MPMainPullViewGroup", "onTouchEvent: ViewDragHelper处理失败", e)
        }

        // When open, upward swipes are handled here by moving the layout directly, in addition to
        // whatever the helper does with the same event.
        if (isOpen()) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // Measured against lastTouchY, which either this ACTION_DOWN branch or
                    // onInterceptTouchEvent set, so deltaY is the total distance moved in this
                    // gesture.
                    val deltaY = event.y - lastTouchY
                    // 向上滑动收起（deltaY < 0）
                    if (deltaY < 0) {
                        val maxTranslateY = measuredHeight - NAVIGAATION_HEIGHT - paddingTop
                        val translateY = kotlin.math.abs(deltaY)
                        // 使用动态计算的最大距离来计算进度
                        var progress = translateY / maxTranslateY
                        progress = min(progress, 1f)

                        // 向上滑动收起，从底部(measuredHeight - NAVIGAATION_HEIGHT)回到顶部(paddingTop)
                        var mainLayout: View? = null
                        var childIndex = 0
                        while (childIndex < childCount) {
                            val childAt = getChildAt(childIndex)
                            if (childAt is MPProgramMainLayout) {
                                mainLayout = childAt
                                break
                            }
                            childIndex++
                        }
                        if (mainLayout != null) {
                            // 从底部位置向顶部移动
                            val currentTop = measuredHeight - NAVIGAATION_HEIGHT - ((measuredHeight - NAVIGAATION_HEIGHT - paddingTop) * progress).toInt()
                            val dy = currentTop - mainLayout.top
                            mainLayout.offsetTopAndBottom(dy)
                            invalidate()
                        }

                        // Once past 30% the close starts and the flag is set, and from then on
                        // events are consumed at the top of this method.
                        if (progress > 0.3f) {
                            closeToMainPage()
                        }
                        // Upward moves are consumed here; downward moves while open fall through
                        // to the final return true.
                        return true
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val deltaY = event.y - lastTouchY
                    // 使用动态计算的最大距离来计算进度
                    val maxTranslateY = measuredHeight - NAVIGAATION_HEIGHT - paddingTop
                    val upProgress = min(kotlin.math.abs(deltaY) / maxTranslateY, 1f)
                    Log.d(
                        "MPMainPullViewGroup",
                        "onTouchEvent UP/CANCEL: dy=$deltaY, upProgress=$upProgress, isClosing=$isClosing"
                    )

                    // 向上滑动收起
                    if (deltaY < 0 && upProgress > 0.15f) {
                        closeToMainPage()
                    } else {
                        // 恢复到展开状态
                        var mainLayout: View? = null
                        var childIndex = 0
                        while (childIndex < childCount) {
                            val childAt = getChildAt(childIndex)
                            if (childAt is MPProgramMainLayout) {
                                mainLayout = childAt
                                break
                            }
                            childIndex++
                        }
                        if (mainLayout != null) {
                            viewDragHelper.smoothSlideViewTo(
                                mainLayout,
                                0,
                                measuredHeight - NAVIGAATION_HEIGHT
                            )
                            ViewCompat.postInvalidateOnAnimation(this)
                        }
                        // Clears any close flag so that the touch that restored the open state
                        // does not leave events blocked.
                        isClosing = false
                    }
                    lastTouchY = 0f
                }
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 首先检查是否启用了小程序下拉功能
        if (!enableMiniAppPull) {
            return false
        }

        try {
            // The helper sees every event here as well as in onTouchEvent, which lets it track the
            // gesture from ACTION_DOWN before any interception.
            viewDragHelper.processTouchEvent(ev)
        } catch (e: Exception) {
            Log.e("MPMainPullViewGroup", "onInterceptTouchEvent: ViewDragHelper处理失败", e)
        }

        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture clears the intercept and drag flags, so state from the gesture
                // before cannot carry over.
                downX = ev.x
                downY = ev.y
                lastTouchY = ev.y
                shouldIntercept = false
                isDragging = false

                val dragState = viewDragHelper.viewDragState
                Log.d("MPMainPullViewGroup", "ACTION_DOWN: viewDragState=$dragState")

                // 只在拖动状态为 STATE_IDLE 时检测位置（避免干扰释放动画）
                // 当小程序未展开，且没有正在进行的 ViewDragHelper 动画时
                if (!open && dragState == ViewDragHelper.STATE_IDLE) {
                    val mainLayout = findViewByClass(this, MPProgramMainLayout::class.java)
                    if (mainLayout != null) {
                        val expectedTop = paddingTop

                        val currentTop = mainLayout.top
                        val diff = kotlin.math.abs(currentTop - expectedTop)

                        Log.d(
                            "MPMainPullViewGroup",
                            "ACTION_DOWN: currentTop=$currentTop, expectedTop=$expectedTop, diff=$diff"
                        )

                        // 根据偏移量大小采取不同策略
                        if (diff > 50) {
                            // 大偏移（>50px）：强制重置
                            Log.d(
                                "MPMainPullViewGroup",
                                "ACTION_DOWN: 检测到较大位置偏移且处于静止状态，强制重置"
                            )
                            mainLayout.offsetTopAndBottom(expectedTop - currentTop)
                            open = false
                            headerMaskView?.setVibrator(false)

                            invalidate()
                        } else if (diff > 1) {
                            // 小偏移（1-50px）：允许继续拖动
                            Log.d("MPMainPullViewGroup", "ACTION_DOWN: 检测到小量偏移，允许继续下拉")
                        }
                    }
                } else if (dragState != ViewDragHelper.STATE_IDLE) {
                    Log.d(
                        "MPMainPullViewGroup", "ACTION_DOWN: ViewDragHelper正在执行动画或拖动，不干预"
                    )
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                shouldIntercept = false
                lastTouchY = 0f
                Log.d("MPMainPullViewGroup", "ACTION_UP/CANCEL in onInterceptTouchEvent: 重置拦截状态，isDragging=$isDragging")
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x - downX
                val deltaY = ev.y - downY
                // Only a mostly vertical downward move of more than 10 px qualifies: dx 5 and dy
                // 20 qualifies, while dy -20 or dx 30 with dy 20 does not.
                if (abs(deltaY) > abs(deltaX) && abs(deltaY) > 10f && deltaY > 0) {
                    val dragHelperState = viewDragHelper.viewDragState
                    val helperIsDragging = (dragHelperState == ViewDragHelper.STATE_DRAGGING)

                    // 如果已经在拖动中，继续拦截，不再检查 RecyclerView
                    if (isDragging || helperIsDragging) {
                        shouldIntercept = true
                        isDragging = true
                        Log.d("MPMainPullViewGroup", "ACTION_MOVE: 已在拖动中，继续拦截 (isDragging=$isDragging, helperState=$dragHelperState)")
                    } else {
                        // 只有第一次拖动时才检查 RecyclerView 是否可滚动
                        val canPull = checkCanPullDown()
                        Log.d(
                            "MPMainPullViewGroup",
                            "ACTION_MOVE: dy=$deltaY, canPull=$canPull, isDragging=$isDragging"
                        )
                        if (canPull) {
                            shouldIntercept = true
                            isDragging = true
                            Log.d("MPMainPullViewGroup", "ACTION_MOVE: RecyclerView在顶部，允许触发小程序下拉，设置isDragging=true")
                        } else {
                            Log.d("MPMainPullViewGroup", "ACTION_MOVE: RecyclerView不在顶部或可以滚动，不拦截事件")
                            // Returns false at once; the following moves of the gesture run this
                            // check again until one succeeds.
                            return false
                        }
                    }
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                Log.d("MPMainPullViewGroup", "ACTION_POINTER_DOWN: 多指触摸，当前isDragging=$isDragging")
            }

            MotionEvent.ACTION_POINTER_UP -> {
                Log.d("MPMainPullViewGroup", "ACTION_POINTER_UP: 手指抬起，当前isDragging=$isDragging")
            }
        }

        return shouldIntercept
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // On becoming visible while open, the group is reset to closed; post defers the reset
        // until after the current visibility dispatch.
        if (visibility == VISIBLE) {
            if (isOpen()) {
                post { resetState() }
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        // After a restore the group is reset on every call, so no partial pull or open state
        // survives a restore.
        post { resetState() }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        return super.drawChild(canvas, child, drawingTime)
    }

    fun resetState() {
        // The mask is removed rather than hidden; the next position change creates a new one
        // through ensureHeaderMaskView.
        headerMaskView?.let {
            it.visibility = View.GONE
            removeView(it)
        }
        headerMaskView = null

        open = false
        findViewByClass(this, MPProgramMainLayout::class.java)?.let {
            it.offsetTopAndBottom(paddingTop - it.top)
        }
        applyStatusBarStyle(false)
        // A new helper drops any capture or settle that is in progress, so old drag state cannot
        // move the layout after the reset.
        viewDragHelper = ViewDragHelper.create(this, 0.5f, DragCallback())
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured with this group's own specs; measureChildren skips children that
        // are GONE.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        var mpProgram: View? = null
        var mainLayout: View? = null
        var mHeaderMaskView: View? = null

        val childCount = childCount
        // The last child of each kind is kept; other kinds of child are never drawn.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is MPProgram) {
                mpProgram = child
            } else if (child is MPProgramMainLayout) {
                mainLayout = child
            } else if (child === headerMaskView) {
                mHeaderMaskView = child
            }
        }

        val drawingTime = drawingTime
        // The draw order is fixed regardless of child index: the MPProgram at the back, the mask
        // in the middle and the main layout on top, so the layout covers whatever it has not yet
        // uncovered.
        if (mpProgram != null) {
            if (mpProgram.visibility == VISIBLE) {
                drawChild(canvas, mpProgram, drawingTime)
            }
        }

        if (mHeaderMaskView != null && mHeaderMaskView.visibility == VISIBLE) {
            drawChild(canvas, mHeaderMaskView, drawingTime)
        }

        if (mainLayout != null && mainLayout.visibility == VISIBLE) {
            drawChild(canvas, mainLayout, drawingTime)
        }
    }

    private fun applyStatusBarStyle(isDark: Boolean) {
        if (!enableStatusBarSwitch) return
        var context = context
        // Unwraps ContextWrapper layers until an Activity is reached; if none is found, the bars
        // are left alone.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }

        if (context is Activity) {

            try {
                // isDark true, as passed when the group opens, gives light status bar text and a
                // white navigation bar; false gives dark text and a black navigation bar.
                ImmersionBar.with(context)
                    .statusBarDarkFont(!isDark)
                    .statusBarDarkFont(!isDark)
                    .navigationBarColorInt(if (isDark) Color.WHITE else Color.BLACK)
                    .init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The mask is skipped because its bounds come from onViewPositionChanged and would
            // otherwise be reset here.
            if (child !== headerMaskView) {
                val childLeft = l
                // Each child keeps its current top, so a drag offset survives relayout; only the
                // bottom is derived, as the top plus the group's height, so t 0, b 2000 and a top
                // of 1430 give a bottom of 3430.
                val currentTop = child.top
                val childRight = r
                val childBottom = b - t + currentTop

                Log.v(
                    "MPMainPullViewGroup", "onLayout: child=${child.javaClass.simpleName}, " +
                            "currentTop=$currentTop"
                )

                child.layout(childLeft, currentTop, childRight, childBottom)
            }
        }
    }

    fun closeToMainPage() {
        Log.d("MPMainPullViewGroup", "closeToMainPage: 开始关闭动画")
        // The flag is set before the slide starts so that onTouchEvent swallows every following
        // event until the helper reports STATE_IDLE.
        isClosing = true

        var mainLayout: View? = null
        var childIndex = 0
        while (childIndex < childCount) {
            val childAt = getChildAt(childIndex)
            if (childAt is MPProgramMainLayout) {
                mainLayout = childAt
                break
            }
            childIndex++
        }
        if (mainLayout != null) {
            // Settles the main layout back to paddingTop; the idle snap in onViewDragStateChanged
            // then clears open and resets the mask.
            viewDragHelper.smoothSlideViewTo(mainLayout, 0, paddingTop)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }
}

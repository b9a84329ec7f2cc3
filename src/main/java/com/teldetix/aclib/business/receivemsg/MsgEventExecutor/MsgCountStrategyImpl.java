/*
 * Adapts how many messages to request at a time to how long recent requests took. Callers record
 * each request's elapsed time into a four-slot ring. Each getCount call scales the stored count by
 * a factor taken from the ring's average and then clamps the result. One shared instance is
 * created lazily through the holder class.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import com.teldetix.aclib.business.receivemsg.MsgCountStrategy;

import app.chat.FixedLongBuffer;

/**
 * 获取消息策略实现类
 */
public class MsgCountStrategyImpl implements MsgCountStrategy {

    public static final String TAG = MsgCountStrategyImpl.class.getSimpleName();
    private static final int DEFAULT_REQ_LOW_ELAPSED = 2000;
    private static final int DEFAULT_REQ_NORMAL_ELAPSED = 800;
    private static final int DEFAULT_MIN_COUNT = 20;
    private static final int DEFAULT_NORMAL_COUNT = 80;
    private static final int DEFAULT_MAX_COUNT = 320;

    private int curCount = DEFAULT_NORMAL_COUNT;
    private FixedLongBuffer elapsedQueue = new FixedLongBuffer(4);


    /**
     * Until the ring wraps, only the written slots are averaged. An average above 2000 halves the
     * count and one at or below 800 doubles it. Any other average, or no samples at all, keeps the
     * factor at 1.
     */
    private float getFactor() {
        // 最近几次请求耗时的平均值
        long curAvgMsgElapsed = 0;
        int size = elapsedQueue.wrapped ? elapsedQueue.capacity : elapsedQueue.writeIndex;
        if (size != 0) {
            long sum = 0;
            for (int i = 0; i < size; i++) {
                sum += elapsedQueue.slots[i];
            }
            curAvgMsgElapsed = sum / size;
        }

        if (curAvgMsgElapsed != 0 && (curAvgMsgElapsed > DEFAULT_REQ_LOW_ELAPSED)) {
            return 0.5f;
        }

        if (curAvgMsgElapsed != 0 && (curAvgMsgElapsed <= DEFAULT_REQ_NORMAL_ELAPSED)) {
            return 2.0f;
        }

        return 1.0f;
    }

    @Override
    public void setLastReqElapseTime(long mLastReqElapseTime) {
        // 环形写入，写满后从头覆盖
        elapsedQueue.slots[elapsedQueue.writeIndex] = mLastReqElapseTime;
        elapsedQueue.writeIndex++;
        if (elapsedQueue.writeIndex == elapsedQueue.capacity) {
            elapsedQueue.writeIndex = 0;
            elapsedQueue.wrapped = true;
        }
    }


    @Override
    public int getCount() {
        // The count compounds across calls, even without new samples. From 80 with an average of
        // 500 it goes 160, 320 and then stays at 320. With an average of 3000 it goes 40, 20 and
        // then stays at 20.
        curCount = (int) (curCount * getFactor());
        curCount = Math.max(curCount, DEFAULT_MIN_COUNT);
        curCount = Math.min(curCount, DEFAULT_MAX_COUNT);
        return curCount;
    }


    public static class Holder {
        final static MsgCountStrategyImpl INSTANCE = new MsgCountStrategyImpl();
    }

    private MsgCountStrategyImpl() {
    }

    public static MsgCountStrategyImpl getInstance() {
        return Holder.INSTANCE;
    }
}

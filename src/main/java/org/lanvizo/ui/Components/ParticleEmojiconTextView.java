/*
 * Hides chosen character ranges of an emoji-capable text view behind animated particle effects,
 * and a tap removes them. addEffect queues one build task per range, and the tasks run one at a
 * time on the main-thread handler. createEffects waits for a layout, builds one ParticleEffect per
 * line the range spans, makes those characters transparent through updateSpans and starts a
 * repeating animator. Each animator tick updates and prunes the effects and redraws, and onDraw
 * paints the active ones over the text. refresh records the built ranges, tears everything down
 * and, when attached, queues the ranges again.
 */
package org.lanvizo.ui.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;

import org.lanvizo.components.ParticleEffect;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ParticleEmojiconTextView extends EmojiconTextView {

    /**
     * Keyed by a random UUID made once per built range; each list holds one effect per line that
     * range covers.
     */
    private Map<String, List<ParticleEffect>> effectsById = new HashMap<>();
    private ValueAnimator animator;
    private boolean animating = false;
    private boolean attached = false;
    private int color;
    /**
     * Ranges already turned into effects; saveRanges refills it, and rebuildEffects reads it back.
     */
    private List<TextRange> appliedRanges = new ArrayList<>();
    /**
     * Ranges queued by addEffect but not yet built; createEffects removes each one when it builds
     * it.
     */
    private List<TextRange> pendingRanges = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Build tasks waiting to run; runNextTask runs one of them, and each finished createEffects
     * posts the next.
     */
    private final Queue<Runnable> taskQueue = new LinkedList<>();
    private SpannableString styledText;
    /**
     * Needs value equality so that pendingRanges.remove(new TextRange(start, end)) finds the entry
     * added by addEffect.
     */
    private static class TextRange {
        int start, end;

        TextRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TextRange that = (TextRange) o;
            return start == that.start && end == that.end;
        }

        @Override
        public int hashCode() {
            return Objects.hash(start, end);
        }
    }
    public ParticleEmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Stops every effect and empties the map, then updateSpans sets the text again without
     * transparent spans so the hidden characters show, and the animator is cancelled.
     */
    private void clearEffects() {
        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                effect.stop();
            }
        }
        effectsById.clear();
        if (styledText != null) {
            styledText = null;
        }
        updateSpans();
        stopAnimation();
        invalidate();
    }
    /**
     * Returns the first effect whose range, read as getWidth() to getHeight(), holds the offset,
     * with the end excluded: an effect over 4..9 matches offsets 4 to 8 but not 9.
     */
    private ParticleEffect findEffectAt(int offset) {
        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                if (offset >= effect.getWidth() && offset < effect.getHeight()) {
                    return effect;
                }
            }
        }
        return null;
    }

    private void init() {
        // The 0 to 1 values are never read; the endless 16 ms repeat only serves as a frame tick
        // that drives onAnimationUpdate.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(16);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this::onAnimationUpdate);
    }
    private void retryAddEffect(int start, int end, int color) {
        createEffects(start, end, color);
    }


    /**
     * Positions need a layout. Before the first layout pass this retries every 50 ms, and the
     * next queued task is posted once the range is built.
     */
    private void createEffects(int start, int end, int color) {
        Layout layout = getLayout();
        if (layout == null) {
            // The queue is not advanced while this waits, so later queued ranges are built only
            // after this one.
            handler.postDelayed(() -> retryAddEffect(start, end, color), 50);
            return;
        }

        // Each call gets its own key, so removeEffect drops every line of a wrapped range
        // together.
        String effectId = UUID.randomUUID().toString();
        List<ParticleEffect> effects = new ArrayList<>();

        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);

        for (int line = startLine; line <= endLine; line++) {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);

            int effectiveStart = Math.max(start, lineStart);
            int effectiveEnd = Math.min(end, lineEnd);

            // Skips empty slices, as when end falls exactly on the start of endLine.
            if (effectiveStart < effectiveEnd) {
                float left = line == startLine
                        ? layout.getPrimaryHorizontal(effectiveStart)
                        : layout.getPrimaryHorizontal(lineStart);
                float right = line == endLine
                        ? layout.getPrimaryHorizontal(effectiveEnd)
                        : layout.getLineRight(line);

                int top = layout.getLineTop(line);
                int bottom = layout.getLineBottom(line);

                int lineHeight = bottom - top;
                float cutPercent = 0.1f;
                // With a 50 px line the cut is 5 px, so the effect spans top+5 to bottom-5.
                float cutAmount = lineHeight * cutPercent;

                float paddingVertical = cutAmount;  // обрезаем 10% сверху и снизу

                float effectTop = top + paddingVertical;
                float effectBottom = bottom - paddingVertical;

                ParticleEffect effect = new ParticleEffect();
                effect.setColor(color);
                effect.setBounds((int)left, (int)effectTop, (int)right, (int)effectBottom);
                effect.start(left, effectTop, right, effectBottom);
                // The slice stored here is read back through getWidth and getHeight for hit tests,
                // spans, the duplicate check in addEffect and saveRanges.
                effect.setSize(effectiveStart, effectiveEnd);
                effects.add(effect);
            }
        }
        // Moves the range from pending to applied once its effects are in the map.
        pendingRanges.remove(new TextRange(start, end));
        effectsById.put(effectId, effects);
        appliedRanges.add(new TextRange(start, end));

        updateSpans();
        // When detached, the animation waits for onAttachedToWindow.
        if (attached) startAnimation();
        invalidate();
        // Advances the queue only after this range is fully built.
        handler.post(this::runNextTask);


    }


    private void onAnimationUpdate(ValueAnimator animation) {
        updateEffects();
        invalidate();
    }
    private void runNextTask() {
        Runnable task = taskQueue.poll();
        if (task != null) {
            task.run();
        }
    }
    /**
     * Finds the group that holds the tapped effect, stops every line in it and rebuilds the spans
     * so its characters show again; if the map is now empty, the next tick in updateEffects stops
     * the animator.
     */
    private void removeEffect(ParticleEffect effect) {
        String foundId = null;

        for (Map.Entry<String, List<ParticleEffect>> entry : effectsById.entrySet()) {
            if (entry.getValue().contains(effect)) {
                foundId = entry.getKey();
                break;
            }
        }

        if (foundId != null) {
            List<ParticleEffect> effects = effectsById.remove(foundId);
            for (ParticleEffect e : effects) {
                e.stop();
            }

            updateSpans();
            invalidate();
        }
    }

    public void addEffect(int start, int end, int color) {
        // A single color is kept for the view: rebuildEffects builds every range with the color of
        // the last addEffect call.
        this.color = color;
        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                // Returns early when a built effect already covers exactly start..end.
                if (effect.getWidth() == start && effect.getHeight() == end) {
                    return;
                }
            }
        }
        pendingRanges.add(new TextRange(start, end));

        Runnable effectTask = () -> createEffects(start, end, color);

        taskQueue.offer(effectTask);

        // A chain is started only when this task is the only one queued; otherwise the running
        // chain reaches it through createEffects.
        if (taskQueue.size() == 1) {
            handler.post(this::runNextTask);
        }
    }
    /**
     * While detached, the ranges are saved and the effects cleared but not rebuilt.
     */
    public void refresh() {
        saveRanges();
        clearEffects();
        if (attached) {
            if (!appliedRanges.isEmpty() || !pendingRanges.isEmpty()) {
                rebuildEffects();
                startAnimation();
            }
        }
    }
    /**
     * Starts the particle animation of the effects added so far.
     */
    public void startParticles() {
        startAnimation();
    }

    /**
     * Stops the particle animation; the effects stay.
     */
    public void stopParticles() {
        stopAnimation();
    }

    /**
     * Does nothing while already running or when there are no effects to draw.
     */
    private void startAnimation() {
        if (!animating && !effectsById.isEmpty()) {
            animating = true;
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!effectsById.isEmpty()) {
            // Restarts the animation for effects that survived a detach.
            startAnimation();
        }
    }
    private void stopAnimation() {
        if (animating) {
            animating = false;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Detaching only cancels the animator; the effects and the hidden spans stay.
        stopAnimation();
    }
    /**
     * Advances active effects and drops inactive ones, drops groups left empty, and stops the
     * animator once no effect is active.
     */
    private void updateEffects() {
        boolean anyActive = false;
        Iterator<Map.Entry<String, List<ParticleEffect>>> it = effectsById.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, List<ParticleEffect>> entry = it.next();
            List<ParticleEffect> effects = entry.getValue();

            Iterator<ParticleEffect> effectIt = effects.iterator();
            while (effectIt.hasNext()) {
                ParticleEffect effect = effectIt.next();
                if (effect.isActive()) {
                    effect.update();
                    anyActive = true;
                } else {
                    effectIt.remove();
                }
            }

            if (effects.isEmpty()) {
                it.remove();
            }
        }

        if (!anyActive) {
            stopAnimation();
        }
    }
    /**
     * Rebuilds the spans on a copy of the current text: it strips every foreground and background
     * color span, whoever set it, then covers each effect slice with transparent text and
     * background.
     */
    private void updateSpans() {
        CharSequence text = getText();
        styledText = new SpannableString(text);

        for (Object span : styledText.getSpans(0, styledText.length(), Object.class)) {
            if (span instanceof ForegroundColorSpan || span instanceof BackgroundColorSpan) {
                styledText.removeSpan(span);
            }
        }


        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                styledText.setSpan(
                        new ForegroundColorSpan(Color.TRANSPARENT),
                        effect.getWidth(),
                        effect.getHeight(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                styledText.setSpan(
                        new BackgroundColorSpan(Color.TRANSPARENT),
                        effect.getWidth(),
                        effect.getHeight(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );


            }
        }

        setText(styledText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Once stopParticles or a detach clears animating, the particles are not drawn, but their
        // characters stay transparent.
        if (!animating) return;

        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                if (effect.isActive()) {
                    effect.draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The offset is recomputed for every event, so an UP away from the effect falls through to
        // the default handling.
        int offset = getOffsetForPosition(event.getX(), event.getY());
        ParticleEffect effect = findEffectAt(offset);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (effect != null) {
                    // Stops the parent from taking the gesture, and returning true makes sure the
                    // matching UP reaches this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (effect != null) {
                    removeEffect(effect);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }
    /**
     * Queues each saved range again through addEffect with the current color; the builds run later
     * on the handler.
     */
    public void rebuildEffects() {
        effectsById.clear();

        for (TextRange range : appliedRanges) {
            addEffect(range.start, range.end, color);
        }
    }
    /**
     * Records each line slice separately, so a wrapped range comes back as several one-line
     * ranges.
     */
    public void saveRanges() {
        appliedRanges.clear();

        for (List<ParticleEffect> effects : effectsById.values()) {
            for (ParticleEffect effect : effects) {
                appliedRanges.add(new TextRange(effect.getWidth(), effect.getHeight()));
            }
        }
    }

}

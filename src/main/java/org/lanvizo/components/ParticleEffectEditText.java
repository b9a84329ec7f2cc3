/*
 * An EditText that paints ParticleEffect drawables over its text and removes them when tapped. An
 * endlessly repeating 16 ms ValueAnimator invalidates the view on every update, and onDraw then
 * lets each effect draw and step its particles after the text. Releasing a touch maps the tapped
 * character offset to a point, stops and drops each effect whose bounds hold it, and rebuilds the
 * text spans from the effects that remain.
 */
package org.lanvizo.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleEffectEditText extends AppCompatEditText {
    /**
     * Only effects in this list are drawn, hit-tested and given spans.
     */
    private List<ParticleEffect> effects = new ArrayList<>();
    private SpannableString highlightText;
    private ValueAnimator animator;
    
    public ParticleEffectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * Returns false so the EditText still runs its own touch handling, such as cursor placement
     * and focus.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            int offset = getOffsetForPosition(x, y);
            
            removeEffectsAt(offset);
        }
        return false;
    }
    
    private void removeEffectsAt(int position) {
        boolean removed = false;
        Iterator<ParticleEffect> it = effects.iterator();
        while (it.hasNext()) {
            ParticleEffect effect = it.next();
            Rect bounds = effect.getBounds();
            // The offset becomes a point at that character's x and the top of its line; an effect
            // matches only if its getBounds rectangle holds that point.
            if (bounds.contains((int)getLayout().getPrimaryHorizontal(position), 
                              getLayout().getLineTop(getLayout().getLineForOffset(position)))) {
                effect.stop();
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
                removed = true;
            }
        }
        
        if (removed) {
            applySpans();
            invalidate();
        }
    }
    
    private void handleAnimationFrame(ValueAnimator animation) {
        invalidate();
    }
    
    private void applySpans() {
        // Starts from a fresh copy of the text, so only the remaining effects get spans; each
        // effect's getWidth and getHeight serve as the start and end character offsets.
        highlightText = new SpannableString(getText());
        
        // hide text
        for (ParticleEffect effect : effects) {
            highlightText.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 
                                effect.getWidth(), effect.getHeight(), 
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // transparent background over the same ranges
        for (ParticleEffect effect : effects) {
            highlightText.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 
                                effect.getWidth(), effect.getHeight(), 
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(highlightText);
    }
    
    private void init() {
        setOnTouchListener(this::handleTouch);

        animator = ValueAnimator.ofFloat(0, 1);
        // 16 ms is about one frame at 60 fps; with infinite repeats the update listener keeps
        // firing and drives the redraws.
        animator.setDuration(16);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this::handleAnimationFrame);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator after a detach cancelled it; the isStarted check skips the one
        // init already began.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops the per-frame invalidate calls once the view is off screen.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
        // Text is drawn first so the particles appear on top of it.
        super.onDraw(canvas);
        
        // draw particles
        for (ParticleEffect effect : effects) {
            effect.draw(canvas);
        }
    }
}

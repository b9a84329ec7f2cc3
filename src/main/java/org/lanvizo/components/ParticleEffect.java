/*
 * Animates a cloud of small fading dots inside a rectangle as an Android Drawable. start sizes and
 * seeds the particle list from the given rectangle and turns drawing on. Each draw call advances
 * every particle one step, paints it with its own alpha inside a saved layer, then calls
 * invalidateSelf so another frame is requested while active is true. stop turns drawing off.
 * Particles read the bound fields and Random of the enclosing instance, so a later setBounds
 * changes where they bounce and respawn.
 */
package org.lanvizo.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Random;

public class ParticleEffect extends Drawable {
    private final ArrayList<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private boolean active = false;
    private float boundLeft;
    private float boundTop;
    private float boundRight;
    private float boundBottom;
    private long startTime;
    private final Paint paint;
    private final Paint textPaint;
    /**
     * Only read back through getWidth and getHeight.
     */
    private int width;
    private int height;
    private String text;
    
    public ParticleEffect() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.TRANSPARENT);
        textPaint.setStyle(Paint.Style.FILL);
    }
    
    public void setColor(int color) {
        paint.setColor(color);
    }
    
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Updates only the float bound fields, not the Drawable's own bounds, so getBounds keeps
     * whatever setBounds last set.
     */
    public void start(float left, float top, float right, float bottom) {
        this.boundLeft = left;
        this.boundTop = top;
        this.boundRight = right;
        this.boundBottom = bottom;
        
        particles.clear();
        
        // Count grows with the square root of the area measured in 100x30 blocks and is clamped to
        // 100..10000; for a 300x60 rectangle the area is 3*2=6, and sqrt(6)*200*0.7 is about 342,
        // giving 342 particles.
        float area = ((right - left) / 100f) * ((bottom - top) / 30f);
        float density = 200f; // плотность
        int count = Math.max(100, Math.min((int)(Math.sqrt(area) * density * 0.7f), 10000));
        
        for (int i = 0; i < count; i++) {
            particles.add(new Particle());
        }
        
        invalidateSelf();
        startTime = System.currentTimeMillis();
        active = true;
    }
    
    public void stop() {
        active = false;
        invalidateSelf();
    }
    
    /**
     * Steps every particle without drawing, separately from the step that draw already performs
     * for each particle.
     */
    public void update() {
        for (Particle particle : particles) {
            particle.step();
        }
    }
    
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // When inactive nothing is drawn and invalidateSelf is not called, which ends the redraw
        // loop.
        if (!active) return;
        
        // The layer limits drawing to the bounds; restoreToCount below composites it back onto the
        // canvas.
        int count = canvas.saveLayer(boundLeft, boundTop, boundRight, boundBottom, null);
        
        if (text != null) {
            canvas.drawText(text, boundLeft, boundBottom - textPaint.descent(), textPaint);
        }
        
        for (Particle particle : particles) {
            particle.step();
            // Particle alpha in 0..1 becomes the paint's 0..255 alpha, e.g. 0.5 gives 127.
            paint.setAlpha((int)(255 * particle.alpha));
            canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
        }
        
        canvas.restoreToCount(count);
        // Requests the next frame, keeping the animation going while active.
        invalidateSelf();
    }
    
    private class Particle {
        float x, y;
        float vx, vy;
        float radius;
        float alpha;
        
        Particle() {
            reset();
        }
        
        /**
         * Respawns uniformly inside the current bounds with a random heading, speed 0.3..1.0,
         * radius 0.8..2.0 px and alpha 0.4..1.0.
         */
        void reset() {
            x = boundLeft + random.nextFloat() * (boundRight - boundLeft);
            y = boundTop + random.nextFloat() * (boundBottom - boundTop);
            float angle = random.nextFloat() * 2 * (float)Math.PI;
            float speed = random.nextFloat() * 0.7f + 0.3f;
            vx = (float)Math.cos(angle) * speed;
            vy = (float)Math.sin(angle) * speed;
            radius = random.nextFloat() * 1.2f + 0.8f;
            alpha = random.nextFloat() * 0.6f + 0.4f;
        }
        
        void step() {
            x += vx * 0.5f;
            y += vy * 0.5f;
            
            // Fading by 0.001 per step gives a lifetime of 400 to 1000 steps before reset,
            // depending on the starting alpha.
            alpha -= 0.001f;
            
            // Position is not clamped: once past an edge the velocity flips, so the particle heads
            // back inside over the following steps.
            if (x < boundLeft || x > boundRight) vx = -vx;
            if (y < boundTop || y > boundBottom) vy = -vy;
            
            if (alpha <= 0) {
                reset();
            }
        }
    }
    
    public boolean isActive() {
        return active;
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getWidth() {
        return width;
    }
}

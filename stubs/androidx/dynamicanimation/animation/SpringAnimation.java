// Stand-in for androidx.dynamicanimation.animation.SpringAnimation (androidx.dynamicanimation): moves
// a view property with its SpringForce until the spring is at rest at its final position.
package androidx.dynamicanimation.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private SpringForce spring;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    public SpringAnimation setSpring(SpringForce force) {
        spring = force;
        return this;
    }

    @Override
    public void start() {
        if (spring == null) throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        if (spring.getFinalPosition() == Float.MAX_VALUE) {
            throw new UnsupportedOperationException("Final position of the spring must be set before the animation starts");
        }
        super.start();
    }

    @Override
    boolean updateValueAndVelocity(long deltaMs) {
        float[] next = spring.update(value, velocity, deltaMs);
        // No min/max value clamping is done here, unlike the library, which clamps each step
        // before the equilibrium check.
        value = next[0];
        velocity = next[1];
        if (spring.isAtEquilibrium(value, velocity)) {
            value = spring.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}

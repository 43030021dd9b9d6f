package com.dornenex.view.togglebutton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped spring that moves its current value towards its end value. It is advanced by the
 * {@link BaseSpringSystem} that created it, and reports every step to its {@link SpringListener}s.
 */
public class Spring {

  // Stiffness and damping (slightly under-damped, so the value overshoots a little)
  private static final double TENSION = 400;
  private static final double FRICTION = 28;
  // Closer than this to the end value, and slower than this, counts as at rest
  private static final double REST_THRESHOLD = 0.005;
  private static final int SUB_STEPS = 4;

  private final BaseSpringSystem mSpringSystem;
  private final List<SpringListener> mListeners = new CopyOnWriteArrayList<SpringListener>();
  private double mCurrentValue;
  private double mEndValue;
  private double mVelocity;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring addListener(SpringListener listener) {
    mListeners.add(listener);
    return this;
  }

  public double getCurrentValue() {
    return mCurrentValue;
  }

  public double getEndValue() {
    return mEndValue;
  }

  /**
   * Jumps to the value and rests there, without animating.
   */
  public Spring setCurrentValue(double currentValue) {
    mCurrentValue = currentValue;
    mEndValue = currentValue;
    mVelocity = 0;
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    return this;
  }

  /**
   * Sets the value to move to; the spring system then animates towards it.
   */
  public Spring setEndValue(double endValue) {
    if (mEndValue == endValue && isAtRest()) {
      return this;
    }
    boolean wasAtRest = isAtRest();
    mEndValue = endValue;
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
      if (wasAtRest) {
        listener.onSpringActivate(this);
      }
    }
    mSpringSystem.activateSpring(this);
    return this;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) < REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) < REST_THRESHOLD;
  }

  /**
   * Advances the spring by the given number of seconds.
   */
  void advance(double seconds) {
    double h = seconds / SUB_STEPS;
    for (int i = 0; i < SUB_STEPS; i++) {
      double acceleration = TENSION * (mEndValue - mCurrentValue) - FRICTION * mVelocity;
      mVelocity += acceleration * h;
      mCurrentValue += mVelocity * h;
    }
    boolean atRest = isAtRest();
    if (atRest) {
      mCurrentValue = mEndValue;
      mVelocity = 0;
    }
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
      if (atRest) {
        listener.onSpringAtRest(this);
      }
    }
  }
}

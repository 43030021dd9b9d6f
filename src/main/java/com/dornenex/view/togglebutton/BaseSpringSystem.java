/*
 * Runs every moving Spring from one main-thread frame loop. Activating a spring adds it to the
 * active list once and, if no loop is running, posts a frame. Each frame advances the active
 * springs by 0.016 s, drops those at rest, and reposts itself until none remain.
 */
package com.dornenex.view.togglebutton;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates springs and advances the moving ones once a frame on the main thread until they rest.
 */
public class BaseSpringSystem {

  private static final long FRAME_MILLIS = 16;

  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final List<Spring> mActiveSprings = new ArrayList<Spring>();
  private boolean mRunning;
  private final Runnable mFrame = new Runnable() {
    @Override
    public void run() {
      loop();
    }
  };

  public Spring createSpring() {
    return new Spring(this);
  }

  void activateSpring(Spring spring) {
    if (!mActiveSprings.contains(spring)) {
      mActiveSprings.add(spring);
    }
    if (!mRunning) {
      mRunning = true;
      mHandler.postDelayed(mFrame, FRAME_MILLIS);
    }
  }

  private void loop() {
    // Iterating a copy lets springs be removed, or added by listeners during advance, without
    // disturbing the loop.
    for (Spring spring : new ArrayList<Spring>(mActiveSprings)) {
      spring.advance(FRAME_MILLIS / 1000.0);
      if (spring.isAtRest()) {
        mActiveSprings.remove(spring);
      }
    }
    if (mActiveSprings.isEmpty()) {
      mRunning = false;
    } else {
      mHandler.postDelayed(mFrame, FRAME_MILLIS);
    }
  }
}

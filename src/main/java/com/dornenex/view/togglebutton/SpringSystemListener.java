package com.dornenex.view.togglebutton;

/**
 * Use this signal to add tasks that should synchronize on each tick of the simulation
 */
public interface SpringSystemListener {

  /**
   * The SpringSystem signals this right after it processes each solver tick
   * in its step method.
   *
   * @param springSystem
   */
  public void onAfterIntegrate(BaseSpringSystem springSystem);

  /**
   * The SpringSystem signals this right before it processes each solver tick.
   *
   * @param springSystem
   */
  public void onBeforeIntegrate(BaseSpringSystem springSystem);

}

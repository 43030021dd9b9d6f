package com.dornenex.view.togglebutton;

/**
 * This is the listener that you will implement in order to do things
 * such as update View positions on every tick of the physics solver.
 */
public interface SpringListener {

  /**
   * Use this to move your view along the x and y or any other number
   * of dimensions that you are mapping to a spring.
   *
   * @param spring
   */
  public void onSpringUpdate(Spring spring);

  /**
   * You can use this to detect when your spring has @{link Spring#isAtRest}
   *
   * @param spring
   */
  public void onSpringAtRest(Spring spring);

  /**
   * You can use this to detect if the spring @{link Spring#getEndValue}
   * has changed
   *
   * @param spring
   */
  public void onSpringEndStateChange(Spring spring);

  /**
   * You can use this to detect if the spring @{link Spring#isAtRest}
   * has become false!
   *
   * @param spring
   */
  public void onSpringActivate(Spring spring);

}

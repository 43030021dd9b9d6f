/*
 * Tuning values read by BloodGlucoseAlgorithm; the fields are public and mutable, so changing one
 * alters later calculations of the instance holding it.
 */
package com.MelviRix.DGMS.algorithm;

import java.io.Serializable;

public class ParamX implements Serializable{
    public double temperatureCoefficient = 0.02;
    public double referenceTemperature = 32;
    public double stepThreshold = 10.0;
    public double smoothingFactor = 0.3;
    public double baseOffset = 0.0;
    public int startCount = 40;
    public int fullCount = 60;
    public double decayRate = 0.004;
    public double glucoseSmoothing = 0.8;
}

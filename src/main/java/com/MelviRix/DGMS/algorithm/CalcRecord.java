/*
 * Adds to a reading the staged filter results and the calibration factor that calcBloodGlucose
 * computes and later reads back from the previous record.
 */
package com.MelviRix.DGMS.algorithm;

import java.util.Date;

final class CalcRecord extends BloodGlucoseAlgorithmData {
    /**
     * Stages 0 (raw current) to 5 (baseline-corrected value); null means the stage was never
     * computed, as for warm-up records.
     */
    public Double values[];
    public Double factor;
    public CalcRecord(final BloodGlucoseAlgorithm algorithm, final Date dateTime, final double current,
                      final double temperature){
        super(dateTime, current, temperature);
        this.values = new Double[6];
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = null;
        }
        this.factor = null;
    };
}

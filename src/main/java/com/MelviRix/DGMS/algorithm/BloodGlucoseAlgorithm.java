/*
 * Turns a stream of sensor current readings into glucose estimates, calibrated against reference
 * glucose values. addReference keeps a date-sorted list of references. calcBloodGlucose stores
 * readings in records, and once fullCount readings exist it runs each through temperature
 * compensation, step limiting, exponential smoothing and a fading baseline subtraction, then
 * divides by a calibration factor learned from a nearby reference. getInitAlgorithmData exports
 * the running state (cumulativeCurrent, the last two records, the record count), and initAlgorithm
 * loads it into another instance so that instance continues without a fresh warm-up.
 */
package com.MelviRix.DGMS.algorithm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class BloodGlucoseAlgorithm implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Cap on a returned estimate: any computed glucose at or above it is returned as exactly this
     * value.
     */
    private static final double BLOOD_GLUCOSE_MAX = 59.9;
    private static final double ZERO_VALUE = 0.0;

    /**
     * Inclusive bounds for accepted current and temperature; a reading outside them gets -1.0 and
     * is not stored.
     */
    private static final double CURRENT_MAX = 10000;
    private static final double TEMPERATURE_MIN = 5;
    private static final double TEMPERATURE_MAX = 45;

    /**
     * Set only by getInitAlgorithmData, and only when records already holds at least fullCount
     * entries, so the initialized branch of calcBloodGlucose always has a previous record to read.
     */
    private boolean initialized;
    /**
     * Stored readings in arrival order; its size is the reading index that drives the warm-up
     * phases and the decay exponent.
     */
    private  ArrayList records;
    /**
     * Kept sorted by date ascending by addReference; findReference's early exit depends on that
     * order.
     */
    private ArrayList references;

    private ParamX params;
    /**
     * Sum of the raw currents of warm-up readings with index fullCount - startCount to fullCount -
     * 1 (20 to 59 with the defaults); it scales the decay term.
     */
    private  double cumulativeCurrent;
    /**
     * Largest whole-minute gap by which a reference may precede a reading and still calibrate it.
     */
    private static int TIME_WINDOW_MINUTES = 3;

    /**
     * Returns the earliest reference inside the window, or null. The gap uses long division, so it
     * is truncated toward zero: a reference 3 min 59 s earlier gives 3 and matches, and one up to
     * 59 s later gives 0 and also matches. Because the list is ascending, a negative gap means
     * this and every later reference lie after the reading, so the search stops. Example:
     * references at 10:00 and 10:02, reading at 10:04: gaps 4, then 2, so 10:02 is returned.
     */
    private BloodGlucoseAlgorithmData findReference(Date dateTime) {
        BloodGlucoseAlgorithmData refRecord = null;
        Iterator refIt = references.iterator();
        while(refIt.hasNext()) {
            refRecord = (BloodGlucoseAlgorithmData)refIt.next();
            double timeWindow = ((dateTime.getTime() -
                    refRecord.getDateTime().getTime())) / (60 * 1000);
            if(timeWindow < 0) {
                return null;
            }
            if(timeWindow <= BloodGlucoseAlgorithm.TIME_WINDOW_MINUTES) {
                return refRecord;
            }
        }
        return null;
    }

    /**
     * True when a reference has the same time and exactly the same glucose (compared with ==), the
     * duplicate test addReference applies.
     */
    private boolean containsReference(BloodGlucoseAlgorithmData value) {
        boolean retValue = false;
        for(int i=0;i<references.size();i++){
            BloodGlucoseAlgorithmData refRecord =
                    (BloodGlucoseAlgorithmData)references.get(i);
            if((refRecord.getDateTime().compareTo(value.getDateTime()) == 0) &&
                    (refRecord.getBloodGlucose() == value.getBloodGlucose())) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    /**
     * A different glucose at the same time counts as a new entry and is kept beside the old one.
     */
    public void addReference(Date dateTime, double bloodGlucose) {
        boolean exists = false;
        BloodGlucoseAlgorithmData value = new BloodGlucoseAlgorithmData(dateTime, bloodGlucose);
        for(int i=0;i<references.size();i++){
            BloodGlucoseAlgorithmData refRecord =
                    (BloodGlucoseAlgorithmData)references.get(i);
            if((refRecord.getDateTime().compareTo(value.getDateTime()) == 0) &&
                    (refRecord.getBloodGlucose() == value.getBloodGlucose())) {
                exists = true;
                break;
            }
        }
        if(!exists) {
            references.add(value);
            // Collections.sort is stable, so entries with equal times keep insertion order and
            // findReference returns the one added first.
            Collections.sort(references, new DateTimeComparator(this));
        }
    }

    /**
     * Returns the estimate for one reading, or -1.0 when there is none. With n = records.size() on
     * entry: n below fullCount - startCount is only stored; n up to fullCount - 1 is stored and
     * adds its current to cumulativeCurrent; from fullCount on the full pipeline runs. Readings
     * rejected for range, or for a non-positive corrected value, return -1.0 without being stored,
     * so the next reading is compared with the last stored one.
     */
    public Double calcBloodGlucose(double current, Date gluDate,double temperature) {
        CalcRecord curRecord;
        CalcRecord preRecord;
        curRecord = new CalcRecord(this,gluDate,current,temperature);
        if(!this.initialized){
            if(records.size() >= this.params.fullCount - this.params.startCount)
            {
                // Readings 20 to 59 with the defaults are the startCount readings summed here;
                // they fall through to be stored with -1.0.
                if(records.size() < this.params.fullCount)
                {
                    cumulativeCurrent += current;
                }
                else
                {
                    // On the first pipeline run the previous record is a warm-up record with every
                    // value and factor null, so each stage below starts from the current reading
                    // itself.
                    preRecord = (CalcRecord)records.get(records.size() - 1);
                    curRecord.values[0] = curRecord.getCurrent();
                    if((curRecord.values[0] < ZERO_VALUE) || (curRecord.values[0] > CURRENT_MAX) ||
                            (curRecord.getTemperature() < TEMPERATURE_MIN) || (curRecord.getTemperature() > TEMPERATURE_MAX)){
                        return -1.0;
                    }
                    // Temperature compensation scales the current by 1 + temperatureCoefficient
                    // per degree of the record's getTemperature() above referenceTemperature.
                    curRecord.values[1] = curRecord.values[0] * (1 + params.temperatureCoefficient *
                            (curRecord.getTemperature() - params.referenceTemperature ));
                    // Step limit: the change from the previous limited value is clamped to plus or
                    // minus stepThreshold. With previous 100 and threshold 10, input 125 gives
                    // 110, 85 gives 90 and 105 passes unchanged; a change of exactly -10 passes,
                    // and exactly +10 takes the clamp branch, which yields the same value.
                    if(preRecord.values[2] != null){
                        if(curRecord.values[1] - preRecord.values[2] < -params.stepThreshold){
                            curRecord.values[2] = preRecord.values[2] - params.stepThreshold;
                        }
                        else if(curRecord.values[1] - preRecord.values[2] <params.stepThreshold){
                            curRecord.values[2] = curRecord.values[1];
                        }else{
                            curRecord.values[2] = preRecord.values[2] + params.stepThreshold;
                        }
                    }
                    else {
                        curRecord.values[2] = curRecord.values[1];
                    }
                    // Exponential smoothing: previous 100 and new 110 give 0.3 * 110 + 0.7 * 100 =
                    // 103 with the default smoothingFactor.
                    if(preRecord.values[3] != null){
                        curRecord.values[3] = params.smoothingFactor*curRecord.values[2]
                                + (1 - params.smoothingFactor)*preRecord.values[3];
                    }
                    else{
                        curRecord.values[3] = curRecord.values[2];
                    }
                    curRecord.values[4] = curRecord.values[3];
                    // With the defaults the denominator is 200 * exp(0.012 * (n - 60)). If the 40
                    // summed currents were each 50 (total 2000), decay is 10 at n = 60 and about
                    // 3.01 at n = 160, so the subtraction fades as readings accumulate.
                    double decay = cumulativeCurrent /(params.startCount*5*Math.exp(3*params.decayRate*(records.size() - params.fullCount)));
                    curRecord.values[5] = curRecord.values[4] - decay;
                    // A non-positive corrected value cannot be turned into glucose, so the reading
                    // is dropped without being stored.
                    if(curRecord.values[5] <= 0){
                        return -1.0;
                    }
                    BloodGlucoseAlgorithmData refRecord = null;
                    // Calibration: a reference near gluDate gives a new factor, blended with the
                    // previous one. Example: corrected value 60 and reference 6 give 10; with
                    // previous factor 12 and the default weight 0.8 the result is 0.8 * 10 + 0.2 *
                    // 12 = 10.4. One reference matches every reading within its window, so it is
                    // blended in again each time.
                    refRecord = findReference(gluDate);
                    if(refRecord != null)
                    {
                        double factor = curRecord.values[5] / refRecord.getBloodGlucose();


                        if(preRecord.factor != null)
                        {
                            curRecord.factor =  factor * params.glucoseSmoothing + (1 - params.glucoseSmoothing)* preRecord.factor;
                        }else{
                            curRecord.factor = factor;
                        }
                    }
                    else
                    {
                        // Without a nearby reference the previous factor carries forward; it stays
                        // null until some reference has matched.
                        if(preRecord.factor != null )
                        {
                            curRecord.factor = preRecord.factor;
                        }
                    }
                    // With no factor yet the record is still stored, so its filtered values seed
                    // the next reading, and -1.0 is returned.
                    if( curRecord.factor != null)
                    {
                        double glucose = curRecord.values[5] / curRecord.factor ;
                        if(glucose  < BLOOD_GLUCOSE_MAX)
                        {
                            curRecord.setBloodGlucose(glucose);
                        }else
                        {
                            curRecord.setBloodGlucose(BLOOD_GLUCOSE_MAX);
                            records.add(curRecord);
                            return 	curRecord.getBloodGlucose();
                        }
                        records.add(curRecord);
                        return 	curRecord.getBloodGlucose();
                    }
                    records.add(curRecord);
                    return -1.0;
                }
            }
            records.add(curRecord);
            return -1.0;
        }
        else {
            // The same pipeline as the fullCount branch above, minus the warm-up checks.
            preRecord = (CalcRecord)records.get(records.size() - 1);
            curRecord.values[0] = curRecord.getCurrent();
            if((curRecord.values[0] < ZERO_VALUE) || (curRecord.values[0] > CURRENT_MAX) ||
                    (curRecord.getTemperature() < TEMPERATURE_MIN) || (curRecord.getTemperature() > TEMPERATURE_MAX)){
                return -1.0;
            }
            curRecord.values[1] = curRecord.values[0] * (1 + params.temperatureCoefficient * (curRecord.getTemperature() - params.referenceTemperature ));
            if(preRecord.values[2] != null){
                if(curRecord.values[1] - preRecord.values[2] < -params.stepThreshold){
                    curRecord.values[2] = preRecord.values[2] - params.stepThreshold;
                }
                else if(curRecord.values[1] - preRecord.values[2] < params.stepThreshold){
                    curRecord.values[2] = curRecord.values[1];
                }else{
                    curRecord.values[2] = preRecord.values[2] + params.stepThreshold ;
                }
            }
            else {
                curRecord.values[2] = curRecord.values[1];
            }
            if(preRecord.values[3] != null){
                curRecord.values[3] = params.smoothingFactor * curRecord.values[2]
                        + (1 - params.smoothingFactor) * preRecord.values[3];
            }
            else{
                curRecord.values[3] = curRecord.values[2];
            }
            curRecord.values[4] = curRecord.values[3];
            double decay = cumulativeCurrent /(params.startCount*5*Math.exp(3*params.decayRate*(records.size() - params.fullCount)));
            curRecord.values[5] = curRecord.values[4] - decay;
            if(curRecord.values[5] <= 0){
                return -1.0;
            }
            BloodGlucoseAlgorithmData refRecord = null;
            refRecord = findReference(gluDate);
            if(refRecord != null)
            {
                double factor = curRecord.values[5] / refRecord.getBloodGlucose();
                if(preRecord.factor != null)
                {
                    curRecord.factor = factor * this.params.glucoseSmoothing + (1 - this.params.glucoseSmoothing) * preRecord.factor;
                }else{
                    curRecord.factor = factor;
                }
            }
            else
            {
                if(preRecord.factor != null )
                {
                    curRecord.factor = preRecord.factor;
                }
            }
            if( curRecord.factor != null)
            {
                double glucose = curRecord.values[5] / curRecord.factor;

                if(glucose  < BLOOD_GLUCOSE_MAX)
                {
                    curRecord.setBloodGlucose(glucose);
                }else
                {
                    curRecord.setBloodGlucose(BLOOD_GLUCOSE_MAX);
                    records.add(curRecord);
                    return 	curRecord.getBloodGlucose();
                }
                records.add(curRecord);
                return 	curRecord.getBloodGlucose();
            }
            records.add(curRecord);
            return -1.0;
        }
    }

    /**
     * Returns null until fullCount readings are stored; once it returns data, this instance is
     * marked initialized.
     */
    public InitAlgorithmData getInitAlgorithmData() {
        InitAlgorithmData tempIAD = null;
        ArrayList BGData = new ArrayList();
        if(records.size() >= params.fullCount) {
            BGData.add((BloodGlucoseAlgorithmData)records.get(records.size() - 2));
            BGData.add((BloodGlucoseAlgorithmData)records.get(records.size() - 1));
            tempIAD = new InitAlgorithmData(this.cumulativeCurrent, BGData,records.size());
            this.initialized = true;
            }
        return tempIAD;
    }

    /**
     * Accepts input only if the count is at least fullCount, the sum is not negative and exactly
     * two records are given; otherwise nothing changes and false is returned. Records are appended
     * to whatever records already holds. It does not set initialized, but records.size() then
     * reaches at least fullCount, so calcBloodGlucose still takes the full pipeline.
     */
    public boolean initAlgorithm(InitAlgorithmData inputIAData){
        boolean isSuccess = false;
        if((inputIAData.getBlCount() >= params.fullCount) &&
                !(inputIAData.getPlValue() < 0) &&
                (inputIAData.getDataArray()!= null) &&
                (inputIAData.getDataArray().size() == 2)){
            this.cumulativeCurrent = inputIAData.getPlValue();
            // Padding with blCount - 2 copies of the first record, then both records, grows
            // records by exactly blCount, so the decay exponent resumes where the source stopped.
            // On a fresh instance with blCount 100 that is 98 + 2 entries, and the next exponent
            // is 3 * 0.004 * 40 = 0.48. The last element becomes the next previous record and is
            // cast to CalcRecord there.
            for(int i=0;i<inputIAData.getBlCount() - 2;i++) {
                records.add((BloodGlucoseAlgorithmData)inputIAData.getDataArray().get(0));
            }
            records.add((BloodGlucoseAlgorithmData)inputIAData.getDataArray().get(0)) ;
            records.add((BloodGlucoseAlgorithmData)inputIAData.getDataArray().get(1)) ;
            isSuccess = true;
        }
        return isSuccess;
    }



    /**
     * Starts empty and not initialized with default ParamX values, so every warm-up phase of
     * calcBloodGlucose applies.
     */
    public BloodGlucoseAlgorithm(){
        records = new ArrayList();
        references = new ArrayList();
        cumulativeCurrent = 0.0;
        initialized = false;
        params = new ParamX();
    }

}

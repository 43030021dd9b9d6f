/*
 * Orders samples by date ascending for the sort in addReference; the constructor argument is not
 * kept.
 */
package com.MelviRix.DGMS.algorithm;

import java.util.Comparator;

final class DateTimeComparator implements Comparator {
    DateTimeComparator(final BloodGlucoseAlgorithm argBloodGlucose) {
        super();
    }
    private static int compareDateTime(final BloodGlucoseAlgorithmData s1,
                                       final BloodGlucoseAlgorithmData s2) {
        return s1.getDateTime().compareTo(s2.getDateTime());
    }
    @Override
    public final int compare(final Object s1, final Object s2) {
        // Both arguments are cast, so the sorted list may hold only BloodGlucoseAlgorithmData;
        // equal dates compare as 0.
        return ((BloodGlucoseAlgorithmData) s1).getDateTime().compareTo(((BloodGlucoseAlgorithmData) s2).getDateTime());
    }
}

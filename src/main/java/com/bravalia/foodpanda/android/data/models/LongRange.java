/*
 * Holds a start and an end as public longs that also have setters; nothing here checks that the
 * start comes before the end.
 */
package com.bravalia.foodpanda.android.data.models;

public class LongRange {
    public long rangeStart;
    public long rangeEnd;

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }
}

/*
 * Holds three ExtraBucket instances typed 1, 2 and 3. Each is created on first access and then
 * reused, so repeated getter calls return the same bucket and the same data map.
 */
package com.bravalia.foodpanda.android.util;

public class ExtraBucketHolder {
    private ExtraBucket firstBucket;
    private ExtraBucket secondBucket;
    private ExtraBucket thirdBucket;

    public ExtraBucket getFirstBucket() {
        if (firstBucket == null) {
            firstBucket = new ExtraBucket(1);
        }
        return firstBucket;
    }

    public ExtraBucket getSecondBucket() {
        if (secondBucket == null) {
            secondBucket = new ExtraBucket(2);
        }
        return secondBucket;
    }

    public ExtraBucket getThirdBucket() {
        if (thirdBucket == null) {
            thirdBucket = new ExtraBucket(3);
        }
        return thirdBucket;
    }
}

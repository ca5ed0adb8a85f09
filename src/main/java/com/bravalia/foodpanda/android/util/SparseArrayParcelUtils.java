/*
 * Writes a SparseArrayCompat into a Parcel as a size followed by key and value pairs, and reads it
 * back in the same order. A size of -1 stands for a null array, and the reader returns null for
 * it.
 */
package com.bravalia.foodpanda.android.util;

import android.os.Parcel;
import android.support.v4.util.SparseArrayCompat;

public class SparseArrayParcelUtils {

    /*
     * Reads a SparseArrayCompat from a Parcel
     */
    public static <T> SparseArrayCompat<T> readSparseArray(Parcel in, ClassLoader loader) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }

        SparseArrayCompat<T> sparseArray = new SparseArrayCompat<T>(size);

        // Reads exactly size pairs, so the parcel position ends just past the array, where the
        // next field begins.
        readSparseArrayEntries(in, sparseArray, size, loader);

        return sparseArray;
    }

    private static <T> void readSparseArrayEntries(Parcel in, SparseArrayCompat<T> sparseArray, int size,
                                                   ClassLoader loader) {
        while (size > 0) {
            int key = in.readInt();

            Object value = in.readValue(loader);
            try {
                @SuppressWarnings("unchecked")
                T typedValue = (T) value;
                // keyAt returns keys in ascending order, so append adds each entry at the end
                // without shifting others.
                sparseArray.append(key, typedValue);
            } catch (Exception ex) {
                // Do nothing
            }
            size--;
        }
    }

    /*
     * Writes a SparseArrayCompat to a Parcel as its size followed by key/value pairs
     */
    public static void writeSparseArray(Parcel out, SparseArrayCompat<?> sparseArray) {
        if (sparseArray == null) {
            out.writeInt(-1);
            return;
        }
        int size = sparseArray.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(sparseArray.keyAt(i));
            out.writeValue(sparseArray.valueAt(i));
        }
    }
}

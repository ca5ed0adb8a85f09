// Stand-in for functional.core.function.ValueSupplier (small functional library of the com.lorvinor login SDK).
package functional.core.function;

/** Supplies a value. */
public interface ValueSupplier<T> {
    T get();
}

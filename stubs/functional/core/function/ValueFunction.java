// Stand-in for functional.core.function.ValueFunction (small functional library of the com.lorvinor login SDK).
package functional.core.function;

/** A function from one value to another. */
public interface ValueFunction<A, R> {
    R apply(A value);
}

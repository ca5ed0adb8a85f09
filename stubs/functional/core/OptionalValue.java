// Stand-in for functional.core.OptionalValue (small functional library of the com.lorvinor login SDK).
package functional.core;

import functional.core.function.ValueFunction;

/** A value that may be absent (null). */
public final class OptionalValue<T> {
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    /** An optional holding {@code value}, or an empty one if it is null. */
    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> from(T value) {
        return value == null ? (OptionalValue<T>) EMPTY : new OptionalValue<>(value);
    }

    /** Applies {@code function} to a present value; empty stays empty, a null result gives empty. */
    public <R> OptionalValue<R> map(ValueFunction<? super T, ? extends R> function) {
        if (value == null) {
            return from(null);
        }
        return from(function.apply(value));
    }

    /** The value if present, else {@code other}. */
    public T orElse(T other) {
        return value != null ? value : other;
    }
}

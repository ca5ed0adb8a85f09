package com.lorvinor.login.network;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;

/**
 * Keeps the retrofit calls in flight so that they can be cancelled together.
 */
public class CallHandler {

    private final Set<Call<?>> calls = new HashSet<>();

    synchronized void add(Call<?> call) {
        calls.add(call);
    }

    synchronized void remove(Call<?> call) {
        calls.remove(call);
    }

    public synchronized void cancelAll() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}

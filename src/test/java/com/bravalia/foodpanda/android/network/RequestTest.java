/*
 * Sends two real request classes to the server held by the Host rule and records what reaches
 * their ResponseCallback. setUp first runs the health-and-config request to completion. Each test
 * then enqueues a reverse-geocoding request with a Result as its callback, waits until done is set
 * and checks that the other field stays null. One test reads the first item of the paged reply.
 * The other makes the server answer once with a 500 error body and checks the ApiError that
 * reaches onError.
 */
package com.bravalia.foodpanda.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;
import com.bravalia.foodpanda.android.network.requests.ReverseGeocodingAreasRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ResponseCallback's two paths, through real requests to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // The config request gets the current time in milliseconds and a Result of its own;
        // waiting for it means each test's request is sent only after the config request has been
        // answered either way.
        Result<HealthAndConfiguration> config = new Result<>();
        new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), config).enqueue();
        assertTrue(Host.waitFor(config::done));
    }

    @Test
    public void aSuccessReachesOnSuccessWithTheEnvelopesItems() {
        Result<PagedResponse<ReverseResponse>> result = new Result<>();
        new ReverseGeocodingAreasRequest(12.9352, 77.6245, result).enqueue();

        assertTrue(Host.waitFor(result::done));
        assertNull(result.error);
        // Reads through the PagedResponse envelope: the first item's main area must carry id 101
        // for these coordinates.
        assertEquals("101", result.value.getItems().get(0).getMainArea().getId());
    }

    @Test
    public void anErrorEnvelopeReachesOnErrorAsApiError() {
        // Only the next geocoding request gets this body; its exception_type is the value
        // getExceptionType must return below.
        host.server.failNext("/areas/geocoding_reverse", 500,
                "{\"status_code\":500,\"data\":{\"message\":\"Try later\",\"exception_type\":\"ApiServerException\"}}");
        Result<PagedResponse<ReverseResponse>> result = new Result<>();
        new ReverseGeocodingAreasRequest(12.9352, 77.6245, result).enqueue();

        assertTrue(Host.waitFor(result::done));
        assertNull(result.value);
        // The body's error envelope has to arrive as an ApiError, not a plain VolleyError, for the
        // cast on the next line to work.
        assertTrue(result.error instanceof ApiError);
        assertEquals("ApiServerException", ((ApiError) result.error).getExceptionType());
        // The HTTP status is read from Volley's network response, apart from the status_code
        // inside the body.
        assertEquals(500, result.error.networkResponse.statusCode);
    }

    /**
     * Stores whatever either callback delivers. Both paths set done last, after value or error, so
     * done() turning true means the result is already stored. The done method is what the tests
     * hand to Host.waitFor.
     */
    private static final class Result<T> implements ResponseCallback<T> {
        T value;
        VolleyError error;
        boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(VolleyError volleyError) {
            error = volleyError;
            done = true;
        }

        boolean done() {
            return done;
        }
    }
}

package com.bravalia.foodpanda.android.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The events the screens log are stored and posted together to the event sink; a batch the sink refuses
 * stays stored and goes with the next flush.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventBatchingTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void aRefusedBatchIsSentAgainWithTheNextEvents() throws Exception {
        // Only the next POST to the sink fails with 503. That refused batch is the one the second
        // flush has to carry again.
        host.server.failNext("/events/v2/insert", 503, "{}");
        Activity home = Host.home();
        // home's load events reach the sink in one POST, which it refuses
        assertTrue(Host.waitFor(() -> posts() == 1));
        // The sink stores nothing it refuses, so the list of kept batches is still empty after the
        // first POST.
        assertEquals(0, batches().size());

        // Clicking search logs search_opened and brings on the next flush.
        home.findViewById(R.id.rest_search).performClick();

        // the sink keeps the batch once it has read the request, which it counts on arrival
        assertTrue(Host.waitFor(() -> posts() == 2 && batches().size() == 1));
        List<String> names = new ArrayList<>();
        // All three names must be in the first kept batch. So the refused load events and the new
        // event went in a single POST.
        for (JsonElement event : batches().get(0).getAsJsonArray()) {
            names.add(event.getAsJsonObject().getAsJsonObject("data").get("event_name").getAsString());
        }
        assertTrue(names.toString(), names.contains("explore_request_started"));
        assertTrue(names.toString(), names.contains("explore_loaded"));
        assertTrue(names.toString(), names.contains("search_opened"));
    }

    /**
     * Counts every POST to the sink, refused ones included.
     */
    private long posts() {
        return host.server.requests().stream().filter(r -> r.startsWith("POST /events/v2/insert")).count();
    }

    private JsonArray batches() {
        return host.server.data().getAsJsonArray("event_batches");
    }
}

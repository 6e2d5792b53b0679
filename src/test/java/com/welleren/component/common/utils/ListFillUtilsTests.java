/*
 * Checks that ListFillUtils.fillName looks up all distinct ids in one batch call, writes back
 * names only where the result has one, and does nothing for a null result or for an empty or null
 * list.
 */
package com.welleren.component.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class ListFillUtilsTests {

    /**
     * Collects each id set handed to the lookup, so tests can count the queries and check their
     * contents.
     */
    private final List<Set<String>> queries = new ArrayList<>();

    private void fill(List<String[]> list, Map<String, String> result) {
        // Each item is a two-slot array: slot 0 holds the id and slot 1 receives the name.
        ListFillUtils.fillName(list, item -> item[0], (item, name) -> item[1] = name, ids -> {
            queries.add(ids);
            return result;
        });
    }

    @Test
    void namesAreFilledWithOneQueryForDistinctIds() {
        List<String[]> list = List.of(new String[]{"1", null}, new String[]{"1", null}, new String[]{"2", "kept"});
        fill(list, Map.of("1", "one"));
        // Ids 1, 1, 2 make one query for {1, 2}; the result has no entry for 2, so that item keeps
        // "kept".
        assertThat(queries).containsExactly(Set.of("1", "2"));
        assertThat(list).extracting(item -> item[1]).containsExactly("one", "one", "kept");
    }

    @Test
    void nullResultOrEmptyListChangesNothing() {
        List<String[]> list = List.<String[]>of(new String[]{"1", "kept"});
        fill(list, null);
        assertThat(list.get(0)[1]).isEqualTo("kept");
        fill(List.of(), Map.of());
        fill(null, Map.of());
        // Only the first fill reached the lookup; the empty and the null list never called it.
        assertThat(queries).hasSize(1);
    }
}

/*
 * Exercises the example's data access: @DS switching between the primary and a second data source,
 * logical and physical deletes, batch insert with excluded columns, and a JSON round trip through
 * CustomRedisTemplate. Rows are checked with plain SQL through the inherited jdbcTemplate, which
 * still sees logically deleted rows.
 */
package com.welleren.example;

import com.welleren.component.common.redis.CustomRedisTemplate;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class DataAccessTests extends ExampleTestBase {

    @Resource
    private ExampleController exampleController;

    @Resource
    private ItemMapper itemMapper;

    @Resource
    private NoteMapper noteMapper;

    @Resource
    private CustomRedisTemplate<Object> customRedisTemplate;

    /**
     * Builds an unsaved Item whose remark is "given", so reading "none" later shows the batch
     * insert did not write that column.
     */
    private Item item(String name) {
        Item item = new Item();
        item.setName(name);
        item.setRemark("given");
        return item;
    }

    @Test
    void dsMethodReadsNamedDatabaseThenPrimaryAgain() {
        // Calling the @DS method first and the plain method afterwards checks that the second call
        // is back on the primary database.
        assertThat(exampleController.secondItems()).extracting(Item::getName).containsExactly("second");
        assertThat(exampleController.items()).extracting(Item::getName).contains("main").doesNotContain("second");
    }

    @Test
    void nestedDsCallLeavesOuterDatabaseInPlace() {
        // bothItems nests a @DS call; the main list must hold only primary rows, so the outer data
        // source is still in use after the inner call returns.
        Map<String, List<Item>> both = exampleController.bothItems();
        assertThat(both.get("main")).extracting(Item::getName).contains("main").doesNotContain("second");
        assertThat(both.get("second")).extracting(Item::getName).containsExactly("second");
    }

    @Test
    void deleteFieldEntityIsDeletedLogically() {
        Item first = item("logical-1");
        Item second = item("logical-2");
        Item third = item("logical-3");
        List.of(first, second, third).forEach(itemMapper::insert);

        // The second delete of the same id finds the row already at the delete value and changes
        // nothing, so it returns 0.
        assertThat(itemMapper.deleteById(first.getId())).isEqualTo(1);
        assertThat(itemMapper.deleteById(first.getId())).isZero();
        // Of three ids only the two not yet deleted change, giving 2; all three rows then remain
        // in the table with status 9.
        assertThat(itemMapper.deleteBatchIds(List.of(first.getId(), second.getId(), third.getId()))).isEqualTo(2);
        assertThat(jdbcTemplate.queryForList("select status from item where name like 'logical-%'", Integer.class))
                .containsExactly(9, 9, 9);
    }

    @Test
    void tableWithoutDeleteFieldIsDeletedPhysically() {
        Note first = new Note();
        Note second = new Note();
        noteMapper.insert(first);
        noteMapper.insert(second);

        assertThat(noteMapper.deleteById(first.getId())).isEqualTo(1);
        assertThat(noteMapper.deleteBatchIds(List.of(second.getId()))).isEqualTo(1);
        // Note has no delete field, so both deletes remove rows and the count ends at zero.
        assertThat(jdbcTemplate.queryForObject("select count(*) from note", Integer.class)).isZero();
    }

    @Test
    void insertBatchSomeColumnLeavesOutExcludedColumns() {
        assertThat(itemMapper.insertBatchSomeColumn(List.of(item("batch-1"), item("batch-2")))).isEqualTo(2);
        assertThat(jdbcTemplate.queryForList("select remark from item where name like 'batch-%'", String.class))
                .containsExactly("none", "none");
    }

    @Test
    void redisValueIsReadBackEqual() {
        // Equality compares entries after the JSON round trip, so both the text and the number 3
        // must come back with the same values and types.
        Map<String, Object> value = new HashMap<>(Map.of("name", "缓存", "count", 3));
        customRedisTemplate.opsForValue().set("example:key", value);
        assertThat(customRedisTemplate.opsForValue().get("example:key")).isEqualTo(value);
    }
}

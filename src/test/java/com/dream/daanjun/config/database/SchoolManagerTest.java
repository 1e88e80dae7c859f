/*
 * Stores two schools through SchoolManager's database and reads them back by school id, by a raw
 * where clause, and in full.
 */
package com.dream.daanjun.config.database;

import static org.junit.Assert.assertEquals;

import com.dream.daanjun.config.database.entity.SchoolBean;
import com.dream.daanjun.config.database.manager.SchoolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchoolManagerTest {

    @Test
    public void storesAndFindsSchools() {
        SchoolManager schools = SchoolManager.getInstance(RuntimeEnvironment.getApplication());
        schools.insertOrReplaceAll(Arrays.asList(
                new SchoolBean(null, "北京大学", "S1", "", "B", "bjdx", "beijingdaxue"),
                new SchoolBean(null, "武汉大学", "S3", "", "W", "whdx", "wuhandaxue")));
        assertEquals("武汉大学", schools.findById("S3").getName());
        // The where clause takes its value from the bound argument array, one value per question
        // mark.
        assertEquals("bjdx", schools.queryRaw("where SCHOOL_ID = ?", new String[]{"S1"}).get(0).getAllInitial());
        // Two rows in all, so the database starts empty for this test.
        assertEquals(2, schools.loadAll().size());
    }
}

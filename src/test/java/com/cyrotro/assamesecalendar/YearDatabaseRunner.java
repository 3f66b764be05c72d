package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TimeZone;

/**
 * Makes the year databases with CalendarDBGenerator, as the app would on a device in India, and
 * copies each from the app's database folder into the assets. Not one of the tests: run it with
 * mvn test -Dtest=YearDatabaseRunner [-Dyears=2018-2030] [-Dout=src/main/assets]
 */
@RunWith(RobolectricTestRunner.class)
public class YearDatabaseRunner {
    @Test
    public void generate() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String[] years = System.getProperty("years", "2018-2030").split("-");
        File out = new File(System.getProperty("out", "src/main/assets"));
        Context context = RuntimeEnvironment.getApplication();
        for (int year = Integer.parseInt(years[0]); year <= Integer.parseInt(years[years.length - 1]); year++) {
            String name = "assamese_calendar_" + year + ".db";
            context.deleteDatabase(name);
            CalendarDBGenerator generator = new CalendarDBGenerator(context, year);
            assertTrue(generator.open());
            assertTrue(generator.populateDB());
            Files.copy(context.getDatabasePath(name).toPath(), new File(out, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

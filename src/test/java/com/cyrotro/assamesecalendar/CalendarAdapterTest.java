package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void storedTextsComeBackThroughTheSearchConversion() {
        for (String text : new String[] { "bRhaspati", "pUrNimA", "SrISrI kRShNa janmAShTamI", "5-3-2024:",
                "kRShNa caturdaSI", "Sukla ShaShThI", "bahAga 1", "dOla yAtrA (holI)", "ca'ta 29" }) {
            assertEquals(text, CalendarSearchActivity.convertFromUnicodeBangla(CalendarAdapter.convertToUnicodeBangla(text)));
        }
    }

    @Test
    public void monthNamesAndDigitsShowInAssameseScript() {
        assertEquals("জানুৱাৰী ২০২৪", CalendarAdapter.convertToUnicodeBangla("jAnuWAXI 2024"));
        assertEquals("ফেব্রুৱাৰী", CalendarAdapter.convertToUnicodeBangla("phebruWAXI"));
        assertEquals("নভেম্বৰ", CalendarAdapter.convertToUnicodeBangla("nabhembaXa"));
    }

    @Test
    public void consonantsJoinStandAloneOrTakeTheNukta() {
        // cluster with the hasanta, a consonant before a space or the end stands alone
        assertEquals("কৃষ্ণ", CalendarAdapter.convertToUnicodeBangla("kRShNa"));
        assertEquals("জূন", CalendarAdapter.convertToUnicodeBangla("jUn"));
        assertEquals("শুক্ল চ'ত", CalendarAdapter.convertToUnicodeBangla("Sukla ca'ta"));
        assertEquals("পূর্ব্বাষাঢ়া", CalendarAdapter.convertToUnicodeBangla("pUrbbAShADhzA"));
        // v and L are the texts' other letters for b and l
        assertEquals("দেউবাৰ", CalendarAdapter.convertToUnicodeBangla("deuvAXa"));
        assertEquals("শুক্ল", CalendarAdapter.convertToUnicodeBangla("SukLa"));
        // vowels at a word's start, anusvara, candrabindu and visarga
        assertEquals("আঈ সিংহ গোসাঁঈ দুঃখ", CalendarAdapter.convertToUnicodeBangla("AI siMha gosA~MI duHKa"));
    }
}

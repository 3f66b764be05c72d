package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void storedTextsComeBackThroughTheSearchConversion() {
        // y and Y come back as their place gives them; the search's LIKE takes either case
        for (String text : new String[] { "bRhaspati", "pUrNimA", "SrISrI kRShNa janmAShTamI", "5-3-2024:",
                "kRShNa caturdaSI", "Sukla ShaShThI", "bahAga 1", "dOla YAtrA (holI)", "ca'ta 29",
                "Xatha YAtrA", "naWamI" }) {
            assertEquals(text, CalendarSearchActivity.convertFromUnicodeBangla(CalendarAdapter.convertToUnicodeBangla(text)));
        }
    }

    @Test
    public void yaTakesItsFormFromItsPlaceAndFIsPha() {
        // য at a word's start and after a consonant, য় after a vowel or a vowel sign
        assertEquals("দৌল যাত্রা, কন্যা শ্যামাকালী সূর্য্যোদয় ধন্যবাদ অমাৱস্যা",
                CalendarAdapter.convertToUnicodeBangla("dOla yAtrA, kanyA SyAmAkAlI sUrYyodaya dhanYabAda amAWasyA"));
        assertEquals("দ্বিতীয়া ত্রয়োদশী অক্ষয় তৃতীয়া মহালয়া বায়ু কোণ অসমীয়া জয়ন্তী",
                CalendarAdapter.convertToUnicodeBangla("dbitIYA traYodaSI akShaYa tRtIYA mahAlaYA bAYu koNa asamIyA jayantI"));
        assertEquals("সোঁফালে", CalendarAdapter.convertToUnicodeBangla("so~MfAle"));
        // festival texts as the 2025 database ships them
        CalendarDB db = new CalendarDB(RuntimeEnvironment.getApplication(), 2025, true);
        db.open();
        String[][] festivals = { { "August", "25", "শ্রীমন্ত শঙ্কৰদেৱৰ তিৰোভাৱ তিথি" },
                { "September", "12", "শ্রীশ্রী মাধৱদেৱৰ তিৰোভাৱ তিথি" }, { "December", "25", "বড়দিন" } };
        for (String[] festival : festivals) {
            Cursor row = db.getOneRow(festival[0], Integer.parseInt(festival[1]));
            row.moveToFirst();
            assertEquals(festival[2], CalendarAdapter.convertToUnicodeBangla(row.getString(CalendarCellAdapter.COL_INFO)));
            row.close();
        }
        db.close();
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

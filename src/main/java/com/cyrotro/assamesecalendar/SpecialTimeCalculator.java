package com.cyrotro.assamesecalendar;

import java.util.Calendar;

/**
 * The day popup's yogini, ghata, tara, bara bela, kala bela and other auspicious and
 * inauspicious times. Each text is in the transliteration when MainActivity.language is 2 (the
 * popup converts it to Assamese script) and in English otherwise; clock times are H:M. Weekdays
 * are 0 (Sunday) to 6, tithis 0 to 29, rashis 0 to 11 and nakshatras 0 to 26.
 */
public class SpecialTimeCalculator {

    private static final String[] DIRECTIONS = { "pUXba", "uttaXa", "agni koNa", "nEXRta koNa", "dakShiNa",
            "paScima", "bAYu koNa", "ISAna koNa" };
    private static final String[] DIRECTIONS_EN = { "East", "North", "South-East", "South-West", "South",
            "West", "North-West", "North-East" };
    /** The yogini's direction on each tithi. */
    public static final String[] yoginiDetails = new String[30];
    public static final String[] yoginiDetailsEn = new String[30];

    static {
        for (int tithi = 0; tithi < 30; tithi++) {
            // Pratipada east, then round the eight directions; Purnima north-west, Amavasya north-east
            int direction = tithi % 15 < 14 ? tithi % 15 % 8 : (tithi == 14 ? 6 : 7);
            yoginiDetails[tithi] = "jogini " + DIRECTIONS[direction] + " diSat";
            yoginiDetailsEn[tithi] = "Yogini in the " + DIRECTIONS_EN[direction];
        }
    }

    /** Ghata chakra by birth rashi: the moon's rashi, weekday, tithi group and nakshatra that are ghata. */
    private static final int[] GHATA_MOON = { 0, 5, 10, 4, 9, 2, 8, 1, 11, 4, 8, 10 };
    private static final int[] GHATA_WEEKDAY = { 0, 6, 1, 3, 6, 6, 4, 5, 5, 2, 4, 5 };
    /** 0 nandA (1, 6, 11), 1 bhadrA (2, 7, 12), 2 jayA (3, 8, 13), 3 riktA (4, 9, 14), 4 pUrNA (5, 10, 15). */
    private static final int[] GHATA_TITHI_GROUP = { 0, 4, 1, 1, 2, 4, 3, 0, 2, 3, 2, 4 };
    private static final int[] GHATA_NAKSHATRA = { 9, 12, 14, 16, 18, 21, 23, 26, 1, 3, 5, 8 };

    private static final String[] TARAS = { "janma", "sampat", "bipat", "kShema", "pratyari", "sAdhaka",
            "nidhana", "mitra", "paXama mitra" };
    private static final String[] TARAS_EN = { "Janma", "Sampat", "Vipat", "Kshema", "Pratyari", "Sadhaka",
            "Naidhana", "Mitra", "Parama Mitra" };

    /** Parts (1 to 8) of the day or night by weekday. */
    private static final int[] BARA_BELA = { 4, 7, 2, 5, 8, 3, 6 };
    private static final int[] KALA_BELA = { 5, 2, 6, 3, 7, 4, 1 };
    private static final int[] KALA_RATRI = { 6, 4, 2, 7, 5, 3, 1 };
    private static final int[] RAHU_KALA = { 8, 2, 7, 5, 6, 4, 3 };
    private static final int[] YAMAGANDA = { 5, 4, 3, 2, 1, 7, 6 };
    private static final int[] GULIKA_KALA = { 7, 6, 5, 4, 3, 2, 1 };
    private static final int[] AMRITA_DAY = { 2, 3, 4, 7, 5, 6, 8 };
    private static final int[] AMRITA_NIGHT = { 3, 6, 5, 2, 8, 7, 4 };
    private static final int[] MAHENDRA_DAY = { 6, 5, 8, 1, 2, 1, 4 };
    private static final int[] MAHENDRA_NIGHT = { 8, 2, 7, 5, 3, 1, 6 };

    private static boolean assamese() {
        return MainActivity.language == 2;
    }

    /** The birth rashis for which the day is ghata, and on what count. */
    public String getGhataDetails(int rasi, int weekday, int tithi, int nakshatra) {
        StringBuilder list = new StringBuilder();
        for (int birth = 0; birth < 12; birth++) {
            StringBuilder counts = new StringBuilder();
            if (GHATA_MOON[birth] == rasi) counts.append(assamese() ? ", candra" : ", Moon");
            if (GHATA_WEEKDAY[birth] == weekday) counts.append(assamese() ? ", bAXa" : ", Weekday");
            if (GHATA_TITHI_GROUP[birth] == tithi % 15 % 5) counts.append(assamese() ? ", tithi" : ", Tithi");
            if (GHATA_NAKSHATRA[birth] == nakshatra) counts.append(assamese() ? ", nakShatra" : ", Nakshatra");
            if (counts.length() > 0) {
                list.append(list.length() > 0 ? "; " : "")
                        .append(assamese() ? CalendarDBGenerator.rashi_names[birth] : CalendarDBGenerator.rashi_names_en[birth])
                        .append(" (").append(counts.substring(2)).append(")");
            }
        }
        if (list.length() == 0) {
            return "";
        }
        return assamese() ? "GAta XASi: " + list + " | " : "Ghata for " + list + ". ";
    }

    /** The birth nakshatras for which the day's nakshatra is a good tara, until endHour. */
    public String getTaraDetails(int nakshatra, double endHour) {
        StringBuilder list = new StringBuilder();
        for (int birth = 0; birth < 27; birth++) {
            int tara = (nakshatra - birth + 27) % 27 % 9;
            if (tara == 1 || tara == 3 || tara == 5 || tara >= 7) {
                list.append(list.length() > 0 ? ", " : "")
                        .append(assamese() ? CalendarDBGenerator.nakshatra_names[birth] : CalendarDBGenerator.nakshatra_names_en[birth])
                        .append(" (").append(assamese() ? TARAS[tara] : TARAS_EN[tara]).append(")");
            }
        }
        return assamese() ? clock(endHour) + " bajAlE SuBa tAXA: " + list
                : "Good tara till " + clock(endHour) + " for births in " + list;
    }

    public String getBaraBela(int weekday, double sunrise, double sunset) {
        return (assamese() ? "bArabelA: " : "Barabela: ") + dayPart(BARA_BELA[weekday], sunrise, sunset) + "; ";
    }

    public String getKalaBela(int weekday, double sunrise, double sunset) {
        return (assamese() ? "kAlabelA: " : "Kalabela: ") + dayPart(KALA_BELA[weekday], sunrise, sunset)
                + (assamese() ? ", kAlaXAtri: " : ", Kalaratri: ") + nightPart(KALA_RATRI[weekday], sunrise, sunset) + "; ";
    }

    /** The amrita and mahendra parts of the day and the night (month 0-based). */
    public String calculateOdiaSpecialTimesOfADay(int date, int month, int year, double sunrise, double sunset, int solarMonth) {
        int weekday = weekday(date, month, year);
        String day = assamese() ? "dina " : "day ";
        String night = assamese() ? ", XAti " : ", night ";
        return (assamese() ? "amRta: " : "Amrita: ") + day + dayPart(AMRITA_DAY[weekday], sunrise, sunset)
                + night + nightPart(AMRITA_NIGHT[weekday], sunrise, sunset)
                + (assamese() ? "; mAhendra: " : "; Mahendra: ") + day + dayPart(MAHENDRA_DAY[weekday], sunrise, sunset)
                + night + nightPart(MAHENDRA_NIGHT[weekday], sunrise, sunset);
    }

    /**
     * Rahu kala, yamaganda and gulika kala, the abhijit muhurta (the 8th of the day's 15), and the
     * varjyam and amritam of the nakshatra prevailing at sunrise (month 0-based).
     */
    public String getSpecialTimesOfTheDay(int date, int month, int year, double sunrise, double sunset) {
        int weekday = weekday(date, month, year);
        double muhurta = (sunset - sunrise) / 15;
        AstroCalCore.NakshatraDetails nakshatra = new AstroCalCore().calculateNakshatraDetails(date, month + 1, year,
                sunrise, MainActivity.presentLocLongitude, MainActivity.presentLocTimeZoneOffset);
        double length = (nakshatra.setTime.jd - nakshatra.riseTime.jd) * 24;
        double varjyam = nakshatra.riseTime.hr + CalendarCellAdapter.varjyamStartTime[nakshatra.nakshatra] * length / 24;
        double amritam = nakshatra.riseTime.hr + CalendarCellAdapter.amritamStartTime[nakshatra.nakshatra] * length / 24;
        String[] names = assamese()
                ? new String[] { "XAhukAla: ", ", YamagaNDa: ", ", gulikakAla: ", ", abhijit: ", ", barjyam: ", ", amRtakAla: " }
                : new String[] { "Rahu Kala: ", ", Yamaganda: ", ", Gulika Kala: ", ", Abhijit: ", ", Varjyam: ", ", Amritam: " };
        return names[0] + dayPart(RAHU_KALA[weekday], sunrise, sunset)
                + names[1] + dayPart(YAMAGANDA[weekday], sunrise, sunset)
                + names[2] + dayPart(GULIKA_KALA[weekday], sunrise, sunset)
                + names[3] + clock(sunrise + 7 * muhurta) + " - " + clock(sunrise + 8 * muhurta)
                + names[4] + clock(varjyam) + " - " + clock(varjyam + length / 15)
                + names[5] + clock(amritam) + " - " + clock(amritam + length / 15);
    }

    private static int weekday(int date, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The part (1 to 8) of the day from sunrise to sunset. */
    private static String dayPart(int part, double sunrise, double sunset) {
        double eighth = (sunset - sunrise) / 8;
        return clock(sunrise + (part - 1) * eighth) + " - " + clock(sunrise + part * eighth);
    }

    /** The part (1 to 8) of the night from sunset to the next sunrise. */
    private static String nightPart(int part, double sunrise, double sunset) {
        double eighth = (24 - sunset + sunrise) / 8;
        return clock(sunset + (part - 1) * eighth) + " - " + clock(sunset + part * eighth);
    }

    private static String clock(double hours) {
        hours = (hours % 24 + 24) % 24;
        return (int) hours + ":" + (int) ((hours - (int) hours) * 60);
    }
}

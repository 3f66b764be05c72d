package com.cyrotro.assamesecalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Astronomy of the almanac: sunrise and sunset, the sidereal (Lahiri) sun and moon, and from them
 * the solar month and day, tithi, paksha, rashi, nakshatra, yoga, karana and the amanta lunar
 * month; also the festival tables that CalendarDBGenerator writes into the year databases.
 * Months are 1-based in every call (13 is January of the next year), times are local decimal
 * hours, time zone offsets are in hours and longitudes and latitudes in degrees, east and north
 * positive. The sun and the moon follow the low-precision series of Meeus' Astronomical
 * Algorithms, good to about a minute of arc.
 */
public class AstroCalCore {

    private static final int SUN = 0;
    private static final int MOON = 1;
    private static final int TITHI = 2;
    private static final int YOGA = 3;
    /** Mean daily motion in degrees of each angle above, used to step towards a crossing. */
    private static final double[] DAILY_MOTION = { 0.9856, 13.176, 12.19, 14.16 };
    private static final double NAKSHATRA_SPAN = 360.0 / 27.0;

    /** The signs the sun enters at the sankrantis from December of the year before to January of the next year. */
    private final List<Integer> shankrantiSigns = new ArrayList<>();
    /** Day numbers (Julian day number of the local date) of the day each of those sankrantis falls in. */
    private final List<Integer> shankrantiDays = new ArrayList<>();
    /** New moons (amAWasyA ends) around the year, Julian days, UT; the full moons need no list, as tithi 14 ends at them. */
    private final List<Double> amavasyaMoments = new ArrayList<>();
    private double lunarTimeZoneOffset = 5.5;

    public static class RiseSetTimes {
        public double localRiseTime;
        public double localSetTime;
    }

    public static class LunarMonth {
        public int month;
        public boolean isMala;
    }

    /** A local date and time: day, 1-based month, year and decimal hour. */
    public static class DateAndTime {
        public int dd, mm, yy;
        public double hr;
        double jd;
    }

    public static class TithiDetails {
        public int tithi;
        public DateAndTime startTime, endTime;
        double timeZoneOffset;
    }

    public static class NakshatraDetails {
        public int nakshatra;
        public DateAndTime riseTime, setTime;
    }

    public static class RasiDetails {
        public int rasi;
        public DateAndTime riseTime, setTime;
    }

    public static class YogaDetails {
        public int yoga;
        public DateAndTime startTime, endTime;
    }

    public static class KaranaDetails {
        public int karana1, karana2;
        public DateAndTime startTime1, endTime1, startTime2, endTime2;
    }

    public RiseSetTimes calculateSunrise(int day, int month, int year, double longitude, double latitude, double timeZoneOffset) {
        RiseSetTimes times = new RiseSetTimes();
        times.localRiseTime = riseOrSet(day, month, year, longitude, latitude, timeZoneOffset, -1);
        times.localSetTime = riseOrSet(day, month, year, longitude, latitude, timeZoneOffset, 1);
        return times;
    }

    /** Sunrise (sign -1) or sunset (sign 1) in local hours, for the sun's upper limb with refraction. */
    private double riseOrSet(int day, int month, int year, double longitude, double latitude, double timeZoneOffset, int sign) {
        double jd0 = julianDay(day, month, year);
        double utHours = 12 - longitude / 15 + sign * 6;
        for (int i = 0; i < 3; i++) {
            double jd = jd0 + utHours / 24;
            double lambda = Math.toRadians(apparentSunLongitude(jd));
            double epsilon = Math.toRadians(23.439 - 0.0000004 * (jd - 2451545.0));
            double declination = Math.asin(Math.sin(epsilon) * Math.sin(lambda));
            double rightAscension = Math.toDegrees(Math.atan2(Math.cos(epsilon) * Math.sin(lambda), Math.cos(lambda)));
            double equationOfTime = normalize180(meanSunLongitude(jd) - 0.0057183 - rightAscension);
            double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(Math.toRadians(latitude)) * Math.sin(declination))
                    / (Math.cos(Math.toRadians(latitude)) * Math.cos(declination));
            double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
            utHours = 12 - longitude / 15 - equationOfTime / 15 + sign * hourAngle / 15;
        }
        return utHours + timeZoneOffset;
    }

    /** Keeps the moments and days of the sankrantis that bound the solar months of the year. */
    public void calculatePresentYearShankrantis(int year, double longitude, double latitude, double timeZoneOffset) {
        shankrantiSigns.clear();
        shankrantiDays.clear();
        double jd = julianDay(1, 12, year - 1);
        double end = julianDay(1, 2, year + 1);
        while (jd < end) {
            double sun = siderealSunLongitude(jd);
            int sign = ((int) (sun / 30) + 1) % 12;
            jd = findCrossing(SUN, sign * 30.0, jd + normalize360(sign * 30.0 - sun) / DAILY_MOTION[SUN]);
            DateAndTime local = toLocal(jd, timeZoneOffset);
            int dayNumber = dayNumber(local.dd, local.mm, local.yy);
            // A sankranti before the day's sunrise falls in the day that began at the previous sunrise
            if (local.hr < riseOrSet(local.dd, local.mm, local.yy, longitude, latitude, timeZoneOffset, -1)) {
                dayNumber--;
            }
            shankrantiSigns.add(sign);
            shankrantiDays.add(dayNumber);
            jd += 1;
        }
    }

    /** The solar month (0 bahAga to 11 ca'ta) of the day: the sign the sun entered at the last sankranti day. */
    public int calculateSolarMonth(int day, int month, int year, double tSunrise, double longitude, double timeZoneOffset) {
        return shankrantiSigns.get(lastShankrantiIndex(day, month, year));
    }

    /** The day of the solar month: 1 on the sankranti day, 2 on the next day, and so on. */
    public int calculateDay(int day, int month, int year, double tSunrise, double longitude, double timeZoneOffset) {
        return dayNumber(day, month, year) - shankrantiDays.get(lastShankrantiIndex(day, month, year)) + 1;
    }

    private int lastShankrantiIndex(int day, int month, int year) {
        int today = dayNumber(day, month, year);
        int index = 0;
        while (index + 1 < shankrantiDays.size() && shankrantiDays.get(index + 1) <= today) {
            index++;
        }
        return index;
    }

    /** Keeps the new moons, which bound the lunar months, from November of the year before to February of the next year. */
    public void populatePoornimaAmavasyaDates(int year, double longitude, double latitude, double timeZoneOffset) {
        amavasyaMoments.clear();
        lunarTimeZoneOffset = timeZoneOffset;
        double end = julianDay(1, 3, year + 1);
        for (double jd = findCrossing(TITHI, 0.0, julianDay(1, 11, year - 1)); jd < end;
             jd = findCrossing(TITHI, 0.0, jd + 29.53)) {
            amavasyaMoments.add(jd);
        }
    }

    /**
     * The amanta lunar month of the day: it begins at the new moon before the sunrise and is
     * named after the sign the sun is in at that new moon; it is mala when no sankranti falls
     * before the next new moon.
     */
    public LunarMonth calculateLunarMonth(int day, int month, int year, double tSunrise, double longitude) {
        double jd = localToJulian(day, month, year, tSunrise, lunarTimeZoneOffset);
        int index = 0;
        while (index + 2 < amavasyaMoments.size() && amavasyaMoments.get(index + 1) <= jd) {
            index++;
        }
        LunarMonth lunarMonth = new LunarMonth();
        lunarMonth.month = (int) (siderealSunLongitude(amavasyaMoments.get(index)) / 30);
        lunarMonth.isMala = lunarMonth.month == (int) (siderealSunLongitude(amavasyaMoments.get(index + 1)) / 30);
        return lunarMonth;
    }

    /** The elongation of the moon in tithis: the integer part is the tithi, 0 to 29. */
    public double calculateTithi(int day, int month, int year, double time, double longitude, double timeZoneOffset) {
        return angle(TITHI, localToJulian(day, month, year, time, timeZoneOffset)) / 12.0;
    }

    /** 0 for the Sukla paksha, 1 for the kRShNa paksha. */
    public int calculatePaksha(int day, int month, int year, double time, double longitude, double timeZoneOffset) {
        return calculateTithi(day, month, year, time, longitude, timeZoneOffset) < 15 ? 0 : 1;
    }

    /** The moon's rashi, 0 meSha to 11 mIna. */
    public int calculateRasi(int day, int month, int year, double time, double longitude, double timeZoneOffset) {
        return (int) (angle(MOON, localToJulian(day, month, year, time, timeZoneOffset)) / 30);
    }

    /** The moon's nakshatra, 0 aSbinI to 26 XebatI. */
    public int calculateNakshatra(int day, int month, int year, double time, double longitude, double timeZoneOffset) {
        return (int) (angle(MOON, localToJulian(day, month, year, time, timeZoneOffset)) / NAKSHATRA_SPAN);
    }

    /** The sidereal longitude of the planet: only the sun (planet 0) is known; -1 for any other. */
    public double calcPlanetLongitude(int day, int month, int year, double time, double timeZoneOffset, int planet) {
        if (planet != SUN) {
            return -1;
        }
        return siderealSunLongitude(localToJulian(day, month, year, time, timeZoneOffset));
    }

    public TithiDetails calculateTithiDetails(int date, int month, int year, double sunrise, double longitude, double timeZoneOffset) {
        double jd = localToJulian(date, month, year, sunrise, timeZoneOffset);
        TithiDetails details = new TithiDetails();
        details.tithi = (int) (angle(TITHI, jd) / 12);
        details.startTime = toLocal(findCrossing(TITHI, details.tithi * 12.0, jd), timeZoneOffset);
        details.endTime = toLocal(findCrossing(TITHI, details.tithi * 12.0 + 12, jd), timeZoneOffset);
        details.timeZoneOffset = timeZoneOffset;
        return details;
    }

    public NakshatraDetails calculateNakshatraDetails(int date, int month, int year, double sunrise, double longitude, double timeZoneOffset) {
        double jd = localToJulian(date, month, year, sunrise, timeZoneOffset);
        NakshatraDetails details = new NakshatraDetails();
        details.nakshatra = (int) (angle(MOON, jd) / NAKSHATRA_SPAN);
        details.riseTime = toLocal(findCrossing(MOON, details.nakshatra * NAKSHATRA_SPAN, jd), timeZoneOffset);
        details.setTime = toLocal(findCrossing(MOON, (details.nakshatra + 1) * NAKSHATRA_SPAN, jd), timeZoneOffset);
        return details;
    }

    public RasiDetails calculateRasiDetails(int date, int month, int year, double sunrise, double longitude, double timeZoneOffset) {
        double jd = localToJulian(date, month, year, sunrise, timeZoneOffset);
        RasiDetails details = new RasiDetails();
        details.rasi = (int) (angle(MOON, jd) / 30);
        details.riseTime = toLocal(findCrossing(MOON, details.rasi * 30.0, jd), timeZoneOffset);
        details.setTime = toLocal(findCrossing(MOON, details.rasi * 30.0 + 30, jd), timeZoneOffset);
        return details;
    }

    public YogaDetails calculateYogaDetails(int date, int month, int year, double sunrise, double longitude, double timeZoneOffset) {
        double jd = localToJulian(date, month, year, sunrise, timeZoneOffset);
        YogaDetails details = new YogaDetails();
        details.yoga = (int) (angle(YOGA, jd) / NAKSHATRA_SPAN);
        details.startTime = toLocal(findCrossing(YOGA, details.yoga * NAKSHATRA_SPAN, jd), timeZoneOffset);
        details.endTime = toLocal(findCrossing(YOGA, (details.yoga + 1) * NAKSHATRA_SPAN, jd), timeZoneOffset);
        return details;
    }

    /** The two karanas (half tithis) of the tithi, indexed as karan_names. */
    public KaranaDetails calculateKaranaDetails(TithiDetails tithiDetails) {
        KaranaDetails details = new KaranaDetails();
        details.karana1 = karana(2 * tithiDetails.tithi);
        details.karana2 = karana(2 * tithiDetails.tithi + 1);
        DateAndTime middle = toLocal(findCrossing(TITHI, tithiDetails.tithi * 12.0 + 6, tithiDetails.startTime.jd),
                tithiDetails.timeZoneOffset);
        details.startTime1 = tithiDetails.startTime;
        details.endTime1 = middle;
        details.startTime2 = middle;
        details.endTime2 = tithiDetails.endTime;
        return details;
    }

    /** Karana of the half tithi (0 to 59): kiMstuGna first, the seven movable ones, then the three fixed ones. */
    private static int karana(int halfTithi) {
        if (halfTithi == 0) {
            return 10;
        }
        if (halfTithi >= 57) {
            return halfTithi - 50;
        }
        return (halfTithi - 1) % 7;
    }

    // ---- Astronomy ----

    /** Julian day at 0h UT of the date; day and month may run over (month 13 is January of the next year). */
    static double julianDay(int day, int month, int year) {
        year += (month - 1) / 12;
        month = (month - 1) % 12 + 1;
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static int dayNumber(int day, int month, int year) {
        return (int) Math.floor(julianDay(day, month, year) + 0.5);
    }

    private static double localToJulian(int day, int month, int year, double hour, double timeZoneOffset) {
        return julianDay(day, month, year) + (hour - timeZoneOffset) / 24.0;
    }

    private static DateAndTime toLocal(double jd, double timeZoneOffset) {
        double local = jd + 0.5 + timeZoneOffset / 24.0;
        int z = (int) Math.floor(local);
        double f = local - z;
        int alpha = (int) Math.floor((z - 1867216.25) / 36524.25);
        int a = z + 1 + alpha - alpha / 4;
        int b = a + 1524;
        int c = (int) Math.floor((b - 122.1) / 365.25);
        int d = (int) Math.floor(365.25 * c);
        int e = (int) Math.floor((b - d) / 30.6001);
        DateAndTime time = new DateAndTime();
        time.dd = b - d - (int) Math.floor(30.6001 * e);
        time.mm = e < 14 ? e - 1 : e - 13;
        time.yy = time.mm > 2 ? c - 4716 : c - 4715;
        time.hr = f * 24;
        time.jd = jd;
        return time;
    }

    private static double centuries(double jd) {
        return (jd - 2451545.0) / 36525.0;
    }

    private static double meanSunLongitude(double jd) {
        double t = centuries(jd);
        return normalize360(280.46646 + 36000.76983 * t + 0.0003032 * t * t);
    }

    private static double apparentSunLongitude(double jd) {
        double t = centuries(jd);
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        return normalize360(meanSunLongitude(jd) + center - 0.00569 - 0.00478 * Math.sin(omega));
    }

    /** Lahiri ayanamsa in degrees. */
    private static double ayanamsa(double jd) {
        double t = (jd - 2415020.0) / 36525.0;
        return 22.460148 + 1.396042 * t + 0.000308 * t * t;
    }

    private static double siderealSunLongitude(double jd) {
        return normalize360(apparentSunLongitude(jd) - ayanamsa(jd));
    }

    /** Multiples of D, M, M' and F and the sine coefficient (1e-6 degree) of the moon's longitude. */
    private static final int[][] MOON_TERMS = {
            {0, 0, 1, 0, 6288774}, {2, 0, -1, 0, 1274027}, {2, 0, 0, 0, 658314}, {0, 0, 2, 0, 213618},
            {0, 1, 0, 0, -185116}, {0, 0, 0, 2, -114332}, {2, 0, -2, 0, 58793}, {2, -1, -1, 0, 57066},
            {2, 0, 1, 0, 53322}, {2, -1, 0, 0, 45758}, {0, 1, -1, 0, -40923}, {1, 0, 0, 0, -34720},
            {0, 1, 1, 0, -30383}, {2, 0, 0, -2, 15327}, {0, 0, 1, 2, -12528}, {0, 0, 1, -2, 10980},
            {4, 0, -1, 0, 10675}, {0, 0, 3, 0, 10034}, {4, 0, -2, 0, 8548}, {2, 1, -1, 0, -7888},
            {2, 1, 0, 0, -6766}, {1, 0, -1, 0, -5163}, {1, 1, 0, 0, 4987}, {2, -1, 1, 0, 4036},
            {2, 0, 2, 0, 3994}, {4, 0, 0, 0, 3861}, {2, 0, -3, 0, 3665}, {0, 1, -2, 0, -2689},
            {2, 0, -1, 2, -2602}, {2, -1, -2, 0, 2390}, {1, 0, 1, 0, -2348}, {2, -2, 0, 0, 2236},
            {0, 1, 2, 0, -2120}, {0, 2, 0, 0, -2069}, {2, -2, -1, 0, 2048}, {2, 0, 1, -2, -1773},
            {2, 0, 0, 2, -1595}, {4, -1, -1, 0, 1215}, {0, 0, 2, 2, -1110}, {3, 0, -1, 0, -892},
            {2, 1, 1, 0, -810}, {4, -1, -2, 0, 759}, {0, 2, -1, 0, -713}, {2, 2, -1, 0, -700},
            {2, 1, -2, 0, 691}, {2, -1, 0, -2, 596}, {4, 0, 1, 0, 549}, {0, 0, 4, 0, 537},
            {4, -1, 0, 0, 520}, {1, 0, -2, 0, -487}};

    private static double apparentMoonLongitude(double jd) {
        double t = centuries(jd);
        double lp = 218.3164477 + 481267.88123421 * t - 0.0015786 * t * t;
        double d = 297.8501921 + 445267.1114034 * t - 0.0018819 * t * t;
        double m = 357.5291092 + 35999.0502909 * t - 0.0001536 * t * t;
        double mp = 134.9633964 + 477198.8675055 * t + 0.0087414 * t * t;
        double f = 93.2720950 + 483202.0175233 * t - 0.0036539 * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double sum = 3958 * Math.sin(Math.toRadians(119.75 + 131.849 * t))
                + 1962 * Math.sin(Math.toRadians(lp - f))
                + 318 * Math.sin(Math.toRadians(53.09 + 479264.290 * t));
        for (int[] term : MOON_TERMS) {
            double argument = term[0] * d + term[1] * m + term[2] * mp + term[3] * f;
            sum += term[4] * Math.pow(e, Math.abs(term[1])) * Math.sin(Math.toRadians(argument));
        }
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        return normalize360(lp + sum / 1000000.0 - 0.00478 * Math.sin(omega));
    }

    /** The sidereal sun or moon, the elongation of the moon (tithi) or the sum of both (yoga), 0 to 360. */
    private static double angle(int kind, double jd) {
        switch (kind) {
            case SUN:
                return siderealSunLongitude(jd);
            case MOON:
                return normalize360(apparentMoonLongitude(jd) - ayanamsa(jd));
            case TITHI:
                return normalize360(apparentMoonLongitude(jd) - apparentSunLongitude(jd));
            default:
                return normalize360(apparentMoonLongitude(jd) + apparentSunLongitude(jd) - 2 * ayanamsa(jd));
        }
    }

    /** The moment near jd at which the angle reaches target. */
    private static double findCrossing(int kind, double target, double jd) {
        for (int i = 0; i < 30; i++) {
            double difference = normalize180(target - angle(kind, jd));
            jd += difference / DAILY_MOTION[kind];
            if (Math.abs(difference) < 1e-7) {
                break;
            }
        }
        return jd;
    }

    private static double normalize360(double degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    private static double normalize180(double degrees) {
        degrees = normalize360(degrees);
        return degrees >= 180 ? degrees - 360 : degrees;
    }

    // ---- Festival tables: {info in the transliteration, image name, reminder text} ----

    /** By amanta lunar month (0 bahAga to 11 ca'ta) and tithi (0 to 29). */
    public static final String[][][] lunarFestivals = new String[12][30][3];
    /** By solar month (0 bahAga to 11 ca'ta) and day of the solar month less one (0 is the sankranti day). */
    public static final String[][][] solarFestivals = new String[12][32][3];
    /** By Gregorian month (0 January) and date less one. */
    public static final String[][][] gregorianFestivals = new String[12][31][3];

    private static void festival(String[][][] table, int month, int day, String info, String image, String reminder) {
        table[month][day] = new String[] { info, image, reminder };
    }

    static {
        festival(lunarFestivals, 0, 2, "akShaYa tRtIYA", "akshyatrutiya", "Akshaya Tritiya");
        festival(lunarFestivals, 0, 14, "buddha pUrNimA", "lordbuddha", "Buddha Purnima");
        festival(lunarFestivals, 2, 1, "Xatha yAtrA", "rathyatra", "Rath Yatra");
        festival(lunarFestivals, 2, 14, "guru pUrNimA", null, "Guru Purnima");
        festival(lunarFestivals, 3, 4, "nAga pa~NcamI", "nagapanchami", "Naga Panchami");
        festival(lunarFestivals, 3, 14, "XAKI bandhana", "rakshabandhan", "Raksha Bandhan");
        festival(lunarFestivals, 4, 1, "SrImanta Sa~GkaXadeWaXa tiXoBAWa tithi", "shankardeb", "Srimanta Sankardev Tirobhav Tithi");
        festival(lunarFestivals, 4, 3, "gaNeSa caturthI", "lordganesha", "Ganesh Chaturthi");
        festival(lunarFestivals, 4, 19, "SrISrI mAdhaWadeWaXa tiXoBAWa tithi", "madhabdeb", "Sri Sri Madhabdev Tirobhav Tithi");
        festival(lunarFestivals, 4, 29, "mahAlaYA", "maadurga", "Mahalaya");
        festival(lunarFestivals, 5, 5, "durgA ShaShThI", "maadurga", "Durga Puja (Shashthi)");
        festival(lunarFestivals, 5, 6, "durgA saptamI", "maadurga", "Durga Puja (Saptami)");
        festival(lunarFestivals, 5, 7, "durgA aShTamI", "maadurga", "Durga Puja (Ashtami)");
        festival(lunarFestivals, 5, 8, "durgA naWamI", "maadurga", "Durga Puja (Navami)");
        festival(lunarFestivals, 5, 9, "bijaYA daSamI", "maadurga", "Vijaya Dashami");
        festival(lunarFestivals, 5, 14, "lakShmI pUjA", "mahalakshmi", "Lakshmi Puja");
        festival(lunarFestivals, 6, 14, "rAsa pUrNimA, gurunAnaka jayantI", "gurunanak", "Raas Purnima, Guru Nanak Jayanti");
        festival(lunarFestivals, 7, 10, "gItA jayantI", "gita", "Gita Jayanti");
        festival(lunarFestivals, 9, 4, "sarasbatI pUjA", "maasaraswati", "Saraswati Puja");
        festival(lunarFestivals, 10, 14, "dOla yAtrA (holI)", "holi", "Doul Jatra (Holi)");
        festival(lunarFestivals, 11, 8, "SrIrAma naWamI", "lordrama", "Ram Navami");
        festival(lunarFestivals, 11, 14, "hanumAna jayantI", "lordhanuman", "Hanuman Jayanti");

        festival(solarFestivals, 0, 0, "goru bihu", "bohagbihu", "Goru Bihu");
        festival(solarFestivals, 0, 1, "Xa~GAlI bihu, asamIyA naWabarSha", "bohagbihu", "Rongali Bihu, Assamese New Year");
        festival(solarFestivals, 0, 2, "gosA~MI bihu", "bohagbihu", "Gosain Bihu");
        festival(solarFestivals, 5, 1, "bisbakarmA pUjA", "vishwakarma", "Vishwakarma Puja");
        festival(solarFestivals, 6, 1, "kAti bihu", "katibihu", "Kati Bihu");
        festival(solarFestivals, 9, 0, "uruka", "maghbihu", "Uruka");
        festival(solarFestivals, 9, 1, "mAgha bihu (BogAlI bihu)", "maghbihu", "Magh Bihu (Bhogali Bihu)");

        festival(gregorianFestivals, 0, 0, "iMrAjI naWabarSha", "newyear", "New Year's Day");
        festival(gregorianFestivals, 0, 11, "sbAmI bibekAnanda jayantI", "swamivivekananda", "Swami Vivekananda Jayanti");
        festival(gregorianFestivals, 0, 22, "netAjI jayantI", "subhaschandrabose", "Netaji Jayanti");
        festival(gregorianFestivals, 0, 25, "gaNatantra diWasa", "indianflag", "Republic Day");
        festival(gregorianFestivals, 0, 29, "SahId diWasa", "mahatmagandhi", "Martyrs' Day");
        festival(gregorianFestivals, 5, 20, "yoga diWasa", "yogaday", "International Yoga Day");
        festival(gregorianFestivals, 7, 14, "sbAdhInatA diWasa", "indianflag", "Independence Day");
        festival(gregorianFestivals, 8, 4, "SikShaka diWasa", "radhakrishnan", "Teachers' Day");
        festival(gregorianFestivals, 9, 1, "gAndhI jayantI", "mahatmagandhi", "Gandhi Jayanti");
        festival(gregorianFestivals, 10, 13, "SiSu diWasa", "jawaharlalnehru", "Children's Day");
        festival(gregorianFestivals, 11, 1, "asama diWasa", "assam", "Asom Divas");
        festival(gregorianFestivals, 11, 24, "baDzadina", "lordjesus", "Christmas");
    }
}

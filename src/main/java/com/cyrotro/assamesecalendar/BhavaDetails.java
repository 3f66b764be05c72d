/*
 * Plain holder for one bhava's longitudes, nakshatra, rashi, pada and strength values.
 */
package com.cyrotro.assamesecalendar;

class BhavaDetails
{
    double longitude = 0.0;
    double startLongitude = 0.0;
    double endLongitude = 0.0;
    int nakshatra, rashi, nakshatraPada;
    double bhavaDigBala, bhavadhipatiBala, bhavaDrishtiBala, totalBhavaBala;
}

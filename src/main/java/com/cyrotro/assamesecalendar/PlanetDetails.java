/*
 * Holds per-planet values as plain package-private fields with no behaviour; most int fields come
 * in Rashi and Bhava pairs under one shared prefix, and every field stays at 0, 0.0 or null until
 * assigned.
 */
package com.cyrotro.assamesecalendar;

/**
 * Structure to save the planet details for now
 */
class PlanetDetails{
    AstroPredictCore.PlanetGender gender;
    double longitude;
    int rashi;
    int nakshatra;
    int nakshatraPada;
    int bhava;
    int hora;
    int drekkana;
    int drekkanaRashi;
    int chaturthamshaRashi;
    int chaturthamshaBhava;
    int saptamamshaRashi;
    int saptamamshaBhava;
    int navamshaRashi;
    int navamshaBhava;
    int dashamshaRashi;
    int dashamshaBhava;
    int dwadashamshaRashi;
    int dwadashamshaBhava;
    int shodashamshaRashi;
    int shodashamshaBhava;
    int vimshamshaRashi;
    int vimshamshaBhava;
    int chaturvimshamshaRashi;
    int chaturvimshamshaBhava;
    int trimshamshaRashi;
    int trimshamshaBhava;
    int vamshaRashi;
    int vamshaBhava;
    double strength;
}

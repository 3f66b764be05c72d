package com.cyrotro.assamesecalendar;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the Roman transliteration in which the app keeps its texts into Assamese script; the
 * inverse of CalendarSearchActivity.convertFromUnicodeBangla, with X for ৰ and W for ৱ; v and L,
 * which the texts write for ব and ল, come back from it as b and l, and y and Y as their place
 * gives them.
 */
public class CalendarAdapter {

    private static final char HASANTA = '\u09cd';
    /** Letters: consonants map to one character, vowels to the independent vowel and its sign. */
    private static final Map<String, Character> CONSONANTS = new HashMap<>();
    private static final Map<String, char[]> VOWELS = new HashMap<>();
    /** Signs and digits, written as they are after any letter. */
    private static final Map<String, Character> SIGNS = new HashMap<>();

    static {
        String[] consonants = { "k", "K", "g", "G", "~G", "c", "C", "j", "J", "~N", "T", "Th", "D", "Dh", "N",
                "t", "th", "d", "dh", "n", null, "p", "P", "b", "B", "m", "Y", "r", null, "l", null, null, null, "S",
                "Sh", "s", "h" };
        for (int i = 0; i < consonants.length; i++) {
            if (consonants[i] != null) {
                CONSONANTS.put(consonants[i], (char) ('\u0995' + i));
            }
        }
        // The texts also write the aspirates as kh ... bh, f for ph, v and L for the letters of b and l, and y for Y
        String[] sameLetters = { "kh", "K", "gh", "G", "ch", "C", "jh", "J", "ph", "P", "f", "P", "bh", "B", "v", "b",
                "L", "l", "y", "Y" };
        for (int i = 0; i < sameLetters.length; i += 2) {
            CONSONANTS.put(sameLetters[i], CONSONANTS.get(sameLetters[i + 1]));
        }
        CONSONANTS.put("X", '\u09f0');
        CONSONANTS.put("W", '\u09f1');
        String vowels = "aAiIuUReEoO";
        String independent = "\u0985\u0986\u0987\u0988\u0989\u098a\u098b\u098f\u0990\u0993\u0994";
        String signs = "\u0000\u09be\u09bf\u09c0\u09c1\u09c2\u09c3\u09c7\u09c8\u09cb\u09cc";
        for (int i = 0; i < vowels.length(); i++) {
            VOWELS.put(vowels.substring(i, i + 1), new char[] { independent.charAt(i), signs.charAt(i) });
        }
        SIGNS.put("~M", '\u0981');
        SIGNS.put("M", '\u0982');
        SIGNS.put("H", '\u0983');
        for (int digit = 0; digit <= 9; digit++) {
            SIGNS.put(String.valueOf(digit), (char) ('\u09e6' + digit));
        }
    }

    /**
     * A consonant carries the inherent a; another vowel after it becomes its sign, a consonant
     * after it joins it with the hasanta, z adds the nukta, and anything outside the table passes
     * through unchanged. y and Y are one letter: য at a word's start and after a consonant,
     * য় after a vowel.
     */
    public static String convertToUnicodeBangla(String s) {
        StringBuilder out = new StringBuilder();
        boolean afterConsonant = false;
        boolean afterVowel = false;
        int i = 0;
        while (i < s.length()) {
            String token = i + 1 < s.length() ? s.substring(i, i + 2) : null;
            if (token == null || !(CONSONANTS.containsKey(token) || SIGNS.containsKey(token))) {
                token = s.substring(i, i + 1);
            }
            i += token.length();
            if (CONSONANTS.containsKey(token)) {
                if (afterConsonant) {
                    out.append(HASANTA);
                }
                char letter = CONSONANTS.get(token);
                out.append(letter == '\u09af' && afterVowel ? '\u09df' : letter);
                afterConsonant = true;
                afterVowel = false;
            } else if (token.equals("z")) {
                out.append('\u09bc');
            } else if (VOWELS.containsKey(token)) {
                char[] vowel = VOWELS.get(token);
                if (!afterConsonant) {
                    out.append(vowel[0]);
                } else if (!token.equals("a")) {
                    out.append(vowel[1]);
                }
                afterConsonant = false;
                afterVowel = true;
            } else {
                out.append(SIGNS.containsKey(token) ? SIGNS.get(token) : token.charAt(0));
                afterConsonant = false;
                afterVowel = false;
            }
        }
        return out.toString();
    }
}

/*
 * Fills a HashMap at construction with three-letter currency codes mapped to display symbols,
 * using an instance initializer so each new instance starts with the same entries. Keys are
 * uppercase and matched exactly, so get("usd") returns null while get("USD") returns "$", and
 * codes not listed also return null. CurrencySymbols holds one shared instance, and because the
 * map stays mutable, a later put there changes what every caller sees.
 */
package com.galnotra.sdk;

import java.util.HashMap;

final class CurrencySymbolMap extends HashMap<String, String> {
    {
        // Many codes map to the bare dollar sign, so a symbol cannot be turned back into its code;
        // keep the code wherever the currency must be told apart.
        put("USD", "$");
        put("NAD", "$");
        put("BND", "$");
        put("SGD", "$");
        put("AUD", "$");
        put("FJD", "$");
        put("NZD", "$");
        put("BSD", "$");
        put("BBD", "$");
        // Some dollar-based codes carry a letter prefix instead, such as BZ$, NT$ and RD$, which
        // sets them apart when shown.
        put("BZD", "BZ$");
        put("TWD", "NT$");
        put("HKD", "$");
        put("DOP", "RD$");
        put("CAD", "$");
        put("MXN", "$");
        put("ARS", "$");
        put("TTD", "TT$");
        put("SBD", "$");
        put("CUC", "$");
        put("SVC", "$");
        put("CUP", "\u20b1");
        put("BMD", "$");
        put("LRD", "$");
        put("UYU", "$U");
        put("CLP", "$");
        put("KYD", "$");
        put("GYP", "$");
        put("ZWD", "Z$");
        put("COP", "$");
        put("GYD", "$");
        put("SRD", "$");
        put("JMD", "J$");
        put("XCD", "$");
        put("CVE", "$");

        // The pound sign is likewise shared by several codes here and further down.
        put("GBP", "\u00a3");
        put("GIP", "\u00a3");
        put("SHP", "\u00a3");
        put("FKP", "\u00a3");
        put("SSP", "\u00a3");
        put("SYP", "\u00a3");
        put("EGP", "\u00a3");
        // Where no single glyph is used, the value is a short abbreviation, such as Fr for this
        // group and Kr for the next.
        put("BIF", "Fr");
        put("CDF", "Fr");
        put("DJF", "Fr");
        put("GNF", "Fr");
        put("KMF", "Fr");
        put("RWF", "Fr");
        put("XOF", "Fr");
        put("XAF", "Fr");
        put("XPF", "Fr");
        // CHF maps to its own code, so the displayed symbol is the same text as the code.
        put("CHF", "CHF");
        put("ISK", "Kr");
        put("DKK", "Kr");
        put("NOK", "Kr");
        put("SEK", "Kr");
        put("EUR", "\u20ac");
        put("INR", "\u20a8");
        put("NPR", "\u20a8");
        put("IDR", "Rp");
        put("PKR", "\u20a8");
        put("MUR", "\u20a8");
        put("SCR", "\u20a8");
        put("KES", "Sh");
        put("TZS", "Sh");
        put("UGX", "Sh");
        put("SOS", "S");
        put("AFN", "\t\u060b");
        put("AED", "\u062f.\u0625");
        put("OMR", "\u0631.\u0639.");
        put("AZN", "\u20bc");
        put("BHD", "\u0628.\u062f");
        put("BTN", "Nu.");
        put("KPW", "\u20a9");
        put("KRW", "\u20a9");
        put("PHP", "\u20b1");
        put("GEL", "\u10da");
        put("KZT", "\u043b\u0432");
        put("KHR", "\u17db");
        put("KGS", "\u043b\u0432");
        put("QAR", "\u0631.\u0642");
        put("KWD", "\u062f.\u0643");
        put("LAK", "\u20ad");
        put("LBP", "\u00a3");
        put("MVR", "\u0783.");
        put("MYR", "RM");
        put("BDT", "\u09f3");
        put("MNT", "\u20ae");
        put("MMK", "K");
        put("JPY", "\u00a5");
        put("CNY", "\u00a5");
        put("SAR", "\ufdfc");
        put("LKR", "\u20a8");
        put("TJS", "\u0405\u041c");
        put("THB", "\u0e3f");
        put("TMM", "m");
        put("IRR", "\ufdfc");
        put("YER", "\ufdfc");
        put("IQD", "\u0639.\u062f");
        put("ILS", "\u20aa");
        put("JOD", "\u062f.\u0627");
        put("VND", "\u20ab");
        put("MTL", "\u20a4");
        put("TRY", "\u20ba");
        put("AMD", "\u0564\u0580.");

        // Several values here are plain Latin-letter abbreviations, and some, such as P, L and K,
        // are shared by more than one code.
        put("MOP", "P");
        put("ALL", "Lek");
        put("BYN", "Br");
        put("BAM", "\u041a\u041c");
        put("BGN", "\u043b\u0432");
        put("PLN", "z\u0142");
        put("RUB", "\u20bd");
        put("CZK", "K\u010d");
        put("HRK", "kn");
        put("RON", "lei");
        put("MKD", "\u0434\u0435\u043d");
        put("MDL", "L");
        put("CSD", "\u0414\u0418\u041d");
        put("SKK", "Sk");
        put("UAH", "\u20b4");
        put("HUF", "Ft");
        put("PRB", "\u0440.");
        put("DZD", "\u062f.\u062c");
        put("AOA", "Kz");
        put("BWP", "P");
        put("GMD", "D");
        put("GHS", "\u20b5");
        put("LYD", "\u0644.\u062f");
        put("MGA", "Ar");
        put("MWK", "MK");
        put("MRO", "UM");
        put("MZN", "MT");
        put("LSL", "L");
        put("ZAR", "R");
        put("NGN", "\u20a6");
        put("STN", "Db");
        put("SLL", "Le");
        put("TND", "\u062f.\u062a");
        put("ZMK", "ZK");
        put("MAD", "Ptas.");
        put("EHP", "Ptas.");
        put("PAB", "B/.");
        put("HTG", "G");
        put("HNL", "L");
        put("GTQ", "Q");
        put("CRC", "\u20a1");
        put("AWG", "\u0192");
        put("ANG", "\u0192");
        put("NIO", "C$");
        put("BOB", "Bs.");
        put("BRL", "R$");
        put("PYG", "\u20b2");
        put("PEN", "S/.");
        put("VES", "Bs");

        put("PGK", "K");
        put("WST", "L");
        put("SZL", "T");
        put("TOP", "T$");
        put("VUV", "Vt");
        put("VEF", "Bs");
        put("UZS", "\u043b\u0432");
        put("TVD", "$");

        put("RSD", "\u0414\u0438\u043d.");
        put("JEP", "\u00a3");
        put("IMP", "\u00a3");
        put("GGP", "\u00a3");
    }

}

package com.galnotra.sdk;

import java.util.Map;

public class CurrencySymbols {
    /**
     * Maps a currency code to its display symbol. Lookups are case-sensitive, and an unknown code
     * returns null.
     */
    public static Map<String, String> symbols = new CurrencySymbolMap(); // static -  instance shared by all CurrencySymbols
}

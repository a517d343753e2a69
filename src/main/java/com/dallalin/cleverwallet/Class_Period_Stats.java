/*
 * Bare holder for a period label, two Double amounts and their sum.
 */
package com.dallalin.cleverwallet;

public class Class_Period_Stats {
    String Period;
    Double Esoda, Exoda;
    Double Sum;
}

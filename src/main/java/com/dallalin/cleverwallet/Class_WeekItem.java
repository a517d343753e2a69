/*
 * Sums one week's transactions: RE_Code 0 adds to eValue and any other code adds to rValue. Each
 * call is counted, and any positive pending value marks the week pending.
 */
package com.dallalin.cleverwallet;

public class Class_WeekItem {
    public long weekStart;
    public long date;
    public int pending=0;
    double rValue = 0.0;
    double eValue = 0.0;
    int transactionsCount = 0;
    public void addValue(int RE_Code, double value, int aPending) {
        if (RE_Code == 0) {
            eValue += value;
        } else {
            rValue += value;
        }
        this.transactionsCount++;
        if (aPending > 0) {
            this.pending = 1;
        }
    }
    public double getTotalValue() {
        return rValue - eValue;
    }
}

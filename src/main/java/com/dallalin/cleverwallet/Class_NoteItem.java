/*
 * Holds one note, filled in one of two ways. setnoteData makes a regular note (type 0), while
 * setnoteData_as_month makes a month marker (type 1) that has only a date, empty text and period
 * -1. The date getters read the stored millisecond timestamp through the default Calendar, and
 * getnoteDate formats it with the shared date format of Activity_Main.
 */
package com.dallalin.cleverwallet;

import java.util.Calendar;

public class Class_NoteItem {

    private Long noteDate;
    private String noteText;
    private String noteName;
    private String note_FieldIdx;
    private int notePeriod;
    private int noteidx;
    private int type;


    public int getIdx() {
        return noteidx;
    }

    public void setIdx(int id) {
        noteidx = id;
    }


    public String getnoteName() {
        return noteName;
    }


    public int getitemtype() {
        return type;
    }

    public Long getlongDate() {
        return noteDate;
    }


    /**
     * Returns the zero-based month, as Calendar.MONTH does. One of the two setters must run first,
     * because unboxing a null noteDate throws a NullPointerException.
     */
    public int get_month() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.noteDate);
        return  calendar.get(Calendar.MONTH );
    }

    public int get_year() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.noteDate);
        return  calendar.get(Calendar.YEAR );
    }

    public int get_period() {

        return  notePeriod;
    }

    public String getnoteDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.noteDate);
        return Activity_Main.TheDateFormat.format(calendar.getTime());
    }

    public String getnoteText() {
        return noteText;
    }

    public void setnoteData_as_month(Long noteDate) {
        noteidx = 0;
        noteName = noteName;
        noteText = "";
        this.noteDate = noteDate;
        note_FieldIdx = "0";
        notePeriod = -1;
        type = 1;

    }
    public void setnoteData(int noteidx,String noteName,String noteText,Long noteDate,String noteFieldIdx,int noteperiod) {
        this.noteidx = noteidx;
        this.noteName = noteName;
        this.noteText = noteText;
        this.noteDate = noteDate;
        this.note_FieldIdx = noteFieldIdx;
        this.notePeriod = noteperiod;
        type=0;

    }

    @Override
    public String toString() {
        return noteName;
    }

}

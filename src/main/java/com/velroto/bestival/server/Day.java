/*
 * Plain holder for one line-up day; every field is a string, the number included, so values are
 * kept as text, nothing is parsed or checked, and unset fields stay null.
 */
package com.velroto.bestival.server;

/** A festival day as the server lists it: its date, its name and its number. */
public class Day {
    private String date;
    private String name;
    private String number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

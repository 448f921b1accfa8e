/*
 * Plain holder for one location and its events; the events list is stored and returned as the same
 * object, not copied, so changes made through the getter show in the location, and it stays null
 * until set.
 */
package com.velroto.bestival.server;

import java.util.ArrayList;

/** A stage of one day, with the events held there. */
public class Location {
    private String name;
    private String description;
    private ArrayList<Event> events;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }
}

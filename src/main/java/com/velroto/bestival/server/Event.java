/*
 * Plain holder for one set; start and end times are kept as strings, so nothing here parses,
 * checks or orders them, and fields stay null until set.
 */
package com.velroto.bestival.server;

/** One set at a location: its name, description and start and end times. */
public class Event {
    private String name;
    private String description;
    private String starttime;
    private String endtime;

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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}

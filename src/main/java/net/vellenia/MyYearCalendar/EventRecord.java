/*
 * Holds an event's id and description together with its julian day number, and exposes them
 * through getters.
 */
package net.vellenia.MyYearCalendar;

public class EventRecord {
    final long id;
    final String description;
    final long julian;

    public EventRecord(long jd, long id, String descrip) {
      this.julian = jd;
      this.description = descrip;
      this.id = id;
    }

    public long getId() {
      return id;
    }

    public String getDescrip() {
      return description;
    }

    public long getJulian() {
      return julian;
    }
}

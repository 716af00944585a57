/* Stand-in of the CAVI host's API: a date and time. */
package hec.heclib.util;

import java.time.LocalDateTime;

public class HecTime
{
    private final LocalDateTime time;

    public HecTime(LocalDateTime time)
    {
        this.time = time;
    }

    /** Returns the month, 1 to 12. */
    public int month()
    {
        return time.getMonthValue();
    }

    /** Returns the day of the month. */
    public int day()
    {
        return time.getDayOfMonth();
    }

    /** Returns the year. */
    public int year()
    {
        return time.getYear();
    }

    /** Returns the hour, 0 to 23. */
    public int hour()
    {
        return time.getHour();
    }

    /** Returns the minute. */
    public int minute()
    {
        return time.getMinute();
    }

    @Override
    public String toString()
    {
        return time.toString();
    }
}

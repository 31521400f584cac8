/*
 * Holds one company subscription: dates, package and paid-subscriber flag.
 */
package DataClass;

/**
 * A company's subscription.
 */
public class SubData {
    public int sub_id;
    public int company_id;
    public String start_date;
    public String end_date;
    public String pkg;
    public boolean subscriber;
}

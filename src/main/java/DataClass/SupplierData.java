package DataClass;

/**
 * A supplier of a company (company 0 holds the suppliers that every company sees).
 */
public class SupplierData {
    public int id;
    public int companyID;
    public String name;
    public String cat;
    public String address;
    public String country;
    public String email;
    public String contact;
}

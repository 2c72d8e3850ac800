/*
 * Holds the subscriber fields of a newsletter sign-up as strings that are never null: each starts
 * as "", and each setter turns null into "". The getters return the stored strings unchanged. The
 * fields are private, so a subclass reaches them only through these accessors. The class is
 * abstract and leaves the rest of INewsletters to a subclass.
 */
package com.dorrerex.allpassnewsletter;

/**
 * The subscriber's details that the caller may set; what was not set reads as "",
 * and Newsletters then takes the value from strings.xml.
 */
public abstract class NewslettersBase implements INewsletters {
    private String firstName = "";
    private String lastName = "";
    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String state = "";
    private String postalCode = "";
    private String country = "";
    private String gender = "";
    private String birthDate = "";
    private String phoneNumber = "";
    private String areaCode = "";
    private String countryCode = "";
    private String timeZone = "";
    private String signupLocation = "";
    private String signupPage = "";
    private String referrerInfo = "";

    /**
     * Null is stored as "", the same as a field never set, so passing null clears a value and no
     * getter ever returns null; every setter below follows this pattern.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName == null ? "" : firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? "" : lastName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1 == null ? "" : address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2 == null ? "" : address2;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public void setState(String state) {
        this.state = state == null ? "" : state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode == null ? "" : postalCode;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
    }

    /**
     * No date format is checked or parsed here; the text is kept exactly as given.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate == null ? "" : birthDate;
    }

    /**
     * Phone number, area code and country code are held as three separate strings, and nothing
     * here checks or combines them.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode == null ? "" : areaCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    /**
     * Kept as plain text; nothing here parses it as a time zone.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone == null ? "" : timeZone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getSignupLocation() {
        return signupLocation;
    }

    public String getSignupPage() {
        return signupPage;
    }

    public String getReferrerInfo() {
        return referrerInfo;
    }
}

/*
 * Result of a user lookup, holding email and full name with no setters.
 */
package com.torrotro.deployit.security.principaldata;

public class UserData {

    /**
     * Shared sentinel with null fields and found false, which PrincipalDataProviderImpl compares
     * against by identity. The public constructor always sets found true, even when both values
     * are null.
     */
    public static final UserData NOT_FOUND = new UserData();

    private String email;
    private String fullName;
    private final boolean found;

    public UserData(String email, String fullName) {
        this.email = email;
        this.fullName = fullName;
        this.found = true;
    }

    private UserData() {
        this.found = false;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isFound() {
        return found;
    }
}

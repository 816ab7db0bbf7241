/*
 * Resolves a username into UserData such as email and full name.
 */
package com.torrotro.deployit.security.principaldata;

public interface PrincipalDataProvider {

    UserData getUserData(String username);
}

/*
 * Source of UserData for a username, queried in turn by PrincipalDataProviderImpl.
 */
package com.torrotro.deployit.security.principaldata;

public interface UserDataProvider {

    UserData getUserData(String username);
}

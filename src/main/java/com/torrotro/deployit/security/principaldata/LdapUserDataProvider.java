/*
 * Looks up a user's email and display name in LDAP through an LdapUserSearch. The search is either
 * passed in directly or pulled by reflection out of a configured LdapAuthenticationProvider and
 * its bind authenticator. getUserData runs the search and reads the mail and displayName
 * attributes via LdapDataHelper. It returns UserData.NOT_FOUND when the search finds nothing or
 * fails.
 */
package com.torrotro.deployit.security.principaldata;

import java.lang.reflect.Method;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.ldap.authentication.AbstractLdapAuthenticator;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.LdapUserSearch;

class LdapUserDataProvider implements UserDataProvider {

    private final static Logger logger = LoggerFactory.getLogger(LdapUserDataProvider.class);

    private final String mailAttribute = "mail";
    private final String displayNameAttribute = "displayName";

    private LdapUserSearch userSearch;

    /**
     * Reads the authenticator first, then its user search. If either step throws (method absent,
     * wrong type, access refused), the error is logged and userSearch stays null. Later lookups
     * then throw inside searchForUserData, land in its generic catch and yield NOT_FOUND.
     */
    public LdapUserDataProvider(LdapAuthenticationProvider authProvider) {
        try {
            BindAuthenticator authenticator = invokePrivateMethod(authProvider, LdapAuthenticationProvider.class, "getAuthenticator", BindAuthenticator.class);
            userSearch = invokePrivateMethod(authenticator, AbstractLdapAuthenticator.class, "getUserSearch", LdapUserSearch.class);
        } catch (Exception ex) {
            logger.warn("Error constructing LdapDataProviderBase", ex);
        }
    }

    public LdapUserDataProvider(LdapUserSearch userSearch) {
        this.userSearch = userSearch;
    }

    private static <T, R> R invokePrivateMethod(Object target, Class<T> targetClass, String methodName, Class<R> returnType) throws Exception {
        // getDeclaredMethod only sees methods declared on targetClass itself, which is why the
        // declaring class is passed separately from the target object.
        Method method = targetClass.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return returnType.cast(method.invoke(target));
    }

    @Override
    public UserData getUserData(String username) {
        return searchForUserData(username).map(data -> {

            // Any entry the search returns gives a found UserData, even when both attributes read
            // as null.
            String email = LdapDataHelper.readStringAttribute(username, data, mailAttribute);
            String fullName = LdapDataHelper.readStringAttribute(username, data, displayNameAttribute);

            return new UserData(email, fullName);
        }).orElse(UserData.NOT_FOUND);
    }

    private Optional<DirContextOperations> searchForUserData(String username) {
        try {
            return Optional.ofNullable(userSearch.searchForUser(username));
        } catch (UsernameNotFoundException e) {
            logger.info("User with username: {} not found", username);
        } catch (Exception e) {
            logger.warn("Error accessing LDAP server", e);
        }
        return Optional.empty();
    }
}

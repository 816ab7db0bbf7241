/*
 * Reads one attribute of an LDAP entry as a String. A null entry, a missing attribute or a
 * non-String value all give null, and the last two also log a warning.
 */
package com.torrotro.deployit.security.principaldata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.DirContextOperations;

public class LdapDataHelper {

    private static final Logger logger = LoggerFactory.getLogger(LdapDataHelper.class);

    /**
     * entryName is used only to name the entry in log messages.
     */
    public static String readStringAttribute(String entryName, DirContextOperations data, String attribute) {
        if (data == null) return null;

        if (data.attributeExists(attribute)) {
            try {
                return data.getStringAttribute(attribute);
            } catch (ClassCastException e) {
                logger.warn("'{}' attribute of LDAP entry for user {} should be a String", attribute, entryName);
                return null;
            }
        } else {
            logger.warn("LDAP entry for entry {} has no '{}' attribute", entryName, attribute);
            return null;
        }
    }
}

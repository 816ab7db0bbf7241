/*
 * Checks user lookup two ways. With the full Example context and its embedded LDAP server, two
 * users from users.ldif are found and an unknown name gives NOT_FOUND. With only
 * PrincipalDataProviderFactoryBean registered, even a known name gives NOT_FOUND.
 */
package com.torrotro.deployit.security.principaldata;

import com.torrotro.deployit.Example;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrincipalDataProviderTest {

    @Test
    void readsUserDataThroughLdapAuthenticationProvider() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class)) {
            PrincipalDataProvider provider = context.getBean(PrincipalDataProvider.class);

            UserData deployer = provider.getUserData("deployer");
            assertEquals("deployer@example.org", deployer.getEmail());
            assertEquals("Deploy Operator", deployer.getFullName());

            UserData viewer = provider.getUserData("viewer");
            assertTrue(viewer.isFound());
            assertEquals("viewer@example.org", viewer.getEmail());
            // An entry without a full name gives null, not an empty string.
            assertNull(viewer.getFullName());

            // An unknown name gives the shared NOT_FOUND instance, checked by identity.
            assertSame(UserData.NOT_FOUND, provider.getUserData("nobody"));
        }
    }

    @Test
    void withoutLdapProviderNoUserIsFound() {
        // This context has no LDAP beans, so the lookup finds nobody.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PrincipalDataProviderFactoryBean.class)) {
            assertSame(UserData.NOT_FOUND, context.getBean(PrincipalDataProvider.class).getUserData("deployer"));
        }
    }
}

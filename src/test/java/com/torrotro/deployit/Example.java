/*
 * Test configuration that scans the product packages and adds an LDAP setup: an embedded UnboundID
 * server loaded from users.ldif, a context source pointing at it, and a bind-based authentication
 * provider. main looks up PrincipalDataProvider and, for each user name given as an argument,
 * prints its email and full name or "not found".
 */
package com.torrotro.deployit;

import com.torrotro.deployit.security.principaldata.PrincipalDataProvider;
import com.torrotro.deployit.security.principaldata.UserData;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.search.FilterBasedLdapUserSearch;
import org.springframework.security.ldap.server.UnboundIdContainer;

/**
 * Joins the components as the server that loads them does, with an LDAP provider over UnboundID's
 * in-memory server holding users.ldif.
 */
@Configuration
@ComponentScan("com.torrotro.deployit")
public class Example {

    @Bean
    public UnboundIdContainer ldapContainer() {
        // The root suffix dc=example,dc=org must match the base in contextSource's URL.
        UnboundIdContainer container = new UnboundIdContainer("dc=example,dc=org", "classpath:users.ldif");
        // Port 0 lets the server take any free port. Because contextSource takes this bean as a
        // parameter, Spring initializes it first, so getPort there reads the port actually bound.
        container.setPort(0);
        return container;
    }

    @Bean
    public DefaultSpringSecurityContextSource contextSource(UnboundIdContainer ldapContainer) {
        return new DefaultSpringSecurityContextSource("ldap://localhost:" + ldapContainer.getPort() + "/dc=example,dc=org");
    }

    @Bean
    public LdapAuthenticationProvider ldapAuthenticationProvider(DefaultSpringSecurityContextSource contextSource) {
        BindAuthenticator authenticator = new BindAuthenticator(contextSource);
        // Users are searched under ou=people by uid, with the login name filling {0}.
        // BindAuthenticator then binds as the entry found, using the password given.
        authenticator.setUserSearch(new FilterBasedLdapUserSearch("ou=people", "(uid={0})", contextSource));
        return new LdapAuthenticationProvider(authenticator);
    }

    public static void main(String[] args) {
        // try-with-resources closes the context, and with it the embedded server, after all names
        // are printed.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class)) {
            PrincipalDataProvider provider = context.getBean(PrincipalDataProvider.class);
            for (String name : args) {
                UserData data = provider.getUserData(name);
                // NOT_FOUND is compared by identity; it is a shared marker, not null.
                System.out.println(data == UserData.NOT_FOUND
                        ? name + ": not found"
                        : name + ": " + data.getEmail() + ", " + data.getFullName());
            }
        }
    }
}

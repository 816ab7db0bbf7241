/*
 * Spring factory bean that builds the PrincipalDataProvider it hands out. After the application
 * context is injected, afterPropertiesSet collects every LdapAuthenticationProvider bean and wraps
 * each in an LdapUserDataProvider. It registers them all on a PrincipalDataProviderImpl, which
 * getObject then returns on every call.
 */
package com.torrotro.deployit.security.principaldata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.stereotype.Service;

@Service
public class PrincipalDataProviderFactoryBean implements FactoryBean<PrincipalDataProvider>,
        ApplicationContextAware, InitializingBean {

    private static final Logger logger = LoggerFactory.getLogger(PrincipalDataProviderFactoryBean.class);

    private ApplicationContext context;
    private PrincipalDataProvider provider;

    /**
     * Relies on setApplicationContext having run first, which Spring guarantees for
     * ApplicationContextAware before the InitializingBean callback. With no LDAP provider beans,
     * the result is an empty PrincipalDataProviderImpl that answers NOT_FOUND for every username.
     */
    @Override
    public void afterPropertiesSet() throws Exception {

        PrincipalDataProviderImpl principalDataProvider = new PrincipalDataProviderImpl();
        List<UserDataProvider> ldapUserDataProviderList = tryInitUserDataProviderFromSpringLdapProvider();

        if (!ldapUserDataProviderList.isEmpty()) {
            principalDataProvider.addUserProvider(ldapUserDataProviderList);
        }

        this.provider = principalDataProvider;
    }

    @Override
    public PrincipalDataProvider getObject() throws Exception {
        return provider;
    }

    @Override
    public Class<?> getObjectType() {
        return PrincipalDataProvider.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Providers are added in the iteration order of the map returned by getBeansOfType, and
     * PrincipalDataProviderImpl queries them in that same order. The LdapUserDataProvider
     * constructor logs its own reflection failures instead of throwing, so such a provider still
     * ends up in the list.
     */
    private List<UserDataProvider> tryInitUserDataProviderFromSpringLdapProvider() {

        Map<String, LdapAuthenticationProvider> ldapProviders = context.getBeansOfType(LdapAuthenticationProvider.class);
        List<UserDataProvider> ldapUserDataProviderList = new ArrayList<>();

        if (!ldapProviders.isEmpty()) {
            try {
                logger.info("Found {} in spring context, initializing from LDAP", LdapAuthenticationProvider.class.getSimpleName());
                ldapProviders.forEach((name, ldapProvider) -> ldapUserDataProviderList.add(new LdapUserDataProvider(ldapProvider)));
            } catch (Exception e) {
                logger.warn("Error initializing from {}", LdapAuthenticationProvider.class.getSimpleName(), e);
            }
        }

        return ldapUserDataProviderList;

    }

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        this.context = context;
    }
}

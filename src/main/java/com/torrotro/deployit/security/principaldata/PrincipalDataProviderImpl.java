/*
 * Chains UserDataProviders in insertion order and answers with the first result that is not the
 * NOT_FOUND instance.
 */
package com.torrotro.deployit.security.principaldata;

import java.util.ArrayList;
import java.util.List;

class PrincipalDataProviderImpl implements PrincipalDataProvider {

    private final List<UserDataProvider> userProviders;

    public PrincipalDataProviderImpl() {
        this.userProviders = new ArrayList<>();
    }

    public void addUserProvider(UserDataProvider provider) {
        userProviders.add(provider);
    }

    public void addUserProvider(List<UserDataProvider> providers) {
        userProviders.addAll(providers);
    }

    @Override
    public UserData getUserData(String username) {

        // Providers before the match are queried once, and the matching one twice (filter, then
        // map); its second answer is returned. With no providers, or no match, NOT_FOUND comes
        // back.
        return userProviders.stream()
                .filter(provider -> provider.getUserData(username) != UserData.NOT_FOUND)
                .map(provider -> provider.getUserData(username))
                .findFirst()
                .orElse(UserData.NOT_FOUND);
    }
}

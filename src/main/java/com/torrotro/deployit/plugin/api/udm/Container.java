/*
 * Base of deployment targets; its mutable tag set is matched against deployable tags by
 * TagMatchingDeployedGenerator.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.HashSet;
import java.util.Set;

public abstract class Container extends ConfigurationItem {

    private final Set<String> tags = new HashSet<>();

    public Set<String> getTags() {
        return tags;
    }
}

package com.torrotro.deployit.plugin.api.udm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A key-to-value map of placeholder values, plus an optional set of containers it is limited to.
 * Dictionaries.filterBy treats an empty set as applying to every container.
 */
public class Dictionary extends ConfigurationItem {

    private final Map<String, String> entries = new HashMap<>();
    private final Set<Container> restrictToContainers = new HashSet<>();

    public Map<String, String> getEntries() {
        return entries;
    }

    public Set<Container> getRestrictToContainers() {
        return restrictToContainers;
    }
}

/*
 * Replaces {{KEY}} placeholders in strings using an ordered list of Dictionary items. filterBy
 * narrows the list to one container but keeps its order, so dictionaries limited to that container
 * and listed first override general ones.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Dictionary;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Dictionaries in precedence order: the first that holds a key gives its value.
 */
public class Dictionaries {

    /**
     * Non-greedy, so "{{A}}-{{B}}" gives keys A and B rather than one key spanning both. "{{}}"
     * has no key character and stays literal.
     */
    private static final Pattern placeholder = Pattern.compile("\\{\\{(.+?)}}");

    private final List<Dictionary> dictionaries;

    public Dictionaries(List<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
    }

    /**
     * Keeps unrestricted dictionaries and those listing this container. Neither Container nor
     * ConfigurationItem overrides equals, so membership means the same instance.
     */
    public Dictionaries filterBy(Container container) {
        return new Dictionaries(dictionaries.stream()
                .filter(d -> d.getRestrictToContainers().isEmpty() || d.getRestrictToContainers().contains(container))
                .collect(Collectors.toList()));
    }

    /**
     * A String comes back as a StringValue with each {{KEY}} replaced; any other value as it is.
     */
    public Object resolve(Object value, PropertyDescriptor property) {
        if (!(value instanceof String)) {
            return value;
        }
        Matcher matcher = placeholder.matcher((String) value);
        // quoteReplacement keeps a "$" or backslash in a dictionary value from being read as a
        // group reference.
        return new StringValue(matcher.replaceAll(match -> Matcher.quoteReplacement(valueOf(match.group(1), property))));
    }

    private String valueOf(String key, PropertyDescriptor property) {
        // One missing key fails the whole string. With [HOST→web.local limited to web,
        // HOST→any.local] filtered for another server, HOST gives any.local.
        return dictionaries.stream()
                .filter(d -> d.getEntries().containsKey(key))
                .map(d -> d.getEntries().get(key))
                .findFirst()
                .orElseThrow(() -> new DictionaryValueException(String.format(
                        "No dictionary value for placeholder {{%s}} of property [%s]", key, property.getName())));
    }
}

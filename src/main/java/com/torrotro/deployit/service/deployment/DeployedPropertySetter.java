package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.service.replacement.Dictionaries;

import org.springframework.stereotype.Component;

@Component
public class DeployedPropertySetter {

    /**
     * Each String property of target gets the value of the source's String property of the same
     * name, where that is set, with its placeholders resolved. The source may be the target itself.
     */
    public void setProperties(ConfigurationItem target, ConfigurationItem source, Dictionaries dictionaries) {
        for (PropertyDescriptor property : target.getType().getDescriptor().getPropertyDescriptors()) {
            PropertyDescriptor sourceProperty = source.getType().getDescriptor().getPropertyDescriptor(property.getName());
            if (property.isString() && sourceProperty != null && sourceProperty.isString() && sourceProperty.get(source) != null) {
                StringValue value = (StringValue) dictionaries.resolve(sourceProperty.get(source), sourceProperty);
                property.set(target, value.toPublicFacingValue());
            }
        }
    }
}

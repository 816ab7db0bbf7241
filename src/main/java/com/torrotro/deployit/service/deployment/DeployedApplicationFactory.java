/*
 * Holds only the unchecked exception for generation that cannot build a deployed, with a
 * String.format message.
 */
package com.torrotro.deployit.service.deployment;

public class DeployedApplicationFactory {

    public static class IncorrectDeployedException extends RuntimeException {

        public IncorrectDeployedException(Throwable cause, String format, Object... args) {
            super(String.format(format, args), cause);
        }
    }
}

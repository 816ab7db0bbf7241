/*
 * Enumerates the WebSocket topic destinations for configuration-item copy, create, delete, move,
 * rename and update events, plus maintenance. Each constant holds the path string that getName
 * returns.
 */
package com.torrotro.deployit.core.websockets;

public enum WebSocketEndpoints {
    TOPIC_CI_COPY("/topic/ci/copy"),
    TOPIC_CI_CREATE("/topic/ci/create"),
    TOPIC_CI_DELETE("/topic/ci/delete"),
    TOPIC_CI_MOVE("/topic/ci/move"),
    TOPIC_CI_RENAME("/topic/ci/rename"),
    TOPIC_CI_UPDATE("/topic/ci/update"),
    TOPIC_MAINTENANCE("/topic/maintenance");

    private final String name;

    WebSocketEndpoints(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

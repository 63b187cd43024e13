/*
 * Binds server.custom.http-port and server.custom.redirect-port into a Spring bean through the
 * setters; relaxed binding also accepts httpPort and redirectPort.
 */
package com.pritedor.academy.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "server.custom")
public class CustomServerProperties {

    /**
     * Stays 0 when the property is absent, because an int field cannot be null.
     */
    private int httpPort;
    private int redirectPort;

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getRedirectPort() {
        return redirectPort;
    }

    public void setRedirectPort(int redirectPort) {
        this.redirectPort = redirectPort;
    }
}

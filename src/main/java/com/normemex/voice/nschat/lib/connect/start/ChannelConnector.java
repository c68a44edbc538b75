/*
 * Declares one call that connects a Netty Bootstrap to a host and port.
 */
package com.normemex.voice.nschat.lib.connect.start;

import io.netty.bootstrap.Bootstrap;

public interface ChannelConnector {

    void connect(Bootstrap connector, String sockerHost, int sockerPort);
}

/*
 * Runnable that makes one ChannelConnector.connect call with the stored bootstrap, host and port,
 * and does nothing if no connector is set. ChatClient and GameClient both block in connect until
 * the attempt ends, so running this task on a worker thread keeps that wait off the caller.
 */
package com.normemex.voice.nschat.lib.net;

import io.netty.bootstrap.Bootstrap;

import com.normemex.voice.nschat.lib.connect.start.ChannelConnector;

public class ChatConnectTask implements Runnable {

    public ChannelConnector connector;
    public Bootstrap bootstrap;
    public String host;
    public int port;

    public ChatConnectTask(ChannelConnector connector, Bootstrap bootstrap, String host, int port) {
        this.connector = connector;
        this.bootstrap = bootstrap;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {

        if (connector != null) {
            connector.connect(bootstrap, host, port);
        }
    }
}

/*
 * Three calls that start, stop or re-evaluate a long-lived connection.
 */
package com.weldaro.rider.socketio;

public interface IoClient {

    void start();

    void stop();

    void listen();

}

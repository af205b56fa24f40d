package com.velroto.reverselookup.handler;

/**
 * Turns the text of a look-up service answer into its result object.
 */
public abstract class ResponseHandler<T> {
    public abstract T parse(String response) throws Exception;
}
